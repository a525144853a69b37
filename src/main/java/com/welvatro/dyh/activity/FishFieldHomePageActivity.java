/*
 * Shows one fishing field's home page: onCreate fires four server requests (field details,
 * follower avatars, the first page of posts, today's ranking) plus a two-step weather lookup, and
 * each reply is routed by its request type through callBackForServerSuccess. The field reply
 * drives setHeadViewData, which fills the list header, picks the owner, visitor or unclaimed
 * layout and wires the header's click handlers. Posts live in the shared blogs list shown by a
 * lazily created BlogAdapter, paged by the refresh/load-more layout through the page counter.
 * Screens opened for a result report back in onActivityResult, which re-requests data or patches
 * counts in place. Two Handlers and a Runnable run timed loops that onDestroy stops.
 */
package com.welvatro.dyh.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welvatro.dyh.DiQuPaiHangXiangActivity;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.FieldGroupSettingActivity;
import com.welvatro.dyh.FieldInfoActivity;
import com.welvatro.dyh.FieldNoticeListActivity;
import com.welvatro.dyh.JiuCuoActivity;
import com.welvatro.dyh.R;
import com.welvatro.dyh.RenLingActivity;
import com.welvatro.dyh.RongCloudGroupChat;
import com.welvatro.dyh.ShowZuJiActivity;
import com.welvatro.dyh.adapter.BlogAdapter;
import com.welvatro.dyh.kongjian.HorizonScrollTextView;
import com.welvatro.dyh.kongjian.XCFlowLayout;
import com.welvatro.dyh.model.Blog;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.FishingInfor;
import com.welvatro.dyh.model.FishingRanking;
import com.welvatro.dyh.model.FishingRankingList;
import com.welvatro.dyh.model.Image;
import com.welvatro.dyh.model.Merchant;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.dyh.view.FishInforPopupMenu;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.hm_FrameWork.view.ShowLargeImageView;
import com.hemapp.dyh.qiehuandonghua.FixedSpeedScroller;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;
import xtom.frame.view.XtomRefreshLoadmoreLayout.OnStartListener;

/**
 * 钓场主页
 */
public class FishFieldHomePageActivity extends DyhActivity implements OnPageChangeListener {
    /**
     * Request codes for screens started for a result; onActivityResult switches on them. 111 is
     * also used as the result code handed back to the caller after a join request.
     */
    private static final int REQUEST_CODE_MERCHANTINFOR = 111;
    private static final int REQUEST_CODE_NOTICE = 444;
    private static final int REQUEST_CODE_BLOG = 333;
    private static final int REQUEST_CODE_JOIN = 555;
    private static final int REQUEST_CODE_BLOGDETAIL = 222;
    /**
     * Null until the first FISHING_FIELD_GET reply arrives. Click handlers that read it (claim,
     * error report, share, posting) assume that reply has already been handled.
     */
    private FishingInfor mFishInfor = null;
    private ShowLargeImageView showLargeImageView;
    private View activityRootView;
    private XtomListView listView;// 帖子列表
    View headView;
    /**
     * Stays empty when no user is logged in; it is still passed to every request.
     */
    private String token = "";
    /**
     * Field id from the launching intent; every field-scoped request and several started screens
     * are keyed by it.
     */
    private String id;
    private String weizhi;
    private String juli;
    String field_id;
    /**
     * Passed through unchanged in the result intent set after a join request, so the caller can
     * locate its own list entry.
     */
    String listPosition;
    /**
     * Shared with BlogAdapter by reference: it is cleared and refilled in place rather than
     * replaced, so the adapter sees changes after notifyDataSetChanged.
     */
    private ArrayList<Blog> blogs = new ArrayList<Blog>();//帖子列表
    private XtomRefreshLoadmoreLayout layout;
    BlogAdapter blogAdapter;
    private PushReceiver pushReceiver;
    private View divider;
    public EditText replyEdit;
    private Button btn_reply;
    private View layoutbottom;
    private View laygonggao, layqun, layjiucuo, laypublic;
    TextView fabu;
    private LinearLayout ll_reply;
    private ProgressBar progressBar;
    private ImageView xiangce;
    /**
     * Screen width in dp, e.g. 1080 px at density 3.0 gives 360; only read through getWidth.
     */
    private int width;
    /**
     * Map preview size in pixels, exposed through getMapwidth and getMapheight for other code to
     * size a map image.
     */
    private int mapwidth;
    private int mapheight;
    ImageView goback, sharediaochang, shoucangdiaochang;
    /**
     * Raw screen width in pixels, handed to BlogAdapter when it is created.
     */
    int pingkuan;
    private OnekeyShare oks;
    /**
     * Holds "lng,lat" read from preferences in onCreate and is sent with every post-list request;
     * a local variable in onActivityResult shadows it.
     */
    private String position;
    /**
     * Zero-based page of the post list; a refresh resets it to 0, load-more increments it, and a
     * failed load-more decrements it again so a retry asks for the same page.
     */
    private int page;
    private FishInforPopupMenu popMenu;
    User user;
    String client_id;
    BitmapUtils bitmapUtils;
    //头部钓场信息相关UI
    ViewPager pager;
    ViewGroup viewGroup;
    TextView diaochangmingzi, diaochangdizhi, dc_haoma, guanzhudiaoyou;
    ImageView avatar0, avatar1, avatar2, avatar3, avatar4, avatar5, avatar6, avatar7, avatar8, avatar10;
    ImageView dianjilingqu, avatar;
    TextView aname, gonggao;

    TextView text_title;

    View donghualayout;
    View fayuhuo;

    TextView yuzhongdc;
    View diaochangjianjie;
    TextView zuixintiezi;
    TextView boda;
    View zanwujinrichuidiao;
    WebView gifsrc;
    View divider1;
    View map;
    View yhsq;

    // 拨打电话
    View callchangzhu;
    View guanzhulayout;
    View allguanzhu;
    // 今日排行
    View jinripaihang;
    View gonggaolayout;
    View zjfenge1, zjfenge2, zjfenge4;

    /**
     * Holds exactly the eight follower avatar views avatar0 to avatar7, in order; avatar8 is
     * toggled separately as an overflow marker.
     */
    ArrayList<ImageView> avatars;

    /**
     * One indicator dot per carousel image, rebuilt by setHeadViewData and recoloured in
     * onPageSelected.
     */
    ImageView[] tips;
    // 轮播图片
    ArrayList<ImageView> imagelist;
    /**
     * Ends the intro animation: setHeadViewData sends message 1 five seconds after starting it,
     * and this stops the frames and hides the overlay.
     */
    Handler aniHandler = new Handler() {
        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    animationDrawable.stop();
                    donghualayout.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }

