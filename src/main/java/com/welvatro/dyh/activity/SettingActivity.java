/*
 * Runs the settings screen, where one shared click listener routes each row tap to another screen,
 * an update check, a background cache clear, a store rating page or a logout prompt. Network
 * replies come back through the four callback overrides, each switching on the DyhHttpInformation
 * of the task. An INIT reply compares the local and server versions and may open the update
 * dialog, and a successful CLIENT_LOGINOUT reply wipes the stored session and returns to the login
 * screen. sysInitInfo is the shared state: the INIT reply stores it, and the upgrade button reads
 * it, so an upgrade can only follow a successful INIT reply.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.DyhUpGrade;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.PlayBlogWebViewActivity;
import com.welvatro.dyh.db.UserDBHelper;
import com.welvatro.dyh.model.SysInitInfo;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.HemaUtil;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import xtom.frame.XtomActivityManager;
import xtom.frame.image.cache.XtomImageCache;
import xtom.frame.media.XtomVoicePlayer;
import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 设置
 */
public class SettingActivity extends DyhActivity {
    private TextView version;

    private LinearLayout ll_about_dyh;
    private LinearLayout ll_pwd_reset;
    private LinearLayout ll_feedback;
    private LinearLayout ll_check_update;
    private LinearLayout ll_clear_cache;
    private LinearLayout ll_score;
    private Button logout;
    private LinearLayout ll_update_public;


    /**
     * updateDialog is created once on first use and then reused, while logoutDialog is rebuilt on
     * every logout tap.
     */
    private HemaButtonDialog updateDialog;
    private HemaButtonDialog logoutDialog;

