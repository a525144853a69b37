/*
 * Collects feedback text typed by the user and submits it to the server with the user's token
 * through the network worker, then reacts to the request's outcome. The click listener checks the
 * input and starts the ADVICE_ADD request. Each callback override switches on the task's request
 * type and acts only for ADVICE_ADD: it shows a progress dialog before the response, dismisses it
 * afterwards, and reports success, the server's message, or a fixed failure text. On success the
 * screen closes one second later.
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

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends DyhActivity {
    private ImageButton titleLeft;
    private Button titleRight;
    private TextView titleText;
    private EditText edit;

    /**
     * One handler serves both title buttons and dispatches on the view id: the left button closes
     * the screen and the right button submits.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.button_title_left) {
                finish();
            } else if (id == R.id.button_title_right) {
                // Trimming turns whitespace-only input such as "   " into an empty string, which
                // the isNull check below rejects with a prompt, so no request is sent.
                String content = edit.getText().toString().trim();
                if (isNull(content)) {
                    showTextDialog("请输入反馈内容");
                    return;
                }
                // Nothing is returned here; the outcome is handled in the callback overrides
                // below, which match on ADVICE_ADD.
                getNetWorker().adviceAdd(
                        getApplicationContext().getUser().getToken(), content);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        DyhHttpInformation info = (DyhHttpInformation)netTask.getHttpInformation();
        switch (info) {
            case ADVICE_ADD:
                // Paired with cancelProgressDialog in callAfterDataBack for the same request type.
                showProgressDialog("正在提交");
                break;
            default:
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        DyhHttpInformation info = (DyhHttpInformation)netTask.getHttpInformation();
        switch (info) {
            case ADVICE_ADD:
                cancelProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        DyhHttpInformation info = (DyhHttpInformation)netTask.getHttpInformation();
        switch (info) {
            case ADVICE_ADD:
                // Records an analytics event under the given key before confirming to the user.
                MobclickAgent.onEvent(mContext, "mine_settting_advise_feedback_success");
                showTextDialog("意见反馈提交成功");
                // The 1000 ms delay keeps the success dialog visible for one second before the
                // activity finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        DyhHttpInformation info = (DyhHttpInformation)netTask.getHttpInformation();
        switch (info) {
            case ADVICE_ADD:
                // Shows the message carried in the server's result instead of a fixed text.
                showTextDialog(baseResult.getMsg());
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        DyhHttpInformation info = (DyhHttpInformation)netTask.getHttpInformation();
        switch (info) {
            case ADVICE_ADD:
                // failedType is not inspected, so every kind of failure gets the same text.
                showTextDialog("意见提交失败");
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is read from the launching intent.
     */
    @Override
    protected void getExras() {

    }

    @Override
    protected void findView() {
        titleText = (TextView) findViewById(R.id.text_title);
        titleRight = (Button) findViewById(R.id.button_title_right);
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        edit = (EditText) findViewById(R.id.edit);
    }

    @Override
    protected void setListener() {
        // The title and the right button's label are set here along with the listeners, and the
        // right button acts as submit.
        titleText.setText("意见反馈");
        titleLeft.setOnClickListener(listener);
        titleRight.setText("确定");
        titleRight.setOnClickListener(listener);

    }

}
