package com.zenrotra.xxy.em.domain;

public class VideoEntity {

    public int ID;          //数据库记录ID
    public String title;    //标题
    public int duration;        //时长
    public String filePath;     //文件路径
    public int size;            //文件大小
}
