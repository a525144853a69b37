/*
 * Binds a list of Blog posts from a FishGroupFragment into Android list rows, reusing each row's
 * child views through a holder kept as the view tag. getView fills the avatar, name, time, counts
 * and address for every row, then takes one of two layouts. Keytypes "8", "9" and "10" show a
 * compact shared-item card that opens a claim, field or group page; other posts show tags, catch
 * details, a sized single picture or video cover, and up to three thumbnails. Row controls carry
 * their Blog under R.id.TAG and send clicks to the adapter's onClick, which stores that Blog in
 * the blog field. showShare, sharecountUpdate, setGoodAdd, setGoodRemove and getBlog all act on
 * that last-clicked post, so each depends on an earlier click.
 */
package com.welvatro.dyh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShare.OnShareSuccessListener;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.RenLingActivity;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.DynamicDetailActivity;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.activity.LoginActivity;
import com.welvatro.dyh.activity.QunLuoHomePageActivity;
import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.fragment.FishGroupFragment;
import com.welvatro.dyh.model.Blog;
import com.welvatro.dyh.model.Image;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.HemaUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 朋友列表适配器
 *
 */
public class FishingGroupBlogAdapter extends HemaAdapter implements OnClickListener {
    /**
     * The Blog of the most recently tapped row control, written at the top of onClick. The share
     * flow, sharecountUpdate, setGoodAdd, setGoodRemove and getBlog all read it, so it stays null
     * until a click arrives.
     */
    private Blog blog;
    /**
     * Display settings shared by every image load: a placeholder drawable while loading and on
     * failure, memory and disk caching, and RGB_565 decoding, which uses two bytes per pixel
     * instead of four.
     */
    DisplayImageOptions options;

    /**
     * Only passes the context to the base adapter. blogs stays null, so getCount reports 0, and
     * the fragment, image options and tag list are left unset.
     */
    public FishingGroupBlogAdapter(Context mContext) {
        super(mContext);

    }

    /**
     * Hosting fragment. It supplies resources for the size conversion, the network worker for like
     * and share requests, the comment input and the large-image viewer.
     */
    FishGroupFragment maActivity;
    /**
     * Backing list, held by reference rather than copied, so changes the caller makes show after
     * notifyDataSetChanged; setBlogs replaces it.
     */
    ArrayList<Blog> blogs;
    /**
     * Width value from the caller; getView uses half of it, in pixels, as the longest side of a
     * single picture.
     */
    int pingkuan;

