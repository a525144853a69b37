/*
 * Shows a city-level fishing ranking summary. The same ranking request is sent from onCreate and
 * again on each pull-to-refresh, using the token and city saved in onCreate. On success, one
 * response object fills five parts of the screen: the user's own row, up to three of today's
 * entries, and three-slot rows for the day, week and month sections. findView packs the fixed slot
 * views into parallel three-element lists, so the success callback can fill slot i from entry i.
 * Failed requests only stop the refresh spinner, and taps open profile, post or full-list screens.
 */
package com.welvatro.dyh;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.DynamicDetailActivity;
import com.welvatro.dyh.model.FishingRanking;
import com.welvatro.dyh.model.FishingRankingList;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 地区排行榜简版界面
 */
public class DiQuPaiHangJianActivity extends DyhActivity {
    /**
     * 按钮控件
     **/
    ImageButton bleft, bright;
    /**
     * Entry row for the full regional list. Its click listener is attached again on every
     * successful response, each time opening DiQuPaiHangXiangActivity with an empty field_id.
     */
    View diqupaihangxiang;
    /**
     * Pull-to-refresh container. Load-more is turned off in findView, and every server callback
     * ends its refresh state with either refreshSuccess or refreshFailed.
     */
    XtomRefreshLoadmoreLayout layout;
    /**
     * Set once in onCreate from the current user, then reused by every later refresh request.
     */
    String token;
    /**
     * Avatar loader built in onCreate. It uses one placeholder drawable for both loading and load
     * failure.
     */
    BitmapUtils bitmapUtils2;
    TextView text_title;
    /**
     * Set once in onCreate and shared by the request parameters and the title text.
     */
    String city;
    /**
     * Root content view. findView makes it invisible, and it only becomes visible once a ranking
     * response succeeds.
     */
    View alllayout;

    /**
     * Parallel lists for today's section, all in the same slot order: index 0 is flayout's views,
     * 1 is slayout's and 2 is tlayout's. Entry i of the today list fills index i of every one of
     * these lists.
     */
    ArrayList<TextView> fstNames;
    ArrayList<TextView> fstFieldNames;
    ArrayList<ImageView> fstAvatars;
    ArrayList<TextView> fstNums;
    ArrayList<View> fstViews;
    /**
     * Three-slot parallel lists for the day section, filled and ordered the same way as the fst
     * lists.
     */
    ArrayList<TextView> dayNames;
    ArrayList<TextView> dayDates;
    ArrayList<ImageView> dayAvatars;
    ArrayList<View> dayViews;
    View daylayout, dl1, dl2, dl3;
    /**
     * Individual slot widgets. After findView they are reached only through the lists above, apart
     * from the views of the user's own row.
     */
    ImageView myavatar, favatar, savatar, tavatar, davatar1, davatar2,
            davatar3;
    TextView myname, myfieldname, myranking, myfishnum, fname, ffieldname,
            ffishnum, sname, sfieldname, sfishnum, tname, tfieldname, tfishnum,
            dname1, dname2, dname3, ddate1, ddate2, ddate3;
    /**
     * mylayout holds the user's own ranking row. It is shown or hidden on each response, depending
     * on whether a mine entry is present.
     */
    View flayout, slayout, tlayout, mylayout;


    /**
     * Three-slot parallel lists for the week and month sections, indexed the same way as the day
     * lists.
     */
    ArrayList<TextView> weekNames;
    ArrayList<TextView> weekDates;
    ArrayList<TextView> monNames;
    ArrayList<TextView> monDates;
    ArrayList<ImageView> weekAvatars;
    ArrayList<ImageView> monAvatars;
    ArrayList<View> weekViews;
    ArrayList<View> monViews;
    View monthlayout, weeklayout, wl1, wl2, wl3, ml1, ml2, ml3;
    ImageView wavatar1, wavatar2, wavatar3, mavatar1, mavatar2, mavatar3;
    TextView wname1, wname2, wname3, wdate1, wdate2, wdate3, mname1, mname2,
            mname3, mdate1, mdate2, mdate3;

