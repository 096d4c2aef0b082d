/*
 * Response holding eye data: a left value, a right value, twelve numbered values and a problems
 * text. parseJson copies these out of a JSONObject, with keys data0 to data11 going into the
 * matching array slots, and ignores a null object. The setters can replace any field directly.
 */
package com.zenrotra.xxy.http.response.eyesDataModel;

import com.zenrotra.xxy.http.response.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class EyesData extends ApiResponse {
    private String dataLeft;
    private String dataRight;
    /**
     * Pre-sized to 12 slots so that parseJson can write indexes 0 to 11; setDatas replaces the
     * array reference with whatever is passed in.
     */
    private String[] datas = new String[12];
    private String problems;

    public void parseJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            // getString throws JSONException at the first missing key, so fields read before that
            // key keep their new values and the rest keep their old ones. The exception is printed
            // and not rethrown.
            try {
                this.dataLeft = jsonObject.getString("dataLeft");
                this.dataRight = jsonObject.getString("dataRight");
                this.datas[0] = jsonObject.getString("data0");
                this.datas[1] = jsonObject.getString("data1");
                this.datas[2] = jsonObject.getString("data2");
                this.datas[3] = jsonObject.getString("data3");
                this.datas[4] = jsonObject.getString("data4");
                this.datas[5] = jsonObject.getString("data5");
                this.datas[6] = jsonObject.getString("data6");
                this.datas[7] = jsonObject.getString("data7");
                this.datas[8] = jsonObject.getString("data8");
                this.datas[9] = jsonObject.getString("data9");
                this.datas[10] = jsonObject.getString("data10");
                this.datas[11] = jsonObject.getString("data11");
                this.problems = jsonObject.getString("problems");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getDataLeft() {
        return dataLeft;
    }

    public void setDataLeft(String dataLeft) {
        this.dataLeft = dataLeft;
    }

    public String getDataRight() {
        return dataRight;
    }

    public void setDataRight(String dataRight) {
        this.dataRight = dataRight;
    }

    public String[] getDatas() {
        return datas;
    }

    public void setDatas(String[] datas) {
        this.datas = datas;
    }

    public String getProblems() {
        return problems;
    }

    public void setProblems(String problems) {
        this.problems = problems;
    }

}