    /**
     * Builds the image options once so every row shares them, and creates the scratch list that
     * getView refills with each row's three tag views.
     */
    public FishingGroupBlogAdapter(FishGroupFragment maActivity,
                                   ArrayList<Blog> blogs, int pingkuan) {
        super(maActivity);
        this.maActivity = maActivity;
        this.blogs = blogs;
        this.pingkuan = pingkuan;
        tbq = new ArrayList<TextView>();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.diaochangmoren)
                .showImageOnFail(R.drawable.diaochangmoren).cacheInMemory(true)
                .cacheOnDisk(true) // 加载图片时会在磁盘中加载缓存
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return blogs == null ? 0 : blogs.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**     
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
     */
    public int pxTodp(FishGroupFragment maActivity, float pxValue) {
        // Divides by the display density and adds 0.5 before the int cast, which rounds to the
        // nearest value; for example, 301 px at density 2.0 gives 150.5 + 0.5 = 151.
        final float scale = maActivity.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Scratch list of the current row's three tag TextViews. It is cleared and refilled on each
     * getView call so that index i matches the i-th comma-separated tag.
     */
    ArrayList<TextView> tbq;

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // On first use the row is inflated and its children are looked up once into a BlogHolder
        // stored as the view tag. Recycled rows reuse that holder, so every visibility and text
        // below has to be set on each path, or the previous row's state shows through.
        BlogHolder holder = null;
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(
                    R.layout.diaochangneitiezi2, null);
            holder = new BlogHolder();
            holder.allitem = v.findViewById(R.id.allitem);
            holder.zuixinpic = (ImageView) v.findViewById(R.id.zuixinpic);
            holder.contentlayout = v.findViewById(R.id.contentlayout);
            holder.avatar = (ImageView) v.findViewById(R.id.avatar);
            holder.nickname = (TextView) v.findViewById(R.id.nickname);
            holder.regdate = (TextView) v.findViewById(R.id.regdate);
            holder.content = (TextView) v.findViewById(R.id.content);
            holder.onlyonepicture = (ViewGroup) v
                    .findViewById(R.id.onlyonepicture1);
            holder.ivblog1 = (ImageView) v.findViewById(R.id.ivblog1);
            holder.ivblog2 = (ImageView) v.findViewById(R.id.ivblog2);
            holder.ivblog3 = (ImageView) v.findViewById(R.id.ivblog3);
            holder.replycount = (TextView) v.findViewById(R.id.replycount);
            holder.doreplaycount = v.findViewById(R.id.doreplaycount);
            holder.dogood = v.findViewById(R.id.dogood);
            holder.goodcount = (TextView) v.findViewById(R.id.goodcount);
            holder.img_good = (ImageView) v.findViewById(R.id.img_good);
            holder.share = (TextView) v.findViewById(R.id.share);
            holder.doshare = v.findViewById(R.id.doshare);
            holder.bottomdivider = v.findViewById(R.id.bottomdivider);
            holder.onepic = (ImageView) v.findViewById(R.id.onepic);
            holder.videolayout = v.findViewById(R.id.videolayout);
            holder.videoimg = (ImageView) v.findViewById(R.id.videoimg);
            holder.zhiding = (TextView) v.findViewById(R.id.zhiding);
            holder.tvaddress = (TextView) v.findViewById(R.id.tvaddress);
            holder.bq1 = (TextView) v.findViewById(R.id.bq1);
            holder.bq2 = (TextView) v.findViewById(R.id.bq2);
            holder.bq3 = (TextView) v.findViewById(R.id.bq3);
            holder.yuzhong = (TextView) v.findViewById(R.id.yuzhong);
            holder.yuliang = (TextView) v.findViewById(R.id.yuliang);
            holder.biaoqianlayout = v.findViewById(R.id.biaoqian);
            holder.sharelayout = v.findViewById(R.id.sharelayout);
            holder.shareavatar = (ImageView) v.findViewById(R.id.shareavatar);
            holder.sharename = (TextView) v.findViewById(R.id.sharename);
            holder.sharecontent = (TextView) v.findViewById(R.id.sharecontent);
            v.setTag(holder);
        } else {
            holder = (BlogHolder) v.getTag();
        }

        // The top marker is hidden on every row, whatever the post.
        holder.zhiding.setVisibility(View.GONE);
        // Local Blog for this position. It shadows the blog field, which only onClick writes.
        Blog blog = blogs.get(position);
//        --------------------用户头像 昵称 时间-----------------------//
        ImageLoader.getInstance().displayImage(blog.getAvatar(), holder.avatar, options);
        holder.nickname.setText(blog.getNickname());
        String regdate = blog.getRegdate();
        Log.d("regdate", regdate);

        //时间格式转化
        holder.regdate.setText(DyhUtil.TransTimeIOS(blog.getRegdate()));
        //判断是否为今天的帖子
        Boolean todayBlog;
        // Posts that DyhUtil reports as dated today show the newest marker. Others use INVISIBLE
        // rather than GONE, so the marker keeps its space and the row layout does not shift.
        todayBlog = DyhUtil.isTodayBlog(blog.getRegdate());
        if (todayBlog) {
            holder.zuixinpic.setVisibility(View.VISIBLE);
        } else {
            holder.zuixinpic.setVisibility(View.INVISIBLE);
        }


//        --------------------底部，评论点赞分享------------------------//
        String replycount = blog.getReplycount();
        // Counts arrive as strings, and a zero or empty count shows no number beside its icon. The
        // string must not be null, since equals is called on it.
        if (replycount.equals("0") || replycount.equals("")) {
            holder.replycount.setText("");
        } else {
            holder.replycount.setText(replycount);
        }
        String goodcount = blog.getGoodcount();
        if (goodcount.equals("0") || goodcount.equals("")) {
            holder.goodcount.setText("");
        } else {
            holder.goodcount.setText(goodcount);
        }
        String sharecount = blog.getSharecount();
        if (sharecount.equals("0") || sharecount.equals("")) {
            // A zero or empty share count is stored back on the Blog as "0". The share-success
            // callback needs this, because it parses the count with Integer.valueOf; for example,
            // "" becomes "0" here and "1" after one share.
            blog.setSharecount("0");
            holder.share.setText("");
        } else {
            holder.share.setText(sharecount);
        }
//        --------------------------地址-----------------------//
        holder.tvaddress.setText(blog.getAddress());
//        --------------------评论点赞分享 弹软键盘界面-----------------------//
        holder.doreplaycount.setOnClickListener(this);
        // Each clickable control carries this row's Blog under R.id.TAG. The adapter is one
        // listener for all rows, so onClick reads the tag back to know which post was tapped.
        holder.doreplaycount.setTag(R.id.TAG, blog);
        holder.doshare.setOnClickListener(this);
        holder.doshare.setTag(R.id.TAG, blog);
        holder.avatar.setOnClickListener(this);
        holder.avatar.setTag(R.id.TAG, blog);

//		-------------------------点赞    shareblog-----------------------//
        setBlogData(blog, holder, position);

