/*
 * Binds a list of blog posts into recycled rows for a host activity and handles clicks on those
 * rows. getView fills one BlogHolder per row with tags, catch details, a single image or video
 * cover sized to half the screen width, thumbnails, counts and like state. It then tags each
 * clickable view with the row's Blog so the shared onClick can recover it. onClick stores that
 * Blog in the blog field, which showShare, sharecountUpdate, setGoodAdd, setGoodRemove and getBlog
 * read afterwards, so a click must happen before those are used. Server updates go through the
 * activity's net worker, while local counts change at once and rows redraw via
 * notifyDataSetChanged.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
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
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.DynamicDetailActivity;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.activity.LoginActivity;
import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.model.Blog;
import com.welvatro.dyh.model.Image;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.HemaUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;

public class BlogAdapter extends HemaAdapter implements OnClickListener {

	/**
	 * Shared list handed to the large-image viewer; both the single-picture click and initImages
	 * clear and refill it, so it only ever holds the last opened post's images.
	 */
	private ArrayList<Image> images = new ArrayList<Image>();
	/**
	 * Post from the most recent onClick, read from the clicked view's R.id.TAG; it stays null
	 * until the first click.
	 */
	private Blog blog;
	/**
	 * A new share dialog builder is created on every showShare call; this field keeps only the
	 * latest one.
	 */
	private OnekeyShare oks;

	public BlogAdapter(Context mContext) {
		super(mContext);
	}

	FishFieldHomePageActivity maActivity;
	ArrayList<Blog> blogs;
	String field_id;
	String token;
	String changzhu_id;
	int pingkuan;
	/**
	 * Rebuilt on each getView call to hold the current row's three tag views in order, so tag
	 * index i maps to bq1, bq2, bq3.
	 */
	ArrayList<TextView> tbq;
	DisplayImageOptions options;

	/**
	 * pingkuan is a width in pixels; getView halves it to size single images, and blogs is the
	 * backing list that getCount, getView and the pin click read and reorder.
	 */
	public BlogAdapter(FishFieldHomePageActivity maActivity,
			ArrayList<Blog> blogs, String field_id, String token,
			String changzhu_id, int pingkuan) {
		super(maActivity);
		this.maActivity = maActivity;
		this.blogs = blogs;
		this.field_id = field_id;
		this.token = token;
		this.changzhu_id = changzhu_id;
		this.pingkuan = pingkuan;
		tbq = new ArrayList<TextView>();
		// Loading and failure both show the same placeholder, images are cached in memory and on
		// disk, and RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.diaochangmoren)
				.showImageOnFail(R.drawable.diaochangmoren).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list shows no rows before setBlogs supplies
		// data.
		return blogs == null ? 0 : blogs.size();
	}

	@Override
	public Object getItem(int position) {
		// Callers cannot look rows up through getItem or getItemId; rows are read straight from
		// blogs by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Divides by the display density and adds 0.5 before truncating, which rounds to the nearest
	 * whole dp; for example 300 px at density 2 gives 150.5, which becomes 150.
	 */
	public int pxTodp(FishFieldHomePageActivity maActivity, float pxValue) {
		final float scale = maActivity.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BlogHolder holder;
		// A new row inflates the layout once and caches every child view in a holder stored as the
		// view's tag; recycled rows reuse that holder without further lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.diaochangneitiezi2, null);
			holder = new BlogHolder();
			holder.allitem = convertView.findViewById(R.id.allitem);
			holder.tops = convertView.findViewById(R.id.tops);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.nickname);
			holder.regdate = (TextView) convertView.findViewById(R.id.regdate);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.ivblog1 = (ImageView) convertView.findViewById(R.id.ivblog1);
			holder.ivblog2 = (ImageView) convertView.findViewById(R.id.ivblog2);
			holder.ivblog3 = (ImageView) convertView.findViewById(R.id.ivblog3);
			holder.replycount = (TextView) convertView
					.findViewById(R.id.replycount);
			holder.doreplaycount = convertView.findViewById(R.id.doreplaycount);
			holder.dogood = convertView.findViewById(R.id.dogood);
			holder.goodcount = (TextView) convertView
					.findViewById(R.id.goodcount);
			holder.img_good = (ImageView) convertView
					.findViewById(R.id.img_good);
			holder.share = (TextView) convertView.findViewById(R.id.share);
			holder.doshare = convertView.findViewById(R.id.doshare);
			holder.onlyonepicture = (ViewGroup) convertView
					.findViewById(R.id.onlyonepicture1);
			holder.onepic = (ImageView) convertView.findViewById(R.id.onepic);
			holder.videolayout = convertView.findViewById(R.id.videolayout);
			holder.videoimg = (ImageView) convertView
					.findViewById(R.id.videoimg);
			holder.zhiding = (TextView) convertView.findViewById(R.id.zhiding);
			holder.tvaddress = (TextView) convertView
					.findViewById(R.id.tvaddress);
			holder.bq1 = (TextView) convertView.findViewById(R.id.bq1);
			holder.bq2 = (TextView) convertView.findViewById(R.id.bq2);
			holder.bq3 = (TextView) convertView.findViewById(R.id.bq3);
			holder.yuzhong = (TextView) convertView.findViewById(R.id.yuzhong);
			holder.yuliang = (TextView) convertView.findViewById(R.id.yuliang);
			holder.biaoqianlayout = convertView.findViewById(R.id.biaoqian);
			convertView.setTag(holder);
		} else {
			holder = (BlogHolder) convertView.getTag();
		}
		holder.tops.setVisibility(View.GONE);
		final Blog blog = blogs.get(position);
		// The shared tag list is refilled for this row only, so it never points at another row's
		// views.
		tbq.clear();
		tbq.add(holder.bq1);
		tbq.add(holder.bq2);
		tbq.add(holder.bq3);
		// 设置编辑标签
		String biaoqian = blog.getTag();
		if (biaoqian.equals("")) {
			holder.biaoqianlayout.setVisibility(View.GONE);
		} else {
			holder.biaoqianlayout.setVisibility(View.VISIBLE);
		}
		// split drops trailing empty parts, so "a,b," yields two entries; with "a,b" bq1 and bq2
		// are filled and the loop below hides bq3.
		String[] bqs = biaoqian.split(",");
		int l = bqs.length;
		// Only three tag views exist, so a list of four or more is cut to three; an entry that is
		// empty or "0" hides its view.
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
		// Hides the tag views past the number of split parts, so leftovers from a recycled row do
		// not stay visible.
		for (int k = bqs.length; k < 3; k++) {
			tbq.get(k).setVisibility(View.GONE);
		}
		// keytype=7 时同时显示鱼种和数量，标签为渔获时按有无鱼种、数量分别显示
		String keytype = blog.getKeytype();
		String species = blog.getSpecies();
		String num = blog.getNum();
		if (keytype.equals("7")) {
			holder.yuzhong.setVisibility(View.VISIBLE);
			holder.yuliang.setVisibility(View.VISIBLE);
			holder.yuzhong.setText("鱼种:" + species);
			holder.yuliang.setText("数量:" + num + "条");
		} else {
			// This check compares the whole tag string, so it matches only when the single tag is
			// exactly that word; when species is empty and num is "0", the whole tag area is
			// hidden as well.
			if (biaoqian.equals("渔获")) {
				if (species.equals("") && num.equals("0")) { // 什么也没有
					holder.yuzhong.setVisibility(View.GONE);
					holder.yuliang.setVisibility(View.GONE);
					holder.biaoqianlayout.setVisibility(View.GONE);
				} else if (species.equals("") && !num.equals("0")) { // 有数量无
																		// 种类
					holder.yuzhong.setVisibility(View.GONE);
					holder.yuliang.setVisibility(View.VISIBLE);
					holder.yuliang.setText("数量:" + num + "条");
				} else if (!species.equals("") && num.equals("0")) { // 有种类，无数量
					holder.yuzhong.setVisibility(View.VISIBLE);
					holder.yuliang.setVisibility(View.GONE);
					holder.yuzhong.setText("鱼种:" + species);
				} else { // 有种类，有数量
					holder.yuzhong.setVisibility(View.VISIBLE);
					holder.yuliang.setVisibility(View.VISIBLE);
					holder.yuzhong.setText("鱼种:" + species);
					holder.yuliang.setText("数量:" + num + "条");
				}
			} else {
				// Repeats the earlier visibility rule, because the branch above may have hidden
				// the tag area for this recycled view.
				holder.biaoqianlayout.setVisibility(biaoqian.equals("") ? View.GONE : View.VISIBLE);
				holder.yuzhong.setVisibility(View.GONE);
				holder.yuliang.setVisibility(View.GONE);
			}
		}
		// 只有一张图时按屏宽的一半缩放显示单图或视频封面
		String imgcount = blog.getImgcount();
		String video_img = blog.getVideo_img();
		// The longer side of a single picture is scaled to this value and the shorter side keeps
		// the aspect ratio. For example, with a width of 1080 the target is 540, and a 400x800
		// image has a ratio of 800/540 ≈ 1.48, giving 540 high and about 270 wide.
		int biaozhun = (pingkuan) / 2;
		if (imgcount.equals("1")) {
			String img_height = blog.getImg_height();
			String img_weight = blog.getImg_weight();
			// The height and width strings must parse as floats, or Float.valueOf throws.
			float h_img = Float.valueOf(img_height);
			float w_img = Float.valueOf(img_weight);
			float f = h_img / w_img;
			float bili1;
			float bili2;
			if (h_img > w_img) {
				bili1 = h_img / biaozhun;
				h_img = biaozhun;
				w_img = w_img / bili1;
			} else if (w_img > h_img) {
				bili2 = w_img / biaozhun;
				w_img = biaozhun;
				h_img = h_img / bili2;
			} else {
				w_img = biaozhun;
				h_img = biaozhun;
			}
			if (video_img.equals("")) {
				// 只显示一张图的
				holder.videolayout.setVisibility(View.GONE);
				holder.onlyonepicture.setVisibility(View.VISIBLE);
				LayoutParams params = holder.onepic.getLayoutParams();
				params.height = (int) h_img;
				params.width = (int) w_img;
				ImageLoader.getInstance().displayImage(blog.getImgurl0(),
						holder.onepic, options);
				// Changing the layout params in place is applied through setLayoutParams so the
				// view measures again at the new size.
				holder.onepic.setLayoutParams(params);
				holder.onepic.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the viewer with only the big version of the first image, at index
						// 0.
						images.clear();
						images.add(new Image(blog.getImgurl0big()));
						maActivity.showLargerDuoImageView(0, images);
					}
				});
			} else {
				// 显示视频封面的
				holder.onlyonepicture.setVisibility(View.GONE);
				holder.videolayout.setVisibility(View.VISIBLE);
				LayoutParams params = holder.videoimg.getLayoutParams();
				params.height = (int) h_img;
				params.width = (int) w_img;
				ImageLoader.getInstance().displayImage(video_img,
						holder.videoimg, options);
				holder.videoimg.setLayoutParams(params);
			}
		} else {
			holder.onlyonepicture.setVisibility(View.GONE);
			holder.videolayout.setVisibility(View.GONE);
		}
		// 置顶按钮在各种情况下都隐藏
		boolean isSelf = maActivity.isSelf();
		String client_id = blog.getClient_id();
		if (isSelf) {
			if (client_id.equals(changzhu_id)) {
				holder.zhiding.setVisibility(View.GONE);
			} else {
				holder.zhiding.setVisibility(View.GONE);
			}
		} else {
			holder.zhiding.setVisibility(View.GONE);
		}
		// Pinning sends the request, then moves this post to the top of the local list and
		// redraws, without waiting for the server; position is the index captured when the row was
		// bound.
		holder.zhiding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String blog_id = blog.getId();
				maActivity.getNetWorker().fieldBlogTop(token, blog_id,
						field_id);
				blogs.remove(position);
				blogs.add(0, blog);
				notifyDataSetChanged();
			}
		});
		// 显示头像
		ImageLoader.getInstance().displayImage(blog.getAvatar(), holder.avatar,
				options);
		holder.nickname.setText(blog.getNickname());
		holder.regdate.setText(DyhUtil.TransTimeIOS(blog.getRegdate()));
		HemaUtil.SetMessageTextView(mContext, holder.content,
				blog.getContent());
		String replycount = blog.getReplycount();
		// Counts of "0" or empty are shown as blank text instead of a number.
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
			holder.share.setText("");
		} else {
			holder.share.setText(sharecount);
		}
		// 设置地理位置
		holder.tvaddress.setText(blog.getAddress());
		// 设置显示图片
		if (isNull(blog.getImgurl0())) {
			holder.ivblog1.setVisibility(View.GONE);
			holder.ivblog2.setVisibility(View.GONE);
			holder.ivblog3.setVisibility(View.GONE);
		} else {
			holder.ivblog1.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(blog.getImgurl0(),
					holder.ivblog1, options);
			if (isNull(blog.getImgurl1())) {
				holder.ivblog1.setVisibility(View.GONE);
				holder.ivblog2.setVisibility(View.GONE);
				holder.ivblog3.setVisibility(View.GONE);
			} else {
				holder.ivblog1.setVisibility(View.VISIBLE);
				holder.ivblog2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(blog.getImgurl1(),
						holder.ivblog2, options);
				if (isNull(blog.getImgurl2())) {
					holder.ivblog3.setVisibility(View.GONE);
				} else {
					holder.ivblog1.setVisibility(View.VISIBLE);
					holder.ivblog2.setVisibility(View.VISIBLE);
					holder.ivblog3.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(blog.getImgurl2(),
							holder.ivblog3, options);
				}
			}
		}
		// 点赞显示
		if ("0".equals(blog.getGoodflag())) {
			holder.img_good.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.dc_zan));
		} else {
			holder.img_good.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.dc_zanhou));
		}
		// Opens the detail screen with request code 222 and the row position as a string, so the
		// result can be matched back to this row.
		holder.allitem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(maActivity,
						DynamicDetailActivity.class);
				intent2.putExtra("id", blog.getId());
				intent2.putExtra("position", position + "");
				maActivity.startActivityForResult(intent2, 222);
			}
		});
		// Each clickable view carries the row's Blog under R.id.TAG, which onClick reads back
		// instead of relying on the position.
		holder.ivblog1.setOnClickListener(this);
		holder.ivblog1.setTag(R.id.TAG, blog);
		holder.ivblog2.setOnClickListener(this);
		holder.ivblog2.setTag(R.id.TAG, blog);
		holder.ivblog3.setOnClickListener(this);
		holder.ivblog3.setTag(R.id.TAG, blog);

		holder.doreplaycount.setOnClickListener(this);
		holder.doreplaycount.setTag(R.id.TAG, blog);
		holder.dogood.setOnClickListener(this);
		holder.dogood.setTag(R.id.TAG, blog);
		holder.doshare.setOnClickListener(this);
		holder.doshare.setTag(R.id.TAG, blog);
		holder.avatar.setOnClickListener(this);
		holder.avatar.setTag(R.id.TAG, blog);

		// Must run after the listeners above: it replaces the dogood listener, so for likes the
		// adapter's own onClick branch is not reached from rows bound here.
		setBlogData(blog, holder, position);
		return convertView;
	}

	/**
	 * Holder cached on each row view so getView can rebind without repeated findViewById calls.
	 */
	private static class BlogHolder {
		View allitem;
		View tops;
		ImageView avatar,img_good;
		TextView nickname;
		ImageView onepic;
		TextView regdate;
		TextView content;
		ImageView ivblog1, videoimg;
		ImageView ivblog2;
		ImageView ivblog3;
		TextView replycount, goodcount, shoucang, share, tvaddress, bq1, bq2,
				bq3, yuzhong, yuliang;
		View doreplaycount;
		View doshare;
		ViewGroup onlyonepicture;
		View videolayout;
		View dogood;
		TextView zhiding;
		View biaoqianlayout;
	}

	// 列表点赞类别转变
	private void setBlogData(final Blog blog, final BlogHolder holder,
			final int position) {
		// Sends the like or unlike request, then flips goodflag, adjusts the count by one and
		// swaps the icon in place without redrawing the list; with no logged-in user it goes to
		// login instead.
		holder.dogood.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				User userd = DyhApplication.getInstance().getUser();
				if (userd == null) {
					((TabActivity) mFragment.getActivity()).toLoginFromMain();
				} else {
					if ("0".equals(blog.getGoodflag())) {
						maActivity
								.getNetWorker()
								.goodAdd(
										DyhApplication.getInstance()
												.getUser().getToken(), "2",
										blog.getId());
						blog.setGoodflag("1");
						String goodcount = blog.getGoodcount();
						// An empty goodcount counts as zero.
						Integer c = goodcount.equals("") ? 0 : Integer.valueOf(goodcount);
						goodcount = String.valueOf(Integer.valueOf(c + 1));
						blog.setGoodcount(goodcount);
						holder.goodcount.setText(goodcount);
						holder.img_good.setImageDrawable(mContext
								.getResources().getDrawable(R.drawable.dc_zanhou));
					}else{
						maActivity
						.getNetWorker()
						.goodRemove(
								DyhApplication.getInstance()
										.getUser().getToken(), "2",
										blog.getId());
				blog.setGoodflag("0");
				String goodcount = blog.getGoodcount();
				// This branch parses the count directly, so goodcount must be numeric here; for
				// example "5" becomes "4".
				Integer c = Integer.valueOf(goodcount);
				goodcount = String.valueOf(Integer.valueOf(c-
						1));
				blog.setGoodcount(goodcount);
				holder.goodcount.setText(goodcount);
				holder.img_good.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dc_zan));
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Saves the clicked post into the shared field before branching, so showShare and the
		// later count callbacks act on it.
		blog = (Blog) v.getTag(R.id.TAG);
		Intent intent2;
		switch (v.getId()) {
		case R.id.allitem:
			intent2 = new Intent(maActivity, DynamicDetailActivity.class);
			intent2.putExtra("id", blog.getId());
			maActivity.startActivity(intent2);
			break;

		case R.id.avatar:
			User user4 = DyhApplication.getInstance().getUser();
			if (user4 == null) {
				Intent intent4 = new Intent(mContext, LoginActivity.class);
				intent4.putExtra("is_comeactivity", true);
				maActivity.startActivity(intent4);
			} else {
				Intent aIt1 = new Intent(mContext, ClientInfoActivity.class);
				aIt1.putExtra("id", blog.getClient_id());
				mContext.startActivity(aIt1);
			}
			break;

		case R.id.doreplaycount:
			maActivity.showInput();
			break;

		case R.id.dogood:
			User user6 = DyhApplication.getInstance().getUser();
			if (user6 == null) {
				Intent intent6 = new Intent(mContext, LoginActivity.class);
				intent6.putExtra("is_comeactivity", true);
				maActivity.startActivity(intent6);
			} else {
				// Updates the local flag and count before sending the request; unlike the row
				// listener, this path does not change the icon or the count text, and it needs a
				// numeric goodcount.
				if ("0".equals(blog.getGoodflag())) {
					blog.setGoodflag("1");
					String goodcount = blog.getGoodcount();
					Integer c = Integer.valueOf(goodcount);
					goodcount = String.valueOf(Integer.valueOf(c + 1));
					blog.setGoodcount(goodcount);
					maActivity
							.getNetWorker()
							.goodAdd(
									DyhApplication.getInstance().getUser()
											.getToken(), "2", blog.getId());
					Log.d("1111", goodcount);
				} else {
					blog.setGoodflag("0");
					String goodcount = blog.getGoodcount();
					Integer c = Integer.valueOf(goodcount);
					goodcount = String.valueOf(Integer.valueOf(c - 1));
					blog.setGoodcount(goodcount);
					maActivity
							.getNetWorker()
							.goodRemove(
									DyhApplication.getInstance().getUser()
											.getToken(), "2", blog.getId());

					Log.d("2222", goodcount);
				}
			}
			break;

		case R.id.doshare:
			// showShare relies on the blog field that was just set from this view's tag.
			showShare();
			break;

		case R.id.ivblog1:
			Blog blog = (Blog) v.getTag(R.id.TAG);
			initImages(blog);
			// The index passed for each thumbnail assumes initImages put imgurl0 first, so ivblog2
			// opens at 1 and ivblog3 at 2.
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
	 * Builds the viewer list in slot order and skips empty slots; the first two slots use the big
	 * URLs and the remaining ones use the plain URLs.
	 */
	private void initImages(Blog blog) {
		images.clear();
		if (!isNull(blog.getImgurl0()))
			images.add(new Image(blog.getImgurl0big()));
		if (!isNull(blog.getImgurl1()))
			images.add(new Image(blog.getImgurl1big()));
		if (!isNull(blog.getImgurl2()))
			images.add(new Image(blog.getImgurl2()));
		if (!isNull(blog.getImgurl3()))
			images.add(new Image(blog.getImgurl3()));
		if (!isNull(blog.getImgurl4()))
			images.add(new Image(blog.getImgurl4()));
		if (!isNull(blog.getImgurl5()))
			images.add(new Image(blog.getImgurl5()));
	}

	/**
	 * Shares the blog last set by onClick. The location is set only when lat and lng are saved;
	 * they must then hold numeric strings for Float.valueOf.
	 */
	public void showShare() {
		String url = "http://www.share-host.example/admin/index.php?m=home&c=page&a=share&keyid="
				+ blog.getId();
		oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher,
				maActivity.getString(R.string.app_name));
		// 设置分享内容定制回调
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

		// An empty post name falls back to a fixed app title.
		if (isNull(blog.getName())) {
			oks.setTitle("钓友汇");
		} else {
			oks.setTitle(blog.getName());
		}
		oks.setTitleUrl(url);
		oks.setText(blog.getContent());
		String imageUrl = blog.getImgurl0();
		// Without a first image, the share uses a local icon file for both the image and file
		// path; the second initImagePath call finds the file already written and returns the same
		// path.
		if (imageUrl == null || imageUrl.equals("")) {
			oks.setImagePath(initImagePath());
			oks.setFilePath(initImagePath());
			oks.setImageUrl("");
		} else {
			oks.setImageUrl(imageUrl);
		}

		oks.setUrl(url);
		oks.setSiteUrl(url);
		String lat = XtomSharedPreferencesUtil.get(mContext, "lat");
		String lng = XtomSharedPreferencesUtil.get(mContext, "lng");
		if (!isNull(lat) && !isNull(lng)) {
			oks.setLatitude(Float.valueOf(lat));
			oks.setLongitude(Float.valueOf(lng));
		}
		// Dialog mode with single sign-on disabled makes platforms authorize through the SDK's own
		// flow instead of installed client apps.
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();

		// On success, the server count update is sent and the local share count goes up by one
		// before the list redraws; an empty sharecount counts as zero.
		oks.setOnShareSuccessListener(new OnShareSuccessListener() {
			@Override
			public void onSuccess() {
				sharecountUpdate();
				String sharecount = blog.getSharecount();
				Integer c = sharecount.equals("") ? 0 : Integer.valueOf(sharecount);
				blog.setSharecount(c + 1 + "");
				notifyDataSetChanged();
			}
		});

		oks.show(mContext);
	}

	/**
	 * Tells the server about one more share of the last clicked post, using the same type code "2"
	 * as the like calls.
	 */
	public void sharecountUpdate() {
		maActivity.getNetWorker().sharecountUpdate("2", blog.getId());
	}

	/**
	 * 将应用图标写入缓存目录，作为无图时的分享图片
	 * 
	 * @return 图片路径，失败时为 null
	 */
	private String initImagePath() {
		String path;
		try {
			// The icon is written only once; later calls return the existing file's path, and any
			// failure, including a missing cache directory, returns null after logging.
			String cachePath = XtomFileUtil.getCacheDir(maActivity) + "/images/";
			File file = new File(cachePath);
			if (!file.exists())
				file.mkdirs();
			path = cachePath + "icon.png";
			file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(
						maActivity.getResources(), R.drawable.ic_launcher);
				FileOutputStream fos = new FileOutputStream(file);
				// PNG is lossless, so the quality value 100 has no effect on the output.
				pic.compress(CompressFormat.PNG, 100, fos);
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

	/** 朋友圈分享时以内容前35个字作为标题 */
	class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, ShareParams paramsToShare) {
			// Only the moments platform is changed; all other platforms keep the title set in
			// showShare.
			if (WechatMoments.NAME.equals(platform.getName())) {
				String content = blog.getContent();
				int length = content.length();
				// A 50-character post gives a 35-character title, while shorter content is used
				// whole.
				if (length < 35) {
					paramsToShare.setTitle(content);
				} else {
					String shareContent = content.substring(0, 35);
					paramsToShare.setTitle(shareContent);
				}
			}
		}
	}

	/**
	 * Applies a confirmed like to the last clicked post, blocks further like taps through
	 * setGoodEnable(false), and redraws all rows.
	 */
	public void setGoodAdd() {
		blog.setGoodflag("1");
		blog.goodCountPp();
		blog.setGoodEnable(false);
		notifyDataSetChanged();
	}

	/**
	 * Mirror of setGoodAdd for an unlike: it clears the flag, calls goodCountJj, blocks the button
	 * and redraws.
	 */
	public void setGoodRemove() {
		blog.setGoodflag("0");
		blog.goodCountJj();
		blog.setGoodEnable(false);
		notifyDataSetChanged();
	}

	/**
	 * Returns the post from the latest onClick, or null if nothing has been clicked yet.
	 */
	public Blog getBlog() {
		return blog;
	}

	// 改变列表数据源
	public void setBlogs(ArrayList<Blog> blogs) {
		this.blogs = blogs;
	}
}