    /**
     * Holds the first object of the latest INIT reply and is passed to DyhUpGrade when the user
     * accepts the upgrade.
     */
    private SysInitInfo sysInitInfo;
    private TextView titleText;
    private Button titleRight;
    private ImageButton titleLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that the view IDs looked up in findView
        // already exist when those lookups run.
        setContentView(R.layout.activity_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        // Only the logout request gets a progress dialog, so the INIT version check runs without a
        // visible wait indicator.
        switch (information) {
            case CLIENT_LOGINOUT:
                showProgressDialog("正在注销");
                break;
            default:
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        // Closes the progress dialog opened in callBeforeDataBack for the same request type,
        // whatever the outcome of the request.
        switch (information) {
            case CLIENT_LOGINOUT:
                cancelProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case INIT:
                @SuppressWarnings("unchecked")
                HemaArrayResult<SysInitInfo> sResult = (HemaArrayResult<SysInitInfo>) baseResult;
                // Assumes the reply carries at least one object and keeps only the first one.
                sysInitInfo = sResult.getObjects().get(0);
                String sysVersion = sysInitInfo.getAndroid_last_version();
                String version = HemaUtil.getAppVersionForSever(mContext);
                // Compares the installed version string with the server's latest Android version
                // and offers the upgrade only when HemaUtil reports that one is needed.
                if (HemaUtil.isNeedUpDate(version, sysVersion)) {
                    showUpdateDialog();
                } else {
                    showTextDialog("当前已经是最新版本了哦！");
                }
                break;

            case CLIENT_LOGINOUT:
                showTextDialog("注销成功");
                // The session teardown is delayed by 500 ms so the success message can appear
                // before cancellationSuccess finishes every activity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cancellationSuccess();
                    }
                }, 500);
                break;
            default:
                break;
        }
    }

    /**
     * 注销成功后跳转页面
     */
    private void cancellationSuccess() {
        // The order is clear the user table, blank the saved username and password, drop the
        // in-memory user, reset the third-party flag, close all activities, and only then open the
        // login screen.
        UserDBHelper dbHelper = new UserDBHelper(mContext);
        dbHelper.clear();
        XtomSharedPreferencesUtil.save(mContext, "username", "");
        XtomSharedPreferencesUtil.save(mContext, "password", "");
        DyhApplication.getInstance().setUser(null);
        HemaUtil.setThirdSave(mContext, false);
        // finishAll closes this activity too, yet startActivity below still runs from its context
        // to launch LoginActivity with is_comeactivity set.
        XtomActivityManager.finishAll();
        Intent it = new Intent(mContext, LoginActivity.class);
        it.putExtra("is_comeactivity", true);
        startActivity(it);
    }

    /**
     * 显示升级Dialog
     */
    public void showUpdateDialog() {
        // The dialog and its ButtonListener are built only once, so repeated update checks share
        // the same listener and its cached DyhUpGrade.
        if (updateDialog == null) {
            updateDialog = new HemaButtonDialog(mContext);
            updateDialog.setText("有新的软件版本\n是否升级？");
            updateDialog.setLeftButtonText("取消");
            updateDialog.setRightButtonText("升级");
            updateDialog.setButtonListener(new ButtonListener());
        }
        updateDialog.show();
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case CLIENT_LOGINOUT:
                // Shows the server's own error message for a logout the server rejected, and other
                // request types show nothing here.
                showTextDialog(baseResult.getMsg());
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case CLIENT_LOGINOUT:
                // Covers a request that got no usable reply, and a failed INIT check shows no
                // message at all.
                showTextDialog("注销失败");
                break;
            default:
                break;
        }
    }

    @Override
    protected void findView() {
        titleText = (TextView) findViewById(R.id.text_title);
        titleRight = (Button) findViewById(R.id.button_title_right);
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);

        version = (TextView) findViewById(R.id.version);
        ll_about_dyh = (LinearLayout) findViewById(R.id.ll_about_dyh);
        ll_pwd_reset = (LinearLayout) findViewById(R.id.ll_pwd_reset);
        ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
        ll_check_update = (LinearLayout) findViewById(R.id.ll_check_update);
        ll_clear_cache = (LinearLayout) findViewById(R.id.ll_clear_cache);
        ll_score = (LinearLayout) findViewById(R.id.ll_score);
        logout = (Button) findViewById(R.id.logout);
        ll_update_public = (LinearLayout) findViewById(R.id.ll_update_public);
    }

    @Override
    protected void getExras() {
    }

    /**
     * One listener serves every clickable view and branches on the view ID, so any new row needs
     * both an ID branch here and a registration in setListener.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vid = v.getId();
            if (vid == R.id.button_title_left) {
                finish();
            } else if (vid == R.id.ll_about_dyh) {
                MobclickAgent.onEvent(mContext, "mine_setting_about_dyh");
                Intent itAboutDyh = new Intent(mContext, AboutDyhActivity.class);
                startActivity(itAboutDyh);
            } else if (vid == R.id.ll_update_public) {
                Intent itup = new Intent(mContext, PlayBlogWebViewActivity.class);
                itup.putExtra("url", "http://www.update-notice.example/admin/index.php?m=home&c=update&a=index");
                itup.putExtra("name", "升级公告");
                startActivity(itup);
            } else if (vid == R.id.ll_pwd_reset) {
                MobclickAgent.onEvent(mContext, "mine_setting_modify_password");
                Intent itPwdReset = new Intent(mContext, PwdResetActivity.class);
                startActivity(itPwdReset);
            } else if (vid == R.id.ll_feedback) {
                MobclickAgent.onEvent(mContext, "mine_settting_advise_feedback");
                Intent itFeedback = new Intent(mContext, FeedbackActivity.class);
                startActivity(itFeedback);
            } else if (vid == R.id.ll_check_update) {
                //请求升级接口
                getNetWorker().init();
            } else if (vid == R.id.ll_clear_cache) {
                // Each tap starts a new ClearTask, so two quick taps run two clears.
                new ClearTask().execute();
            } else if (vid == R.id.ll_score) {
                // 应用评分
                MobclickAgent.onEvent(mContext, "mine_setting_mark");
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The store page is opened in its own task rather than on top of this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (vid == R.id.logout) {
                // 注销当前账号
                MobclickAgent.onEvent(mContext, "mine_setting_logout");
                // The logout dialog is rebuilt on each tap and answers through
                // LogoutButtonListener, which sends the request on confirm.
                logoutDialog = new HemaButtonDialog(mContext);
                logoutDialog.setText("确定要退出当前账号么？");
                logoutDialog.setLeftButtonText("取消");
                logoutDialog.setRightButtonText("确定");
                logoutDialog.setButtonListener(new LogoutButtonListener());
            }
        }
    };

    @Override
    protected void setListener() {

        titleText.setText("设置");
        titleLeft.setOnClickListener(listener);
        version.setText(DyhUtil.getAppVersion(mContext));
        ll_about_dyh.setOnClickListener(listener);
        ll_pwd_reset.setOnClickListener(listener);
        ll_feedback.setOnClickListener(listener);
        ll_check_update.setOnClickListener(listener);
        ll_clear_cache.setOnClickListener(listener);
        ll_score.setOnClickListener(listener);
        ll_update_public.setOnClickListener(listener);
        titleRight.setVisibility(View.GONE);
        logout.setOnClickListener(listener);
        // The logout button is hidden when no user is logged in, because the logout request reads
        // the token from the current user.
        if (getApplicationContext().getUser() == null) {
            logout.setVisibility(View.GONE);
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread to show and close the progress dialog,
     * while doInBackground clears the file, voice and ImageLoader caches off that thread.
     */
    private class ClearTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            XtomImageCache.getInstance(mContext).deleteCache();
            XtomVoicePlayer player = XtomVoicePlayer.getInstance(mContext);
            player.deleteCache();
            // The voice player is released after its cache is deleted, so its cache is cleared
            // first and the player is then let go.
            player.release();
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
            return null;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog("正在清除缓存");
        }

        @Override
        protected void onPostExecute(Void result) {
            cancelProgressDialog();
            showTextDialog("清除完成");
        }
    }

    private class ButtonListener implements HemaButtonDialog.OnButtonListener {
        /**
         * upGrade is created on the first confirm and kept for later confirms, since the same
         * listener instance stays attached to the reused update dialog.
         */
        private DyhUpGrade upGrade;

        @Override
        public void onLeftButtonClick(HemaButtonDialog dialog) {
            dialog.cancel();
        }

        @Override
        public void onRightButtonClick(HemaButtonDialog dialog) {
            dialog.cancel();
            if (upGrade == null) {
                upGrade = new DyhUpGrade(mContext);
            }
            // Uses the sysInitInfo stored by the latest INIT reply, which is always set before
            // this dialog can be shown.
            upGrade.upGrade(sysInitInfo);
        }
    }

    private class LogoutButtonListener implements HemaButtonDialog.OnButtonListener { // 注销Dialog

        @Override
        public void onLeftButtonClick(HemaButtonDialog dialog) {
            // Cancels the logoutDialog field rather than the dialog parameter, which refer to the
            // same dialog because the field is set just before the listener is attached.
            logoutDialog.cancel();
        }

        @Override
        public void onRightButtonClick(HemaButtonDialog dialog) {
            MobclickAgent.onEvent(mContext, "mine_setting_logout_success");
            // 发出请求
            getNetWorker().clientLoginout(getApplicationContext().getUser().getToken());
            logoutDialog.cancel();
        }
    }
}
