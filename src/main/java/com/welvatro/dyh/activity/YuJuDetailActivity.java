/*
 * Shows one quote post: its page loads in a WebView that heads a reply list, with controls to
 * reply, like, share and delete or report it. The post id comes from the intent extras, and the
 * sequence starts with blogGet. When BLOG_GET succeeds the page URL is loaded, and each finished
 * page load requests the first page of replies. Every request returns through callBeforeDataBack,
 * callAfterDataBack and one of the success or failure callbacks, each switching on
 * DyhHttpInformation. Those callbacks share the blog, replies, page and adapter fields with the
 * click handlers and with the "order" preference. A custom WebChromeClient moves full-screen web
 * video into a separate container.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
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
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShare.OnShareSuccessListener;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.YuJuDetailAdapter;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import xtom.frame.image.cache.XtomImageCache;
import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**语录详情界面
 */
public class YuJuDetailActivity extends DyhActivity {
    private ImageButton titleLeft, titleRight;
    private TextView titleText;
    /**
     * Post id read from the "id" extra; it is sent with the blogGet, replyList and replyAdd
     * requests.
     */
    private String id;
    private ListView listview;

    /**
     * Set only by a successful BLOG_GET, so the like, share, delete and counter code that reads it
     * needs the detail to have arrived first.
     */
    private Blog blog;
    private Button btn_reply;
    private XtomRefreshLoadmoreLayout layout;
    private ProgressBar progressbar;
    private View headview;
    private AnimationDrawable animationDrawable;
    private WebView webView;
    private WebSettings ws;
    public EditText replyEdit;
    private LinearLayout ll_reply;
    private ImageView animation;
    private Timer timer;
    /**
     * Created on the first setAd call; its public reply field holds the reply currently being
     * answered or removed, or null for a top-level comment.
     */
    private YuJuDetailAdapter adapter;

    /**
     * The same list instance is handed to the adapter, so changing it here and calling
     * notifyDataSetChanged updates the rows.
     */
    private ArrayList<Reply> replies = new ArrayList<Reply>();
    private TextView share;