        //点赞加入判断
        if ("0".equals(blog.getGoodflag())) {
            holder.img_good.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dc_zan));
        } else {
            holder.img_good.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dc_zanhou));
        }

        /**
         * 帖子类型为8、9、10时显示分享布局
         */
        String keytype2 = blog.getKeytype();
        // Keytypes "8", "9" and "10" are shared items. A compact card with the first image and
        // share_name replaces the tag and content sections.
        if (keytype2.equals("8") || keytype2.equals("9") || keytype2.equals("10")) {
            holder.sharelayout.setVisibility(View.VISIBLE);
            holder.biaoqianlayout.setVisibility(View.GONE);
            holder.contentlayout.setVisibility(View.GONE);
            String imgurl0 = blog.getImgurl0();
            ImageLoader.getInstance().displayImage(imgurl0, holder.shareavatar, options);
            holder.sharename.setText(blog.getShare_name());
            holder.sharecontent.setText(blog.getContent());
            // Tapping the row needs a logged-in user. Without one, the hosting TabActivity starts
            // login; otherwise the detail screen opens with the post id and the position as a
            // string. Request code 111 lets the fragment handle the result.
            holder.allitem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //未登录时跳转登录，否则进入详情
                    User user = DyhApplication.getInstance().getUser();
                    if (user == null) {
                        ((TabActivity) mFragment.getActivity()).toLoginFromMain();
                    } else {
                        Intent detailIntent = new Intent(mFragment.getActivity(), DynamicDetailActivity.class);
                        detailIntent.putExtra("id", blog.getId());
                        detailIntent.putExtra("position", position + "");
                        mFragment.startActivityForResult(detailIntent, 111);
                    }
                }
            });

            // The target screen depends on keytype. "8" opens RenLingActivity with the field id,
            // the content as field name and the first image as avatar. "9" opens the field home
            // page with the field id under four keys. "10" opens the group home page for a result
            // with request code 111.
            holder.sharelayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String keytype2 = blog.getKeytype();
                    if (keytype2.equals("8")) {
                        String field_id = blog.getField_id();
                        Intent intent = new Intent(mContext, RenLingActivity.class);
                        intent.putExtra("field_id", field_id);
                        intent.putExtra("field_name", blog.getContent());
                        String imgurl0 = blog.getImgurl0();
                        if (imgurl0.equals("")) {
                            intent.putExtra("field_avatar", "");
                        } else {
                            intent.putExtra("field_avatar", imgurl0);
                        }
                        intent.putExtra("isFromField", "0");
                        mContext.startActivity(intent);
                    } else if (keytype2.equals("9")) {
                        String field_id = blog.getField_id();
                        Intent fieldIntent = new Intent(mFragment.getActivity(), FishFieldHomePageActivity.class);
                        fieldIntent.putExtra("id", field_id);
                        fieldIntent.putExtra("weizhi", field_id);
                        fieldIntent.putExtra("juli", field_id);
                        fieldIntent.putExtra("field_id", field_id);
                        mFragment.startActivity(fieldIntent);
                    } else if (keytype2.equals("10")) {
                        String group_id = blog.getGroup_id();
                        Intent intent = new Intent(mContext, QunLuoHomePageActivity.class);
                        intent.putExtra("qun_id", group_id);
                        ((Activity) mContext).startActivityForResult(intent, 111);
                    }
                }
            });

        } else {
            // Non-shared posts show the tag and content sections again, since a recycled shared
            // row may have hidden them.
            holder.sharelayout.setVisibility(View.GONE);
            holder.biaoqianlayout.setVisibility(View.VISIBLE);
//        -------------------------标签-----------------------//
            holder.contentlayout.setVisibility(View.VISIBLE);
            final TextView bq1 = holder.bq1;
            TextView bq2 = holder.bq2;
            TextView bq3 = holder.bq3;
            // The list is rebuilt from this row's holder, so tbq.get(i) points at the current
            // row's views and not at a recycled row's.
            tbq.clear();
            tbq.add(bq1);
            tbq.add(bq2);
            tbq.add(bq3);
            String biaoqian = blog.getTag();
            // An empty tag hides the label layout.
            if (biaoqian.equals("")) {
                holder.biaoqianlayout.setVisibility(View.GONE);
            } else {
                holder.biaoqianlayout.setVisibility(View.VISIBLE);
            }

            // Tags are comma-separated, and only the first three get a view. For "a,0,b,c", l is
            // capped at 3: "a" and "b" are shown, "0" is hidden, and "c" is dropped.
            String[] bqs = biaoqian.split(",");
//			TextView的个数计算
            int l = bqs.length;
            if (l >= 4) {
                l = 3;
            }
            for (int i = 0; i < l; i++) {
                if (isNull(bqs[i]) || bqs[i].equals("0")) {
                    tbq.get(i).setVisibility(View.GONE);
                } else {
                    tbq.get(i).setText(bqs[i]);
                    tbq.get(i).setVisibility(View.VISIBLE);
                }

            }
            // Views past the number of tags are hidden; for two tags, only index 2 is hidden. With
            // three or more tags this loop does not run.
            for (int k = bqs.length; k < 3; k++) {
                tbq.get(k).setVisibility(View.GONE);
            }
//			渔获主要由三个TextView来表示，渔获/渔种/数量
            String keytype = blog.getKeytype();
            String species = blog.getSpecies();
            String num = blog.getNum();
            if (keytype.equals("7")) {
                holder.yuzhong.setVisibility(View.VISIBLE);
                holder.yuliang.setVisibility(View.VISIBLE);
                holder.yuzhong.setText("鱼种:" + species);
                // The count is wrapped in fixed text, so a num of "5" shows as "数量:5条".
                holder.yuliang.setText("数量:" + num + "条");
            } else {
                if (biaoqian.equals("渔获")) {
                    if (species.equals("") && num.equals("0")) {
                        holder.yuzhong.setVisibility(View.GONE);
                        holder.yuliang.setVisibility(View.GONE);
                        holder.biaoqianlayout.setVisibility(View.GONE);
                    } else if (species.equals("") && !num.equals("0")) {
                        holder.yuzhong.setVisibility(View.GONE);
                        holder.yuliang.setVisibility(View.VISIBLE);
                        holder.yuliang.setText("数量:" + num + "条");
                    } else if (!species.equals("") && num.equals("0")) {
                        holder.yuzhong.setVisibility(View.VISIBLE);
                        holder.yuliang.setVisibility(View.GONE);
                        holder.yuzhong.setText("鱼种:" + species);
                    } else {
                        holder.yuzhong.setVisibility(View.VISIBLE);
                        holder.yuliang.setVisibility(View.VISIBLE);
                        holder.yuzhong.setText("鱼种:" + species);
                        holder.yuliang.setText("数量:" + num + "条");
                    }
                } else {
                    // The tag section's visibility is set again here, from whether the tag string
                    // is empty.
                    holder.biaoqianlayout.setVisibility(biaoqian.equals("") ? View.GONE : View.VISIBLE);
                    holder.yuzhong.setVisibility(View.GONE);
                    holder.yuliang.setVisibility(View.GONE);
                }
            }

//        ---------------------------图片--------------------------//

            String imgcount = blog.getImgcount();
            String video_img = blog.getVideo_img();
            // Half of pingkuan is the target length for the longer side of a single picture or
            // video cover.
            int biaozhun = pingkuan / 2;
            Log.d("video_img", video_img);
            // Only a post with exactly one image gets the large single picture. The img_height and
            // img_weight strings must parse as floats, or Float.valueOf throws.
            if (imgcount.equals("1")) {
                String img_height = blog.getImg_height();
                String img_weight = blog.getImg_weight();
                float h_img = Float.valueOf(img_height);
                float w_img = Float.valueOf(img_weight);
                float ratio = h_img / w_img;
                // The longer side is scaled to biaozhun and the other side is kept in proportion.
                // With pingkuan 1080 (biaozhun 540) and a 1200-wide, 800-high image, bili is
                // 1200/540 ≈ 2.22, so the size becomes 540 wide by 360 high. A square image
                // becomes 540 by 540.
                if (h_img > w_img) {
                    float bili = h_img / biaozhun;
                    h_img = biaozhun;
                    w_img = w_img / bili;
                } else if (w_img > h_img) {
                    float bili = w_img / biaozhun;
                    w_img = biaozhun;
                    h_img = h_img / bili;
                } else {
                    h_img = biaozhun;
                    w_img = biaozhun;
                }
                pxTodp(maActivity, h_img);
                pxTodp(maActivity, w_img);
//              如果是图片
                if (video_img.equals("")) {
                    holder.videolayout.setVisibility(View.GONE);
                    holder.onlyonepicture.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = holder.onepic.getLayoutParams();
                    params.height = (int) h_img;
                    params.width = (int) w_img;
                    ImageLoader.getInstance().displayImage(blog.getImgurl0(), holder.onepic, options);
                    // The params are set back on the view so that the computed size takes effect;
                    // setLayoutParams also requests a new layout pass.
                    holder.onepic.setLayoutParams(params);
                    // Tapping the single picture opens the large viewer on the big version of the
                    // first image only, reusing the shared images list.
                    holder.onepic.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            images.clear();
                            images.add(new Image(blog.getImgurl0big()));
                            maActivity.showLargerDuoImageView(0, images);
                        }
                    });