    /**
     * No work is done before a request is sent or after its result arrives; all handling happens
     * in the success and failure callbacks.
     */
    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {

    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {

    }

    /**
     * Handles the ranking response and redraws every section from it. Each section is either
     * filled from its list or hidden when the list is null or empty, so a refresh overwrites the
     * previous data slot by slot.
     */
    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        // The task's request kind selects the branch. Only FISHING_RANKING_LIST is handled; any
        // other kind falls to default and is ignored.
        DyhHttpInformation infor = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (infor) {
            case FISHING_RANKING_LIST: { // 地区排行榜简版
                // The refresh is ended and the content revealed before the sections are filled. On
                // the first success, this is what makes alllayout visible.
                layout.refreshSuccess();
                alllayout.setVisibility(View.VISIBLE);
                final MResult<FishingRankingList> gacResult = (MResult<FishingRankingList>) baseResult;
                ArrayList<FishingRankingList> objects = gacResult.getObjects();
                // Only the first result object is used. It carries all five sublists: mine,
                // todays, days, weeks and months.
                FishingRankingList fishingRankingList = objects.get(0);
                ArrayList<FishingRanking> frMines = fishingRankingList
                        .getFrMines();
                final ArrayList<FishingRanking> frTodays = fishingRankingList
                        .getFrTodays();
                final ArrayList<FishingRanking> frDays = fishingRankingList
                        .getFrDays();
                final ArrayList<FishingRanking> frWeeks = fishingRankingList
                        .getFrWeeks();
                final ArrayList<FishingRanking> frMonths = fishingRankingList
                        .getFrMonths();
                diqupaihangxiang.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent aIt1 = new Intent(mContext,
                                DiQuPaiHangXiangActivity.class);
                        aIt1.putExtra("field_id", "");
                        mContext.startActivity(aIt1);
                    }
                });
                // The own-rank row is shown only when at least one mine entry exists, and only
                // element 0 of that list is read.
                if (frMines != null && !frMines.equals("")
                        && frMines.size() != 0) {


                    mylayout.setVisibility(View.VISIBLE);
                    final FishingRanking mine = frMines.get(0);

                    String rank = mine.getRank();
                    // The badge is cleared first because the same TextView is reused on every
                    // refresh. Without this, an earlier medal background or rank number would stay
                    // under the new value.
                    myranking.setBackgroundResource(0);
                    myranking.setText("");
                    // Ranks "1" to "3" get a medal drawable and no text. For example, a rank of
                    // "2" selects wb_two.
                    if (rank.equals("1")) {
                        myranking.setBackgroundResource(R.drawable.wb_one);
                    } else if (rank.equals("2")) {
                        myranking.setBackgroundResource(R.drawable.wb_two);
                    } else if (rank.equals("3")) {
                        myranking.setBackgroundResource(R.drawable.wb_three);
                    } else if (!isNull(rank)) {
                        if (Integer.valueOf(rank) >= 100) {
                            myranking
                                    .setBackgroundResource(R.drawable.wb_qlzw);
                        }
                        else{
                            SpannableString ss = new SpannableString(rank);
                            StyleSpan span = new StyleSpan(Typeface.BOLD_ITALIC);
                            // The span covers the whole rank string. The EXCLUSIVE_INCLUSIVE flag
                            // means text inserted at the end would also take the bold italic
                            // style.
                            ss.setSpan(span,0,rank.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            myranking.setText(ss);

                        }
                    }
                    bitmapUtils2.display(myavatar, mine.getAvatar());
                    myname.setText(mine.getNickname());
                    myfieldname.setText(mine.getField_name());
                    // Species name, then the count, then a fixed unit suffix. For example, a
                    // species followed by "5" becomes that species, "5" and the suffix joined
                    // together.
                    myfishnum.setText(mine.getSpecies()
                            + mine.getNum() + "\u6761");
                    // The avatar and the row each capture the final `mine` entry. The avatar opens
                    // ClientInfoActivity with the client id, and the row opens
                    // DynamicDetailActivity with the blog id.
                    myavatar.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent aIt1 = new Intent(mContext,
                                    ClientInfoActivity.class);
                            aIt1.putExtra("id", mine.getClient_id());
                            mContext.startActivity(aIt1);
                        }
                    });
                    mylayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext,
                                    DynamicDetailActivity.class);
                            intent.putExtra("id", mine.getBlog_id());
                            startActivity(intent);

                        }
                    });
                } else {
                    mylayout.setVisibility(View.GONE);
                }
                // Today's section fills one slot per entry, so the list can hold at most three
                // entries, the length of fstViews. Slots from size up to 2 are set to GONE. For
                // example, two entries show flayout and slayout and hide tlayout.
                if (frTodays != null && !frTodays.equals("")
                        && frTodays.size() != 0) {
                    int size = frTodays.size();
                    for (int i = 0; i < size; i++) {
                        fstViews.get(i).setVisibility(View.VISIBLE);
                        // Declared inside the loop, so each slot's two listeners capture that
                        // slot's own entry rather than the last one in the loop.
                        final FishingRanking todays = frTodays.get(i);
                        bitmapUtils2.display(fstAvatars.get(i),
                                todays.getAvatar());
                        fstNames.get(i).setText(todays.getNickname());
                        fstFieldNames.get(i).setText(todays.getField_name());
                        fstNums.get(i).setText(
                                todays.getSpecies()
                                        + todays.getNum() + "\u6761");
                        fstAvatars.get(i).setOnClickListener(
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent aIt1 = new Intent(mContext,
                                                ClientInfoActivity.class);
                                        aIt1.putExtra("id",
                                                todays.getClient_id());
                                        mContext.startActivity(aIt1);
                                    }
                                });
                        fstViews.get(i).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext,
                                        DynamicDetailActivity.class);
                                intent.putExtra("id", todays.getBlog_id());
                                startActivity(intent);
                            }
                        });
                    }
                    for (int i = size; i < 3; i++) {
                        fstViews.get(i).setVisibility(View.GONE);
                    }
                }
                else{
                    // With no entries for today, all three slots are hidden directly, because this
                    // section has no enclosing layout to hide.
                    flayout.setVisibility(View.GONE);
                    slayout.setVisibility(View.GONE);
                    tlayout.setVisibility(View.GONE);
                }
                if (frDays != null && !frDays.equals("")
                        && frDays.size() != 0) {
                    // The day section shows name, avatar and date only, with no per-entry
                    // listeners. Taps on the section are handled by the daylayout listener set in
                    // setListener.
                    daylayout.setVisibility(View.VISIBLE);
                    int size = frDays.size();
                    for (int i = 0; i < size; i++) {
                        dayViews.get(i).setVisibility(View.VISIBLE);
                        final FishingRanking days = frDays.get(i);
                        bitmapUtils2.display(dayAvatars.get(i),
                                days.getAvatar());
                        dayNames.get(i).setText(days.getNickname());
                        String regdate = days.getRegdate();
                        dayDates.get(i).setText(regdate);
                    }
                    for (int i = size; i < 3; i++) {
                        // Unused day slots are set to INVISIBLE rather than GONE, so they keep
                        // their space and the filled slots stay in place. For example, one entry
                        // leaves dl2 and dl3 blank but still laid out.
                        dayViews.get(i).setVisibility(View.INVISIBLE);
                    }
                } else {
                    daylayout.setVisibility(View.GONE);
                }
                if (frWeeks != null && !frWeeks.equals("")
                        && frWeeks.size() != 0) {
                    weeklayout.setVisibility(View.VISIBLE);
                    int size = frWeeks.size();
                    for (int i = 0; i < size; i++) {
                        weekViews.get(i).setVisibility(View.VISIBLE);
                        final FishingRanking weeks = frWeeks.get(i);
                        bitmapUtils2.display(weekAvatars.get(i),
                                weeks.getAvatar());
                        weekNames.get(i).setText(weeks.getNickname());
                        String regdate = weeks.getRegdate();
                        // A week label equal to the fixed literal is shown unchanged. Any other
                        // value is wrapped in a fixed prefix and suffix, so "12" becomes the
                        // prefix, "12" and the suffix. regdate must not be null here.
                        if (regdate.equals("\u4e0a\u5468")) {
                            weekDates.get(i).setText(regdate);
                        } else {
                            weekDates.get(i).setText("\u7b2c" + regdate + "\u5468");
                        }

                    }
                    for (int i = size; i < 3; i++) {
                        weekViews.get(i).setVisibility(View.INVISIBLE);
                    }
                } else {
                    weeklayout.setVisibility(View.GONE);
                }
                if (frMonths != null && !frMonths.equals("")
                        && frMonths.size() != 0) {
                    monthlayout.setVisibility(View.VISIBLE);
                    int size = frMonths.size();
                    for (int i = 0; i < size; i++) {
                        monViews.get(i).setVisibility(View.VISIBLE);
                        final FishingRanking months = frMonths.get(i);
                        bitmapUtils2.display(monAvatars.get(i),
                                months.getAvatar());
                        monNames.get(i).setText(months.getNickname());
                        String regdate = months.getRegdate();
                        // A month label equal to the fixed literal is shown as is. Any other value
                        // gets a fixed suffix, so "3" becomes "3" followed by the suffix.
                        if (regdate.equals("\u4e0a\u6708")) {
                            monDates.get(i).setText(regdate);
                        } else {
                            monDates.get(i).setText(regdate + "\u6708");
                        }
                    }
                    for (int i = size; i < 3; i++) {
                        monViews.get(i).setVisibility(View.INVISIBLE);
                    }
                } else {
                    monthlayout.setVisibility(View.GONE);
                }
                break;
            }
            // Other request kinds need no handling on this screen.
            default:
                break;
        }
    }

    /**
     * Only the spinner is stopped. Any data already on screen stays, and before the first success
     * alllayout remains invisible.
     */
    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        layout.refreshFailed();

    }

    /**
     * A failure to get data is handled the same way as a server failure: the refresh ends and the
     * views are left untouched.
     */
    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask,
                                            int failedType) {
        layout.refreshFailed();

    }

    /**
     * Binds every view, then builds the slot lists. The order in which views are added must match
     * rank order, because the success callback fills by index.
     */
    @Override
    protected void findView() {
        bleft = (ImageButton) this.findViewById(R.id.button_title_left);
        bright = (ImageButton) this.findViewById(R.id.button_title_right);
        text_title = (TextView) this.findViewById(R.id.text_title);
        alllayout = findViewById(R.id.alllayout);
        // Kept invisible so the unfilled layout is not visible before the first response succeeds.
        alllayout.setVisibility(View.INVISIBLE);
        diqupaihangxiang = findViewById(R.id.diqupaihangxiang);
        mylayout = findViewById(R.id.mylayout);
        myranking = (TextView) findViewById(R.id.myranking);
        myavatar = (ImageView) findViewById(R.id.myavatar);
        myname = (TextView) findViewById(R.id.myname);
        myfieldname = (TextView) findViewById(R.id.myfieldname);
        myfishnum = (TextView) findViewById(R.id.myfishnum);
        flayout = findViewById(R.id.flayout);
        favatar = (ImageView) findViewById(R.id.favatar);
        fname = (TextView) findViewById(R.id.fname);
        ffieldname = (TextView) findViewById(R.id.ffieldname);
        ffishnum = (TextView) findViewById(R.id.ffishnum);
        slayout = findViewById(R.id.slayout);
        savatar = (ImageView) findViewById(R.id.savatar);
        sname = (TextView) findViewById(R.id.sname);
        sfieldname = (TextView) findViewById(R.id.sfieldname);
        sfishnum = (TextView) findViewById(R.id.sfishnum);
        tlayout = findViewById(R.id.tlayout);
        tavatar = (ImageView) findViewById(R.id.tavatar);
        tname = (TextView) findViewById(R.id.tname);
        tfieldname = (TextView) findViewById(R.id.tfieldname);
        tfishnum = (TextView) findViewById(R.id.tfishnum);
        // Slot order here is first, second, third. Changing it would put entries into the wrong
        // rows.
        fstViews = new ArrayList<View>();
        fstViews.add(flayout);
        fstViews.add(slayout);
        fstViews.add(tlayout);
        fstAvatars = new ArrayList<ImageView>();
        fstAvatars.add(favatar);
        fstAvatars.add(savatar);
        fstAvatars.add(tavatar);
        fstNames = new ArrayList<TextView>();
        fstNames.add(fname);
        fstNames.add(sname);
        fstNames.add(tname);
        fstFieldNames = new ArrayList<TextView>();
        fstFieldNames.add(ffieldname);
        fstFieldNames.add(sfieldname);
        fstFieldNames.add(tfieldname);
        fstNums = new ArrayList<TextView>();
        fstNums.add(ffishnum);
        fstNums.add(sfishnum);
        fstNums.add(tfishnum);
        daylayout = findViewById(R.id.daylayout);
        dl1 = findViewById(R.id.dl1);
        davatar1 = (ImageView) findViewById(R.id.davatar1);
        dname1 = (TextView) findViewById(R.id.dname1);
        ddate1 = (TextView) findViewById(R.id.ddate1);
        dl2 = findViewById(R.id.dl2);
        davatar2 = (ImageView) findViewById(R.id.davatar2);
        dname2 = (TextView) findViewById(R.id.dname2);
        ddate2 = (TextView) findViewById(R.id.ddate2);
        dl3 = findViewById(R.id.dl3);
        davatar3 = (ImageView) findViewById(R.id.davatar3);
        dname3 = (TextView) findViewById(R.id.dname3);
        ddate3 = (TextView) findViewById(R.id.ddate3);
        dayViews = new ArrayList<View>();
        dayViews.add(dl1);
        dayViews.add(dl2);
        dayViews.add(dl3);
        dayAvatars = new ArrayList<ImageView>();
        dayAvatars.add(davatar1);
        dayAvatars.add(davatar2);
        dayAvatars.add(davatar3);
        dayNames = new ArrayList<TextView>();
        dayNames.add(dname1);
        dayNames.add(dname2);
        dayNames.add(dname3);
        dayDates = new ArrayList<TextView>();
        dayDates.add(ddate1);
        dayDates.add(ddate2);
        dayDates.add(ddate3);

        weeklayout = findViewById(R.id.weeklayout);
        wl1 = findViewById(R.id.wl1);
        wavatar1 = (ImageView) findViewById(R.id.wavatar1);
        wname1 = (TextView) findViewById(R.id.wname1);
        wdate1 = (TextView) findViewById(R.id.wdate1);
        wl2 = findViewById(R.id.wl2);
        wavatar2 = (ImageView) findViewById(R.id.wavatar2);
        wname2 = (TextView) findViewById(R.id.wname2);
        wdate2 = (TextView) findViewById(R.id.wdate2);
        wl3 = findViewById(R.id.wl3);
        wavatar3 = (ImageView) findViewById(R.id.wavatar3);
        wname3 = (TextView) findViewById(R.id.wname3);
        wdate3 = (TextView) findViewById(R.id.wdate3);
        weekViews = new ArrayList<View>();
        weekViews.add(wl1);
        weekViews.add(wl2);
        weekViews.add(wl3);
        weekAvatars = new ArrayList<ImageView>();
        weekAvatars.add(wavatar1);
        weekAvatars.add(wavatar2);
        weekAvatars.add(wavatar3);
        weekNames = new ArrayList<TextView>();
        weekNames.add(wname1);
        weekNames.add(wname2);
        weekNames.add(wname3);
        weekDates = new ArrayList<TextView>();
        weekDates.add(wdate1);
        weekDates.add(wdate2);
        weekDates.add(wdate3);
        monthlayout = findViewById(R.id.monthlayout);
        ml1 = findViewById(R.id.ml1);
        mavatar1 = (ImageView) findViewById(R.id.mavatar1);
        mname1 = (TextView) findViewById(R.id.mname1);
        mdate1 = (TextView) findViewById(R.id.mdate1);
        ml2 = findViewById(R.id.ml2);
        mavatar2 = (ImageView) findViewById(R.id.mavatar2);
        mname2 = (TextView) findViewById(R.id.mname2);
        mdate2 = (TextView) findViewById(R.id.mdate2);
        ml3 = findViewById(R.id.ml3);
        mavatar3 = (ImageView) findViewById(R.id.mavatar3);
        mname3 = (TextView) findViewById(R.id.mname3);
        mdate3 = (TextView) findViewById(R.id.mdate3);
        monViews = new ArrayList<View>();
        monViews.add(ml1);
        monViews.add(ml2);
        monViews.add(ml3);
        monAvatars = new ArrayList<ImageView>();
        monAvatars.add(mavatar1);
        monAvatars.add(mavatar2);
        monAvatars.add(mavatar3);
        monNames = new ArrayList<TextView>();
        monNames.add(mname1);
        monNames.add(mname2);
        monNames.add(mname3);
        monDates = new ArrayList<TextView>();
        monDates.add(mdate1);
        monDates.add(mdate2);
        monDates.add(mdate3);
        // Load-more is disabled, so only pull-to-refresh starts a request; onStartLoadmore is left
        // empty.
        layout = (XtomRefreshLoadmoreLayout) this
                .findViewById(R.id.refreshLoadmoreLayout);
        layout.setLoadmoreable(false);

    }

    /**
     * This screen reads no intent extras; everything it needs comes from the stored user and
     * preferences.
     */
    @Override
    protected void getExras() {

    }

    /**
     * Wires up refresh, back navigation and the three section taps. It uses layout, bleft and the
     * section views, so findView must already have run.
     */
    @Override
    protected void setListener() {
        layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

            @Override
            public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
                // Repeats the request from onCreate with the saved token and city. The "", "2", ""
                // arguments are passed through unchanged.
                getNetWorker().fishingRankingList(token, city, "", "2", "");
            }

            @Override
            public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {

            }
        });
        bleft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each section opens DiaoWangBangActivity with its own type code: "6" for the day section,
        // "7" for week and "8" for month.
        daylayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DiQuPaiHangJianActivity.this,
                        DiaoWangBangActivity.class);
                intent.putExtra("type", "6");
                startActivity(intent);
            }
        });
        weeklayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DiQuPaiHangJianActivity.this,
                        DiaoWangBangActivity.class);
                intent.putExtra("type", "7");
                startActivity(intent);
            }
        });
        monthlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DiQuPaiHangJianActivity.this,
                        DiaoWangBangActivity.class);
                intent.putExtra("type", "8");
                startActivity(intent);
            }
        });

    }

    /**
     * Sets the layout, loads the user and city, sends the first ranking request, sets the title
     * and prepares the avatar loader.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so any findViewById made after this
        // point, including those in findView, searches this layout.
        setContentView(R.layout.activity_diqupaihangjian);
        super.onCreate(savedInstanceState);
        // A user must be available from the application instance, because its token is read
        // without a null check.
        User user = DyhApplication.getInstance().getUser();
        token = user.getToken();
        // The city comes from the "cityname" preference. Only null is replaced with a fixed
        // default city name, so an empty stored value is used as is.
        city = XtomSharedPreferencesUtil.get(mContext, "cityname");
        if (city == null) {
            city = "\u6d4e\u5357";
        }
        // The first load runs from here; later loads come only from pull-to-refresh.
        getNetWorker().fishingRankingList(token, city, "", "2", "");
        // The title is the city name followed by a fixed suffix.
        text_title.setText(city + "\u6392\u884c\u699c");
        bitmapUtils2 = new BitmapUtils(this);
        // Loading and failure share one placeholder, so a broken avatar URL looks the same as one
        // still loading.
        bitmapUtils2.configDefaultLoadingImage(R.drawable.bannersansi);
        bitmapUtils2.configDefaultLoadFailedImage(R.drawable.bannersansi);
    }

}