    private TextView good;
    private TextView replycount;
    private LinearLayout ll_good;
    private ImageView img_good;
    private ImageView img_zan;
    private TextView reply_zan;
    private OnekeyShare oks;
    /**
     * Captured once at creation and used by the reply-order toggle; other requests read the user's
     * token again at call time.
     */
    private String token;
    private LinearLayout layoutbottom;
    FrameLayout bigshare;
    /**
     * Timer ticks counted by handler while the prize animation plays; reset to 0 each time the
     * animation starts.
     */
    int i = 0;
    /**
     * Zero-based page index of the reply list; 0 means a refresh that replaces the list, and
     * higher values append.
     */
    private Integer page = 0;
    int currPage = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_yuju_detail);
        super.onCreate(savedInstanceState);
        init();
        // Runs after init, which only queues blogGet, so the token is read once the request has
        // been sent.
        token = getApplicationContext().getUser().getToken();
        // Resets the reply order to "1" on every open, which matches the order that onPageFinished
        // requests and that the toggle reads.
        XtomSharedPreferencesUtil.save(mContext, "order", "1");
    }

    /**
     * Pull-to-refresh also calls this; it fetches only the post, and replies are reloaded later,
     * when the WebView finishes loading the page.
     */
    private void init() {
        getBlogDetail();
    }
    /**
     * The response is handled by the BLOG_GET cases of the callbacks below.
     */
    private void getBlogDetail() {
        getNetWorker().blogGet(getApplicationContext().getUser()
                .getToken(),id);
    }
    /**
     * Needs blog to be loaded; it is sent after a successful BLOG_ADD and after a successful share
     * from showShare.
     */
    private void sharecountUpdate() {
        getNetWorker().sharecountUpdate("2",blog.getBlog_id());
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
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

            default:
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case BLOG_ADD:
                cancelProgressDialog();
                break;
            case BLOG_GET:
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

            default:
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case BLOG_ADD:
                sharecountUpdate();
                break;
            case BLOG_GET:
                // Only the first object is used, so the response must contain at least one post.
                HemaArrayResult<Blog> bResult = (HemaArrayResult<Blog>) baseResult;
                blog = bResult.getObjects().get(0);
                String web = blog.getWeb();
                // Loading the page leads to myWebViewClient.onPageFinished, which is what requests
                // the reply list.
                webView.loadUrl(web);
                final String pay_address = blog.getPay_address();

                // The purchase entry in the header is shown only for a non-empty pay_address;
                // clicking it opens that address with an ACTION_VIEW intent, so any app that
                // handles the link can open it.
                if(pay_address==null||pay_address.equals("")){
                    dianwogoumai.setVisibility(View.GONE);
                }else{
                    dianwogoumai.setVisibility(View.VISIBLE);
                    dianwogoumai.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url= Uri.parse(blog.getPay_address());
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    });
                }
                break;
            case REPLY_LIST:
                HemaPageArrayResult<Reply> blogResult = (HemaPageArrayResult<Reply>) baseResult;
                // On a refresh, load-more stays on only if a full page came back; for example,
                // with a page size of 20, a result of 12 replies turns it off.
                if (page == 0) {
                    layout.refreshSuccess();
                    replies.clear();
                    replies.addAll(blogResult.getObjects());
                    if (blogResult.getObjects().size() < getApplicationContext().getSysInitInfo()
                            .getSys_pagesize()) {
                        layout.setLoadmoreable(false);
                    } else {
                        layout.setLoadmoreable(true);
                    }
                } else {
                    layout.loadmoreSuccess();
                    // An empty later page turns load-more off and shows a toast; a non-empty one
                    // is appended.
                    if (blogResult.getObjects().size() > 0) {
                        replies.addAll(blogResult.getObjects());
                    } else {
                        layout.setLoadmoreable(false);
                        XtomToastUtil.showShortToast(mContext, "已经到最后啦");
                    }
                }
                // Refreshes the rows and the share, like and reply counters from blog.
                setAd();
                break;
            case REPLY_ADD:
                MResult<ReplyAdd> aResult = (MResult<ReplyAdd>) baseResult;
                ReplyAdd info = aResult.getObjects().get(0);
                String prize = info.getPrize();
                Log.d("prize",prize);
                // Prize "1" plays the prize animation; any earlier timer is cancelled so that only
                // one drives the countdown.
                if (prize.equals("1")) {
                    i=0;
                    animation.setVisibility(View.VISIBLE);
                    animation.setImageResource(R.drawable.loucengzhongjiang);
                    animationDrawable = (AnimationDrawable) animation.getDrawable();
                    animationDrawable.start();
                    if (timer != null) {
                        timer.cancel();
                    }
                    // The TimerTask runs on the timer's background thread, so it only posts
                    // message 1 to handler, which touches the views on the UI thread; ticks start
                    // after 1 ms and repeat every 1000 ms.
                    timer = new Timer(true);
                    TimerTask task = new TimerTask() {
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    };
                    timer.schedule(task, 1, 1000);
                }
                // Reloads replies from page 0 in whichever order the toggle last saved, so the new
                // reply appears in its sorted position.
                page = 0;
                String order = XtomSharedPreferencesUtil.get(mContext, "order");
                if(order.equals("1")){

                    getNetWorker().replyList(getApplicationContext().getUser().getToken(),"2",id,"0","1");//2表示语录

                }else if(order.equals("2")){

                    getNetWorker().replyList(getApplicationContext().getUser().getToken(),"2",id,"0","2");//2表示语录
                }
                // Updates the count locally instead of refetching the post, then clears the input
                // and the reply target so that the next send is a top-level comment.
                blog.replyCountPp();
                replyEdit.setText("");
                replyEdit.setHint("评论");
                if (adapter != null) {
                    adapter.reply = null;
                }
                break;
            case DATA_REMOVE:
                showTextDialog(baseResult.getMsg());
                // The message stays visible for 1000 ms before the refresh broadcast is sent and
                // the screen closes; titleText only supplies a view on which to post the delayed
                // task.
                titleText.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        sendBroadcast();
                        finish();
                    }
                }, 1000);
                break;
            case LOVE_ADD:
                showTextDialog("收藏成功");
                // Favourite state and count are changed locally, then setAd redraws the counters.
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
            case GOOD_ADD:
                // goodflag decides whether the next tap on ll_good sends goodAdd or goodRemove;
                // setAd switches the icon to match.
                blog.setGoodflag("1");
                blog.goodCountPp();
                blog.setGoodEnable(false);
                setAd();
                break;
            case GOOD_REMOVE:
                blog.setGoodflag("0");
                blog.goodCountJj();
                blog.setGoodEnable(false);
                setAd();
                break;
            case GOOD_ADD_ZAN:
                // These responses come from likes on individual replies, so only the list rows
                // need redrawing.
                adapter.notifyDataSetChanged();
                break;
            case GOOD_REMOVE_ZAN:
                adapter.notifyDataSetChanged();
                break;
            case REPLY_REMOVE:
                showTextDialog("评论删除成功");
                // Removes the reply the adapter marked; the count is decremented only if that
                // reply is still in the list, so a repeated response does not lower it twice.
                if(replies.contains(adapter.reply)){
                    replies.remove(adapter.reply);
                    blog.replyCountJj();
                }
                setAd();
                break;
            case SHARECOUNT_UPDATE:
                showTextDialog("分享成功");
                break;

            default:
                break;
        }
    }
    /**
     * Sends the custom refresh action named here so that other screens listening for it can reload
     * after this post is deleted.
     */
    private void sendBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.welvatro.dyh.refresh"); // 广播标识
        sendBroadcast(intent);
    }
    /**
     * The first call creates the adapter and gives it the reply bar, bottom bar and input, so a
     * row can open a reply to itself; later calls reuse it. Needs blog, which is set before the
     * page load that triggers the reply request.
     */
    private void setAd() {
        if(adapter ==null){
            adapter = new YuJuDetailAdapter(mContext, replies, ll_reply,layoutbottom, replyEdit);
            listview.setAdapter(adapter);
        }else{
            adapter.replies = replies;
            adapter.notifyDataSetChanged();
        }
        share.setText(blog.getSharecount());
        good.setText(blog.getGoodcount());
        replycount.setText(blog.getReplycount());

        // Only the flag "0" shows the not-liked icon; any other value, null included, shows the
        // liked one.
        if("0".equals(blog.getGoodflag())){
            img_good.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_good));
        }else{
            img_good.setImageDrawable(mContext.getResources().getDrawable(R.drawable.gooded));
        }
    }
    // 中奖动画播放约5秒后停止
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                i++;
                if (i == 5) {
                    timer.cancel();
                    animation.setVisibility(View.GONE);
                    animationDrawable.stop();
                }
            }
        }
    };
    @Override
    protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case BLOG_ADD:
                showTextDialog("分享失败");
                break;
            case BLOG_GET:
                layout.refreshFailed();
                showTextDialog(baseResult.getMsg());
                break;
            case REPLY_LIST:
                // A failed load-more steps page back; for example, if page 2 fails, page returns
                // to 1 and the next load-more asks for page 2 again.
                if (page == 0) {
                    layout.refreshFailed();
                } else {
                    layout.loadmoreFailed();
                    page--;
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

            default:
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case BLOG_ADD:
                showTextDialog("分享失败");
                break;
            case BLOG_GET:
                layout.refreshFailed();
                showTextDialog("获取详情失败");
                break;
            case REPLY_LIST:
                if (page == 0) {
                    layout.refreshFailed();
                } else {
                    layout.loadmoreFailed();
                    page--;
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

            default:
                break;
        }
    }

    /**
     * Refresh resets paging and refetches the post, which reloads the page and from there the
     * first page of replies. Load-more increments page before the request, and the failure
     * callbacks undo it.
     */
    private XtomRefreshLoadmoreLayout.OnStartListener onStartListener = new XtomRefreshLoadmoreLayout.OnStartListener() {
        @Override
        public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
            page = 0;
            init();
        }

        @Override
        public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
            page++;
            String order = XtomSharedPreferencesUtil.get(mContext, "order");
            if(order.equals("1")){

                getNetWorker().replyList(getApplicationContext().getUser().getToken(),"2",id,""+page,"1");//2表示语录

            }else if(order.equals("2")){

                getNetWorker().replyList(getApplicationContext().getUser().getToken(),"2",id,""+page,"2");//2表示语录
            }


        }

    };

    @Override
    protected void findView() {
        titleText = (TextView) findViewById(R.id.text_title);
        titleRight = (ImageButton) findViewById(R.id.button_title_right);
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        listview = (ListView) findViewById(R.id.listview);
        progressbar = (ProgressBar) this.findViewById(R.id.progressbar);
        replyEdit = (EditText)findViewById(R.id.reply_edit);
        btn_reply = (Button) findViewById(R.id.btn_reply);
        ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
        animation = (ImageView) findViewById(R.id.animation);
        bigshare = (FrameLayout)findViewById(R.id.bigshare);
        share = (TextView)findViewById(R.id.share);
        good = (TextView)findViewById(R.id.good);
        img_good = (ImageView)findViewById(R.id.img_good);
        replycount = (TextView)findViewById(R.id.replycount);
        ll_good = (LinearLayout)findViewById(R.id.ll_good);
        layoutbottom = (LinearLayout)findViewById(R.id.layoutbottom);
        headview = LayoutInflater.from(mContext).inflate(R.layout.listitem_yuju, null);
        webView = (WebView)headview.findViewById(R.id.webViewdda);

        ws = webView.getSettings();

        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        // Wide viewport with overview mode fits the page to the screen width; zoom works by pinch
        // while the on-screen zoom buttons stay hidden, and JavaScript is enabled for the page.
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        ws.setBuiltInZoomControls(true);
        ws.setSupportZoom(true);
        ws.setDisplayZoomControls(false);
        ws.setJavaScriptEnabled(true);
        webView.setWebViewClient(new myWebViewClient());
        xwebchromeclient = new myWebChromeClient();
        webView.setWebChromeClient(xwebchromeclient);
        listview.addHeaderView(headview);
        dianwogoumai = (TextView)headview.findViewById(R.id.dianwogoumai);
        reply_count = (TextView) headview.findViewById(R.id.reply_count);
        ll_reply_more = (LinearLayout) headview.findViewById(R.id.ll_reply_more);
        chakan = (ImageView)headview.findViewById(R.id.chakan);


        video_fullView = (FrameLayout)headview.findViewById(R.id.video_fullView);

    }

    @Override
    protected void getExras() {
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("id");
    }

    @Override
    protected void setListener() {

        titleRight.setVisibility(View.GONE);
        titleLeft.setOnClickListener(listener);
        titleRight.setOnClickListener(listener);
        layout.setOnStartListener(onStartListener);
        btn_reply.setOnClickListener(listener);
        layout.setLoadmoreable(true);
        // Flips the reply order: with "1" saved it requests page 0 in order "2" and saves "2", and
        // the reverse with "2". The label and arrow describe the next click.
        ll_reply_more.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                page = 0;
                String order = XtomSharedPreferencesUtil.get(mContext,"order");
                if(order.equals("1")){
                    reply_count.setText("正序查看");
                    chakan.setImageResource(R.drawable.dd2);
                    getNetWorker().replyList(token,"2",id,"0","2");//2表示语录
                    XtomSharedPreferencesUtil.save(mContext, "order", "2");

                }else if(order.equals("2")){
                    reply_count.setText("倒序查看");
                    chakan.setImageResource(R.drawable.dd);
                    getNetWorker().replyList(token,"2",id,"0","1");//2表示语录
                    XtomSharedPreferencesUtil.save(mContext, "order", "1");
                }
            }
        });
        ll_good.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                log_i("点赞-------");
                // Chooses the request from the post's current like flag; the GOOD callbacks then
                // flip the flag and the count.
                if("0".equals(blog.getGoodflag())){//0加点赞
                    getNetWorker().goodAdd(DyhApplication.getInstance().getUser().getToken(),"2",blog.getBlog_id());
                }else{
                    getNetWorker().goodRemove(DyhApplication.getInstance().getUser().getToken(),"2",blog.getBlog_id());
                }
            }
        });
        replycount.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Swaps the bottom bar for the reply bar, focuses the input and toggles the soft
                // keyboard; mContext is this activity, so the casts reach its own replyEdit.
                ll_reply.setVisibility(View.VISIBLE);
                layoutbottom.setVisibility(View.GONE);
                ((YuJuDetailActivity) mContext).replyEdit.setFocusableInTouchMode(true);
                ((YuJuDetailActivity) mContext).replyEdit.setFocusable(true);
                ((YuJuDetailActivity) mContext).replyEdit
                        .requestFocus();
                InputMethodManager inputManager = (InputMethodManager)((YuJuDetailActivity)mContext).replyEdit
                        .getContext().getSystemService( Context.INPUT_METHOD_SERVICE);
                //得到InputMethodManager的实例
                inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS );

            }
        });
        bigshare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showShare();
            }
        });


    }
    /**
     * 分享
     */
    public void showShare() {
        String url = "http://www.share-host.example/dyh_admin/index.php?m=home&c=page&a=share&keyid="+blog.getBlog_id();
        oks = new OnekeyShare();
        oks.setNotification(R.drawable.ic_launcher, mContext.getString(R.string.app_name));
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

        if(isNull(blog.getName())){
            oks.setTitle("钓友汇");
        }else{
            oks.setTitle(blog.getName());
        }

        oks.setTitleUrl(url);
        oks.setText(blog.getContent());

        final String imageUrl=blog.getImgurl();
        if(isNull(imageUrl)){
            // The second call finds the icon file already written and returns the same path.
            oks.setImagePath(initImagePath());
            oks.setFilePath(initImagePath());
            oks.setImageUrl("");
        }else{
            String imagePath=XtomImageCache.getInstance(mContext).getPathAtLoacal(imageUrl);
            oks.setImagePath(imagePath);
            oks.setFilePath(imagePath);
            oks.setImageUrl(imageUrl);
        }

        oks.setUrl(url);
        oks.setSiteUrl(url);
        String lat = XtomSharedPreferencesUtil.get(mContext, "lat");
        String lng = XtomSharedPreferencesUtil.get(mContext, "lng");
        // The location is set only when lat and lng are saved; they must then be numeric strings,
        // since Float.valueOf throws on text that is not a number.
        if(!isNull(lat) && !isNull(lng)){
            oks.setLatitude(Float.valueOf(lat));
            oks.setLongitude(Float.valueOf(lng));
        }

        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();
        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();
        // 去除新浪微博
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.setOnShareSuccessListener(new OnShareSuccessListener() {

            @Override
            public void onSuccess() {
                sharecountUpdate();
            }
        });
        oks.show(mContext);
    }
    /**
     * Changes only shares to WeChat Moments, whose title becomes the content cut to 35 characters;
     * for example, a 50-character text keeps its first 35, and a shorter one is kept whole.
     */
    class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

        @Override
        public void onShare(Platform platform, ShareParams paramsToShare) {
            if (WechatMoments.NAME.equals(platform.getName())) {
                String s = blog.getContent();
                String shareContent = s.length() > 35 ? s.substring(0, 35) : s;
                paramsToShare.setTitle(shareContent);
            }
        }
    }
    /**
     * Writes the launcher icon as a PNG into the cache's images folder the first time it is needed
     * and reuses the file afterwards; any error is logged and gives a null path.
     */
    private String initImagePath() {
        String path = null;
        try {
            String cachePath_internal = XtomFileUtil.getCacheDir(this)
                    + "/images/";
            File dirFile = new File(cachePath_internal);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            path = cachePath_internal + "icon.png";
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
                Bitmap pic = BitmapFactory
                        .decodeResource(getResources(), R.drawable.ic_launcher);
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            path = null;
        }
        log_i("imagePath=" + path);
        return path;
    }
    //加到我的日志
    private void blogAdd(Blog blog) {
        String address = XtomSharedPreferencesUtil.get(mContext, "sitename");
        User user = getApplicationContext()
                .getUser();
        getNetWorker().blogAdd(user.getToken(), blog.getContent(), address,
                "0", "无", "", blog.getFrom_id(), blog.getId());
    }
    private View.OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The back button hides the keyboard before finishing, so it does not stay open over
            // the previous screen.
            switch (v.getId()) {
                case R.id.button_title_left:
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(replyEdit
                            .getWindowToken(), 0);
                    finish();
                    break;
                case R.id.button_title_right://举报或删除
                    User user = getApplicationContext().getUser();
                    // The owner of the post gets the delete dialog; anyone else is sent to
                    // ReportActivity with the post.
                    if(blog!=null && blog.getClient_id().equals(user.getId())){
                        showDeleteDialog();
                    }else{
                        Intent itReport = new Intent(mContext,ReportActivity.class);
                        itReport.putExtra("blog", blog);
                        startActivity(itReport);
                    }

                    break;
                case R.id.btn_reply:
                    String contentReply = replyEdit.getText().toString().trim();
                    // Text that is empty after trimming is rejected before any request is sent.
                    if(isNull(contentReply)){
                        showTextDialog("评论内容不能为空");
                        break;
                    }
                    if(adapter != null && adapter.reply != null){
                        // When a reply is targeted, the text is prefixed with the reply prefix,
                        // the nickname and a colon, and is addressed to that reply's client id;
                        // otherwise "0" is sent as the target.
                        getNetWorker().replyAdd(getApplicationContext().getUser().getToken(),"2",id,"回复"+adapter.reply.getNickname()+":"+contentReply,adapter.reply.getClient_id());
                    }else{
                        getNetWorker().replyAdd(getApplicationContext().getUser().getToken(),"2",id,contentReply,"0");
                    }
                    // The reply bar closes as soon as the request is sent, without waiting for the
                    // response.
                    ll_reply.setVisibility(View.GONE);
                    layoutbottom.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    };
    private TextView dianwogoumai;
    private View ll_reply_more;
    private TextView reply_count;
    private ImageView chakan;
    private FrameLayout video_fullView;// 全屏时视频加载view
    private myWebChromeClient xwebchromeclient;
    private View xCustomView;
    private CustomViewCallback xCustomViewCallback;
    private View zanqujian;

    /**
     * Built on first use by showDeleteDialog and reused afterwards.
     */
    private HemaButtonDialog deleteDialog;

    /**
     * 显示删除确认框
     */
    private void showDeleteDialog() {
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
    /**
     * Cancel only closes the dialog; confirm sends dataRemove for this post, and on success the
     * DATA_REMOVE case broadcasts and closes the screen.
     */
    private class ButtonListener implements HemaButtonDialog.OnButtonListener {

        @Override
        public void onLeftButtonClick(HemaButtonDialog dialog) {
            dialog.cancel();
        }

        @Override
        public void onRightButtonClick(HemaButtonDialog dialog) {
            dialog.cancel();
            User user = getApplicationContext().getUser();
            getNetWorker().dataRemove(user.getToken(), "3",blog.getBlog_id());
        }

    }
    /**
     * True while a full-screen video view is attached; onKeyDown uses it to decide what back does.
     */
    public boolean inCustomView() {
        return (xCustomView != null);
    }

    /**
     * Does nothing beyond forcing portrait when no video is full screen, since onHideCustomView
     * then returns early.
     */
    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Full-screen video is moved into video_fullView while the WebView is hidden; xCustomView and
     * xCustomViewCallback record it until the video is hidden again.
     */
    public class myWebChromeClient extends WebChromeClient {
        private View xprogressvideo;

        // 播放网络视频时全屏会被调用的方法

        public void onShowCustomView(View view,
                                     WebChromeClient.CustomViewCallback callback)

        {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webView.setVisibility(View.INVISIBLE);
            // 如果一个视图已经存在，那么立刻终止
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            video_fullView.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            video_fullView.setVisibility(View.VISIBLE);

            // Full-screen and no-limits window flags let the video cover the status bar;
            // onHideCustomView clears both.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // 视频播放退出全屏会被调用的


        public void onHideCustomView() {

            // With no video showing there is nothing to undo, so a back press or a repeated call
            // changes nothing.
            if (xCustomView == null)// 不是全屏播放状态
                return;


            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            video_fullView.removeView(xCustomView);
            xCustomView = null;
            video_fullView.setVisibility(View.GONE);
            // Tells the WebView that the custom view is gone so that it can resume normal
            // rendering.
            xCustomViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);

            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }
    @Override
    protected void onResume() {
        super.onResume();

        webView.onResume();
        webView.resumeTimers();

        // Forces portrait unless landscape is already requested, which keeps a full-screen video
        // in landscape when the screen returns.
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process; onResume resumes
        // them.
        webView.onPause();
        webView.pauseTimers();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The full-screen container is cleared and both clients are detached before destroy, so no
        // callback such as onPageFinished can fire a request afterwards.
        video_fullView.removeAllViews();
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    public class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Links followed inside the page load in the same WebView instead of opening another
            // app.
            view.loadUrl(url);

            return true; // 返回true表明已由view.loadUrl加载，WEBVIEW不再重复加载
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Runs after every finished page load, including in-page navigation, and always asks
            // for page 0 in order "1", whatever order the toggle has saved.
            getNetWorker().replyList(getApplicationContext().getUser().getToken(), "2", id, "0", "1");//2表示语录

        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves full-screen video and consumes the key; otherwise it blanks the page
        // and closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            //全屏播放退出全屏
            if (inCustomView()) {
                hideCustomView();
                return true;
            }

            webView.loadUrl("about:blank");
            finish();

        }
        return false;
    }

}
