/*
 * Collects a feedback title, content and contact number and submits them for the stored user. Only
 * the content is required: hasFillFeedback gates the request. The reply posted to mHandler either
 * shows an error or, when the result is true, closes the screen.
 */
package com.zenrotra.xxy.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.util.SharedPreferencesUtil;

import java.util.List;

import org.apache.http.NameValuePair;

public class FeedbackActivity extends ProgressActivity implements View.OnClickListener {

    private Context mContext;

    private View btnBack;
    private TextView txtTitle;
    private EditText txtFeedbackTitle;
    private EditText txtContent;
    private EditText txtTel;
    private Button btnNext;

    private String uid;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Error replies carry an int code in obj and the submission result carries a boolean;
            // any other type makes these casts throw.
            switch (msg.what) {
                case HandlerValues.NETWORK_TIMEOUT_ERROR:
                case HandlerValues.NETWORK_ERROR:
                case HandlerValues.UNKNOWNERROR:
                case HandlerValues.HTTPERROR:
                    ToastManager.showToast(mContext, "网络错误");
                    break;
                case HandlerValues.FAIL:
                    ToastManager.showToast(mContext, "数据请求错误");
                    break;
                case HandlerValues.HANDLER_FEEDBACK_ERROR://反馈提交失败
                    int errorCode = (int) msg.obj;
                    ToastManager.showToast(mContext, ToastManager.errorType(errorCode));
                    break;
                case HandlerValues.HANDLER_FEEDBACK_SUCCESS://反馈提交的结果
                    boolean isSuccess = (boolean) msg.obj;
                    ToastManager.showToast(mContext, isSuccess ? "反馈成功..." : "反馈结果提交失败...");
                    // On a false result the screen stays open with the typed text.
                    if (isSuccess) {
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mContext = this;

        // Views are bound before listeners are attached and the title is written.
        initViews();
        initClicks();
        initDatas();
    }

    private void initViews() {
        btnBack = findViewById(R.id.back);
        txtTitle = (TextView) findViewById(R.id.title_txt);
        txtFeedbackTitle = (EditText) findViewById(R.id.feedback_title_txt);
        txtContent = (EditText) findViewById(R.id.feedback_content_txt);
        txtTel = (EditText) findViewById(R.id.feedback_tel_txt);
        btnNext = (Button) findViewById(R.id.feedback_button);
    }

    private void initClicks() {
        btnBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    private void initDatas() {
        txtTitle.setText("意见反馈");

        UserInfo userInfo = SharedPreferencesUtil.getUserInfo(mContext);
        // Without a stored user, uid stays null and is still passed to feedbackEntity on submit.
        if (userInfo != null) {
            uid = userInfo.getUid();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_button:
                if (hasFillFeedback()) {
                    // Title and phone are sent as typed, even when empty; only the content is
                    // checked.
                    List<NameValuePair> params = RequestEntityFactory.getInstance().feedbackEntity(uid,
                            txtFeedbackTitle.getText().toString(), txtContent.getText().toString(), txtTel.getText().toString());
                    startNetRequest(params, ConnectionConstant.FEEDBACK_REQUEST, mHandler, this);
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private boolean hasFillFeedback() {

        // The check is exact equality with the empty string, so content made only of spaces or
        // line breaks counts as filled.
        boolean isFilled;

        // 如果反馈内容为空，提示填写内容
        if(txtContent.getText().toString().equals("")){
            ToastManager.showToast(mContext, "请输入反馈内容...");
            isFilled = false;
        } else {
            isFilled =true;
        }

        return isFilled;
    }
}
