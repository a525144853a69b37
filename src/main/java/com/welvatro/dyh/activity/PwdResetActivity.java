/*
 * Lets a user change their password: the current, new and confirm fields are checked on the
 * device, then a save request goes out through the network worker. Each network callback reacts
 * only to the PASSWORD_SAVE request. Before the request it shows a progress dialog, and after the
 * data comes back it hides it. On success it reports the change and closes the screen a second
 * later; on a server or network failure it shows a message. findView has to run before
 * setListener, because setListener sets text on views that findView looks up.
 */
package com.welvatro.dyh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.umeng.analytics.MobclickAgent;

public class PwdResetActivity extends DyhActivity {

    private TextView titleText;
    private Button titleRight;
    private ImageButton titleLeft;
    private EditText current_pwd;
    private EditText new_pwd;
    private EditText confirm_pwd;


    /**
     * The layout is set before the base onCreate runs, so any view lookups the base class starts
     * (such as findView) find the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pwd_reset);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getExras() {

    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case PASSWORD_SAVE:
                showProgressDialog("正在处理");
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case PASSWORD_SAVE:
                cancelProgressDialog();
                break;
        }
    }

    /**
     * Also logs an analytics event for the successful change.
     */
    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
        DyhHttpInformation info = (DyhHttpInformation) netTask.getHttpInformation();
        switch (info) {
            case PASSWORD_SAVE:
                MobclickAgent.onEvent(mContext, "mine_setting_modify_password_success");
                showTextDialog("密码修改成功");

                // 延迟1秒,关闭页面
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
                break;
        }
    }

    /**
     * The message comes from the server's response, unlike the fixed text used when no usable data
     * comes back.
     */
    @Override
    protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case PASSWORD_SAVE:
                showTextDialog(baseResult.getMsg());
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case PASSWORD_SAVE:
                showTextDialog("密码修改失败");
                break;
        }
    }

    @Override
    protected void findView() {
        titleText = (TextView) findViewById(R.id.text_title);
        titleRight = (Button) findViewById(R.id.button_title_right);
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        current_pwd = (EditText) findViewById(R.id.current_pwd);
        new_pwd = (EditText) findViewById(R.id.new_pwd);
        confirm_pwd = (EditText) findViewById(R.id.confirm_pwd);
    }

    @Override
    protected void setListener() {
        titleText.setText("修改密码");
        titleRight.setText("确定");
        titleLeft.setOnClickListener(listener);
        titleRight.setOnClickListener(listener);
    }

    /**
     * The left title button closes the screen without saving. The right one checks the inputs and,
     * if they pass, sends the request.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.button_title_left) {
                finish();
            } else if (viewId == R.id.button_title_right) {
                // Input is trimmed before checking, so " abc " and "abc" count as the same
                // password.
                String current_pwd_str = current_pwd.getText().toString().trim();
                String new_pwd_str = new_pwd.getText().toString().trim();
                String confirm_pwd_str = confirm_pwd.getText().toString().trim();
                // The checks run in order and only the first failure is shown. With every field
                // filled, new "abc" and confirm "abd" reach the mismatch message and no request is
                // sent.
                if (isNull(current_pwd_str)) {
                    showTextDialog("请输入当前密码");
                } else if (isNull(new_pwd_str)) {
                    showTextDialog("请输入新密码");
                } else if (isNull(confirm_pwd_str)) {
                    showTextDialog("请输入确认密码");
                } else if (!new_pwd_str.equals(confirm_pwd_str)) {
                    showTextDialog("两次密码输入不一致");
                } else {
                    // The request carries the logged-in user's token along with the current and
                    // new passwords. The progress dialog and result handling happen in the
                    // callbacks above.
                    getNetWorker().passwordSave(getApplicationContext().getUser()
                            .getToken(), "1", current_pwd_str, new_pwd_str);
                }
            }
        }
    };
}
