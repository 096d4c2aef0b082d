/*
 * Edits the signed-in user's eye data: two per-eye readings, twelve optional numeric entries and a
 * set of marked eye conditions. On creation the views are bound. Then, if a stored user exists,
 * the saved data is requested over the network, and the reply, posted to mHandler, fills the form
 * through setDatas. Pressing save runs both validators and, only if both pass, sends every field
 * plus the grid's selected indexes as an update request. A true update result closes the screen.
 */
package com.zenrotra.xxy.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.eyesDataModel.EyesData;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.viewComponent.CoGridLayout;
import com.zenrotra.xxy.util.SharedPreferencesUtil;
import com.zenrotra.xxy.util.StringUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;

public class EyesDataActivity extends ProgressActivity implements View.OnClickListener {

    private Context mContext;

    private View btnBack;
    private TextView txtTitle;
    private View btnSave;

    private CoGridLayout gridLayout;

    private EditText txtEyeLeft;//左眼度数
    private EditText txtEyeRight;//右眼度数

    /**
     * Holds exactly twelve fields. The size set in the constructor must match the twelve lookups
     * in initViews, because setDatas, isEyesDatasCorrect and updateDatas all loop over the array's
     * length.
     */
    private EditText txtEyesDatas[];//验光单单项数据

    private String uid;
    /**
     * Condition labels whose positions become the indexes saved as problems, so reordering or
     * inserting entries changes the meaning of selections that were already saved.
     */
    private List<String> eyesStatusList;

    private RecyclerView gridRecycleView;

    public EyesDataActivity() {
        super();
        eyesStatusList = new LinkedList<String>();
        txtEyesDatas = new EditText[12];
    }

    /**
     * Only 1050 to 1053 are acted on; any other what value is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The sender must put an EyesData in obj for the fetch success, an int error code for
            // both error cases and a boolean for the update result; any other type makes these
            // casts throw ClassCastException.
            switch (msg.what) {
                case HandlerValues.HANDLER_GET_EYES_DATA_SUCCESS://获取用户眼部数据成功
                    EyesData eyesData = (EyesData) msg.obj;
                    setDatas(eyesData);
                    break;
                case HandlerValues.HANDLER_GET_EYES_DATA_ERROR://获取用户眼部数据失败
                case HandlerValues.HANDLER_UPDATE_EYES_DATA_ERROR://更新用户眼部数据失败
                    int errorCode = (int) msg.obj;
                    ToastManager.showToast(mContext, ToastManager.errorType(errorCode));
                    break;
                case HandlerValues.HANDLER_UPDATE_EYES_DATA_SUCCESS://更新用户眼部数据的结果
                    boolean isResultSuccess = (boolean) msg.obj;
                    ToastManager.showToast(mContext, isResultSuccess ? "数据成功保存..." : "数据保存失败...");
                    // On a false result the form stays open with its typed values.
                    if (isResultSuccess) {
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eyes_data);

        mContext = this;

        // Views must be bound before initEvents attaches listeners and initDatas writes to them.
        initViews();
        initEvents();
        initDatas();
    }

    /**
     * 向界面填充数据
     */
    private void setDatas(EyesData eyesData) {
        txtEyeLeft.setText(StringUtil.parseNullToNullStr(eyesData.getDataLeft()));
        txtEyeRight.setText(StringUtil.parseNullToNullStr(eyesData.getDataRight()));

        for (int i=0; i<txtEyesDatas.length; i++) {
            // Expects getDatas() to return at least twelve entries, in the same order as
            // txtEyesDatas.
            txtEyesDatas[i].setText(StringUtil.parseNullToNullStr(eyesData.getDatas()[i]));
        }

        String problems = eyesData.getProblems();
        // The problems string is turned into a list of indexes into eyesStatusList. That string is
        // what updateDatas sends from gridLayout.getSelectedIndexs, so loading and saving both go
        // through grid positions.
        List<Integer> indexList = StringUtil.makeToList(problems);
        gridLayout.setSelectedIndexs(indexList);
    }

    private void initViews() {
        btnBack = findViewById(R.id.back);
        txtTitle = (TextView) findViewById(R.id.title_txt);
        btnSave = findViewById(R.id.eyesdata_finish_btn);
        btnSave.setVisibility(View.VISIBLE);

        gridLayout = (CoGridLayout) findViewById(R.id.eyesdata_eyes_status_grid_layout);

        txtEyeLeft = (EditText) findViewById(R.id.eyesdata_eye_left);
        txtEyeRight = (EditText) findViewById(R.id.eyesdata_eye_right);

        txtEyesDatas[0] = (EditText) findViewById(R.id.eyesdata_eye_light_data0);
        txtEyesDatas[1] = (EditText) findViewById(R.id.eyesdata_eye_light_data1);
        txtEyesDatas[2] = (EditText) findViewById(R.id.eyesdata_eye_light_data2);
        txtEyesDatas[3] = (EditText) findViewById(R.id.eyesdata_eye_light_data3);
        txtEyesDatas[4] = (EditText) findViewById(R.id.eyesdata_eye_light_data4);
        txtEyesDatas[5] = (EditText) findViewById(R.id.eyesdata_eye_light_data5);
        txtEyesDatas[6] = (EditText) findViewById(R.id.eyesdata_eye_light_data6);
        txtEyesDatas[7] = (EditText) findViewById(R.id.eyesdata_eye_light_data7);
        txtEyesDatas[8] = (EditText) findViewById(R.id.eyesdata_eye_light_data8);
        txtEyesDatas[9] = (EditText) findViewById(R.id.eyesdata_eye_light_data9);
        txtEyesDatas[10] = (EditText) findViewById(R.id.eyesdata_eye_light_data10);
        txtEyesDatas[11] = (EditText) findViewById(R.id.eyesdata_eye_light_data11);
    }

