/*
 * Shows one blog post in detail: the post body loads into a WebView that sits as the header of a
 * reply list, with like, share, comment and delete-or-report actions around it. Every server
 * request goes through getNetWorker(), and its outcome comes back through the four callback
 * overrides. Each callback switches on the request type, updates the shared blog, replies, page
 * and counter fields, and then redraws through setAd. On opening, the post is requested first, and
 * its successful answer is what requests the first reply page, so blog is set before that reply
 * handling runs. Actions taken here build up myResultCode and zanKeytype, which go back to the
 * caller with the post's list position when the screen closes.
 */
package com.welvatro.dyh.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.RenLingActivity;
import com.welvatro.dyh.adapter.DynDetailAdapter;
import com.welvatro.dyh.model.Blog;
import com.welvatro.dyh.model.Reply;
import com.welvatro.dyh.model.ReplyAdd;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 动态详情
 *
 */
public class DynamicDetailActivity extends DyhActivity {

    /**
     * Created by the first setAd call and reused afterwards; its reply field is read by the reply
     * button to pick the reply target and by REPLY_REMOVE to know which entry to drop.
     */
    private DynDetailAdapter adapter;
    View allinfo;
    ImageView animation;
    private AnimationDrawable animationDrawable;
    LinearLayout bigshare;

    /**
     * 头像图片加载工具
     **/
    BitmapUtils bitmapUtils;

    private Blog blog;
    ImageView blog_avatar;

    TextView blog_date;
    TextView blog_from;
    TextView blog_laizi;
    TextView blog_location;
    TextView blog_name;

    private Button btn_reply;
    ImageView chakan;

    /**
     * Header row of the list, inflated in findView; it holds the author views, the order toggle
     * and the WebView showing the post body.
     */
    View convertView;
    private HemaButtonDialog deleteDialog;
    LinearLayout doreplaycount;
    TextView good;
    int height;
    /**
     * Post id taken from the launching intent; it is sent with the detail request and every
     * reply-list request, and handed to the adapter.
     */
    private String id;
    ImageView img_good;
    String keytype2;
    private XtomRefreshLoadmoreLayout layout;
    LinearLayout layoutbottom;
    private ListView listview;
    LinearLayout ll_good;

    private LinearLayout ll_reply;
    View ll_reply_more;
    private OnekeyShare oks;
    // 这个是position
    private String position;
    private ProgressBar progressbar;

    public EditText replyEdit;
    private ArrayList<Reply> replies = new ArrayList<Reply>();
    TextView reply_count;
    TextView replycount;
    TextView share;
    View title;
    private ImageButton titleLeft;
    private Button titleRight;
    private TextView titleText;
    /**
     * Login token read once in onCreate; the adapter and the order toggle use this copy, while
     * most other requests read the token from the current user at call time.
     */
    String token;
    //成功标志，自定义的返回码、刷新标志
    int myResultCode = 0;
    FrameLayout video_allview;
    FrameLayout video_fullView;
    String web;
    WebView webViewdda;
    View weblayout;
    int width;
    /**
     * Non-null only while the WebView's full-screen view is shown; inCustomView tests it and both
     * the show and hide paths guard on it.
     */
    View xCustomView;
    WebChromeClient.CustomViewCallback xCustomViewCallback;
    myWebChromeClient xwebchromeclient;