//                如果是视频
                } else {
                    holder.onlyonepicture.setVisibility(View.GONE);
                    holder.videolayout.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = holder.videoimg.getLayoutParams();
                    params.height = (int) h_img;
                    params.width = (int) w_img;
                    ImageLoader.getInstance().displayImage(video_img, holder.videoimg, options);
                    holder.videoimg.setLayoutParams(params);
                }
            } else {
                // Posts with zero or several images hide both the single-picture layout and the
                // video layout.
                holder.onlyonepicture.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
            }

//        ----------------------------文字修饰以及文字为空的条件判断----------------------------//

            HemaUtil.SetMessageTextView(mContext, holder.content, blog.getContent());

            String content1 = blog.getContent();
            // Visibility is decided after the text is set: null or empty content hides the text
            // view.
            if (content1 == null || content1.equals("")) {
                holder.content.setVisibility(View.GONE);
            } else {
                holder.content.setVisibility(View.VISIBLE);
            }

//        ---------------------------显示分类图片--------------------------------//

            // 0张显示
            if (isNull(blog.getImgurl0())) {
                holder.ivblog1.setVisibility(View.GONE);
                holder.ivblog2.setVisibility(View.GONE);
                holder.ivblog3.setVisibility(View.GONE);
            } else {
                holder.ivblog1.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(blog.getImgurl0(), holder.ivblog1, options);
                // 1张显示
                if (isNull(blog.getImgurl1())) {
                    holder.ivblog1.setVisibility(View.GONE);
                    holder.ivblog2.setVisibility(View.GONE);
                    holder.ivblog3.setVisibility(View.GONE);
                } else {
                    holder.ivblog1.setVisibility(View.VISIBLE);
                    holder.ivblog2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(blog.getImgurl1(), holder.ivblog2, options);

                    // 2张显示
                    if (isNull(blog.getImgurl2())) {
                        holder.ivblog3.setVisibility(View.GONE);
                    } else {
                        holder.ivblog1.setVisibility(View.VISIBLE);
                        holder.ivblog2.setVisibility(View.VISIBLE);
                        holder.ivblog3.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(blog.getImgurl2(), holder.ivblog3, options);
                    }
                }
            }
            // The bottom divider is hidden on every non-shared row.
            holder.bottomdivider.setVisibility(View.GONE);
