/*
 * Adapts a list of Blog records for a fishing-group feed, where each row shows either a post or an
 * event depending on the record's join count. getView reuses one row layout that contains both
 * sub-layouts, and setItemData picks which one is visible before filling it. Taps on row widgets
 * go to onClick, which stores the tapped Blog in the shared blog field and rebuilds the images
 * list. The later callbacks (setLoveAdd, setGoodAdd, showShare and the others) act on whatever
 * record that field holds. Likes on posts use a separate per-row listener that sends the request
 * and updates the count on screen at once.
 */
package com.welvatro.dyh.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShare.OnShareSuccessListener;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ActiveDetailActivity;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.DynamicDetailActivity;
import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.fragment.FishGroupFragment;
import com.welvatro.dyh.model.Blog;
import com.welvatro.dyh.model.Image;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.cache.XtomImageCache;
import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomImageUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.view.XtomListView;

public class FishGroupAdapter extends HemaAdapter implements
		OnClickListener {

	/**
	 * The record from the most recent onClick; getBlog, the set*Add/Remove methods, showShare and
	 * sharecountUpdate all read it, so a new tap replaces their target.
	 */
	private Blog blog;

	/**
	 * Large image URLs of the tapped record, rebuilt by initImages on every click and handed to
	 * the fragment's image viewer.
	 */
	private ArrayList<Image>images=new ArrayList<Image>();
	private XtomListView listView;
	private FishGroupFragment mFragment;

	private ArrayList<Blog> blogs;

	/**
	 * Loads avatars and post thumbnails from URLs, showing the tiezimoren drawable while loading
	 * and when a load fails.
	 */
	BitmapUtils bitmapUtils;
	public FishGroupAdapter(FishGroupFragment maActivity,
			ArrayList<Blog> blogs, XtomListView listview) {
		super(maActivity);
		this.mFragment = maActivity;
		this.blogs = blogs;

		this.listView = listview;
		bitmapUtils=new BitmapUtils(mContext);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.tiezimoren);
		bitmapUtils.configDefaultLoadingImage(R.drawable.tiezimoren);

	}

	/**
	 * Reports one row when there is no data, so the list still draws a single empty-view row
	 * instead of nothing.
	 */
	@Override
	public int getCount() {
		return blogs == null || blogs.size() == 0 ? 1 : blogs.size();
	}

	@Override
	public boolean isEmpty() {
		return blogs == null || blogs.size() == 0;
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
	 * When there is no data, the row is the base class's empty view. Otherwise a recycled view is
	 * reused only if it carries an ItemHolder under TAG_VIEWHOLDER. A recycled empty view has no
	 * such tag, so a fresh item layout is inflated for it.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (isEmpty()) {
			return getEmptyView(parent);
		}

		final ItemHolder holder;
		if (convertView == null || convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
		
			// The inflated layout holds both the event part and the post part. Each row can
			// therefore switch type on rebinding without being inflated again.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_finginfo_1_2, null);
			holder = new ItemHolder();
			
			findItemView(convertView, holder);

			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ItemHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		setItemData(position, holder);

		return convertView;
	}


	/**
	 * Holds the two alternative parts of one row; each part carries its own typed holder under
	 * TAG_VIEWHOLDER.
	 */
	private static class ItemHolder {
		View layfishinfor1, layfishinfor2;

	}

	/**
	 * Builds both sub-holders once per inflated row and tags them onto their parts, so setItemData
	 * can fetch the right one without further lookups.
	 */
	private void findItemView(View view, ItemHolder holder) {
		holder.layfishinfor1 = view.findViewById(R.id.layfishinfor1);
		holder.layfishinfor2 = view.findViewById(R.id.layfishinfor2);

		BlogHolder bh = new BlogHolder();
		findBlogView(holder.layfishinfor2, bh);
		holder.layfishinfor2.setTag(R.id.TAG_VIEWHOLDER, bh);
		
		ActivityHolder aHolder = new ActivityHolder();
		findActivityView(holder.layfishinfor1, aHolder);
		holder.layfishinfor1.setTag(R.id.TAG_VIEWHOLDER, aHolder);
	}

	/**
	 * A negative join count marks a post and any other value marks an event. For example "-1"
	 * shows the post part and hides the event part, while "0" or "12" does the reverse. A join
	 * count that is not an integer string throws from Integer.valueOf.
	 */
	private void setItemData(int position, ItemHolder holder) {
		Blog blog = blogs.get(position);
		if (Integer.valueOf(blog.getJoincount()) < 0) {
			holder.layfishinfor2.setVisibility(View.VISIBLE);
			holder.layfishinfor1.setVisibility(View.GONE);
			BlogHolder bHolder = (BlogHolder) holder.layfishinfor2
					.getTag(R.id.TAG_VIEWHOLDER);
			setBlogData(blog, bHolder,position);
		} else {
			holder.layfishinfor1.setVisibility(View.VISIBLE);
			holder.layfishinfor2.setVisibility(View.GONE);
			ActivityHolder bHolder = (ActivityHolder) holder.layfishinfor1
					.getTag(R.id.TAG_VIEWHOLDER);
			setActivityData(position, bHolder);
		}
	}

	private static class BlogHolder {
		ImageView avatar, ivblog1, ivblog2, ivblog3,img_good;
		TextView nickname, regdate, tvname, content, more, shoucang,
				goodcount, share;
		TextView replycount;
		LinearLayout dogood;
		View layfishinfor2;
	}

	/**
	 * Image task that rounds the loaded bitmap's corners with radius 100 before handing it to the
	 * base class.
	 */
	private class AvatarImageTask extends XtomImageTask {

		public AvatarImageTask(ImageView imageView, URL path,
				Object cacheKey, XtomImageTask.Size size) {
			super(imageView, path, cacheKey, size);
		}

		// 设置圆角图片
		@Override
		public void setBitmap(Bitmap bitmap) {

			super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap, 100));
		}

	}

	/**
	 * Delegates to bitmapUtils, so the configured loading and failure placeholders apply to post
	 * thumbnails.
	 */
	private void setImageview(String path,ImageView iv){
		bitmapUtils.display(iv, path);

		
	}
	private void findBlogView(View view, BlogHolder holder) {
		// Called with the post part itself as view, so this lookup returns that same part.
		holder.layfishinfor2 = view.findViewById(R.id.layfishinfor2);
		holder.avatar = (ImageView) view.findViewById(R.id.avatar);
		holder.nickname = (TextView) view.findViewById(R.id.nickname);
		holder.regdate = (TextView) view.findViewById(R.id.regdate);
		holder.tvname = (TextView) view.findViewById(R.id.tvname);
		holder.content = (TextView) view.findViewById(R.id.content);
		holder.ivblog1 = (ImageView) view.findViewById(R.id.ivblog1);
		holder.ivblog2 = (ImageView) view.findViewById(R.id.ivblog2);
		holder.ivblog3 = (ImageView) view.findViewById(R.id.ivblog3);
		
		holder.replycount = (TextView) view.findViewById(R.id.replycount);
		holder.shoucang = (TextView) view.findViewById(R.id.shoucang);
		holder.dogood = (LinearLayout) view.findViewById(R.id.dogood);
		holder.img_good=(ImageView) view.findViewById(R.id.img_good);
		holder.goodcount = (TextView) view.findViewById(R.id.goodcount);
		holder.share = (TextView) view.findViewById(R.id.share);
	}

	/**
	 * Fills a post row. The love and like icons follow loveflag and goodflag, where "0" means not
	 * yet loved or liked. Listeners are bound again on every call because recycled rows may hold a
	 * different record.
	 */
	private void setBlogData(final Blog blog, final BlogHolder holder,final int position) {
		bitmapUtils.display(holder.avatar, blog.getAvatar());

		holder.nickname.setText(blog.getNickname());
		holder.regdate.setText(DyhUtil.TransTime(blog.getRegdate()));
		holder.tvname.setText(blog.getAddress());

		holder.content.setText(blog.getContent());
		// Counts are passed as strings, so they appear exactly as the server sent them.
		holder.replycount.setText(blog.getReplycount());
		holder.shoucang.setText(blog.getLovecount());
		holder.goodcount.setText(blog.getGoodcount());
		holder.share.setText(blog.getSharecount());
		if ("0".equals(blog.getLoveflag())) {
			holder.shoucang.setCompoundDrawablesWithIntrinsicBounds(mContext
					.getResources().getDrawable(R.drawable.bg_blog_shoucang),
					null, null, null);
		} else {
			holder.shoucang.setCompoundDrawablesWithIntrinsicBounds(mContext
					.getResources().getDrawable(R.drawable.selected),
					null, null, null);
		}
		if ("0".equals(blog.getGoodflag())) {
			holder.img_good.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.no_good));
		}else{
			holder.img_good.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.gooded));
		}
		boolean noImg0 = isNull(blog.getImgurl0());
		boolean noImg1 = isNull(blog.getImgurl1());
		boolean noImg2 = isNull(blog.getImgurl2());
		
		// Thumbnails show as a prefix: a slot is shown only if every earlier URL is present. With
		// imgurl0 set, imgurl1 empty and imgurl2 set, only ivblog1 shows.
		if (noImg0) {
			holder.ivblog1.setVisibility(View.GONE);
			holder.ivblog2.setVisibility(View.GONE);
			holder.ivblog3.setVisibility(View.GONE);
		} else {
			holder.ivblog1.setVisibility(View.VISIBLE);
			setImageview(blog.getImgurl0(), holder.ivblog1);

			if (noImg1) {
				holder.ivblog2.setVisibility(View.GONE);
				holder.ivblog3.setVisibility(View.GONE);
			} else {
				holder.ivblog2.setVisibility(View.VISIBLE);
				setImageview(blog.getImgurl1(), holder.ivblog2);

				if (noImg2) {
					holder.ivblog3.setVisibility(View.GONE);
				} else{
					holder.ivblog3.setVisibility(View.VISIBLE);
					setImageview(blog.getImgurl2(), holder.ivblog3);

				}
			} 
		}
		// Disable dogood for this item when goodEnable is set; otherwise enable it again.
		if (blog.isGoodEnable()) {
			holder.dogood.setEnabled(false);
		} else {
			holder.dogood.setEnabled(true);
		}
		// Each clickable child carries its Blog under R.id.TAG, which lets the shared onClick find
		// the record behind the tapped view.
		holder.ivblog1.setOnClickListener(this);
		holder.ivblog1.setTag(R.id.TAG, blog);
		holder.ivblog2.setOnClickListener(this);
		holder.ivblog2.setTag(R.id.TAG, blog);
		holder.ivblog3.setOnClickListener(this);
		holder.ivblog3.setTag(R.id.TAG, blog);
		holder.replycount.setOnClickListener(this);
		holder.replycount.setTag(R.id.TAG, blog);
		holder.shoucang.setOnClickListener(this);
		holder.shoucang.setTag(R.id.TAG, blog);
		holder.share.setOnClickListener(this);
		holder.share.setTag(R.id.TAG, blog);

		holder.layfishinfor2.setTag(R.id.TAG, blog);
		// Replaces any row-level listener with one that opens the detail screen for result with
		// request code 111. It passes the list position as a string so the result can be matched
		// back to this row; without a user it routes to login instead.
		holder.layfishinfor2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				User user = DyhApplication.getInstance().getUser();
				if (user == null) {
					((TabActivity) (mFragment.getActivity())).toLoginFromMain();
				} else {
					Intent intent = new Intent(mFragment.getActivity(),
							DynamicDetailActivity.class);
					intent.putExtra("id", blog.getId());
					intent.putExtra("position", position+"");
					mFragment.startActivityForResult(intent,111);					
				}
			}
		});
		// Handles likes inside the row. It sends the request, then at once flips goodflag and
		// changes the count on both the record and the view. For example goodcount "5" becomes "6"
		// on a like and "4" on an unlike.
		holder.dogood.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				User userd = DyhApplication.getInstance().getUser();
				if (userd == null) {
					((TabActivity) (mFragment.getActivity())).toLoginFromMain();
				} else {
					
					if ("0".equals(blog.getGoodflag())) {
						
					
					// The user is fetched again from the application for the token; the null check
					// above guarantees one exists.
					mFragment.getNetWorker().goodAdd(
									DyhApplication.getInstance().getUser()
											.getToken(), "2", blog.getId());
					blog.setGoodflag("1");
					String goodcount = blog.getGoodcount();
					Integer count = Integer.valueOf(goodcount);
					int newCount = ++count;
					String newGoodcount = String.valueOf(newCount);
					blog.setGoodcount(newGoodcount);
					holder.goodcount.setText(newGoodcount);
					holder.img_good.setImageDrawable(mContext.getResources().getDrawable(R.drawable.gooded));
					} else {
					
						mFragment.getNetWorker().goodRemove(
								DyhApplication.getInstance().getUser()
										.getToken(), "2", blog.getId());
						blog.setGoodflag("0");
						String goodcount = blog.getGoodcount();
						Integer count = Integer.valueOf(goodcount);
						int newCount = --count;
						String newGoodcount =String.valueOf(newCount);
						blog.setGoodcount(newGoodcount);
						holder.goodcount.setText(newGoodcount);
						holder.img_good.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_good));
					}	
				
				}
			}
		});

	}

	/**
	 * View references for an event row: author, time, place, title, text, event time, join count
	 * and the join button.
	 */
	private static class ActivityHolder {
		ImageView avatar;
		TextView nickname, regdate, tvname, tvnum, tvjoin, tvtitle, tvcontent,
				tvhd;
		View layfishinfor1;
	}

	private void findActivityView(View view, ActivityHolder holder) {
		holder.layfishinfor1 = view.findViewById(R.id.layfishinfor1);
		holder.avatar = (ImageView) view.findViewById(R.id.avatar);
		holder.nickname = (TextView) view.findViewById(R.id.nickname);
		holder.regdate = (TextView) view.findViewById(R.id.regdate);
		holder.tvname = (TextView) view.findViewById(R.id.tvname);
		holder.tvtitle = (TextView) view.findViewById(R.id.tvtitle);
		holder.tvcontent = (TextView) view.findViewById(R.id.tvcontent);
		holder.tvhd = (TextView) view.findViewById(R.id.tvhd);
		holder.tvnum = (TextView) view.findViewById(R.id.tvnum);
		holder.tvjoin = (TextView) view.findViewById(R.id.tvjoin);

	}

	/**
	 * Fills an event row from the Blog at this position. The join button reads as not yet joined
	 * in green when joinflag is "0", and as already joined in grey otherwise.
	 */
	private void setActivityData(int position, ActivityHolder holder) {
		Blog blog = blogs.get(position);
		bitmapUtils.display(holder.avatar, blog.getAvatar());
		holder.nickname.setText(blog.getNickname());
		holder.regdate.setText(DyhUtil.TransTime(blog.getRegdate()));
		holder.tvtitle.setText(blog.getName());
		holder.tvcontent.setText(blog.getContent());
		// Prefixes the event time with a fixed label.
		holder.tvhd.setText("活动时间：" + blog.getActivetime());
		holder.tvname.setText(blog.getAddress());
		holder.tvnum.setText(blog.getJoincount());
		if ("0".equals(blog.getJoinflag())) {
			holder.tvjoin.setText("参与");
			holder.tvjoin
					.setTextColor(mFragment.getResources().getColor(
							R.color.text_green));
		} else {
			holder.tvjoin.setText("已参与");
			holder.tvjoin.setTextColor(mFragment.getResources().getColor(
					R.color.text_g));
		}
		holder.tvjoin.setOnClickListener(this);
		holder.tvjoin.setTag(R.id.TAG, blog);

		holder.layfishinfor1.setOnClickListener(this);
		holder.layfishinfor1.setTag(R.id.TAG, blog);

	}

	/**
	 * Central click handler for views tagged with a Blog. It stores the record in the blog field
	 * and rebuilds images before dispatching on the view id, so every branch and later callback
	 * sees the tapped record.
	 */
	@Override
	public void onClick(View v) {
		blog = (Blog) v.getTag(R.id.TAG);
		initImages();
		switch (v.getId()) {
		case R.id.layfishinfor1:
			mFragment.hideInput();
			Intent intent = new Intent(mFragment.getActivity(),
					ActiveDetailActivity.class);
			intent.putExtra("id", blog.getId());
			mFragment.startActivity(intent);

			break;
		case R.id.layfishinfor2:
			mFragment.hideInput();
			// Signed-out users are sent to login from the main tab activity; this cast requires
			// the fragment to be hosted by TabActivity.
			User user = DyhApplication.getInstance().getUser();//是否需要登陆
			if (user == null) {
				((TabActivity) (mFragment.getActivity())).toLoginFromMain();
			} else {
				Intent intent2 = new Intent(mFragment.getActivity(),
						DynamicDetailActivity.class);
				intent2.putExtra("id", blog.getId());
				intent2.putExtra("position", blog.getId());
				mFragment.startActivity(intent2);
			}
			break;
		case R.id.avatar:
			// 跳转到用户详情界面
			Intent aIt = new Intent(mContext, ClientInfoActivity.class);
			aIt.putExtra("id", blog.getClient_id());
			mContext.startActivity(aIt);
			break;
		case R.id.replycount: // 评论按钮
			mFragment.showInput();
			
			break;
		case R.id.shoucang: // 收藏按钮
			User users = DyhApplication.getInstance().getUser();
			if (users == null) {
				((TabActivity) (mFragment.getActivity())).toLoginFromMain();
			} else {
				// Only the request is sent here. The local love flag and count change later
				// through setLoveAdd or setLoveRemove, which act on the stored blog.
				if ("0".equals(blog.getLoveflag())) {

					mFragment.getNetWorker().loveAdd(
							DyhApplication.getInstance().getUser().getToken(),
							"2", blog.getId());
				} else {
					mFragment.getNetWorker().loveRemove(
							DyhApplication.getInstance().getUser().getToken(),
							"2", blog.getId(), "1");
				}
			}
			break;

		case R.id.dogood: // 点赞按钮
			User userd = DyhApplication.getInstance().getUser();
			if (userd == null) {
				((TabActivity) (mFragment.getActivity())).toLoginFromMain();
			} else {
				// Changes the stored record's flag and count before sending the request, e.g. "3"
				// becomes "4" when liking. No view is updated in this branch.
				if ("0".equals(blog.getGoodflag())) {
					blog.setGoodflag("1");
					String goodcount = blog.getGoodcount();
					Integer count = Integer.valueOf(goodcount);
					int newCount = ++count;
					String newGoodcount = String.valueOf(newCount);
					blog.setGoodcount(newGoodcount);

					mFragment.getNetWorker().goodAdd(
							DyhApplication.getInstance().getUser().getToken(),
							"2", blog.getId());
					Log.d("1111", newGoodcount);

				} else {
					blog.setGoodflag("0");
					String goodcount = blog.getGoodcount();
					Integer count = Integer.valueOf(goodcount);
					int newCount = --count;
					String newGoodcount = String.valueOf(newCount);
					blog.setGoodcount(newGoodcount);

					mFragment.getNetWorker().goodRemove(
							DyhApplication.getInstance().getUser().getToken(),
							"2", blog.getId());
					Log.d("2222", newGoodcount);
				}
			}

			break;

		case R.id.share: // 分享按钮
			showShare();
			break;

		// Thumbnail slots map to indexes 0–2 of images, which holds only the non-empty large URLs
		// in order.
		case R.id.ivblog1:

			mFragment.showLargerDuoImageView(0,images);
			break;
		case R.id.ivblog2:
			mFragment.showLargerDuoImageView(1,images);
			break;
		case R.id.ivblog3:
			mFragment.showLargerDuoImageView(2,images);
			break;
			
		case R.id.tvjoin:
			User userj = DyhApplication.getInstance().getUser();
			if (userj == null) {
				((TabActivity) (mFragment.getActivity())).toLoginFromMain();
			} else {
				// Only a signed-in user can join; the request goes through the fragment with the
				// event's id.
				mFragment.joidActivityAdd(blog.getId());
			}
			
		default:
			break;
		}
	}

	/**
	 * Rebuilds the list from up to six large-image URLs, skipping empty ones. With only imgurl0big
	 * and imgurl2big present the list has two entries, at indexes 0 and 1.
	 */
	private void initImages() {
		images.clear();
		if (!isNull(blog.getImgurl0big())) {
			images.add(new Image(blog.getImgurl0big()));
		}
		if (!isNull(blog.getImgurl1big())) {
			images.add(new Image(blog.getImgurl1big()));
		}
		if (!isNull(blog.getImgurl2big())) {
			images.add(new Image(blog.getImgurl2big()));
		}
		if (!isNull(blog.getImgurl3big())) {
			images.add(new Image(blog.getImgurl3big()));
		}
		if (!isNull(blog.getImgurl4big())) {
			images.add(new Image(blog.getImgurl4big()));
		}
		if (!isNull(blog.getImgurl5big())) {
			images.add(new Image(blog.getImgurl5big()));
		}
	}

	/**
	 * Disables the group's first child and scales it from 1x to 1.5x around its own centre (pivot
	 * type 1 with value 0.5) over 500 ms. It then asks the list to redraw.
	 */
	private void startAnimation(ViewGroup group) {
		final View v = group.getChildAt(0);
		v.setEnabled(false);
		ScaleAnimation animation = new ScaleAnimation(1, 1.5f, 1, 1.5f, 1, 0.5f, 1, 0.5f);
		animation.setDuration(500l);
		v.startAnimation(animation);
		notifyDataSetChanged();
	}

	public Blog getBlog() {
		return blog;
	}

	/**
	 * Marks the stored record as loved, raises its love count and redraws the list so the row
	 * picks up the change.
	 */
	public void setLoveAdd() {
		blog.setLoveflag("1");
		blog.loveCountPp();
		notifyDataSetChanged();
	}

	/**
	 * Raises the stored record's join count and sets joinflag to "1", so the button redraws in the
	 * joined state.
	 */
	public void setJoinAdd() {
		blog.joinCountPp();
		blog.setJoinflag("1");

		notifyDataSetChanged();
	}

	/**
	 * Clears the stored record's love flag, lowers its count and redraws the list.
	 */
	public void setLoveRemove() {
		blog.setLoveflag("0");
		blog.loveCountJj();
		notifyDataSetChanged();
	}

	/**
	 * Sets the like flag and count on the stored record and sets goodEnable to false. The like
	 * button stays enabled after the redraw.
	 */
	public void setGoodAdd() {
		blog.setGoodflag("1");
		blog.goodCountPp();
		blog.setGoodEnable(false);
		notifyDataSetChanged();
	}

	/**
	 * Clears the like flag, lowers the count and sets goodEnable to false before redrawing.
	 */
	public void setGoodRemove() {
		blog.setGoodflag("0");
		blog.goodCountJj();
		blog.setGoodEnable(false);
		notifyDataSetChanged();
	}

	/**
	 * Holds the share builder from the latest showShare call.
	 */
	private OnekeyShare oks;

	/**
	 * Builds a share of the stored record whose title, page and site links all use one URL ending
	 * in the record's id. The title falls back to a fixed app label when the record has no name. A
	 * successful share reports back through sharecountUpdate.
	 */
	public void showShare() {
		String url = "http://www.share-host.example/admin/index.php?m=home&c=page&a=share&keyid="
				+ blog.getId();
		
		oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher,
				mFragment.getString(R.string.app_name));
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		if (isNull(blog.getName())) {
			oks.setTitle("钓友汇");

		} else {
			oks.setTitle(blog.getName());
		}
		oks.setTitleUrl(url);
		oks.setText(blog.getContent());
		String imageUrl=blog.getImgurl();
		// Without an image URL the share uses the launcher icon saved in the cache. Otherwise it
		// uses the local cache path for that URL together with the URL itself.
		if (isNull(imageUrl)) {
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
		// The location is added to the share only when both lat and lng are stored.
		if (!isNull(lat) && !isNull(lng)) {
			// Float.valueOf throws if a stored coordinate is not a number.
			oks.setLatitude(Float.valueOf(lat));
			oks.setLongitude(Float.valueOf(lng));
		}
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.setOnShareSuccessListener(new OnShareSuccessListener() {

			@Override
			public void onSuccess() {
				sharecountUpdate();
			}
		});
		oks.show(mContext);
	}

	/**
	 * Sends the share-count update for the stored record with the same type "2" used for love and
	 * like requests.
	 */
	public void sharecountUpdate() {
		mFragment.getNetWorker().sharecountUpdate("2", blog.getId());
	}

	/**
	 * Returns the path of icon.png in the app cache's images folder, creating the folder when
	 * needed. The launcher icon is written there as a full-quality PNG only the first time; later
	 * calls reuse the existing file. Any failure makes the result null.
	 */
	private String initImagePath() {
		String imagePath = null;
		try {
			String cachePath_internal = XtomFileUtil
					.getCacheDir(mFragment.getActivity()) + "/images/";
			File dirFile = new File(cachePath_internal);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			imagePath = cachePath_internal + "icon.png";
			File file = new File(imagePath);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(
						mFragment.getResources(), R.drawable.ic_launcher);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(CompressFormat.PNG, 100, fos);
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
	 * For WeChat Moments only, replaces the share title with the record's text, cut to its first
	 * 35 characters. For example a 50-character text keeps characters 0–34, while a 20-character
	 * text is used whole.
	 */
	class ShareContentCustomizeDemo implements
			ShareContentCustomizeCallback {
		public void onShare(Platform platform, ShareParams paramsToShare) {
			if (WechatMoments.NAME.equals(platform.getName())) {
				String content = blog.getContent();
				int length=content.length();
				if (length<35) {
					paramsToShare.setTitle(content);
				}else{
					String shareContent=content.substring(0, 35);
					paramsToShare.setTitle(shareContent);
				}
				
			}
		}

	}

	/**
	 * Posts a new blog entry that reuses the given record's content, from_id and id, with the
	 * stored site name as address. It calls getToken on the current user, so it must only run
	 * while someone is signed in.
	 */
	private void blogAdd(Blog blog) {
		String address = XtomSharedPreferencesUtil.get(mContext, "sitename");
		User user = DyhApplication.getInstance().getUser();
		mFragment.getNetWorker().blogAdd(user.getToken(),
				blog.getContent(), address,
				"0", "无", "", blog.getFrom_id(), blog.getId());
	}
}
