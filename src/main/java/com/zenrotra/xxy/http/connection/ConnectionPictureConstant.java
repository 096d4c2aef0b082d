/*
 * Holds image path fragments and two image base addresses. The yellow-spot fragments begin with
 * %2F, the percent-encoded form of '/', and Picture_Address_Two encodes its separators the same
 * way. Picture_Address and the other two fragments use a plain '/'.
 */
package com.zenrotra.xxy.http.connection;

public class ConnectionPictureConstant {

    public final static String Picture_Yellow_Spot_Standard = "%2F1011.png";
    public final static String Picture_Yellow_Spot_Unusual1 = "%2F1012.png";
    public final static String Picture_Yellow_Spot_Unusual2 = "%2F1013.png";
    public final static String Picture_Yellow_Spot_Unusual3 = "%2F1014.png";

    public final static String Picture_Astigmia = "/20160123/20160123173636_958.jpg";
    public final static String Picture_Degree = "/20160123/20160123173700_161.jpg";

    public final static String Picture_Address = "http://images.example/cms/upload/image";
    public final static String Picture_Address_Two = "http://images.example/cms%2Fupload%2Fimage%2F20160128";
}