    private void initEvents() {
        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    private void initDatas() {
        txtTitle.setText("眼部数据");

        UserInfo userInfo = SharedPreferencesUtil.getUserInfo(mContext);
        // Without a stored user, uid stays null and nothing is fetched, so the form starts empty;
        // a later save still sends the update with that null uid.
        if (userInfo != null) {
            uid = userInfo.getUid();
            getEyesDataNetRequest();
        }

        initEyesStatus();

        // Items are added only after initEyesStatus fills the list, and their order fixes which
        // index each condition gets.
        gridLayout.addItems(eyesStatusList);
    }

    private void initEyesStatus() {
        eyesStatusList.add("近视");
        eyesStatusList.add("远视");
        eyesStatusList.add("假性近视");
        eyesStatusList.add("散光");
        eyesStatusList.add("老花");
        eyesStatusList.add("弱视");
        eyesStatusList.add("色盲");
        eyesStatusList.add("色弱");
        eyesStatusList.add("青光眼");
        eyesStatusList.add("白内障");
        eyesStatusList.add("暴盲");
        eyesStatusList.add("斜视");
        eyesStatusList.add("夜盲");
        eyesStatusList.add("复视");
        eyesStatusList.add("黄斑变性");
        eyesStatusList.add("混淆视");
        eyesStatusList.add("雾视");
        eyesStatusList.add("虹视");
        eyesStatusList.add("飞蚊症");
        eyesStatusList.add("巩膜炎");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.eyesdata_finish_btn:
                // && short-circuits, so the twelve entries are checked only once both eye readings
                // pass, and the user sees the message of the first failing check.
                if (isLeftRightEyesCorrect() && isEyesDatasCorrect()) {
                    updateDatas();
                }
                break;
        }
    }

    private boolean isLeftRightEyesCorrect() {

        boolean isCorrect = false;

        String eyesLeft = txtEyeLeft.getText().toString();
        String eyesRight = txtEyeRight.getText().toString();
        try {
            // Empty or non-numeric text makes parseFloat throw NumberFormatException. The catch
            // turns it into a toast and a false result.
            float leftEye = Float.parseFloat(eyesLeft);
            float rightEye = Float.parseFloat(eyesRight);

            // The right-eye range is not checked when the left one fails, so isCorrectNum shows at
            // most one range toast per press.
            if (isCorrectNum(leftEye) && isCorrectNum(rightEye)) {
                isCorrect = true;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            ToastManager.showToast(mContext, "输入的数据有误...");
        }

        return isCorrect;
    }

    private boolean isEyesDatasCorrect() {
        boolean isAllRight = true;
        for (int i=0; i<txtEyesDatas.length; i++) {
            String eyesData = txtEyesDatas[i].getText().toString();
            // Empty entries are optional and skipped; only filled ones must parse.
            if (!"".equals(eyesData)) {
                try {
                    // Once isAllRight turns false, the isAllRight && guard keeps it false while
                    // the loop still visits every field. Example: "9999.5" passes, "10000" fails
                    // because the bound is strict, and "abc" fails through the catch; negative
                    // numbers pass.
                    if (isAllRight && Double.parseDouble(eyesData) < 10000) {
                        isAllRight = true;
                    }
                    else {
                        isAllRight = false;
                    }
                } catch (NumberFormatException e) {
                    isAllRight = false;
                }
            }
        }
        if (!isAllRight) {
            // The same message is shown for a non-numeric entry as for one that is too large.
            ToastManager.showToast(mContext, "验光单数据项不能大于10000...");
        }
        return isAllRight;
    }

    private void updateDatas() {
        String dataLeft = txtEyeLeft.getText().toString();
        String dataRight = txtEyeRight.getText().toString();
        // Texts are sent as typed, including empty strings for skipped entries, in field order.
        String datas[] = new String[txtEyesDatas.length];
        for (int i=0; i<txtEyesDatas.length; i++) {
            datas[i] = txtEyesDatas[i].getText().toString();
        }
        String problems = gridLayout.getSelectedIndexs();
        updateEyesDataNetRequest(dataLeft, dataRight, datas, problems);
    }

    private void getEyesDataNetRequest() {
        List<NameValuePair> params = RequestEntityFactory.getInstance().getEyesDataEntity(uid);
        startNetRequest(params, ConnectionConstant.GET_EYES_DATA_REQUEST, mHandler, mContext);
    }

    private void updateEyesDataNetRequest(String dataLeft, String dataRight, String[] eyesDatas, String problems) {
        List<NameValuePair> params = RequestEntityFactory.getInstance().updateEyesDataEntity(uid, dataLeft, dataRight, eyesDatas, problems);
        startNetRequest(params, ConnectionConstant.UPDATE_EYES_DATA_REQUEST, mHandler, mContext);
    }

    /**
     * 判断用户的输入数据是否符合范围要求
     */
    private boolean isCorrectNum(float fNum) {

        boolean isCorrect = true;

        // Accepts three open ranges: (0.1, 1.5), (4, 5.3) and (10, 3000). Example: 0.8, 4.8 and
        // 300 pass. 1.5 fails because the bounds are exclusive, and 2 or 7 fail because they fall
        // in the gaps between the ranges.
        if    ((0.1 < fNum && fNum < 1.5)
                || (4 < fNum && fNum < 5.3)
                || (10 < fNum && fNum< 3000)) {
            isCorrect = true;
        }
        else{
            ToastManager.showToast(mContext, "眼睛度数不符合范围...");
            isCorrect = false;
        }

        return isCorrect;
    }
}