//        --------------------------跳转------------------------//
            holder.ivblog1.setOnClickListener(this);
            holder.ivblog1.setTag(R.id.TAG, blog);
            holder.ivblog2.setOnClickListener(this);
            holder.ivblog2.setTag(R.id.TAG, blog);
            holder.ivblog3.setOnClickListener(this);
            holder.ivblog3.setTag(R.id.TAG, blog);

            // Same login-or-detail behaviour as the shared card. It is bound again here because a
            // recycled row keeps whichever listener was set last.
            holder.allitem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //未登录时跳转登录，否则进入详情
                    User user = DyhApplication.getInstance().getUser();
                    if (user == null) {
                        ((TabActivity) mFragment.getActivity()).toLoginFromMain();
                    } else {
                        Intent detailIntent = new Intent(mFragment.getActivity(), DynamicDetailActivity.class);
                        detailIntent.putExtra("id", blog.getId());
                        detailIntent.putExtra("position", position + "");
                        mFragment.startActivityForResult(detailIntent, 111);
                    }
                }
            });
        }

        return v;
    }

    /**
     * 点赞
     */
    private void setBlogData(final Blog blog, final BlogHolder holder, final int position) {
        // The listener captures this row's Blog and holder, so it updates them directly rather
        // than going through the blog field.
        holder.dogood.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = DyhApplication.getInstance().getUser();
                if (user == null) {
                    ((TabActivity) mFragment.getActivity()).toLoginFromMain();
                } else if ("0".equals(blog.getGoodflag())) {
                    // The request is sent and then the like state and count are updated locally at
                    // once, without waiting for the reply. An empty goodcount counts as zero.
                    maActivity.getNetWorker().goodAdd(DyhApplication.getInstance().getUser().getToken(), "2", blog.getId());
                    blog.setGoodflag("1");
                    String goodcount = blog.getGoodcount();
                    Integer count = goodcount.equals("") ? 0 : Integer.valueOf(goodcount);
                    String newCount = String
                            .valueOf(Integer.valueOf(count + 1));
                    blog.setGoodcount(newCount);
                    // The holder is updated in place, so the new count and the liked icon appear
                    // without redrawing the list; for example, "4" becomes "5".
                    holder.goodcount.setText(newCount);
                    holder.img_good.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dc_zanhou));
                } else {
                    // On unlike, Integer.valueOf throws on an empty count, so this path expects a
                    // number; "3" becomes "2". The list is redrawn rather than the holder patched,
                    // and getView then picks the plain icon from the goodflag of "0".
                    maActivity.getNetWorker().goodRemove(DyhApplication.getInstance().getUser().getToken(), "2", blog.getId());
                    blog.setGoodflag("0");
                    String goodcount = blog.getGoodcount();
                    Integer count = Integer.valueOf(goodcount);
                    String newCount = String
                            .valueOf(Integer.valueOf(count - 1));
                    blog.setGoodcount(newCount);
                    notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tapped control's Blog is saved to the field before dispatch, so later calls such as
        // showShare and setGoodAdd act on this post.
        this.blog = (Blog) v.getTag(R.id.TAG);
        switch (v.getId()) {
            // 评论
            case R.id.doreplaycount:
                // An analytics event is recorded before the fragment opens its comment input. The
                // tapped post stays reachable through getBlog.
                MobclickAgent.onEvent(mContext, "b_friend_bloglist_comment_click");
                maActivity.showInput();
                break;

            // 点赞
            case R.id.dogood:
                User user = DyhApplication.getInstance().getUser();
                if (user == null) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("is_comeactivity", true);
                    maActivity.startActivity(intent);
                } else if ("0".equals(blog.getGoodflag())) {
                    blog.setGoodflag("1");
                    String goodcount = blog.getGoodcount();
                    Integer count = goodcount.equals("") ? 0 : Integer.valueOf(goodcount);
                    String newCount = String.valueOf(Integer.valueOf(count + 1));
                    blog.setGoodcount(newCount);
                    maActivity.getNetWorker()
                            .goodAdd(DyhApplication.getInstance().getUser().getToken(), "2", blog.getId());
                    Log.d("1111", newCount);
                } else {
                    blog.setGoodflag("0");
                    String goodcount = blog.getGoodcount();
                    Integer count = Integer.valueOf(goodcount);
                    String newCount = String.valueOf(Integer.valueOf(count - 1));
                    blog.setGoodcount(newCount);
                    maActivity.getNetWorker()
                            .goodRemove(DyhApplication.getInstance().getUser().getToken(), "2", blog.getId());
                    Log.d("2222", newCount);
                }
                break;

            // 分享
            case R.id.doshare:
                // Shares the post just saved in the blog field.
                showShare();
                break;

            // 用户头像
            case R.id.avatar:
                // Tapping an avatar needs a logged-in user. Without one, LoginActivity opens with
                // is_comeactivity set; otherwise the author's profile opens by client id.
                User u = DyhApplication.getInstance().getUser();
                if (u == null) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("is_comeactivity", true);
                    maActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ClientInfoActivity.class);
                    intent.putExtra("id", blog.getClient_id());
                    mContext.startActivity(intent);
                }

                break;

            // 帖子内容
            case R.id.allitem:

                break;
            //大图
            case R.id.ivblog1:
                // Each thumbnail opens the viewer at its own index into the list that initImages
                // builds from the tagged post.
                Blog blog = (Blog) v.getTag(R.id.TAG);
                initImages(blog);
                maActivity.showLargerDuoImageView(0, images);
                break;
            case R.id.ivblog2:
                Blog blog2 = (Blog) v.getTag(R.id.TAG);
                initImages(blog2);
                maActivity.showLargerDuoImageView(1, images);
                break;
            case R.id.ivblog3:
                Blog blog3 = (Blog) v.getTag(R.id.TAG);
                initImages(blog3);
                maActivity.showLargerDuoImageView(2, images);
                break;

        }

    }

    /**
     * 初始化blog的图片List
     */
    private void initImages(Blog blog) {
        // Rebuilds the shared images list in slot order, skipping empty slots. Slots 0 and 1 add
        // their big URLs, and slots 2 to 5 add their plain URLs.
        images.clear();
        if (!isNull(blog.getImgurl0())) {
            images.add(new Image(blog.getImgurl0big()));
        }
        if (!isNull(blog.getImgurl1())) {
            images.add(new Image(blog.getImgurl1big()));
        }
        if (!isNull(blog.getImgurl2())) {
            images.add(new Image(blog.getImgurl2()));
        }
        if (!isNull(blog.getImgurl3())) {
            images.add(new Image(blog.getImgurl3()));
        }
        if (!isNull(blog.getImgurl4())) {
            images.add(new Image(blog.getImgurl4()));
        }
        if (!isNull(blog.getImgurl5())) {
            images.add(new Image(blog.getImgurl5()));
        }
    }

    /**
     * One list reused by every viewer call. It is cleared before each fill, so callers must not
     * keep a reference to its contents.
     */
    private ArrayList<Image> images = new ArrayList<Image>();

    /**
     * 分享调用
     */
    private OnekeyShare oks;

    public void showShare() {
        // The share link adds the post id as keyid to a fixed page address. It is then used as the
        // title URL, the URL and the site URL.
        String url = "http://www.share.example/admin/index.php?m=home&c=page&a=share&keyid=" + blog.getId();
        oks = new OnekeyShare();
        oks.setNotification(R.drawable.ic_launcher, maActivity.getString(R.string.app_name));
        //朋友圈分享时以动态内容作为标题
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        // An empty post name gives the short app title; otherwise the longer slogan is used as the
        // title.
        if (isNull(blog.getName())) {
            oks.setTitle("钓友汇");
        } else {
            oks.setTitle("钓友汇，钓鱼人自己的朋友圈！");
        }
        oks.setTitleUrl(url);
        String content = blog.getContent();
        //内容为空时使用默认文字
        if (content == null || content.equals("")) {
            content = "钓友汇，钓鱼人自己的朋友圈！";
        }
        oks.setText(content);
        String imageUrl = blog.getImgurl0();
        // Without a first image, a local launcher icon is used as both the image path and the file
        // path. initImagePath writes that icon to the cache once and returns null if it fails.
        if (imageUrl == null || imageUrl.equals("")) {
            oks.setImagePath(initImagePath());//确保缓存目录下的icon.png存在
            oks.setFilePath(initImagePath());
            oks.setImageUrl("");
        } else {
            oks.setImageUrl(imageUrl);
        }

        oks.setUrl(url);
        oks.setSiteUrl(url);
        String lat = XtomSharedPreferencesUtil.get(mContext, "lat");
        String lng = XtomSharedPreferencesUtil.get(mContext, "lng");
        // The location is set only when "lat" and "lng" are stored; they must then hold numeric
        // strings, as Float.valueOf throws on text that is not a number.
        if (!isNull(lat) && !isNull(lng)) {
            oks.setLatitude(Float.valueOf(lat));
            oks.setLongitude(Float.valueOf(lng));
        }

        // 令编辑页面显示为Dialog模式
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();

        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();

        // On success the server is told about the share, then the local count is parsed,
        // incremented and redrawn. The count must be numeric, which getView ensures by storing "0"
        // for an empty count on rows it has drawn.
        oks.setOnShareSuccessListener(new OnShareSuccessListener() {
            @Override
            public void onSuccess() {
                //分享记录反馈
                sharecountUpdate();
                String sharecount = blog.getSharecount();
                Log.d("sharecount", sharecount);
                Integer count = Integer.valueOf(sharecount);
                Log.d("valueOf", count + "");
                count++;
                blog.setSharecount(count + "");
                Log.d("valueOf++", count + "");
                notifyDataSetChanged();
                Log.d("风险爱那个", "风险爱那个风险爱那个风险爱那个风险爱那个风险爱那个");
            }
        });

        // 启动分享GUI
        oks.show(mContext);
    }


    public void sharecountUpdate() {
        // Reports one share of the post in the blog field. It passes the same "2" type argument
        // that the like requests use.
        maActivity.getNetWorker().sharecountUpdate("2", blog.getId());
    }

    //分享用到的图片
    private String initImagePath() {
        // Returns the path of icon.png under the cache's images folder. The folder is created, and
        // the launcher icon written as PNG, only when the file is missing, so later calls reuse
        // the file. Any Throwable is caught, logged, and turned into a null result.
        String imagePath = null;
        try {
            String cachePath_internal = XtomFileUtil.getCacheDir(maActivity.getActivity()) + "/images/";

            File dirFile = new File(cachePath_internal);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            imagePath = cachePath_internal + "icon.png";
            File file = new File(imagePath);
            if (!file.exists()) {
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(maActivity.getResources(),
                        R.drawable.ic_launcher);
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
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

    public void setGoodAdd() {
        // Marks the last-tapped post as liked, raises its count through the Blog, turns off
        // further like taps with goodEnable, and redraws the list.
        blog.setGoodflag("1");
        blog.goodCountPp();
        blog.setGoodEnable(false);
        notifyDataSetChanged();
    }

    public void setGoodRemove() {
        // Marks the last-tapped post as not liked, lowers its count through the Blog, turns off
        // further like taps with goodEnable, and redraws the list.
        blog.setGoodflag("0");
        blog.goodCountJj();
        blog.setGoodEnable(false);
        notifyDataSetChanged();
    }

    /**
     * Returns the post last tapped through onClick, or null before any click.
     */
    public Blog getBlog() {
        return blog;
    }

    public void setBlogs(ArrayList<Blog> blogs) {
        // Only replaces the reference; the caller must call notifyDataSetChanged for the rows to
        // show the new list.
        this.blogs = blogs;
    }

    /**
     * Blog 每条数据的控件
     */
    private static class BlogHolder {
        /**
         * Root view of the row; tapping it opens the detail screen or login.
         */
        View allitem;
        /**
         * 头像
         */
        ImageView avatar;
        /**
         * 昵称
         */
        TextView nickname;
        /**
         * 发帖时间
         */
        TextView regdate;
        TextView shoucang;
        /**
         * 内容文字
         */
        TextView content;
        /**
         * 图片
         */
        ImageView ivblog1;
        ImageView ivblog2;
        ImageView ivblog3;

        /**
         * 评论数
         */
        TextView replycount;
        View doreplaycount;

        /**
         * 赞
         */
        View dogood;

        /**
         * 点赞个数
         */
        TextView goodcount;
        ImageView img_good;

        /**
         * 分享
         */
        TextView share;
        View doshare;

        View bottomdivider;
        /**
         * 单独一个图片
         */
        ViewGroup onlyonepicture;
        ImageView onepic;

        //标签
        TextView bq1;
        TextView bq2;
        TextView bq3;

        //置顶
        TextView zhiding;

        //视频视图
        View videolayout;
        ImageView videoimg;
        View contentlayout;

        //地点
        TextView tvaddress;
        TextView yuzhong;
        TextView yuliang;
        View biaoqianlayout;

        //最新帖子标记
        ImageView zuixinpic;

        //分享相关
        View sharelayout;
        ImageView shareavatar;
        TextView sharename;
        TextView sharecontent;
    }

    /**
     * Only for WeChat Moments, it replaces the share title with the post content cut to its first
     * 35 characters. A 50-character text becomes its first 35; a 20-character text is used whole.
     * The content comes from the blog field and must not be null.
     */
    class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            if (WechatMoments.NAME.equals(platform.getName())) {
                String content = blog.getContent();
                int length = content.length();
                if (length < 35) {
                    paramsToShare.setTitle(content);
                } else {
                    String shareContent = content.substring(0, 35);
                    paramsToShare.setTitle(shareContent);
                }
            }
        }

    }


}