        ;
    };

    // 当前主页界面处于什么布局；钓场名称显示与否
    Handler aHandler = new Handler() {
        // Self-repeating title check: each message 1 schedules the next one 500 ms later, so after
        // the first send the loop keeps running until onDestroy removes pending messages.
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    Rect localRect = new Rect();
                    pagerlayout.getLocalVisibleRect(localRect);
                    aHandler.sendEmptyMessageDelayed(1, 500);

                    Rect globalRect = new Rect();
                    // The screen-relative rectangle of the picture header decides the title: a top
                    // edge of 0 shows the field's name, any other value shows the generic title.
                    pagerlayout.getGlobalVisibleRect(globalRect);
                    int top = globalRect.top;
                    int bottom = globalRect.bottom;
                    int left = globalRect.left;
                    int right = globalRect.right;
                    if (top == 0) {
                        text_title.setText(mFishInfor.getName());
                    } else {
                        text_title.setText("钓场详情");
                    }
                    break;

                default:
                    break;
            }
        }
    };
    View pagerlayout;

    /**
     * Runs the carousel Runnable; setHeadViewData and onDestroy remove pending posts of it.
     */
    private Handler handler = new Handler();
    // 排行分割线

    View rankDivider1;
    View rankDivider2;
    View rankDivider3;
    String changzhu_id;
    /**
     * Index of the next page to show; it may reach imagelist.size() and is wrapped back to 0 on
     * the next run.
     */
    private int currentAdItem = 0;
    String myLng, myLat;
    // 轮播图自动切换
    private Runnable changeItem = new Runnable() {

        public void run() {
            // With three images the pager shows 0, 1, 2, then the counter reaches 3 and wraps to
            // 0, one step every 4000 ms; this assumes setHeadViewData has already built imagelist.
            if (currentAdItem >= imagelist.size()) {
                currentAdItem = 0;
            }
            pager.setCurrentItem(currentAdItem, true);
            currentAdItem++;
            // Reposts itself, so one post starts an endless cycle that only removeCallbacks ends.
            handler.postDelayed(changeItem, 4000);
        }
    };
    // 第一名
    View flayout;
    ImageView favatar;
    TextView fname;
    TextView ffishnum;
    // 第二名
    View slayout;
    ImageView savatar;
    TextView sname;
    TextView sfishnum;
    // 第三名
    View tlayout;
    ImageView tavatar;
    TextView tname;
    TextView tfishnum;
    ImageView fishyu;
    AnimationDrawable animationDrawable;
    View yuhuolayout;
    /**
     * Preference-backed flags for two one-time prompts; null means the prompt has not yet been
     * dismissed, and the listeners in setListener save a value once it is.
     */
    String shifoulaobanfagonggao, shifoujiarudiaochang;
    View jiarudiaochang, laobanfagonggao;
    ImageView renling;
    View yindaojiemian;
    /**
     * Normalised by getExras to "0" when absent or empty; "1" triggers the guide overlay for
     * unclaimed fields and the intro animation for claimed ones.
     */
    String isCreat;
    /**
     * Null until the user first opens the footprint view; while null, the hint animation in the
     * header stays visible.
     */
    String isFirstComeField;

    XCFlowLayout mFlowLayout;
    HorizonScrollTextView weatherIn;
    String weatherSummary = "";
    /**
     * City sent to the weather lookup; onCreate replaces it with the saved city and restores this
     * default when none is saved.
     */
    String cityname = "济南";
    String locationCity = null;
    String text;
    String temperature;
    String pressure;
    String humidityq;
    String visibility;
    String wind_direction;
    String wind_scale;
    /**
     * Intermediate terms of the fishing index computed in the second weather callback and combined
     * into zhishu.
     */
    int tempDeviation;
    int windPenalty;
    int pressureDeviation;
    int rainPenalty;
    int zhishu;
    /**
     * Phone number read just before the call dialog is built; the dialog's right button dials
     * whatever this holds at that moment.
     */
    String number;
    private TextView tvtianqi;
    /**
     * Receives the first object of a BLOG_ADD1 reply as a string.
     */
    String isTrue;
    // 打电话监听
    private HemaButtonDialog.OnButtonListener buttonListener = new HemaButtonDialog.OnButtonListener() {

        @Override
        public void onRightButtonClick(HemaButtonDialog dialog) {
            // ACTION_CALL places the call directly instead of opening the dialer, then the dialog
            // is closed.
            Intent intent = new Intent(
                    Intent.ACTION_CALL, Uri.parse("tel:" + number));
            mContext.startActivity(intent);
            dialog.cancel();
        }

        @Override
        public void onLeftButtonClick(HemaButtonDialog dialog) {
            dialog.cancel();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; the code after the super call uses gifsrc and
        // id, so both must be filled by the time super.onCreate returns.
        setContentView(R.layout.activity_fishfieldhomepage);
        super.onCreate(savedInstanceState);
        // Resets the shared refresh flag; another screen may set it to "1", and onResume then
        // reloads the ranking and the first page of posts.
        XtomSharedPreferencesUtil.save(mContext, "refresh", "0");
        user = DyhApplication.getInstance().getUser();
        // If either preference is missing this becomes a string containing "null", which is sent
        // unchanged with the post-list requests.
        position = XtomSharedPreferencesUtil.get(mContext, "lng") + "," + XtomSharedPreferencesUtil.get(mContext, "lat");
        if (user != null) {
            token = user.getToken();
            client_id = user.getId();
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        pingkuan = dm.widthPixels;
        // Converts pixels to dp; mapheight is 90 dp rounded to pixels, e.g. density 3.0 gives 90 *
        // 3 + 0.5 = 270.5, truncated to 270.
        width = (int) (dm.widthPixels / dm.density);
        mapheight = (int) (90 * dm.density + 0.5);
        mapwidth = dm.widthPixels;

        // Registered before the first requests go out, so a refresh broadcast that arrives while
        // they are still pending is still handled.
        registerPushReceiver();
        myLng = XtomSharedPreferencesUtil.get(mContext, "lng");
        myLat = XtomSharedPreferencesUtil.get(mContext, "lat");
        // The four requests run in parallel and their replies can arrive in any order; the
        // callbacks are written so that the ranking and the post list do not depend on the field
        // reply.
        getNetWorker().fishingFieldGet(token, id, myLat, myLng);
        getNetWorker().clientList18(token, "19", id, "无", "0");
        getNetWorker().activityBlogList(token, "8", id, position, page + "");
        getNetWorker().fishingRankingList(token, "", id, "5", "0");
        bitmapUtils = new BitmapUtils(mContext);
        // The hint animation shows only until the footprint view has been opened once, which saves
        // a value under this key.
        isFirstComeField = XtomSharedPreferencesUtil.get(FishFieldHomePageActivity.this.mContext, "isFirstComeField");
        if (isFirstComeField == null) {
            gifsrc.setVisibility(View.VISIBLE);
        } else {
            gifsrc.setVisibility(View.INVISIBLE);
        }
        cityname = XtomSharedPreferencesUtil.get(mContext, "cityname");
        if (cityname == null) {
            cityname = "济南";
        } else {
            Log.d("cityname", cityname);
        }
        // Issued after cityname is settled, because the request URL embeds it.
        getWeatherInfor();
        // Read once here; setHeadViewData shows each prompt only while its value is still null.
        shifoujiarudiaochang = XtomSharedPreferencesUtil.get(mContext, "shifoujiarudiaochang");
        shifoulaobanfagonggao = XtomSharedPreferencesUtil.get(mContext, "shifoulaobanfagonggao");

    }

    /**
     * 创建贴子
     */
    public void publicBlog() {
        // Opens the post editor for this field; success comes back as REQUEST_CODE_BLOG, which
        // reloads the ranking and the posts and bumps the post count.
        MobclickAgent.onEvent(mContext, "e_fishingfieldhomepage_publicblog");
        Intent it = new Intent(this, PublicNewBlogActivity.class);
        it.putExtra("field_id", mFishInfor.getId());
        it.putExtra("sitenameto", mFishInfor.getName());
        it.putExtra("isDiaochangTie", "yes");
        startActivityForResult(it, REQUEST_CODE_BLOG);
    }

    /**
     * 发布渔获
     */
    public void publicYuHuo() {
        // Opens the catch editor with the same field extras as publicBlog and the same request
        // code, so a successful catch post refreshes the page the same way.
        Intent it = new Intent(this, PublicYuHuoActivity.class);
        it.putExtra("from", "fieldhomepage");
        it.putExtra("field_id", mFishInfor.getId());
        it.putExtra("sitenameto", mFishInfor.getName());
        it.putExtra("isDiaochangTie", "yes");
        it.putExtra("from","from");
        startActivityForResult(it, REQUEST_CODE_BLOG);
    }

    /**
     * 创建公告
     */
    public void publicNotice() {
        // Opens the announcement editor for this field; an OK result re-fetches the field so the
        // new notice text appears in the header.
        MobclickAgent.onEvent(mContext, "e_fishingfieldhomepage_notice");
        Intent it = new Intent(mContext, PublicAnnounceActivity.class);
        it.putExtra("keytype", "1");
        it.putExtra("keyid", mFishInfor.getId());
        startActivityForResult(it, REQUEST_CODE_NOTICE);
    }

    /**
     * 创建活动
     */
    public void publicHuodong() {
        // Passes the field's coordinates and name so the event editor starts at this location;
        // started without a result, so nothing refreshes afterwards.
        Intent it = new Intent(mContext, ActivityCreateActivity.class);
        it.putExtra("type", "2");
        it.putExtra("lng", mFishInfor.getLng());
        it.putExtra("lat", mFishInfor.getLat());
        it.putExtra("sitename", mFishInfor.getName());
        startActivity(it);
    }

    /**
     * 查看多张大图
     */
    public void showLargerDuoImageView(int position, ArrayList<Image> images) {
        // Opens the full-screen viewer at the given index into the image list.
        Intent it = new Intent(this, ShowLargeDuoPicActivity.class);
        it.putExtra("position", position);
        it.putExtra("images", images);
        startActivity(it);
    }

    /**
     * 查看大图
     */
    public void showLargerImageView(String path) {
        // Builds a fresh overlay on every call, anchored to the root view, and shows the single
        // image at the given path.
        showLargeImageView = new ShowLargeImageView(mContext, activityRootView);
        showLargeImageView.setImageURL(path);
        showLargeImageView.show();
    }

    /**
     * 判断是否当前用户的钓场
     */
    public boolean isSelf() {
        // False when nobody is logged in; otherwise true only when the logged-in user's id equals
        // the field's owner id, so mFishInfor must already be loaded.
        boolean isself = false;
        User user = DyhApplication.getInstance().getUser();
        if (user != null) {
            isself = user.getId().equals(mFishInfor.getClient_id());
        }
        return isself;
    }

    /**
     * 发言权限
     */
    private void speakFlagGet() {
        // Logged-out users get the bottom bar at once; logged-in users wait for the SPEAKFLAG_GET
        // reply, and its failure handlers also reveal the bar.
        User user = getApplicationContext().getUser();
        if (user != null) {
            getNetWorker().speakflagGet(mFishInfor.getId(), user.getId());
        } else {
            layoutbottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        // Shows a progress dialog with a message chosen by request type; types not listed, such as
        // the list requests, run without a dialog.
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case BLOG_ADD:
                showProgressDialog("正在分享");
                break;
            case BLOG_ADD1:
                showProgressDialog("正在获取优惠券");
                break;
            case REPLY_ADD:
                showProgressDialog("正在提交评论");
                break;
            case FISHING_FIELD_GET:
                showProgressDialog("正在获取钓场信息");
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
                showProgressDialog("正在分享");
                break;

            default:
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        // Closes the dialog opened in callBeforeDataBack for each request type, whether the
        // request succeeded or failed.
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case BLOG_ADD:
                cancelProgressDialog();
                break;
            case BLOG_ADD1:
                cancelProgressDialog();
                break;
            case REPLY_ADD:
                cancelProgressDialog();
                break;
            case FISHING_FIELD_GET:
                // The field reply is the one that replaces the initial spinner with the list, even
                // if the reply failed.
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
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
    protected void onResume() {
        // Reloads the ranking and the first page of posts only when another screen has set the
        // refresh flag to "1", and resets the flag first so each request to reload is served once.
        if (XtomSharedPreferencesUtil.get(mContext, "refresh").equals("1")) {
            XtomSharedPreferencesUtil.save(mContext, "refresh", "0");
            getNetWorker().fishingRankingList(token, "", id, "5", "0");
            getNetWorker().activityBlogList(token, "8", id, position, "0");
        }
        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code but the last acts only on RESULT_OK; the blog-detail case reads its
        // extras whatever the result code.
        switch (requestCode) {
            case REQUEST_CODE_MERCHANTINFOR:
                if (resultCode == RESULT_OK) {
                    /*钓场信息修改后，重新获取钓场*/
                    getNetWorker().fishingFieldGet(token, id, myLat, myLng);
                }
                break;
            case REQUEST_CODE_NOTICE:
                if (resultCode == RESULT_OK) {
                    /*公告增加了，重新获取钓场*/
                    getNetWorker().fishingFieldGet(token, id, myLat, myLng);
                }
                break;
            case REQUEST_CODE_BLOG:
                if (resultCode == RESULT_OK) {
                    /*帖子发布成功*/
                    getNetWorker().fishingRankingList(token, "", id, "5", "0");
                    getNetWorker().activityBlogList(token, "8", id, position, "0");
                    // Raises the cached post count locally instead of re-fetching the field; an
                    // empty count counts as 0, so "" becomes 1.
                    String blogcount = mFishInfor.getBlogcount();
                    int blogcount1 = Integer.valueOf(blogcount.equals("") ? "0" : blogcount);
                    blogcount1 = blogcount1 + 1;
                    mFishInfor.setBlogcount(blogcount1 + "");
                }
                break;
            case REQUEST_CODE_JOIN:
                if (resultCode == RESULT_OK) {
                    /*已退出钓场*/
                    mFishInfor.setJoinflag("0");
                    // Returning from group settings with OK means the user left the field, so the
                    // local join flag and the action icon fall back to the join state.
                    shoucangdiaochang.setImageResource(R.drawable.jia2);
                }
                break;
            case REQUEST_CODE_BLOGDETAIL:
                // The returned index points into blogs; this local position shadows the field,
                // which is why the delete case below uses this.position.
                String position = data.getExtras().getString("position");
                String keytype = data.getExtras().getString("keytype");
                Integer positions = Integer.valueOf(position);
                // The result code is a digit mask: units mean one more reply, tens mean the like
                // state changed, hundreds mean one more share, e.g. 101 adds a reply and a share;
                // 123 marks a deleted post.
                switch (resultCode) {
                    case 1:
                        //增加评论数
                        addGoodNum(positions);
                        break;
                    case 10:
                        //改变点赞状态
                        changeGoodNum(positions, keytype);
                        break;
                    case 11:
                        //增加评论数，改变点赞状态
                        addGoodNum(positions);
                        changeGoodNum(positions, keytype);
                        break;
                    case 100:
                        //增加分享数
                        addShareNum(positions);
                        break;
                    case 101:
                        //增加评论数，增加分享数
                        addGoodNum(positions);
                        addShareNum(positions);
                        break;
                    case 110:
                        //改变点赞状态，增加分享数
                        changeGoodNum(positions, keytype);
                        addShareNum(positions);
                        break;
                    case 111:
                        //增加评论数，改变点赞状态，增加分享数
                        addGoodNum(positions);
                        changeGoodNum(positions, keytype);
                        addShareNum(positions);
                        break;
                    case 123:
                        /*帖子删除成功，刷新列表，刷新今日排行*/
                        getNetWorker().activityBlogList(token, "8", id, this.position, "0");
                        String blogcount = mFishInfor.getBlogcount();
                        int blogcount1 = Integer.valueOf(blogcount.equals("") ? "0" : blogcount);
                        blogcount1 = blogcount1 - 1;
                        mFishInfor.setBlogcount(blogcount1 + "");
                        getNetWorker().fishingRankingList(token, "", id, "5", "0");
                        break;
                }
                break;
        }
    }

    public void addGoodNum(int position) {
        // Adds one to the reply count of the post at that index and redraws; the count must be a
        // plain integer string.
        Blog blog = blogs.get(position);
        String replycount = blog.getReplycount();
        int i = Integer.valueOf(replycount);
        i = i + 1;
        String v = String.valueOf(i);
        blog.setReplycount(v);
        blogAdapter.notifyDataSetChanged();
    }

    public void changeGoodNum(int position, String keytype) {
        // keytype "0" marks the post liked and adds one to its like count, keytype "1" unmarks it
        // and subtracts one, e.g. "7" becomes "6"; any other keytype changes nothing.
        Blog blog = blogs.get(position);
        String goodcount = blog.getGoodcount();
        int count = Integer.valueOf(goodcount);
        if (keytype.equals("0")) {
            blog.setGoodflag("1");
            count = count + 1;
            String value = String.valueOf(count);
            blog.setGoodcount(value);
            blogAdapter.notifyDataSetChanged();
        } else if (keytype.equals("1")) {
            blog.setGoodflag("0");
            count = count - 1;
            String value = String.valueOf(count);
            blog.setGoodcount(value);
            blogAdapter.notifyDataSetChanged();
        }
    }

    public void addShareNum(int position) {
        // Adds one to the share count of the post at that index and redraws.
        Blog blog = blogs.get(position);
        String share = blog.getSharecount();
        int s = Integer.valueOf(share);
        s = s + 1;
        blog.setSharecount(s + "");
        blogAdapter.notifyDataSetChanged();
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case ACTIVITY_BLOG_LIST:
                // The page parameter sent with the request tells a failed refresh from a failed
                // load-more; only load-more moved the counter, so only it is stepped back.
                if ("0".equals(netTask.getParams().get("page"))) {
                    layout.refreshFailed();
                } else {
                    layout.loadmoreFailed();
                    this.page--;
                }
                break;
            case FISHING_CLIENT_GET:
                // This request type comes from the push receiver; its refresh failure still
                // redraws the list through freshData1.
                String page = netTask.getParams().get("page");
                if ("0".equals(page)) {
                    layout.refreshFailed();
                    freshData1();
                } else {
                    layout.loadmoreFailed();
                }
                break;
            case JOIN_FIELD_ADD:
                showTextDialog(baseResult.getMsg());
                break;
            case DATA_REMOVE:
                showTextDialog(baseResult.getMsg());
                break;
            case SHARE_ADD:
                String msg = baseResult.getMsg();
                showTextDialog(msg);
                break;
            case SPEAKFLAG_GET:
                // If the speaking-permission check fails, the bottom bar is shown anyway so the
                // page is not left without actions.
                layoutbottom.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setHeadViewData(final FishingInfor fishingInfor) {
        // Collects the non-empty URLs among the six image slots in slot order, e.g. slots 0 and 3
        // filled give a two-image carousel.
        ArrayList<String> url = new ArrayList<>();
        String imgcount = fishingInfor.getImgcount();
        String imgurl0 = fishingInfor.getImgurl0();
        String imgurl1 = fishingInfor.getImgurl1();
        String imgurl2 = fishingInfor.getImgurl2();
        String imgurl3 = fishingInfor.getImgurl3();
        String imgurl4 = fishingInfor.getImgurl4();
        String imgurl5 = fishingInfor.getImgurl5();
        if (!imgurl0.equals("")) {
            url.add(imgurl0);
        }
        if (!imgurl1.equals("")) {
            url.add(imgurl1);
        }
        if (!imgurl2.equals("")) {
            url.add(imgurl2);
        }
        if (!imgurl3.equals("")) {
            url.add(imgurl3);
        }
        if (!imgurl4.equals("")) {
            url.add(imgurl4);
        }
        if (!imgurl5.equals("")) {
            url.add(imgurl5);
        }
        BitmapUtils bitmapUtils = new BitmapUtils(mContext);

        // Replaced on each call, so a re-fetch of the field rebuilds the carousel from scratch;
        // the adapter and the Runnable read this field.
        imagelist = new ArrayList<ImageView>();
        for (int i = 0; i < url.size(); i++) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            bitmapUtils.display(image, url.get(i));
            imagelist.add(image);
        }
        try {
            Field mField;
            // Swaps ViewPager's private scroller, found by reflection, for one with a fixed 300 ms
            // duration; if the lookup fails the stack trace is printed and the default scroller
            // remains.
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(
                    pager.getContext(), new AccelerateInterpolator());
            mScroller.setmDuration(300);
            mField.set(pager, mScroller);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        pager.setAdapter(new MyPictureAdapter());
        // Removing the pending Runnable before posting it keeps a single carousel loop running
        // when this method runs again after a re-fetch.
        handler.removeCallbacks(changeItem);
        handler.post(changeItem);
        pager.setOnPageChangeListener(this);
        int size = imagelist.size();
        tips = new ImageView[size];

        viewGroup.removeAllViews();
        // The dots are hidden for zero or one image, since there is nothing to page between.
        viewGroup.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
        for (int i = 0; i < tips.length; i++) {
            ImageView imageview = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            imageview.setLayoutParams(layoutParams);
            tips[i] = imageview;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.quan1);
            } else {
                tips[i].setBackgroundResource(R.drawable.quan2);
            }
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams1.leftMargin = 5;
            layoutParams1.rightMargin = 5;
            viewGroup.addView(imageview, layoutParams1);
        }
        // Owner id "0" means the field has no owner; otherwise it is compared with the logged-in
        // user's id to tell the owner from a visitor. Both values are final so the click handlers
        // below can capture them.
        final String changzhu_id = fishingInfor.getClient_id();
        final String fieldId = fishingInfor.getId();

        Log.d("diaocahng-ID", fieldId);
        Log.d("changzhu_id", changzhu_id);


        // Unclaimed field: the guide overlay appears only when isCreat is "1", the action icon
        // reflects the join flag, and the bottom bar offers chat, error report and catch posting.
        if (changzhu_id.equals("0")) {
            if (isCreat.equals("1")) {
                yindaojiemian.setVisibility(View.VISIBLE);
            } else {
                yindaojiemian.setVisibility(View.GONE);
            }
            String joinflag = fishingInfor.getJoinflag();
            if (joinflag.equals("1")) {
                shoucangdiaochang.setImageResource(R.drawable.fieldgroupsetting);
            } else {
                shoucangdiaochang.setImageResource(R.drawable.jia2);
            }
            layqun.setVisibility(View.VISIBLE);
            layjiucuo.setVisibility(View.VISIBLE);
            laygonggao.setVisibility(View.GONE);
            fabu.setText("发渔获");
            laypublic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    publicYuHuo();
                }
            });
            if (shifoujiarudiaochang == null) {
                jiarudiaochang.setVisibility(View.VISIBLE);
            } else {
                jiarudiaochang.setVisibility(View.GONE);
            }
        } else {

            // Claimed field: when isCreat is "1" the intro animation plays and aniHandler ends it
            // five seconds later unless a tap ends it first.
            if (isCreat.equals("1")) {
                donghualayout.setVisibility(View.VISIBLE);
                fishyu.setImageResource(R.drawable.myfishingycq);
                animationDrawable = (AnimationDrawable) fishyu.getDrawable();
                animationDrawable.start();
                aniHandler.sendEmptyMessageDelayed(1, 5000);
            } else {
                donghualayout.setVisibility(View.GONE);
            }
            // The owner gets the edit icon, no error report, a post button instead of a catch
            // button, and the one-time notice prompt.
            if (changzhu_id.equals(client_id)) {
                shoucangdiaochang.setImageResource(R.drawable.dc_bianji);
                layqun.setVisibility(View.VISIBLE);
                layjiucuo.setVisibility(View.GONE);
                fabu.setText("发帖");
                laypublic.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        publicBlog();
                    }
                });
                if (shifoulaobanfagonggao == null) {
                    laobanfagonggao.setVisibility(View.VISIBLE);
                } else {
                    laobanfagonggao.setVisibility(View.GONE);
                }
            } else {
                String joinflag = fishingInfor.getJoinflag();
                if (joinflag.equals("1")) {
                    shoucangdiaochang.setImageResource(R.drawable.fieldgroupsetting);
                } else {
                    shoucangdiaochang.setImageResource(R.drawable.jia2);
                }
                layqun.setVisibility(View.VISIBLE);
                layjiucuo.setVisibility(View.VISIBLE);
                laygonggao.setVisibility(View.GONE);
                fabu.setText("发渔获");
                laypublic.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        publicYuHuo();
                    }
                });

            }

        }
        // The owner, or a member whose join flag is neither "0" nor "", goes straight to the group
        // chat; anyone else is offered a join request instead.
        layqun.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "fieldhomepage_counsel");
                if (changzhu_id.equals(client_id)) {
                    Intent allIntent = new Intent(FishFieldHomePageActivity.this, RongCloudGroupChat.class);
                    allIntent.putExtra("to_client_id", fishingInfor.getGroup_id());
                    allIntent.putExtra("to_nickname", fishingInfor.getName());
                    allIntent.putExtra("to_avatar", fishingInfor.getImgurl0());
                    allIntent.putExtra("xianshi", "noshow");
                    allIntent.putExtra("chatType", "1");
                    allIntent.putExtra("fieldId", fishingInfor.getId());

                    // 运行跳转
                    startActivity(allIntent);
                } else {
                    String joinflag = fishingInfor.getJoinflag();
                    // An empty join flag is treated like "0", i.e. not joined.
                    if (joinflag.equals("0") || joinflag.equals("")) {
                        HemaButtonDialog dialog = new HemaButtonDialog(
                                mContext);
                        dialog.setText("加入钓场后才可以参与群聊，是否加入?");
                        dialog.setLeftButtonText("取消");
                        dialog.setRightButtonText("加入");
                        dialog.setButtonListener(new HemaButtonDialog.OnButtonListener() {

                            public void onRightButtonClick(HemaButtonDialog dialog) {
                                getNetWorker().joinFieldAdd(token, id);
                                dialog.cancel();
                            }

                            public void onLeftButtonClick(HemaButtonDialog dialog) {
                                dialog.cancel();
                            }
                        });
                    } else {
                        Intent allIntent = new Intent(FishFieldHomePageActivity.this, RongCloudGroupChat.class);
                        allIntent.putExtra("to_client_id", fishingInfor.getGroup_id());
                        allIntent.putExtra("to_nickname", fishingInfor.getName());
                        allIntent.putExtra("to_avatar", fishingInfor.getImgurl0());
                        allIntent.putExtra("xianshi", "noshow");
                        allIntent.putExtra("chatType", "1");
                        allIntent.putExtra("fieldId", fishingInfor.getId());

                        // 运行跳转
                        startActivity(allIntent);
                    }

                }
            }
        });
        //---点击地图
        map.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "fieldhomepage_location");
                Intent mapIntent = new Intent(mContext, FishFieldMapActivity.class);
                Merchant merchantInfor = new Merchant(fishingInfor.getLng(), fishingInfor.getLat(), fishingInfor.getAvatar(), fishingInfor.getName(), fishingInfor.getAddress());
                mapIntent.putExtra("merchant", merchantInfor);
                mapIntent.putExtra("id", fishingInfor.getId());
                mContext.startActivity(mapIntent);
            }
        });
        //---点击编辑
        shoucangdiaochang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same icon does three jobs: for an unclaimed field or a visitor it opens
                // group settings when joined and sends a join request when not, and for the owner
                // it opens the field editor.
                if (changzhu_id.equals("0")) {
                    if (fishingInfor != null) {
                        String joinflag = fishingInfor.getJoinflag();
                        if (joinflag.equals("1")) {
                            Intent intent = new Intent(FishFieldHomePageActivity.this, FieldGroupSettingActivity.class);
                            intent.putExtra("fieldid", fishingInfor.getId());
                            intent.putExtra("groupid", fishingInfor.getGroup_id());
                            intent.putExtra("shield", fishingInfor.getShield());
                            startActivityForResult(intent, REQUEST_CODE_JOIN);
                        } else {
                            MobclickAgent.onEvent(mContext, "fieldhomepage_joinfield");
                            getNetWorker().joinFieldAdd(token, id);
                            // After a join request the result for the caller is set right away,
                            // before the server replies, carrying keyType "1" and the list
                            // position.
                            Intent intent = new Intent();
                            intent.putExtra("keyType", "1");
                            intent.putExtra("listPosition", listPosition);
                            setResult(REQUEST_CODE_MERCHANTINFOR, intent);
                        }
                    }
                } else if (changzhu_id.equals(client_id)) {
                    Intent it = new Intent(FishFieldHomePageActivity.this, BianjiPlaceActivityNew.class);
                    it.putExtra("changming", fishingInfor.getName());
                    it.putExtra("weizhi", fishingInfor.getAddress());
                    it.putExtra("isfree", fishingInfor.getIsfree());
                    it.putExtra("leixing", fishingInfor.getType());
                    it.putExtra("shenfen", "2");
                    it.putExtra("dianhua", fishingInfor.getMobile());
                    it.putExtra("jianjie", fishingInfor.getContent());
                    it.putExtra("lat", fishingInfor.getLat());
                    it.putExtra("lng", fishingInfor.getLng());
                    it.putExtra("lat_n", fishingInfor.getLat_n());
                    it.putExtra("lng_e", fishingInfor.getLng_e());
                    it.putExtra("lat_s", fishingInfor.getLat_s());
                    it.putExtra("lng_w", fishingInfor.getLng_w());
                    Log.d("fishingInfor.getLng()", fishingInfor.getLat() + ":" + fishingInfor.getLng());
                    it.putExtra("field_id", id);
                    startActivityForResult(it, REQUEST_CODE_MERCHANTINFOR);
                } else {
                    if (fishingInfor != null) {
                        String joinflag = fishingInfor.getJoinflag();
                        if (joinflag.equals("1")) {
                            Intent intent = new Intent(FishFieldHomePageActivity.this, FieldGroupSettingActivity.class);
                            intent.putExtra("fieldid", fishingInfor.getId());
                            intent.putExtra("groupid", fishingInfor.getGroup_id());
                            intent.putExtra("shield", fishingInfor.getShield());
                            startActivityForResult(intent, REQUEST_CODE_JOIN);
                        } else {
                            getNetWorker().joinFieldAdd(token, id);
                            Intent intent = new Intent();
                            intent.putExtra("keyType", "1");
                            intent.putExtra("listPosition", listPosition);
                            setResult(REQUEST_CODE_MERCHANTINFOR, intent);
                        }
                    }
                }

            }
        });

        diaochangmingzi.setText(fishingInfor.getName());
        String existowner = fishingInfor.getExistowner();
        String content = fishingInfor.getContent();
        aname.setText(fishingInfor.getNickname());

        String notice2 = fishingInfor.getNotice();
        // The notice strip is hidden when the notice is empty and shows its text otherwise.
        if (notice2.equals("")) {
            gonggaolayout.setVisibility(View.GONE);
        } else {
            gonggaolayout.setVisibility(View.VISIBLE);
            gonggao.setText(notice2);
        }
        // An unclaimed field shows a fixed drawable in the avatar slot and hides the owner name;
        // its click opens the claim screen instead of a profile.
        if (changzhu_id.equals("0")) {
            avatar.setImageDrawable(getResources().getDrawable(R.drawable.dc_wyrl));
            aname.setVisibility(View.GONE);
        } else {
            bitmapUtils.display(avatar, fishingInfor.getC_avatar());
        }
        String chargetype = fishingInfor.getChargetype();
        String address = fishingInfor.getAddress();
        diaochangdizhi.setText(address);

        String mobile = fishingInfor.getMobile();
        // Without a number the call row is disabled and greyed, and the number slot shows a
        // placeholder.
        if (isNull(mobile)) {
            callchangzhu.setEnabled(false);
            boda.setTextColor(Color.parseColor("#a0a0a0"));
            dc_haoma.setText("暂无");
        } else {
            callchangzhu.setEnabled(true);
            dc_haoma.setText(fishingInfor.getMobile());

        }

        String notice = fishingInfor.getNotice();
        String blogcount = fishingInfor.getBlogcount();
        // The latest-posts label appears only when the post count is neither "0" nor empty.
        if (blogcount.equals("0") || blogcount.equals("")) {
            zuixintiezi.setVisibility(View.GONE);
        } else {
            zuixintiezi.setVisibility(View.VISIBLE);
        }
        String visitcount = fishingInfor.getVisitcount();
        // A visit count of "0" or "" hides the follower avatars and their dividers and shows the
        // empty-state view instead.
        if (visitcount.equals("0") || visitcount.equals("")) {
            allguanzhu.setVisibility(View.GONE);
            zanwujinrichuidiao.setVisibility(View.VISIBLE);
            zjfenge2.setVisibility(View.GONE);
            zjfenge4.setVisibility(View.GONE);
        } else {
            zanwujinrichuidiao.setVisibility(View.GONE);
            allguanzhu.setVisibility(View.VISIBLE);
            zjfenge2.setVisibility(View.VISIBLE);
            zjfenge4.setVisibility(View.VISIBLE);
        }

        String getprivilege1 = fishingInfor.getGetprivilege();
        String chargetype1 = fishingInfor.getChargetype();

        Log.d("1221212", getprivilege1 + ":" + chargetype1);

        // A privilege value of "0" means the coupon can still be claimed today and "1" means it is
        // taken; any other value leaves the button as it was.
        if (getprivilege1.equals("0")) {
            dianjilingqu.setVisibility(View.VISIBLE);
            // A charge type of "" or "0" hides the button again; 5, 10, 15 and 20 each pick their
            // own image, and any other value keeps whatever image the button already has.
            if (chargetype1.equals("") || chargetype1.equals("0")) {
                dianjilingqu.setVisibility(View.INVISIBLE);
            } else {
                if (chargetype1.equals("5")) {
                    dianjilingqu.setImageResource(R.drawable.yh_wu);
                } else if (chargetype1.equals("10")) {
                    dianjilingqu.setImageResource(R.drawable.yh_shi);
                } else if (chargetype1.equals("15")) {
                    dianjilingqu.setImageResource(R.drawable.yh_shiwu);
                } else if (chargetype1.equals("20")) {
                    dianjilingqu.setImageResource(R.drawable.yh_ershi);
                }
            }
        } else if (getprivilege1.equals("1")) {
            dianjilingqu.setVisibility(View.INVISIBLE);
        }


        diaochangjianjie.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "fieldhomepage_abstract");
                String jianjie = fishingInfor.getContent();
                Intent it = new Intent(FishFieldHomePageActivity.this, FieldInfoActivity.class);
                it.putExtra("jianjie", jianjie);
                it.putExtra("biaoti", "diaochang");
                startActivity(it);
            }
        });

        gonggaolayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                        /*钓场公告被点击*/
                Intent it = new Intent(FishFieldHomePageActivity.this, FieldNoticeListActivity.class);
                it.putExtra("field_id", id);
                startActivity(it);
            }
        });

        dianjilingqu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-reads the privilege when tapped: "0" sends the claim request and locally
                // marks it taken, hides the button and shows the result overlay, all before any
                // server reply; otherwise a toast says it was already claimed.
                String getprivilege2 = fishingInfor.getGetprivilege();
                if (getprivilege2.equals("0")) {
                    getNetWorker().blogAdd2(token, "", "", id, "", "", "0", "0", "2");
                    fishingInfor.setGetprivilege("1");
                    dianjilingqu.setVisibility(View.INVISIBLE);
                    yhsq.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(mContext, "优惠券已获取，明天再来领吧!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Owner id "0" turns the avatar into a claim entry; otherwise it opens the owner's
                // profile.
                if (changzhu_id.equals("0")) {
                           /*点击认领*/
                    MobclickAgent.onEvent(mContext, "fieldhomepage_claim");
                    Intent intent = new Intent(FishFieldHomePageActivity.this, RenLingActivity.class);
                    intent.putExtra("field_id", id);
                    intent.putExtra("field_name", fishingInfor.getName());
                    String imgurl0 = fishingInfor.getImgurl0();
                    if (imgurl0.equals("")) {
                        intent.putExtra("field_avatar", "");
                    } else {
                        intent.putExtra("field_avatar", imgurl0);
                    }
                    intent.putExtra("isFromField", "1");
                    startActivity(intent);
                } else {
                  /*点击头像*/
                    MobclickAgent.onEvent(mContext, "fieldhomepage_bossavatar");
                    Intent aIt1 = new Intent(mContext, ClientInfoActivity.class);
                    aIt1.putExtra("id", fishingInfor.getClient_id());
                    mContext.startActivity(aIt1);
                }
            }
        });

        guanzhulayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "e_fishingfieldhomepage_todayfishing");
                // The first tap saves the flag, hides the hint animation and opens the intro
                // screen; later taps open the field's footprint list.
                isFirstComeField = XtomSharedPreferencesUtil.get(FishFieldHomePageActivity.this.mContext, "isFirstComeField");
                if (isFirstComeField == null) {
                    gifsrc.setVisibility(View.GONE);
                    XtomSharedPreferencesUtil.save(FishFieldHomePageActivity.this.mContext, "isFirstComeField", "yes");
                    Intent intent = new Intent(FishFieldHomePageActivity.this.mContext, ShowZuJiActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent allIntent = new Intent(mContext, FishFieldZuJiActivity.class);
                    allIntent.putExtra("field_id", fishingInfor.getId());
                    mContext.startActivity(allIntent);
                }
            }
        });
        callchangzhu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is re-read on each tap and kept in the field that buttonListener
                // dials.
                number = fishingInfor.getMobile();
                if (!isNull(number)) {
                    HemaButtonDialog dialog = new HemaButtonDialog(
                            mContext);
                    dialog.setText(number);
                    dialog.setLeftButtonText("取消");
                    dialog.setRightButtonText("拨打");
                    dialog.setButtonListener(buttonListener);
                }
            }
        });//---打电话

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int selected) {
        // Highlights only the dot whose index matches the newly selected page and resets the rest.
        for (int i = 0; i < tips.length; i++) {
            if (i == selected) {
                tips[i].setBackgroundResource(R.drawable.quan1);
            } else {
                tips[i].setBackgroundResource(R.drawable.quan2);
            }
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case BLOG_ADD:
                // A finished share bumps the share count through the adapter, which tracks the
                // post being shared.
                blogAdapter.sharecountUpdate();
                break;
            case BLOG_ADD1: {
                dianjilingqu.setVisibility(View.INVISIBLE);
                // The first object of the reply is stored as text; the claim button is hidden
                // again in case the server reply comes back after a re-render.
                HemaArrayResult<String> blogAdds = (HemaArrayResult<String>) baseResult;
                isTrue = blogAdds.getObjects().get(0).toString();
                break;
            }
            case FIELD_BLOG_TOP:
                Toast.makeText(mContext, "置顶成功！", Toast.LENGTH_SHORT).show();
                break;
            case CLIENT_LIST_18: {
                bitmapUtils.configDefaultLoadingImage(R.drawable.diaochangmoren);
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.diaochangmoren);
                String keytype = netTask.getParams().get("keytype");
                HemaPageArrayResult<Client> clients18 = (HemaPageArrayResult<Client>) baseResult;
                ArrayList<Client> gzClients18 = clients18.getObjects();
                int size = gzClients18.size();
                // With more than eight followers all eight slots are filled and the overflow
                // marker shows; with eight or fewer, e.g. 5, slots 0 to 4 are filled and the
                // marker hides.
                if (size > 8) {
                    avatar8.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 8; i++) {
                        bitmapUtils.display(avatars.get(i), gzClients18.get(i).getAvatar());
                    }
                } else {
                    avatar8.setVisibility(View.INVISIBLE);
                    for (int i = 0; i < gzClients18.size(); i++) {
                        bitmapUtils.display(avatars.get(i), gzClients18.get(i).getAvatar());
                    }
                }
                break;
            }
            case REPLY_ADD:
                showTextDialog("评论成功");
                hideInput();
                replyEdit.setText("");
                replyEdit.setHint("评论");
                blogAdapter.notifyDataSetChanged();
                break;
            case FISHING_RANKING_LIST: {
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                yuhuolayout.setVisibility(View.VISIBLE);
                MResult<FishingRankingList> gacResult = (MResult<FishingRankingList>) baseResult;
                ArrayList<FishingRankingList> objects = gacResult.getObjects();
                // The ranking reply wraps one list object whose today entries drive up to three
                // podium rows.
                FishingRankingList fishingRankingList = objects.get(0);
                ArrayList<FishingRanking> frTodays = fishingRankingList.getFrTodays();
                // A non-empty today list hides the post-a-catch prompt and makes the ranking block
                // open the full ranking screen.
                if (frTodays != null && !frTodays.equals("") && frTodays.size() != 0) {
                    fayuhuo.setVisibility(View.INVISIBLE);
                    yuhuolayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(mContext, "e_fishingfieldhomepage_todayrankinghavedata");
                            Intent intent = new Intent(FishFieldHomePageActivity.this, DiQuPaiHangXiangActivity.class);
                            intent.putExtra("field_id", id);
                            startActivity(intent);
                        }
                    });
                    int size2 = frTodays.size();
                    // One, two or three entries reveal that many rows and dividers; each row shows
                    // avatar, nickname, and species followed by count and the unit character.
                    if (size2 == 1) {
                        jinripaihang.setVisibility(View.VISIBLE);
                        rankDivider1.setVisibility(View.VISIBLE);
                        flayout.setVisibility(View.VISIBLE);
                        rankDivider2.setVisibility(View.GONE);
                        slayout.setVisibility(View.GONE);
                        rankDivider3.setVisibility(View.GONE);
                        tlayout.setVisibility(View.GONE);
                        FishingRanking fishingRanking = frTodays.get(0);
                        bitmapUtils.display(favatar, fishingRanking.getAvatar());
                        fname.setText(fishingRanking.getNickname());
                        ffishnum.setText(String.valueOf(fishingRanking.getSpecies()) + fishingRanking.getNum() + "条");
                    } else if (size2 == 2) {
                        jinripaihang.setVisibility(View.VISIBLE);
                        rankDivider1.setVisibility(View.VISIBLE);
                        flayout.setVisibility(View.VISIBLE);
                        rankDivider2.setVisibility(View.VISIBLE);
                        slayout.setVisibility(View.VISIBLE);
                        rankDivider3.setVisibility(View.GONE);
                        tlayout.setVisibility(View.GONE);
                        FishingRanking fishingRanking = frTodays.get(0);
                        bitmapUtils.display(favatar, fishingRanking.getAvatar());
                        fname.setText(fishingRanking.getNickname());
                        ffishnum.setText(String.valueOf(fishingRanking.getSpecies()) + fishingRanking.getNum() + "条");
                        FishingRanking fishingRanking2 = frTodays.get(1);
                        bitmapUtils.display(savatar, fishingRanking2.getAvatar());
                        sname.setText(fishingRanking2.getNickname());
                        sfishnum.setText(String.valueOf(fishingRanking2.getSpecies()) + fishingRanking2.getNum() + "条");
                    } else if (size2 == 3) {
                        jinripaihang.setVisibility(View.VISIBLE);
                        rankDivider1.setVisibility(View.VISIBLE);
                        flayout.setVisibility(View.VISIBLE);
                        rankDivider2.setVisibility(View.VISIBLE);
                        slayout.setVisibility(View.VISIBLE);
                        rankDivider3.setVisibility(View.VISIBLE);
                        tlayout.setVisibility(View.VISIBLE);
                        FishingRanking fishingRanking = frTodays.get(0);
                        bitmapUtils.display(favatar, fishingRanking.getAvatar());
                        fname.setText(fishingRanking.getNickname());
                        ffishnum.setText(String.valueOf(fishingRanking.getSpecies()) + fishingRanking.getNum() + "条");
                        FishingRanking fishingRanking2 = frTodays.get(1);
                        bitmapUtils.display(savatar, fishingRanking2.getAvatar());
                        sname.setText(fishingRanking2.getNickname());
                        sfishnum.setText(String.valueOf(fishingRanking2.getSpecies()) + fishingRanking2.getNum() + "条");
                        FishingRanking fishingRanking3 = frTodays.get(2);
                        bitmapUtils.display(tavatar, fishingRanking3.getAvatar());
                        tname.setText(fishingRanking3.getNickname());
                        tfishnum.setText(String.valueOf(fishingRanking3.getSpecies()) + fishingRanking3.getNum() + "条");
                    }
                } else {
                    // An empty or missing list hides all rows, shows the post-a-catch prompt, and
                    // makes the ranking block open the catch editor, which reads mFishInfor.
                    jinripaihang.setVisibility(View.VISIBLE);
                    rankDivider1.setVisibility(View.VISIBLE);
                    fayuhuo.setVisibility(View.VISIBLE);
                    flayout.setVisibility(View.GONE);
                    rankDivider2.setVisibility(View.GONE);
                    slayout.setVisibility(View.GONE);
                    rankDivider3.setVisibility(View.GONE);
                    tlayout.setVisibility(View.GONE);
                    yuhuolayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(mContext, "e_fishingfieldhomepage_todayrankingnodata");
                            Intent intent = new Intent(FishFieldHomePageActivity.this, PublicYuHuoActivity.class);
                            intent.putExtra("field_id", mFishInfor.getId());
                            intent.putExtra("sitenameto", mFishInfor.getName());
                            intent.putExtra("isDiaochangTie", "yes");
                            intent.putExtra("from", "belowadd");
                            startActivity(intent);
                        }
                    });
                }
                break;
            }
            case FISHING_FIELD_GET: {
                // Stores the first object as the current field; changzhu_id is set before
                // freshData1 so that an adapter created here receives the owner id.
                mFishInfor = ((HemaArrayResult<FishingInfor>) baseResult).getObjects().get(0);
                changzhu_id = mFishInfor.getClient_id();
                setHeadViewData(mFishInfor);
                // Starts the title-check loop in aHandler one second after the header is filled.
                aHandler.sendEmptyMessageDelayed(1, 1000);
                freshData1();
                // The bottom bar, hidden in findView, is revealed only once the field data is in.
                layoutbottom.setVisibility(View.VISIBLE);
                break;
            }
            case ACTIVITY_BLOG_LIST: {
                // The page parameter sent with the request decides between replacing the list on
                // page 0 and appending to it.
                String page = netTask.getParams().get("page");
                HemaPageArrayResult<Blog> bResult = (HemaPageArrayResult<Blog>) baseResult;
                ArrayList<Blog> blogs = bResult.getObjects();
                if ("0".equals(page)) {
                    layout.refreshSuccess();
                    this.blogs.clear();
                    this.blogs.addAll(blogs);
                    DyhApplication application = DyhApplication.getInstance();
                    int sysPagesize = application.getSysInitInfo().getSys_pagesize();
                    // A first page shorter than the system page size means there is nothing more
                    // to load, e.g. 12 posts against a page size of 20 turns load-more off.
                    if (blogs.size() < sysPagesize) {
                        layout.setLoadmoreable(false);
                    } else {
                        layout.setLoadmoreable(true);
                    }
                } else {
                    layout.loadmoreSuccess();
                    // An empty later page turns load-more off and shows the end-of-list toast; the
                    // page counter is left as it was.
                    if (blogs.size() > 0) {
                        this.blogs.addAll(blogs);
                    } else {
                        layout.setLoadmoreable(false);
                        XtomToastUtil.showShortToast(this, "已经到最后啦");
                    }
                }
                freshData1();
                break;
            }
            case JOIN_FIELD_ADD:
                // Join and leave replies update the cached join flag and the action icon, so later
                // taps take the right branch without a re-fetch.
                showTextDialog("加入成功");
                mFishInfor.setJoinflag("1");
                shoucangdiaochang.setImageResource(R.drawable.fieldgroupsetting);
                break;
            case DATA_REMOVE:
                showTextDialog("退出成功");
                mFishInfor.setJoinflag("0");
                shoucangdiaochang.setImageResource(R.drawable.jia2);
                break;
            case LOVE_ADD:
                showTextDialog("收藏成功");
                break;
            case LOVE_REMOVE:
                showTextDialog("取消收藏成功");
                break;
            case SHARE_ADD:
                showTextDialog("操作成功！");
                break;
            case JOIN_ACTIVITY_ADD:
                showTextDialog("加入活动成功");
                break;
            case REPLY_REMOVE:
                showTextDialog("评论删除成功");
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
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case ACTIVITY_BLOG_LIST:
                // Network-level failures take the same paths as server failures; only the join and
                // leave messages differ.
                if ("0".equals(netTask.getParams().get("page"))) {
                    layout.refreshFailed();
                } else {
                    layout.loadmoreFailed();
                    this.page--;
                }
                break;
            case FISHING_CLIENT_GET:
                String page = netTask.getParams().get("page");
                if ("0".equals(page)) {
                    layout.refreshFailed();
                    freshData1();
                } else {
                    layout.loadmoreFailed();
                }
                break;
            case JOIN_FIELD_ADD:
                showTextDialog("加入钓场失败");
                break;
            case DATA_REMOVE:
                showTextDialog("退出失败");
                break;
            case SPEAKFLAG_GET:
                layoutbottom.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void findView() {
        // Looks up all views; the list header is inflated from a separate layout and added to the
        // list, so header views are found through headView while overlays and the bottom bar come
        // from the activity layout.
        text_title = (TextView) findViewById(R.id.text_title);
        yindaojiemian = findViewById(R.id.yindaojiemian);
        renling = (ImageView) findViewById(R.id.renling);
        layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        listView = (XtomListView) findViewById(R.id.listview);
        replyEdit = (EditText) findViewById(R.id.reply_edit);
        btn_reply = (Button) findViewById(R.id.btn_reply);
        ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
        divider = findViewById(R.id.divider);
        xiangce = (ImageView) findViewById(R.id.xiangce);
        layoutbottom = findViewById(R.id.layoutbottom);
        // Hidden until the field reply or the permission check reveals it.
        layoutbottom.setVisibility(View.INVISIBLE);
        laypublic = findViewById(R.id.laypublic);
        fabu = (TextView) findViewById(R.id.fabu);
        laygonggao = findViewById(R.id.laygonggao);
        layqun = findViewById(R.id.layqun);
        layjiucuo = findViewById(R.id.layjiucuo);
        activityRootView = findViewById(R.id.rootview);
        goback = (ImageView) findViewById(R.id.goback);
        sharediaochang = (ImageView) findViewById(R.id.sharediaochang);
        shoucangdiaochang = (ImageView) findViewById(R.id.shoucangdiaochang);
        // Inflated without a parent and added as a header, so it scrolls with the posts.
        headView = LayoutInflater.from(mContext).inflate(
                R.layout.headview_fishfieldhomepage, null);
        listView.addHeaderView(headView);
        pagerlayout = headView.findViewById(R.id.pagerlayout);
        pager = (ViewPager) headView.findViewById(R.id.pager);
        viewGroup = (ViewGroup) headView.findViewById(R.id.viewGroup);
        diaochangmingzi = (TextView) headView
                .findViewById(R.id.diaochangmingzi);
        diaochangjianjie = headView.findViewById(R.id.diaochangjianjie);
        avatar = (ImageView) headView.findViewById(R.id.avatar);
        aname = (TextView) headView.findViewById(R.id.aname);
        dianjilingqu = (ImageView) headView.findViewById(R.id.dianjilingqu);
        divider1 = headView.findViewById(R.id.divider1);
        diaochangdizhi = (TextView) headView.findViewById(R.id.diaochangdizhi);
        callchangzhu = headView.findViewById(R.id.callchangzhu);
        dc_haoma = (TextView) headView.findViewById(R.id.dc_haoma);
        boda = (TextView) headView.findViewById(R.id.boda);
        guanzhulayout = headView.findViewById(R.id.guanzhulayout);
        guanzhudiaoyou = (TextView) headView.findViewById(R.id.guanzhudiaoyou);
        gifsrc = (WebView) headView.findViewById(R.id.gifsrc);
        // Loads a bundled animated GIF into a WebView as a hint on the footprint entry.
        String gifPath = "file:///android_asset/smallgif.gif";
        gifsrc.loadUrl(gifPath);
        allguanzhu = headView.findViewById(R.id.allguanzhu);
        zanwujinrichuidiao = headView
                .findViewById(R.id.zanwujinrichuidiao);
        avatar0 = (ImageView) headView.findViewById(R.id.avatar0);
        avatar1 = (ImageView) headView.findViewById(R.id.avatar1);
        avatar2 = (ImageView) headView.findViewById(R.id.avatar2);
        avatar3 = (ImageView) headView.findViewById(R.id.avatar3);
        avatar4 = (ImageView) headView.findViewById(R.id.avatar4);
        avatar5 = (ImageView) headView.findViewById(R.id.avatar5);
        avatar6 = (ImageView) headView.findViewById(R.id.avatar6);
        avatar7 = (ImageView) headView.findViewById(R.id.avatar7);
        avatar8 = (ImageView) headView.findViewById(R.id.avatar8);
        avatar10 = (ImageView) headView.findViewById(R.id.avatar10);
        map = headView.findViewById(R.id.map);
        mFlowLayout = (XCFlowLayout) findViewById(R.id.flowlayout);
        zuixintiezi = (TextView) headView.findViewById(R.id.zuixintiezi);
        // Only the first eight avatar views are listed, which is why CLIENT_LIST_18 fills at most
        // eight slots.
        avatars = new ArrayList<ImageView>();
        avatars.add(avatar0);
        avatars.add(avatar1);
        avatars.add(avatar2);
        avatars.add(avatar3);
        avatars.add(avatar4);
        avatars.add(avatar5);
        avatars.add(avatar6);
        avatars.add(avatar7);
        gonggao = (TextView) headView.findViewById(R.id.gonggao);
        gonggaolayout = headView.findViewById(R.id.gonggaolayout);
        zjfenge1 = headView.findViewById(R.id.zjfenge1);
        zjfenge2 = headView.findViewById(R.id.zjfenge2);
        zjfenge4 = headView.findViewById(R.id.zjfenge4);
        // 鱼获排行布局
        yuhuolayout = headView.findViewById(R.id.yuhuolayout);
        // The ranking block stays hidden until the first ranking reply makes it visible.
        yuhuolayout.setVisibility(View.GONE);
        jinripaihang = headView.findViewById(R.id.jinripaihang);
        fayuhuo = headView.findViewById(R.id.fayuhuo);
        rankDivider1 = headView.findViewById(R.id.d1);
        rankDivider2 = headView.findViewById(R.id.d2);
        rankDivider3 = headView.findViewById(R.id.d3);
        flayout = headView.findViewById(R.id.flayout);
        favatar = (ImageView) headView.findViewById(R.id.favatar);
        fname = (TextView) headView.findViewById(R.id.fname);
        ffishnum = (TextView) headView.findViewById(R.id.ffishnum);
        slayout = headView.findViewById(R.id.slayout);
        savatar = (ImageView) headView.findViewById(R.id.savatar);
        sname = (TextView) headView.findViewById(R.id.sname);
        sfishnum = (TextView) headView.findViewById(R.id.sfishnum);
        tlayout = headView.findViewById(R.id.tlayout);
        tavatar = (ImageView) headView.findViewById(R.id.tavatar);
        tname = (TextView) headView.findViewById(R.id.tname);
        tfishnum = (TextView) headView.findViewById(R.id.tfishnum);
        fishyu = (ImageView) findViewById(R.id.fishyu);
        donghualayout = findViewById(R.id.donghualayout);
        yhsq = findViewById(R.id.yhsq);
        jiarudiaochang = findViewById(R.id.jiarudiaochang);
        // Hidden by default; setHeadViewData shows it only for unclaimed fields while its
        // preference is unset.
        jiarudiaochang.setVisibility(View.GONE);
        laobanfagonggao = findViewById(R.id.laobanfagonggao);
    }

    @Override
    protected void getExras() {
        // Reads the launch extras; id must be present because the requests in onCreate and most
        // started screens use it.
        id = mIntent.getStringExtra("id");
        weizhi = mIntent.getStringExtra("weizhi");
        juli = mIntent.getStringExtra("juli");
        field_id = mIntent.getStringExtra("field_id");
        listPosition = mIntent.getStringExtra("listPosition");
        isCreat = mIntent.getStringExtra("isCreat");
        // Normalises a missing or empty flag to "0", so later checks compare only against "1".
        if (isCreat == null) {
            isCreat = "0";
        } else {
            if (isCreat.equals("")) {
                isCreat = "0";
            }
        }
    }

    @Override
    protected void setListener() {
        // Each one-time prompt hides itself on tap and saves a non-null preference value, which
        // keeps setHeadViewData from showing it again.
        jiarudiaochang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jiarudiaochang.setVisibility(View.GONE);
                XtomSharedPreferencesUtil.save(mContext,
                        "shifoujiarudiaochang", "shifoujiarudiaochang");
                shifoujiarudiaochang = XtomSharedPreferencesUtil.get(mContext,
                        "shifoujiarudiaochang");
            }
        });
        laobanfagonggao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                laobanfagonggao.setVisibility(View.GONE);
                XtomSharedPreferencesUtil.save(mContext,
                        "shifoulaobanfagonggao", "shifoulaobanfagonggao");
                shifoulaobanfagonggao = XtomSharedPreferencesUtil.get(mContext,
                        "shifoulaobanfagonggao");
            }
        });
        yhsq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                yhsq.setVisibility(View.GONE);
            }
        });
        // Tapping the overlay or the animated image ends the animation early; aniHandler still
        // fires later and stops it again.
        donghualayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                donghualayout.setVisibility(View.GONE);
                animationDrawable.stop();
            }
        });
        fishyu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                donghualayout.setVisibility(View.GONE);
                animationDrawable.stop();
            }
        });
        yindaojiemian.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                yindaojiemian.setVisibility(View.GONE);
            }
        });

        renling.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FishFieldHomePageActivity.this, RenLingActivity.class);
                intent.putExtra("field_id", id);
                intent.putExtra("field_name", mFishInfor.getName());
                String imgurl0 = mFishInfor.getImgurl0();
                if (imgurl0.equals("")) {
                    intent.putExtra("field_avatar", "");
                } else {
                    intent.putExtra("field_avatar", imgurl0);
                }
                intent.putExtra("isFromField", "1");
                startActivity(intent);
            }
        });

        // Tapping the header area or the pager opens the field album keyed by the owner id; the
        // pages' own image views carry the same handler.
        pagerlayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                {
                    Intent itAlbum = new Intent(mContext, FieldAlbumActivity.class);
                    itAlbum.putExtra("keyid", changzhu_id);
                    itAlbum.putExtra("keytype", "17");
                    itAlbum.putExtra("field_id", id);
                    startActivity(itAlbum);
                }
                ;

            }
        });
        pager.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                {
                    Intent itAlbum = new Intent(mContext, FieldAlbumActivity.class);
                    itAlbum.putExtra("keyid", changzhu_id);
                    itAlbum.putExtra("keytype", "17");
                    itAlbum.putExtra("field_id", id);
                    startActivity(itAlbum);
                }
                ;

            }
        });
        goback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sharediaochang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
        // Refresh and load-more gestures on the list call into StartListener.
        layout.setOnStartListener(new StartListener());
        btn_reply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                /*评论被点击*/
                User user = DyhApplication.getInstance().getUser();
                if (user == null) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("is_comeactivity", true);
                    startActivity(intent);
                } else {
                    // Logged-in users with non-blank text send the reply for the post the adapter
                    // last selected, and that post's reply count goes up at once instead of
                    // waiting for the server.
                    String contentReply = replyEdit.getText().toString().trim();
                    if (isNull(contentReply)) {
                        showTextDialog("评论内容不能为空");
                    } else {
                        getNetWorker().replyAdd(token, "2", blogAdapter.getBlog().getId(), contentReply, "0");
                        String replycount = blogAdapter.getBlog().getReplycount();
                        int replycount1 = Integer.valueOf(replycount);
                        replycount1 = replycount1 + 1;
                        blogAdapter.getBlog().setReplycount(replycount1 + "");
                        blogAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Logged-out users are sent to the login screen instead of the notice editor.
        laygonggao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = DyhApplication.getInstance().getUser();
                if (user == null) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("is_comeactivity", true);
                    startActivity(intent);
                } else {
                    publicNotice();
                }
            }
        });
        layjiucuo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              /*点击纠错*/
                MobclickAgent.onEvent(mContext, "fieldhomepage_errorrecovery");
                Intent it = new Intent(mContext, JiuCuoActivity.class);
                // Sends the field's current details to the error-report screen; reads mFishInfor,
                // so it assumes the field is loaded.
                it.putExtra("changming", mFishInfor.getName());
                it.putExtra("weizhi", mFishInfor.getAddress());
                it.putExtra("isfree", mFishInfor.getIsfree());
                it.putExtra("leixing", mFishInfor.getType());
                it.putExtra("shenfen", "2");
                it.putExtra("dianhua", mFishInfor.getMobile());
                it.putExtra("jianjie", mFishInfor.getContent());
                it.putExtra("lat", mFishInfor.getLat());
                it.putExtra("lng", mFishInfor.getLng());
                it.putExtra("lat_n", mFishInfor.getLat_n());
                it.putExtra("lng_e", mFishInfor.getLng_e());
                it.putExtra("lat_s", mFishInfor.getLat_s());
                it.putExtra("lng_w", mFishInfor.getLng_w());
                it.putExtra("field_id", id);
                startActivity(it);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Idle or touch scrolling closes an open reply box; touch scrolling also toggles
                // the soft keyboard.
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (ll_reply.getVisibility() == View.VISIBLE) {
                            hideInput();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if (ll_reply.getVisibility() == View.VISIBLE) {
                            hideInput();
                            InputMethodManager im = (InputMethodManager) replyEdit
                                    .getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            im.toggleSoftInput(0,
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Maps the list's pull gestures to requests: refresh resets to page 0 and also reloads the
     * ranking, load-more fetches the next page of posts only.
     */
    private class StartListener implements
            OnStartListener {
        @Override
        public void onStartRefresh(
                XtomRefreshLoadmoreLayout v) {/*从首页刷新*/
            // Resetting the page before the request makes the success handler take the replace
            // branch.
            page = 0;
            getNetWorker().activityBlogList(token, "8", id, position, page + "");
            getNetWorker().fishingRankingList(token, "", id, "5", "0");
        }

        @Override
        public void onStartLoadmore(
                XtomRefreshLoadmoreLayout v) {/*加载下一页*/
            // Incremented before the request; the failure handlers step it back if the page does
            // not arrive.
            page++;
            getNetWorker().activityBlogList(token, "8", id, position, page + "");
        }

    }

    /**
     * Pages through the prebuilt views in imagelist instead of creating views, so each page's view
     * is added on instantiate and removed on destroy.
     */
    class MyPictureAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imagelist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is attached to the container and returned as the page key, which is why
            // isViewFromObject can compare by identity.
            ImageView imageView = imagelist.get(position);
            container.addView(imageView);
            imageView.setClickable(true);
            imageView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "fieldhomepage_album");
                    Intent itAlbum = new Intent(mContext, FieldAlbumActivity.class);
                    itAlbum.putExtra("keyid", changzhu_id);
                    itAlbum.putExtra("keytype", "17");
                    itAlbum.putExtra("field_id", id);
                    startActivity(itAlbum);

                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Creates the adapter on first use with the current owner id, which stays null until the field
     * reply has been handled; later calls only redraw.
     */
    private void freshData1() {
        if (blogAdapter == null) {
            blogAdapter = new BlogAdapter(this, blogs, id, token,
                    changzhu_id, pingkuan);
            listView.setAdapter(blogAdapter);
        } else {
            blogAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Getters for the sizes computed in onCreate.
     */
    public int getWidth() {
        return width;
    }

    public int getMapwidth() {
        return mapwidth;
    }

    public int getMapheight() {
        return mapheight;
    }

    // 弹出评论框
    public void showInput() {
        // Swaps the bottom bar for the reply box, focuses the input and toggles the soft keyboard.
        ll_reply.setVisibility(View.VISIBLE);
        layoutbottom.setVisibility(View.GONE);
        replyEdit.setFocusableInTouchMode(true);
        replyEdit.setFocusable(true);
        replyEdit.requestFocus();
        InputMethodManager im = (InputMethodManager) replyEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        im.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 隐藏评论框
    public void hideInput() {
        // Restores the bottom bar; the keyboard itself is not touched here.
        ll_reply.setVisibility(View.GONE);
        layoutbottom.setVisibility(View.VISIBLE);
    }

    // 对推送消息的广播注册
    private void registerPushReceiver() {
        // Registers at most once per instance; unregisterPushReceiver undoes it in onDestroy.
        if (pushReceiver == null) {
            pushReceiver = new PushReceiver();
            IntentFilter mFilter = new IntentFilter(
                    "com.welvatro.dyh.refresh");
            registerReceiver(pushReceiver, mFilter);
        }
    }

    // 推送消息的广播Receiver
    private class PushReceiver extends BroadcastReceiver {
        /**
         * On the refresh action it requests the field's client data; that request's failures are
         * handled under FISHING_CLIENT_GET.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            handleEvent(intent);
        }

        private void handleEvent(Intent intent) {
            String action = intent.getAction();
            if ("com.welvatro.dyh.refresh"
                    .equals(action)) {
                getNetWorker().fishingClientGet(token, id);
            }
        }
    }

    /**
     * Skips unregistering when no receiver was created.
     */
    private void unregisterPushReceiver() {
        if (pushReceiver != null) unregisterReceiver(pushReceiver);
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered and the title-check and carousel loops are stopped before
        // the activity goes away.
        unregisterPushReceiver();
        aHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacks(changeItem);
        super.onDestroy();
    }


    /**
     * Builds a share sheet for this field: the title uses the field name when present, the text
     * combines address and phone, and the same link is used for title, page and site.
     */
    public void showShare() {
        String url = "http://share.example/admin/index.php?m=home&c=page&a=field&field_id=" + mFishInfor.getId();
        oks = new OnekeyShare();
        oks.setNotification(R.drawable.ic_launcher,
                mContext.getString(R.string.app_name));
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        if (isNull(mFishInfor.getName())) {
            oks.setTitle("钓友汇");
        } else {
            oks.setTitle("欢迎各位钓友光临" + mFishInfor.getName());
        }
        oks.setTitleUrl(url);
        oks.setText("地址:" + mFishInfor.getAddress() + "\n" + "电话:"
                + mFishInfor.getMobile());
        String imageUrl = mFishInfor.getImgurl0();
        // Uses the first field image when there is one; otherwise falls back to the app icon
        // written to a local file by initImagePath.
        if (imageUrl != null && !imageUrl.equals("")) {
            oks.setImageUrl(imageUrl);
        } else {
            oks.setImagePath(initImagePath());
            oks.setFilePath(initImagePath());
            oks.setImageUrl("");
        }

        oks.setUrl(url);
        oks.setSiteUrl(url);
        String lat = XtomSharedPreferencesUtil.get(mContext, "lat");
        String lng = XtomSharedPreferencesUtil.get(mContext, "lng");
        // Location is attached only when both saved coordinates pass isNull; Float.valueOf then
        // parses them.
        if (!isNull(lat) && !isNull(lng)) {
            oks.setLatitude(Float.valueOf(lat));
            oks.setLongitude(Float.valueOf(lng));
        }

        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();

        oks.disableSSOWhenAuthorize();

        oks.setOnShareSuccessListener(new cn.sharesdk.onekeyshare.OnekeyShare.OnShareSuccessListener() {
            public void onSuccess() {
            }
        });
        // A 110 by 110 scaled bitmap serves as both icons of a custom share target whose tap
        // records the share with the user's saved city.
        Bitmap btm2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_fishinggroup1), 110, 110, false);
        oks.setCustomerLogo(btm2, btm2, "钓友圈", new View.OnClickListener() {
            public void onClick(View v) {
                String mycity = XtomSharedPreferencesUtil.get(FishFieldHomePageActivity.this.mContext, "mycity");
                getNetWorker().shareAdd(token, "2", id, mycity);
            }
        });
        // 启动分享GUI
        oks.show(mContext);
    }

    /**
     * Per-platform hook called by the share SDK; it only checks for the moments platform and
     * changes no parameters.
     */
    class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
        public void onShare(Platform platform, ShareParams paramsToShare) {
            if (WechatMoments.NAME.equals(platform.getName())) {
            }
        }
    }

    // 分享图片加载
    private String initImagePath() {
        // Writes the app icon as a PNG to images/icon.png under the cache directory only when that
        // file does not exist yet, and returns its path; any error yields null.
        String imagePath = null;
        String cachePath_internal = null;
        try {
            cachePath_internal = XtomFileUtil.getCacheDir(mContext) + "/images/";
            File dirFile = new File(cachePath_internal);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            imagePath = cachePath_internal + "icon.png";
            File file = new File(imagePath);
            // The file is created first and then filled; if decoding or writing fails afterwards,
            // an empty file stays behind and later calls will not rewrite it.
            if (!file.exists()) {
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(
                        mContext.getResources(), R.drawable.ic_launcher);
                FileOutputStream fos = new FileOutputStream(file);
                pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            imagePath = null;
        }
        log_i("imagePath=" + imagePath);
        return imagePath;
    }

    /**
     * Fetches current weather for cityname, then, inside that success callback, the life
     * suggestions, and finally writes a one-line summary with a computed fishing index into the
     * scrolling header text.
     */
    public void getWeatherInfor() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // The scrolling text gets the screen width minus 75 dp; for example, if 75 dp is 225 px on
        // a 1080 px screen, the window is 855 px.
        int dp = DyhUtil.dip2px(mContext, 75);
        weatherIn = (HorizonScrollTextView) headView.findViewById(R.id.weatherIn);
        weatherIn.setWindowWidth(width - dp);
        final HttpUtils httpUtils = new HttpUtils();
        // The host comes from a system property with a built-in fallback; the city is inserted
        // into the query string as is.
        String path = System.getProperty("dyh.weather_root", "https://api.jalvirix.cn/") + "v3/weather/now.json?key=YOUR_API_KEY&location=" + cityname + "&language=zh-Hans&unit=c";
        // Failures of either request are ignored, so the weather line simply stays empty.
        httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String json = info.result;
                Log.d("jsonjsonjson", json);
                try {
                    JSONObject obj = new JSONObject(json);
                    JSONArray array = obj.getJSONArray("results");
                    JSONObject object1 = array.getJSONObject(0);
                    JSONObject object2 = object1.getJSONObject("now");
                    text = object2.getString("text");
                    object2.getString("code");
                    temperature = object2.getString("temperature");
                    object2.getString("feels_like");
                    pressure = object2.getString("pressure");
                    humidityq = object2.getString("humidity");
                    visibility = object2.getString("visibility");
                    wind_direction = object2.getString("wind_direction");
                    wind_scale = object2.getString("wind_scale");
                    object2.getString("dew_point");
                    // The second request starts only after the first reply parses, because the
                    // index needs the temperature, pressure, wind and condition fields stored
                    // above.
                    String path = System.getProperty("dyh.weather_root", "https://api.jalvirix.cn/") + "v3/life/suggestion.json?key=YOUR_API_KEY&location=" + cityname + "&language=zh-Hans";
                    httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> info) {
                            String json = info.result;
                            try {
                                JSONObject obj = new JSONObject(json);
                                JSONArray array = obj.getJSONArray("results");
                                JSONObject object1 = array.getJSONObject(0);
                                JSONObject object2 = object1.getJSONObject("suggestion");
                                JSONObject object3 = object2.getJSONObject("fishing");
                                String brief = object3.getString("brief");
                                String details = object3.getString("details");


                                // Temperature, pressure and wind scale must be integer strings;
                                // the index is built from their distances to 18 degrees and 1000
                                // hPa.
                                Integer tem = Integer.valueOf(temperature);
                                Integer pre = Integer.valueOf(pressure);
                                Integer windscale = Integer.valueOf(wind_scale);
                                // For example 25 degrees, 1010 hPa and wind scale 3 give a
                                // temperature deviation of 7, a pressure deviation of 10 and a
                                // wind penalty of 1.
                                tempDeviation = Math.abs(tem - 18);
                                pressureDeviation = Math.abs(pre - 1000);
                                // Wind up to scale 2 costs nothing; each level above costs one
                                // unit, e.g. scale 5 gives 3.
                                if (windscale <= 2) {
                                    windPenalty = 0;
                                } else {
                                    windPenalty = windscale - 2;
                                }
                                // A condition text containing either "雨" or "雪" adds a fixed
                                // penalty of 20.
                                if (text.indexOf("雨") == -1 && text.indexOf("雪") == -1) {
                                    rainPenalty = 0;
                                } else {
                                    rainPenalty = 20;
                                }

                                // Integer division; the base is 30 when the brief contains "不" and
                                // 60 otherwise. With the sample values above and no precipitation:
                                // (90 - 0 - 20 - 5 - 0) / 3 = 21, giving 81, or 51 with "不".
                                if (brief.indexOf("不") >= 0) {
                                    zhishu = (90 - (tempDeviation - 7) - pressureDeviation * 2 - windPenalty * 5 - rainPenalty) / 3 + 30;
                                } else {
                                    zhishu = (90 - (tempDeviation - 7) - pressureDeviation * 2 - windPenalty * 5 - rainPenalty) / 3 + 60;
                                }
                                // Joins condition, temperature, index, pressure, wind, humidity
                                // and visibility with their units into the text the header
                                // scrolls.
                                weatherSummary = text + "  " + temperature + "℃  " + "钓鱼指数" + zhishu + "  " + "气压" + pressure + "hPa" + " " + wind_direction + "风" + wind_scale + "级   " + "湿度" + humidityq + "%  " + "能见度" + visibility + "km";
                                weatherIn.setText(weatherSummary);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