    /**
     * Sets up the screen, requests the post, records the screen size for the adapter and resets
     * the stored reply order to "1", so an order chosen on an earlier visit does not carry over.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamic_detail);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);
        init();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels; // 屏幕宽度（像素）
        height = metric.heightPixels; // 屏幕高度（像素）

        token = getApplicationContext().getUser().getToken();
        XtomSharedPreferencesUtil.save(mContext, "order", "1");

        //用于展示图片
        bitmapUtils = new BitmapUtils(mContext);
        //设置正在加载的默认图片
        bitmapUtils.configDefaultLoadingImage(R.drawable.diaochangmoren);
        //设置加载失败的默认图片
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.diaochangmoren);
        // The three calls below act on the same system conversation target and ignore their
        // callbacks' results, so a failure here stays silent.
        removeConversation();
        clearMessages();
        clearMessagesUnreadStatus();

    }

    /**
     * 从会话列表中删除该系统会话。
     */
    public void removeConversation() {
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.SYSTEM, "6", new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }

        });
    }

    /**
     * 删除会话内的消息
     */
    public void clearMessages() {
        RongIMClient.getInstance().clearMessages(Conversation.ConversationType.SYSTEM, "6", new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * 清除该会话中消息的未读状态。
     */
    public void clearMessagesUnreadStatus() {
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, "6", new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }

        });
    }

    /**
     * Used both at creation and by pull-to-refresh; reloading the post also re-requests reply page
     * 0 once the post arrives.
     */
    private void init() {
        getBlogDetail();
    }

    /**
     * Sends the current user's token with id; the answer is handled under BLOG_GET in the
     * callbacks below.
     */
    private void getBlogDetail() {
        // 可以获得头像和姓名
        getNetWorker().blogGet(
                getApplicationContext().getUser().getToken(), id);
    }

    /**
     * Reports one more share of the loaded post, so blog must be set; it is called after a share
     * succeeds and after BLOG_ADD succeeds.
     */
    private void sharecountUpdate() {
        getNetWorker().sharecountUpdate("2", blog.getBlog_id());
    }

    /**
     * Shows a blocking progress dialog only for the request types listed; BLOG_GET, REPLY_LIST and
     * the like requests run without one, and the detail load uses the in-layout progress bar
     * instead.
     */
    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case BLOG_ADD:
                showProgressDialog("正在分享到钓友圈");
                break;
            case REPLY_ADD:
                showProgressDialog("正在提交评论");
                break;
            case DATA_REMOVE:
                showProgressDialog("请稍后");
                break;
            case LOVE_ADD:
                showProgressDialog("正在添加收藏");
                break;
            case LOVE_REMOVE:
                showProgressDialog("取消收藏");
                break;
            case REPLY_REMOVE:
                showProgressDialog("正在删除评论");
                break;
            case SHARECOUNT_UPDATE:
                showProgressDialog("正在分享到钓友圈");
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case BLOG_ADD:
                cancelProgressDialog();
                break;
            case BLOG_GET:
                // When the detail request finishes, success or failure, the loading spinner is
                // swapped for the refresh layout.
                progressbar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                break;
            case REPLY_ADD:
                cancelProgressDialog();
                break;
            case DATA_REMOVE:
                cancelProgressDialog();
                break;
            case LOVE_ADD:
                cancelProgressDialog();
                break;
            case LOVE_REMOVE:
                cancelProgressDialog();
                break;
            case GOOD_ADD:
                cancelProgressDialog();
                break;
            case REPLY_REMOVE:
                cancelProgressDialog();
                break;
            case SHARECOUNT_UPDATE:
                cancelProgressDialog();
                break;
        }
    }

    /**
     * Dispatches on the request type; each case casts baseResult to the result class it expects
     * for that type.
     */
    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        HemaArrayResult<Blog> bResult;
        switch (information) {
            case BLOG_ADD:
                sharecountUpdate();
                break;
            case BLOG_GET:
                bResult = (HemaArrayResult<Blog>) baseResult;
                // blog is still null only on the first successful load, so the bottom action bar
                // is shown once and a later refresh leaves it as it is.
                if (blog == null) {
                    layoutbottom.setVisibility(View.VISIBLE);
                }
                // The answer is expected to carry the post as its first object; the new object
                // replaces any earlier one.
                blog = bResult.getObjects().get(0);
                User user = getApplicationContext().getUser();
                // The right title button becomes delete for the author and report for anyone else;
                // the click listener repeats the same ownership check.
                if (user.getId().equals(blog.getClient_id())) {
                    titleRight.setText("删除");
                } else {
                    titleRight.setText("举报");
                }
                titleRight.setVisibility(View.VISIBLE);
                // Requests reply page "0" in the stored order only after blog is known, because
                // setAd builds from blog.
                getNetWorker().replyList(getApplicationContext().getUser().getToken(), "2",
                        id, "0", XtomSharedPreferencesUtil.get(mContext, "order"));
                // The post body is a web page whose address comes with the post; loading it here
                // fills the header WebView.
                web = blog.getWeb();
                webViewdda.loadUrl(web);
                bitmapUtils.display(blog_avatar, blog.getAvatar());
                blog_name.setText(blog.getNickname());
                blog_date.setText(blog.getRegdate());
                keytype2 = blog.getKeytype();
                Log.d("keytype2keykeytype2", keytype2);
                break;
            case REPLY_LIST:
                HemaPageArrayResult<Reply> blogResult = (HemaPageArrayResult<Reply>) baseResult;
                // page 0 means a refresh or a reload after posting or reordering, so the list is
                // replaced; higher pages append to it.
                if (page == 0) {
                    layout.refreshSuccess();
                    replies.clear();
                    replies.addAll(blogResult.getObjects());
                    // A short first page means there is nothing more to load. Example: with a
                    // system page size of 20, a first page of 12 replies turns load-more off,
                    // while 20 replies leave it on.
                    if (blogResult.getObjects().size() < getApplicationContext()
                            .getSysInitInfo().getSys_pagesize()) {
                        layout.setLoadmoreable(false);
                    } else {
                        layout.setLoadmoreable(true);
                    }
                } else {
                    layout.loadmoreSuccess();
                    if (blogResult.getObjects().size() > 0) {
                        replies.addAll(blogResult.getObjects());
                    } else {
                        // An empty later page turns load-more off and tells the user the end was
                        // reached; page stays at the empty page's number.
                        layout.setLoadmoreable(false);
                        XtomToastUtil.showShortToast(mContext, "已经到最后啦");
                    }
                }

                // Redraws the header counters and the list even when only the replies changed.
                setAd();
                break;
            case REPLY_ADD:
                MobclickAgent.onEvent(mContext,"b_friend_blogdetail_comment_success");
                MResult<ReplyAdd> aResult1 = (MResult<ReplyAdd>) baseResult;
                // A prize flag of "1" plays a one-shot animation that the handler below stops
                // after five timer ticks.
                String prize = aResult1.getObjects().get(0).getPrize();
                if (prize.equals("1")) {
                    i = 0;
                    animation.setVisibility(View.VISIBLE);
                    animation.setImageResource(R.drawable.loucengzhongjiang);
                    animationDrawable = (AnimationDrawable) animation
                            .getDrawable();
                    animationDrawable.start();
                    // Any earlier timer is cancelled first, so two timers never count i together.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer(true);

                    TimerTask task = new TimerTask() {
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    };
                    // The timer fires after 1 ms and then every 1000 ms, posting message 1 to
                    // handler; the fifth tick, about 4 seconds in, hides the animation.
                    timer.schedule(task, 1, 1000);
                }
                // After posting, the list reloads from page 0 in the stored order so the new reply
                // shows; an order value other than "1" or "2" sends no request.
                page = 0;
                String order = XtomSharedPreferencesUtil.get(mContext, "order");
                if (order.equals("1")) {
                    getNetWorker().replyList(getApplicationContext().getUser().getToken(), "2",
                            id, "0", "1");
                } else if (order.equals("2")) {
                    getNetWorker().replyList(getApplicationContext().getUser().getToken(), "2",
                            id, "0", "2");
                }

                // The local reply count is raised at once, without waiting for the reload.
                blog.replyCountPp();
                replyEdit.setText("");
                replyEdit.setHint("评论");
                if (adapter != null) {
                    // Clearing the adapter's reply target makes the next submission a direct
                    // comment on the post again.
                    adapter.reply = null;
                }
                break;
            case DATA_REMOVE:
                showTextDialog(baseResult.getMsg());
                // The message stays on screen for one second before the screen closes; postDelayed
                // on a view runs the Runnable on the UI thread.
                titleText.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        sendBroadcast();//删除成功也要发送刷新广播
                        Intent intent = new Intent();
                        intent.putExtra("position", position);
                        intent.putExtra("keytype", zanKeytype);
                        // Result code 123 is used on this delete path, separate from the
                        // accumulated myResultCode returned on a normal exit; position and like
                        // type go with it.
                        setResult(123, intent);

                        finish();
                    }
                }, 1000);
                break;
            // Collection changes update the flag and count locally once the server confirms, then
            // redraw.
            case LOVE_ADD:
                showTextDialog("收藏成功");
                blog.setLoveflag("1");
                blog.loveCountPp();
                setAd();
                break;
            case LOVE_REMOVE:
                showTextDialog("取消收藏成功");
                blog.setLoveflag("0");
                blog.loveCountJj();
                setAd();
                break;
            // These cases only redraw; the like count, flag and icon are changed in the ll_good
            // click handler before the request is answered.
            case GOOD_ADD_ZAN:
                setAd();

                break;
            case GOOD_REMOVE_ZAN:
                setAd();
                break;
            case REPLY_REMOVE:
                showTextDialog("评论删除成功");
                // The reply to drop is the adapter's current reply target; the count is lowered
                // only while that reply is still in the list, so a repeated answer cannot lower it
                // twice.
                if (replies.contains(adapter.reply)) {
                    replies.remove(adapter.reply);
                    blog.replyCountJj();
                }
                setAd();
                break;
            case SHARECOUNT_UPDATE:
                showTextDialog("分享成功");
                break;
        }
    }

    /**
     * 发送广播
     */
    private void sendBroadcast() {
        // Sends the refresh action as an app-wide broadcast with no extras.
        Intent intent = new Intent();
        intent.setAction("com.welvatro.dyh.refresh");
        sendBroadcast(intent);
    }

    /**
     * Binds blog and replies to the list and redraws the header counters; blog must be set, which
     * holds for every caller since each runs after the post arrived.
     */
    private void setAd() {
        if (adapter == null) {

            // The adapter receives the shared replies list, the reply bar, the bottom bar, the
            // screen width, the token and the post id.
            adapter = new DynDetailAdapter(mContext, blog, replies, ll_reply,
                    layoutbottom, width, token, id);
            listview.setAdapter(adapter);
        } else {
            // Later calls rebind blog, which is a fresh object after a refresh, and redraw the
            // rows.
            adapter.blog = blog;

            adapter.replies = replies;

            adapter.notifyDataSetChanged();
        }

        // A count of "0" or an empty count shows as blank text. Example: replycount "3" shows "3",
        // while "0" shows nothing.
        String replycount2 = blog.getReplycount();
        if (!replycount2.equals("0")&&!replycount2.equals("")) {
            replycount.setText(replycount2 );
        }else{
            replycount.setText("");
        }
        String goodcount = blog.getGoodcount();
        if (!goodcount.equals("0")&&!goodcount.equals("")) {
            good.setText(goodcount);
        }else{
            good.setText("");
        }
        String sharecount = blog.getSharecount();
        if (!sharecount.equals("0")&&!sharecount.equals("")) {
            share.setText(sharecount );
        }else{
            share.setText("");
        }

        // Any goodflag other than "0" shows the liked icon.
        if ("0".equals(blog.getGoodflag())) {
            img_good.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.dc_zan));
        } else {
            img_good.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.dc_zanhou));
        }
    }

    /**
     * Handles requests whose answer is a failure result; most cases show the message carried in
     * that result.
     */
    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case BLOG_ADD:
                showTextDialog("分享失败");
                break;
            case BLOG_GET:
                // A rejected detail load disables pull-to-refresh and load-more and hides the
                // action bar, leaving no actions on the screen.
                layout.refreshFailed();
                showTextDialog(baseResult.getMsg());

                layoutbottom.setVisibility(View.GONE);
                layout.setEnabled(false);
                layout.setLoadmoreable(false);
                break;
            case REPLY_LIST:
                // A failed load-more steps page back, so the next pull asks for the same page.
                // Example: page 2 fails, page returns to 1, and the next load-more requests 2
                // again.
                if (page > 0) {
                    page--;
                    layout.loadmoreFailed();
                } else {
                    layout.refreshFailed();
                }
                showTextDialog(baseResult.getMsg());
                break;
            case REPLY_ADD:
                showTextDialog(baseResult.getMsg());
                break;
            case DATA_REMOVE:
                showTextDialog(baseResult.getMsg());
                break;
            case LOVE_ADD:
                showTextDialog(baseResult.getMsg());
                break;
            case LOVE_REMOVE:
                showTextDialog(baseResult.getMsg());
                break;

            case REPLY_REMOVE:
                showTextDialog(baseResult.getMsg());
                break;
            case SHARECOUNT_UPDATE:
                showTextDialog("分享成功");
                break;
        }
    }

    /**
     * Handles requests that got no usable answer; with no result to read, each case shows a fixed
     * text.
     */
    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case BLOG_ADD:
                showTextDialog("分享失败");
                break;
            case BLOG_GET:
                layout.refreshFailed();
                showTextDialog("获取详情失败");
                // The action bar is hidden only if no post was ever loaded, so a failed refresh
                // keeps an already shown post usable.
                if (blog == null) {
                    layoutbottom.setVisibility(View.GONE);
                }
                break;
            case REPLY_LIST:
                if (page > 0) {
                    page--;
                    layout.loadmoreFailed();
                } else {
                    layout.refreshFailed();
                }
                showTextDialog("获取评论列表失败");
                break;
            case REPLY_ADD:
                showTextDialog("评论失败");
                break;
            case DATA_REMOVE:
                showTextDialog("操作失败");
                break;
            case LOVE_ADD:
                showTextDialog("收藏失败");
                break;
            case LOVE_REMOVE:
                showTextDialog("取消收藏失败");
                break;
            case REPLY_REMOVE:
                showTextDialog("删除失败");
                break;
            case SHARECOUNT_UPDATE:
                showTextDialog("分享成功");
                break;
        }
    }

    /**
     * Binds the activity views and builds the list header that holds the author row, the order
     * toggle and the post WebView.
     */
    @Override
    protected void findView() {
        title = findViewById(R.id.title);
        titleText = (TextView) findViewById(R.id.text_title);
        titleRight = (Button) findViewById(R.id.button_title_right);
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        listview = (ListView) findViewById(R.id.listview);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);

        video_allview = (FrameLayout) findViewById(R.id.video_allview);
        // 发表回复
        replyEdit = (EditText) findViewById(R.id.reply_edit);
        btn_reply = (Button) findViewById(R.id.btn_reply);
        ll_reply = (LinearLayout) findViewById(R.id.ll_reply);

        animation = (ImageView) findViewById(R.id.animation);

        share = (TextView) findViewById(R.id.share);
        bigshare = (LinearLayout) findViewById(R.id.bigshare);
        good = (TextView) findViewById(R.id.good);
        img_good = (ImageView) findViewById(R.id.img_good);
        replycount = (TextView) findViewById(R.id.replycount);
        doreplaycount = (LinearLayout) findViewById(R.id.doreplaycount);
        ll_good = (LinearLayout) findViewById(R.id.ll_good);
        layoutbottom = (LinearLayout) findViewById(R.id.layoutbottom);

        // Inflated without a parent; it becomes part of the list only through addHeaderView below.
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.listitem_blog_detail, null);

        blog_avatar = (ImageView) convertView.findViewById(R.id.blog_avatar);
        blog_name = (TextView) convertView.findViewById(R.id.blog_name);
        blog_date = (TextView) convertView.findViewById(R.id.blog_date);
        reply_count = (TextView) convertView.findViewById(R.id.reply_count);
        ll_reply_more = (LinearLayout) convertView
                .findViewById(R.id.ll_reply_more);
        chakan = (ImageView) convertView.findViewById(R.id.chakan);
        blog_location = (TextView) convertView.findViewById(R.id.blog_location);
        blog_from = (TextView) convertView.findViewById(R.id.blog_from);

        blog_laizi = (TextView) convertView.findViewById(R.id.blog_laizi);

        video_fullView = (FrameLayout) convertView
                .findViewById(R.id.video_fullView);
        allinfo = convertView.findViewById(R.id.allinfo);
        webViewdda = (WebView) convertView.findViewById(R.id.webViewdda);

        WebSettings ws = webViewdda.getSettings();
        webViewdda.setHorizontalScrollBarEnabled(false);
        webViewdda.setVerticalScrollBarEnabled(false);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        // JavaScript and DOM storage are on for the post page, and the wide viewport with overview
        // mode fits the page to the screen width.
        ws.setJavaScriptEnabled(true);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        ws.setDomStorageEnabled(true);
        ws.setBlockNetworkImage(false);
        ws.setDomStorageEnabled(true);
        xwebchromeclient = new myWebChromeClient();
        // The chrome client handles the page's full-screen view, and the view client routes tapped
        // links.
        webViewdda.setWebChromeClient(xwebchromeclient);
        webViewdda.setWebViewClient(new myWebViewClient());

        listview.addHeaderView(convertView);
    }

    public boolean inCustomView() {
        return xCustomView != null;
    }

    /**
     * Moves the WebView's full-screen view into video_allview in landscape while hiding the rest
     * of the screen, and undoes all of it on hide.
     */
    public class myWebChromeClient extends WebChromeClient {

        public void onShowCustomView(View view,
                                     WebChromeClient.CustomViewCallback callback) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webViewdda.setVisibility(View.INVISIBLE);
            // A second request while a view is already showing is refused by telling its callback
            // the view was hidden.
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The incoming view and callback are kept so onHideCustomView can remove the view and
            // notify the WebView.
            video_allview.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            title.setVisibility(View.GONE);
            allinfo.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
            video_allview.setVisibility(View.VISIBLE);
            layoutbottom.setVisibility(View.GONE);
            // The full-screen and no-limits window flags let the view cover the status bar;
            // onHideCustomView clears both.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        public void onHideCustomView() {
            // Does nothing unless a view is showing, so a second call has no effect.
            if (xCustomView == null) {
                return;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            video_allview.removeView(xCustomView);
            xCustomView = null;
            title.setVisibility(View.VISIBLE);
            allinfo.setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);
            layoutbottom.setVisibility(View.VISIBLE);
            video_allview.setVisibility(View.GONE);
            // The WebView is told the view was hidden only after the view has been removed and the
            // screen restored.
            xCustomViewCallback.onCustomViewHidden();
            webViewdda.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }

    /**
     * 退出全屏模式
     */
    public void hideCustomView() {
        // Portrait is requested again after the chrome client call, so it is set even when nothing
        // was full screen and the client returned early.
        xwebchromeclient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected boolean onKeyBack() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WebView timers are resumed here and paused in onPause; pauseTimers acts on every WebView
        // in the process, so the two calls must stay paired.
        webViewdda.onResume();
        webViewdda.resumeTimers();
        // 非横屏时保持竖屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webViewdda.onPause();
        // Pausing the WebView and its timers stops page scripts while the screen is in the
        // background.
        webViewdda.pauseTimers();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        video_allview.removeAllViews();
        // The page is blanked, loading stopped, both clients detached and the WebView destroyed
        // before the field is set to null; code touching webViewdda after this finds it null.
        webViewdda.loadUrl("about:blank");
        webViewdda.stopLoading();
        webViewdda.setWebChromeClient(null);
        webViewdda.setWebViewClient(null);
        webViewdda.destroy();
        webViewdda = null;
    }

    /**
     * 返回键的事件处理
     */
    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // Only the back key is handled, and other keys return false; the result with position,
        // like type and accumulated code is set before deciding whether to leave.
        if (keyCoder == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("keytype", zanKeytype);
            setResult(myResultCode, intent);

        } else {
            return false;
        }
        // While a view is full screen, back only leaves full screen and the activity stays open.
        if (inCustomView()) {
            hideCustomView();

            return true;
        }
        // Otherwise the page is blanked and the activity finishes; the method then returns false,
        // marking the key as not consumed.
        webViewdda.loadUrl("about:blank");
        finish();
        return false;
    }

    @Override
    protected void getExras() {
        // Both extras are read as strings, and getExtras() must be non-null for the screen to
        // start.
        id = getIntent().getExtras().getString("id");
        position = getIntent().getExtras().getString("position");
    }

    @Override
    protected void setListener() {
        titleText.setText("详情");
        // The right title button stays hidden until the post loads and BLOG_GET decides between
        // delete and report.
        titleRight.setVisibility(View.GONE);
        titleLeft.setOnClickListener(listener);
        titleRight.setOnClickListener(listener);
        layout.setOnStartListener(onStartListener);
        btn_reply.setOnClickListener(listener);
        layout.setLoadmoreable(true);
        blog_avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the author's profile page; needs blog to be loaded.
                Intent aIt1 = new Intent(mContext, ClientInfoActivity.class);
                aIt1.putExtra("id", blog.getClient_id());
                mContext.startActivity(aIt1);

            }
        });
        ll_reply_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the stored order between "1" and "2", reloads page 0 in the new order and
                // relabels the toggle. Example: stored "1" requests order "2", shows 正序查看 and
                // saves "2".
                page = 0;
                String order = XtomSharedPreferencesUtil.get(mContext, "order");
                if (order.equals("1")) {
                    reply_count.setText("正序查看");
                    chakan.setImageResource(R.drawable.dd2);
                    ((DyhActivity) mContext).getNetWorker().replyList(token, "2",
                            id, "0", "2");
                    XtomSharedPreferencesUtil.save(mContext, "order", "2");

                } else if (order.equals("2")) {
                    reply_count.setText("倒序查看");
                    chakan.setImageResource(R.drawable.dd);
                    ((DyhActivity) mContext).getNetWorker().replyList(token, "2",
                            id, "0", "1");
                    XtomSharedPreferencesUtil.save(mContext, "order", "1");
                }
            }
        });
        ll_good.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                log_i("点赞-------");

                // Liking is applied locally at once: the count, flag and icon change before the
                // server answers.
                if ("0".equals(blog.getGoodflag())) {
                    ((DyhActivity) mContext).getNetWorker().goodAdd(
                            DyhApplication.getInstance().getUser()
                                    .getToken(), "2", blog.getBlog_id());
                    String goodcount = blog.getGoodcount();
                    // Integer.valueOf needs goodcount to hold digits. Example: "7" becomes 8 and
                    // is stored and shown as "8"; unliking then turns "8" back into "7".
                    int goodcount1 = Integer.valueOf(goodcount);
                    goodcount1 += 1;
                    blog.setGoodcount("" + goodcount1);
                    good.setText("" + goodcount1);
                    blog.setGoodflag("1");
                    img_good.setImageResource(R.drawable.dc_zanhou);

                    // Each like toggle adds 10 to the result code, whichever way it goes.
                    myResultCode += 10;
                    // zanKeytype records the direction of the last toggle, "0" after liking and
                    // "1" after unliking, and goes back to the caller with position.
                    zanKeytype = "0";
                } else {
                    ((DyhActivity) mContext).getNetWorker().goodRemove(
                            DyhApplication.getInstance().getUser()
                                    .getToken(), "2", blog.getBlog_id());
                    String goodcount = blog.getGoodcount();
                    int goodcount1 = Integer.valueOf(goodcount);
                    goodcount1 -= 1;
                    blog.setGoodcount("" + goodcount1);
                    good.setText("" + goodcount1);
                    blog.setGoodflag("0");
                    img_good.setImageResource(R.drawable.dc_zan);

                    myResultCode += 10;
                    zanKeytype = "1";

                }

            }
        });
        doreplaycount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext,"b_friend_blogdetail_comment_click");
                // Opens the comment bar in place of the action bar, focuses the input and toggles
                // the soft keyboard; the reply button switches the bars back.
                ll_reply.setVisibility(View.VISIBLE);
                layoutbottom.setVisibility(View.GONE);
                ((DynamicDetailActivity) mContext).replyEdit
                        .setFocusableInTouchMode(true);
                ((DynamicDetailActivity) mContext).replyEdit.setFocusable(true);
                ((DynamicDetailActivity) mContext).replyEdit.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) ((DynamicDetailActivity) mContext).replyEdit
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
                inputManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
        bigshare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showShare();
            }
        });
    }

    /**
     * Builds and shows the share dialog for the loaded post; the share link carries the post id,
     * and a reported success raises the shown share count and notifies the server.
     */
    public void showShare() {
        String url = "http://www.share-host.example/dyh_admin/index.php?m=home&c=page&a=share&keyid="
                + blog.getBlog_id();

        oks = new OnekeyShare();
        oks.setNotification(R.drawable.ic_launcher,
                mContext.getString(R.string.app_name));

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

        // The post's name is the share title when present, with the app's own title as fallback.
        if (isNull(blog.getName())) {
            oks.setTitle("钓友汇");
        } else {
            oks.setTitle(blog.getName());
        }
        oks.setTitleUrl(url);
        // 文本
        oks.setText(blog.getContent());

        String imageUrl = blog.getImgurl0();
        if (imageUrl != null && !imageUrl.equals("")) {
            oks.setImageUrl(imageUrl);
        } else {
            // With no post image, a cached PNG of the launcher icon serves as image and file path;
            // initImagePath runs twice here but writes the file at most once.
            oks.setImagePath(initImagePath());
            oks.setFilePath(initImagePath());
            oks.setImageUrl("");
        }

        oks.setUrl(url);
        oks.setSiteUrl(url);
        String lat = XtomSharedPreferencesUtil.get(mContext, "lat");
        String lng = XtomSharedPreferencesUtil.get(mContext, "lng");
        // The location is set only when "lat" and "lng" are stored; Float.valueOf needs them to
        // hold numbers.
        if (!isNull(lat) && !isNull(lng)) {
            oks.setLatitude(Float.valueOf(lat));
            oks.setLongitude(Float.valueOf(lng));
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();

        oks.setOnShareSuccessListener(new OnekeyShare.OnShareSuccessListener() {
            @Override
            public void onSuccess() {
                String sharecount = blog.getSharecount();
                // Integer.valueOf needs sharecount to hold digits. Example: "4" is shown as "5".
                int sharecount1 = Integer.valueOf(sharecount);
                sharecount1 += 1;
                share.setText("" + sharecount1);
                // A share adds 100 to the result code, a like toggle 10 and a submitted comment 1.
                // Example: starting from 0, one comment and one share give 101.
                myResultCode += 100;
                sharecountUpdate();
            }
        });
        oks.show(mContext);
    }

    /**
     * Shared click handler for both title buttons and the reply button, dispatching on the clicked
     * view's id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.button_title_left:// 返回
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard before leaving, then returns the same extras and
                    // accumulated code as the back key.
                    imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    intent.putExtra("keytype", zanKeytype);
                    setResult(myResultCode, intent);
                    finish();
                    break;
                case R.id.btn_reply:
                    String content = replyEdit.getText().toString().trim();
                    // Input that is empty after trimming is refused and nothing is sent.
                    if (isNull(content)) {
                        showTextDialog("评论内容不能为空");
                        return;
                    }
                    // With a reply target set in the adapter, the comment goes to that reply's
                    // author; otherwise "0" is sent as the target.
                    if (adapter != null && adapter.reply != null) {
                        // 评论内回复
                        getNetWorker().replyAdd(
                                getApplicationContext().getUser().getToken(), "2",
                                blog.getBlog_id(), content,
                                adapter.reply.getClient_id());
                    } else {
                        // 直接评论动态
                        getNetWorker().replyAdd(
                                getApplicationContext().getUser().getToken(), "2",
                                blog.getBlog_id(), content, "0");
                    }
                    // Counted when the request is sent, before the server answers; the bars switch
                    // back at the same moment.
                    myResultCode += 1;
                    ll_reply.setVisibility(View.GONE);
                    layoutbottom.setVisibility(View.VISIBLE);
                    break;
                case R.id.button_title_right:
                    User user = getApplicationContext().getUser();
                    // With no post loaded, blog is null and this falls through to the report
                    // branch with a null blog extra.
                    if (blog != null
                            && blog.getClient_id().equals(user.getId())) {
                        showDeleteDialog();
                    } else {
                        Intent intent1 = new Intent(mContext,
                                ReportActivity.class);
                        intent1.putExtra("blog", blog);
                        startActivity(intent1);
                    }
                    break;
            }
        }
    };
    /**
     * Drives the prize animation; a new Timer replaces it for each prize.
     */
    private Timer timer;
    /**
     * Created on the main thread along with the activity, so messages posted from the timer's
     * thread are handled on the UI thread, where the animation can be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Each message 1 counts one tick in i; the fifth tick cancels the timer, hides the
                // animation and stops it.
                case 1:
                    i++;
                    if (i == 5) {
                        timer.cancel();
                        animation.setVisibility(View.GONE);

                        animationDrawable.stop();
                    }
                    break;
            }
        }
    };
    /**
     * Tick counter for the prize animation, reset to 0 before each run.
     */
    int i = 0;
    /**
     * Direction of the last like toggle sent back to the caller; starts at "0".
     */
    String zanKeytype = "0";
    /**
     * Posts a new blog carrying the given blog's content, from-id and id, with the stored
     * "sitename" as address; success is handled under BLOG_ADD, which then calls sharecountUpdate.
     */
    private void blogAdd(Blog blog) {
        String address = XtomSharedPreferencesUtil.get(mContext, "sitename");
        User user = getApplicationContext().getUser();
        getNetWorker().blogAdd(user.getToken(), blog.getContent(), address,"0","无", "",
                blog.getFrom_id(), blog.getId());
    }

    /**
     * Current reply page, where 0 is the first page; as an Integer it unboxes in page == 0 and in
     * page++.
     */
    private Integer page = 0;
    int currPage = 0;
    public class myWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // mailto, geo and tel links go to the system via ACTION_VIEW; other links are scanned
            // for markers that open screens in the app.
            if (url != null && url.startsWith("mailto:") || url.startsWith("geo:")
                    || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                if (!isNull(url)) {
                    int indexOf = url.indexOf("field_id=");
                    if (indexOf != -1) {
                        // The id is everything after the marker up to the end of the URL, and
                        // "field_id=" is 9 characters. Example: ...?field_id=42 yields "42", while
                        // ...?field_id=42&x=1 yields "42&x=1".
                        String substring = url.substring(indexOf + 9, url.length());
                        Intent bIt = new Intent(mContext, FishFieldHomePageActivity.class);
                        // The same value is put under each of the keys below.
                        bIt.putExtra("id", substring);
                        bIt.putExtra("weizhi", substring);
                        bIt.putExtra("juli", substring);
                        bIt.putExtra("isCreat", "0");
                        bIt.putExtra("field_id", substring);
                        startActivity(bIt);

                    }
                    // Each marker is checked on its own, so a URL holding several markers starts
                    // several screens.
                    int index = url.indexOf("group_id=");
                    if (index != -1) {
                        String substring = url.substring(index + 9, url.length());
                        Intent intent = new Intent(mContext, QunLuoHomePageActivity.class);
                        intent.putExtra("qun_id", substring);
                        startActivity(intent);
                    }
                    int indexv = url.indexOf("vote_id=");
                    if (indexv != -1) {
                        // "vote_id=" is 8 characters, hence the offset of 8.
                        String substring = url.substring(indexv + 8, url.length());
                        Intent intent = new Intent(mContext, RenLingActivity.class);
                        intent.putExtra("field_id", substring);
                        // The post's content and first image go along as the target's name and
                        // avatar.
                        intent.putExtra("field_name", blog.getContent());
                        String imgurl0 = blog.getImgurl0();
                        if (imgurl0.equals("")) {
                            intent.putExtra("field_avatar", "");
                        } else {
                            intent.putExtra("field_avatar", imgurl0);
                        }
                        intent.putExtra("isFromField", "0");
                        startActivity(intent);
                    }

                } else {
                    view.loadUrl(url);
                }
            }
            // Always reports the URL as handled, so the WebView never navigates on a tapped link
            // by itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }

    /**
     * 下拉刷新上拉加载的监听器
     **/
    private XtomRefreshLoadmoreLayout.OnStartListener onStartListener = new XtomRefreshLoadmoreLayout.OnStartListener() {

        @Override
        public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
            // Pull-to-refresh reloads the post, and its arrival reloads the replies from page 0.
            page = 0;
            init();
        }

        @Override
        public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
            // page is raised before the request and lowered again if it fails; the request uses
            // the stored order, and a value other than "1" or "2" sends nothing.
            page++;
            String order = XtomSharedPreferencesUtil.get(mContext, "order");
            if (order.equals("1")) {

                getNetWorker().replyList(getApplicationContext().getUser().getToken(), "2",
                        id, "" + String.valueOf(page), "1");
            } else if (order.equals("2")) {
                getNetWorker().replyList(getApplicationContext().getUser().getToken(), "2",
                        id, "" + String.valueOf(page), "2");
            }

        }
    };

    private void showDeleteDialog() {

        // The dialog is built once and reused on later taps.
        if (deleteDialog == null) {
            deleteDialog = new HemaButtonDialog(mContext);
            deleteDialog.setText("确定要删除吗？");
            deleteDialog.setLeftButtonText("取消");
            deleteDialog.setRightButtonText("确定");
            deleteDialog.setRightButtonTextColor(getResources().getColor(
                    R.color.login_n));
            deleteDialog.setButtonListener(new ButtonListener());
        }
        deleteDialog.show();
    }

    private class ButtonListener implements HemaButtonDialog.OnButtonListener {
        @Override
        public void onRightButtonClick(HemaButtonDialog dialog) {
            dialog.cancel();
            User user = getApplicationContext().getUser();
            // Confirming sends the delete for the post; its outcome is handled under DATA_REMOVE,
            // which closes the screen after a success.
            getNetWorker().dataRemove(user.getToken(), "3",
                    blog.getBlog_id());
        }

        @Override
        public void onLeftButtonClick(HemaButtonDialog dialog) {
            dialog.cancel();
        }
    }

    class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            // For WeChat Moments only, the share title becomes the start of the post text; other
            // platforms keep the title set in showShare.
            if (WechatMoments.NAME.equals(platform.getName())) {
                String content = blog.getContent();
                int length = content.length();
                // Example: a 20-character text is used whole, while a 50-character text is cut to
                // its first 35 characters.
                if (length < 35) {
                    paramsToShare.setTitle(content);
                } else {
                    String substring = content.substring(0, 35);
                    paramsToShare.setTitle(substring);
                }
            }

        }
    }

    /**
     * Returns the path of a cached copy of the launcher icon under the cache's images folder,
     * creating the folder and writing the PNG only when missing, or null if any step throws.
     */
    private String initImagePath() {
        String imagePath = null;
        try {
            String cachePath = XtomFileUtil.getCacheDir(this)
                    + "/images/";
            File dirFile = new File(cachePath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            imagePath = cachePath + "icon.png";
            File file = new File(imagePath);
            // The icon is written only the first time; later calls return the same path without
            // touching the file.
            if (!file.exists()) {
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_launcher);
                FileOutputStream fos = new FileOutputStream(file);
                pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (Throwable t) {
            // On any error the path becomes null, and showShare passes that null on as the image
            // and file path.
            t.printStackTrace();
            imagePath = null;
        }
        log_i("imagePath=" + imagePath);
        return imagePath;
    }
}
