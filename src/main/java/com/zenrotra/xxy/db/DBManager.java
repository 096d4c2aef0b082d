/*
 * Converts app models to and from the tables DBHelper creates. App usage records are written to
 * appsinfo. Vision-test categories, questions and answers are written to, and read back from, the
 * three test tables. Each read walks a cursor and copies it column by column into model objects.
 * Reading questions also runs one answer query per question, matching answers whose tid equals the
 * question's f_recno. Every method goes through a single DBHelper. Only insert(MonitorInfo) closes
 * it afterwards, and the next call reopens the database through the helper.
 */
package com.zenrotra.xxy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenrotra.xxy.http.response.appMonitorModel.MonitorInfo;
import com.zenrotra.xxy.http.response.visionTestingModel.VisionTestingAnswer;
import com.zenrotra.xxy.http.response.visionTestingModel.VisionTestingQuestion;
import com.zenrotra.xxy.http.response.visionTestingModel.VisionTestingType;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	private static Object synObj = new Object();
	private DBHelper db;
	private Context mContext;

	/**
	 * db is always null at this point, so each DBManager creates its own DBHelper.
	 */
	public DBManager(Context mContext) {
		if (db == null) {
			db = new DBHelper(mContext);
		}
		this.mContext = mContext;
	}

	/**
	 * Calling close again when nothing is open does nothing.
	 */
	public void close() {
		if (db != null)
			db.close();
	}

	// 数据库操作方法

    // 插入数据
    public void insert(MonitorInfo info) {
        // A null info is ignored. Duration is turned into text by string concatenation, so 90
        // becomes "90" to match the text column.
        if(info != null){
            ContentValues contentValues = new ContentValues();
            contentValues.put("pkg_name", info.getPkgName());
            contentValues.put("app_name", info.getAppName());
            contentValues.put("start_time", info.getStartTime());
            contentValues.put("end_time", info.getEndTime());
            contentValues.put("duration", ""+info.getDuration());
            db.insert("appsinfo", contentValues);
            // Closes the handle straight after this one insert, so each record is written in its
            // own open and close cycle.
            db.close();
        }
    }


    public List<VisionTestingType> queryFromVisionTestingType(){
        List<VisionTestingType> list = new ArrayList<VisionTestingType>();
        String sql = "select * from test_category";
        // Reads every category row. The result is an empty list when the table is empty or the
        // query returns null.
        Cursor c = db.query(sql);
        if(c != null && c.getCount() != 0){
            // A new cursor starts before the first row, so the first moveToNext lands on row 0 and
            // the loop stops after the last row.
            while(c.moveToNext()){
                VisionTestingType visionTestingType = new VisionTestingType();
                visionTestingType.setF_recno(c.getString(c
                        .getColumnIndex("f_recno")));
                visionTestingType.setName(c.getString(c
                        .getColumnIndex("name")));
                visionTestingType.setImgurl(c.getString(c
                        .getColumnIndex("imgurl")));
                visionTestingType.setStandard(c.getString(c
                        .getColumnIndex("standard")));
                list.add(visionTestingType);
            }
        }
        // Closes the cursor whether or not any rows were read.
        if(c != null){
            c.close();
        }
        return list;
    }

    /**
     * Does not check for an existing f_recno, so inserting the same list twice stores every
     * category twice. A null list throws NullPointerException in the for-each.
     */
    public void insertToVisionTestingType(List<VisionTestingType> visionTestingTypeList){
        for(VisionTestingType visionTestingType:visionTestingTypeList){
            ContentValues contentValue = new ContentValues();
            contentValue.put("f_recno", visionTestingType.getF_recno());
            contentValue.put("name", visionTestingType.getName());
            contentValue.put("imgurl", visionTestingType.getImgurl());
            contentValue.put("standard", visionTestingType.getStandard());
            db.insert("test_category", contentValue);
        }
    }


    /**
     * Binds cid as a selection argument. String.valueOf turns a null cid into the text "null",
     * which matches only rows whose cid holds that text.
     */
    public List<VisionTestingQuestion> queryFromVisionTestingQuestion(String cid){
        List<VisionTestingQuestion> list = new ArrayList<VisionTestingQuestion>();
        // 参数绑定查询
        Cursor c = db.query("test_subject", null, "cid=?", new String[]{String.valueOf(cid)},
                null, null, null, null);
        if(c != null && c.getCount() != 0){
            while(c.moveToNext()){
                VisionTestingQuestion visionTestingQuestion = new VisionTestingQuestion();
                visionTestingQuestion.setF_recno(c.getString(c
                        .getColumnIndex("f_recno")));
                visionTestingQuestion.setCid(c.getString(c
                        .getColumnIndex("cid")));
                visionTestingQuestion.setSubject(c.getString(c
                        .getColumnIndex("subject")));
                // Each question runs its own answer query while this cursor is still open, so n
                // questions cost n+1 queries. For example, 10 questions in one category run 11
                // queries.
                visionTestingQuestion.setAnswerList(queryFromVisionTestingAnswer(c.getString(c
                        .getColumnIndex("f_recno"))));
                list.add(visionTestingQuestion);
            }
        }
        if(c != null){
            c.close();
        }
        return list;
    }

    /**
     * Returns an empty list when no answer has a tid equal to the given value.
     */
    public List<VisionTestingAnswer> queryFromVisionTestingAnswer(String tid){
        List<VisionTestingAnswer> list = new ArrayList<VisionTestingAnswer>();
        // 参数绑定查询
        Cursor c = db.query("test_subject_answer", null, "tid=?", new String[]{String.valueOf(tid)},
                null, null, null, null);
        if(c != null && c.getCount() != 0){
            while(c.moveToNext()){
                VisionTestingAnswer visionTestingAnswer = new VisionTestingAnswer();
                visionTestingAnswer.setF_recno(c.getString(c
                        .getColumnIndex("f_recno")));
                visionTestingAnswer.setTid(c.getString(c
                        .getColumnIndex("tid")));
                visionTestingAnswer.setAnswer(c.getString(c
                        .getColumnIndex("answer")));
                visionTestingAnswer.setScore(c.getString(c
                        .getColumnIndex("score")));
                list.add(visionTestingAnswer);
            }
        }
        if(c != null){
            c.close();
        }
        return list;
    }


    /**
     * Stores only the question fields. Answers are stored separately by
     * insertToVisionTestingAnswer, which takes the same question list.
     */
    public void insertToVisionTestingQuestion(List<VisionTestingQuestion> visionTestingQuestionList){
        for(VisionTestingQuestion visionTestingQuestion:visionTestingQuestionList){
            ContentValues contentValue = new ContentValues();
            contentValue.put("f_recno", visionTestingQuestion.getF_recno());
            contentValue.put("cid", visionTestingQuestion.getCid());
            contentValue.put("subject", visionTestingQuestion.getSubject());
            db.insert("test_subject", contentValue);
        }
    }

    /**
     * Flattens each question's answer list into rows, so 3 questions with 4 answers each insert 12
     * rows. If any getAnswerList() returns null, the inner loop throws NullPointerException.
     */
    public void insertToVisionTestingAnswer(List<VisionTestingQuestion> visionTestingQuestionList){
        for(VisionTestingQuestion visionTestingQuestion:visionTestingQuestionList){
            for(VisionTestingAnswer visionTestingAnswer:visionTestingQuestion.getAnswerList()){
                ContentValues contentValue = new ContentValues();
                contentValue.put("f_recno", visionTestingAnswer.getF_recno());
                contentValue.put("tid", visionTestingAnswer.getTid());
                contentValue.put("answer", visionTestingAnswer.getAnswer());
                contentValue.put("score", visionTestingAnswer.getScore());
                db.insert("test_subject_answer", contentValue);
            }
        }
    }

}
