/*
 * Binds a list of Blog posts into reusable rows for a QunLuoHomePageActivity and turns row taps
 * into detail, profile, image viewer, like, pin and share actions. getView builds or reuses a row
 * through BlogHolder and fills in the tags, the single picture or video cover, the counts and the
 * thumbnails. It then attaches listeners, tagging each clickable child with its Blog under
 * R.id.TAG so the shared onClick can recover it. onClick stores that Blog in the blog field, and
 * showShare, sharecountUpdate, setGoodAdd, setGoodRemove and getBlog all act on it, so a tagged
 * view must be tapped before any of them runs.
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
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.DynamicDetailActivity;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.activity.LoginActivity;
import com.welvatro.dyh.activity.QunLuoHomePageActivity;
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

public class QunLuoBlogAdapter extends HemaAdapter implements OnClickListener {

	/**
	 * Reused buffer passed to the activity's image viewer; it is cleared and refilled on every
	 * picture tap, so the viewer always receives this same list object.
	 */
	private ArrayList<Image> images = new ArrayList<Image>();
	QunLuoHomePageActivity maActivity;
	ArrayList<Blog> blogs;
	String field_id, token, changzhu_id;
	/**
	 * Half of this value becomes the longest side of a single picture, in the same pixel units
	 * written into the layout params.
	 */
	int pingkuan;
	/**
	 * Blog of the most recently tapped tagged view, set at the start of onClick; the share and
	 * like-state helpers read it rather than a position.
	 */
	private Blog blog;
	private OnekeyShare oks;
	/**
	 * Indexable view of the three tag slots of the row currently being bound; getView clears and
	 * refills it each time, so it only ever reflects the latest row.
	 */
	ArrayList<TextView> tbq;
	/**
	 * Shared image options: the same placeholder shows while loading and on failure, images are
	 * cached in memory and on disk, and RGB_565 stores two bytes per pixel instead of four.
	 */
	DisplayImageOptions options;

	/**
	 * Leaves blogs and maActivity unset; with blogs null, getCount reports zero rows.
	 */
	public QunLuoBlogAdapter(Context mContext) {
		super(mContext);
	}

	public QunLuoBlogAdapter(QunLuoHomePageActivity maActivity,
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
		// Calls toString on blogs, so this constructor needs a non-null list.
		Log.d("blogs", blogs.toString());
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.diaochangmoren)
				.showImageOnFail(R.drawable.diaochangmoren).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return blogs == null ? 0 : blogs.size();
	}

	/**
	 * Both getItem and getItemId return fixed values for every position; callers must read rows
	 * from the blogs list directly.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Divides by the display density and adds 0.5 before truncating to round to the nearest whole
	 * value, e.g. 100 at density 3 gives 33.33 + 0.5 = 33.83, which becomes 33.
	 */
	public int pxTodp(FishFieldHomePageActivity maActivity, float pxValue) {
		final float scale = maActivity.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BlogHolder holder;
		// A recycled row already carries its BlogHolder as its tag, so the findViewById lookups
		// run only when a new row is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.diaochangneitiezi2, null);
			holder = new BlogHolder();
			holder.allitem = convertView.findViewById(R.id.allitem);
			holder.tops = convertView.findViewById(R.id.tops);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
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
			holder.biaoqianlayout = convertView.findViewById(R.id.biaoqian);
			convertView.setTag(holder);
		} else {
			holder = (BlogHolder) convertView.getTag();
		}
		// The tops view is hidden on every bind, including on recycled rows.
		holder.tops.setVisibility(View.GONE);
		final Blog blog = blogs.get(position);
		// Rebuilding the list keeps indexes 0, 1 and 2 pointing at this row's bq1, bq2 and bq3.
		tbq.clear();
		tbq.add(holder.bq1);
		tbq.add(holder.bq2);
		tbq.add(holder.bq3);
		String biaoqian = blog.getTag();
		// An empty tag string hides the whole tag area, but the per-slot loops below still run.
		if (biaoqian.equals("")) {
			holder.biaoqianlayout.setVisibility(View.GONE);
		} else {
			holder.biaoqianlayout.setVisibility(View.VISIBLE);
		}
		// Comma-separated tags fill at most three slots: "a,b,c,d" gives four parts but l is
		// capped at 3; an entry that isNull rejects or that equals "0" hides its slot.
		String bqs[] = biaoqian.split(",");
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
		// Hides the slots past the number of parts, e.g. "a,b" leaves bq3 hidden; with three or
		// more parts this loop does nothing.
		for (int k = bqs.length; k < 3; k++) {
			tbq.get(k).setVisibility(View.GONE);
		}
		String imgcount = blog.getImgcount();
		// Longest side allowed for a single picture, e.g. a pingkuan of 1080 gives 540.
		final int biaozhun = (pingkuan / 2);
		// Only an image count of exactly "1" shows the single-picture or video block; any other
		// value hides both.
		if (imgcount.equals("1")) {
			// 单张图按半个屏宽等比缩放，较长的一边取 biaozhun
			String img_height = blog.getImg_height();
			String img_weight = blog.getImg_weight();
			float h_img = Float.valueOf(img_height);
			float w_img = Float.valueOf(img_weight);
			float f = h_img / w_img;
			// Scales so the longer side equals biaozhun and the aspect ratio is kept, e.g. height
			// 800, width 600, biaozhun 540: bili1 = 1.481, height becomes 540 and width 600 /
			// 1.481 = 405. Square images take biaozhun on both sides.
			if (h_img > w_img) {
				float bili1 = h_img / biaozhun;
				h_img = biaozhun;
				w_img = w_img / bili1;
			} else if (w_img > h_img) {
				float bili2 = w_img / biaozhun;
				w_img = biaozhun;
				h_img = h_img / bili2;
			} else {
				h_img = biaozhun;
				w_img = biaozhun;
			}
			String video_img = blog.getVideo_img();
			// An empty video cover URL selects the picture layout; otherwise the video layout
			// shows the cover at the same scaled size.
			if (video_img.equals("")) {
				holder.videolayout.setVisibility(View.GONE);
				holder.onlyonepicture.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = holder.onepic.getLayoutParams();
				params.height = (int) h_img;
				params.width = (int) w_img;
				String imgurl0 = blog.getImgurl0();
				Log.d("imgurl0", imgurl0);
				ImageLoader.getInstance().displayImage(blog.getImgurl0(),
						holder.onepic, options);
				holder.onepic.setLayoutParams(params);
				// Tapping the single picture opens the viewer with just the large variant of the
				// first image.
				holder.onepic.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						images.clear();
						images.add(new Image(blog.getImgurl0big()));
						maActivity.showLargerDuoImageView(0, images);
					}
				});
			} else {
				holder.onlyonepicture.setVisibility(View.GONE);
				holder.videolayout.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = holder.videoimg
						.getLayoutParams();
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
		String boss = maActivity.isBoss();
		if (boss.equals("2")) {
			holder.zhiding.setVisibility(View.INVISIBLE);
		} else {
			holder.zhiding.setVisibility(View.INVISIBLE);
		}
		// Sends the pin request, moves this Blog to the front of the list and redraws; position is
		// the index captured when the row was bound.
		holder.zhiding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String blog_id = blog.getId();
				maActivity.getNetWorker().groupBlogTop(token, blog_id,
						field_id);
				blogs.remove(position);
				blogs.add(0, blog);
				notifyDataSetChanged();
			}
		});
		ImageLoader.getInstance().displayImage(blog.getAvatar(), holder.avatar,
				options);
		holder.nickname.setText(blog.getNickname());
		holder.regdate.setText(DyhUtil.TransTimeIOS(blog.getRegdate()));
		HemaUtil.SetMessageTextView(mContext, holder.content, blog.getContent());
		String replycount = blog.getReplycount();
		// A count of "0" or "" shows as blank text; the same rule is applied to the like and share
		// counts below.
		if (!replycount.equals("0") && !replycount.equals("")) {
			holder.replycount.setText(replycount);
		} else {
			holder.replycount.setText("");
		}
		String goodcount = blog.getGoodcount();
		if (!goodcount.equals("0") && !goodcount.equals("")) {
			holder.goodcount.setText(goodcount);
		} else {
			holder.goodcount.setText("");
		}
		String sharecount = blog.getSharecount();
		if (!sharecount.equals("0") && !sharecount.equals("")) {
			holder.share.setText(sharecount);
		} else {
			holder.share.setText("");
		}
		holder.tvaddress.setText(blog.getAddress());
		// Thumbnails appear only when at least two image URLs exist: without a second URL all
		// three are hidden again, even though the first was loaded. The third shows only when a
		// third URL exists.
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
		// A like flag of "0" shows the un-liked icon; any other value shows the liked icon.
		if ("0".equals(blog.getGoodflag())) {
			holder.img_good.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.dc_zan));
		} else {
			holder.img_good.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.dc_zanhou));
		}
		// Opens the detail screen, passing the id and the row position as a string; the result
		// comes back to maActivity with request code 222.
		holder.allitem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent detailIntent = new Intent(maActivity,
						DynamicDetailActivity.class);
				detailIntent.putExtra("id", blog.getId());
				detailIntent.putExtra("position", position + "");
				maActivity.startActivityForResult(detailIntent, 222);
			}
		});
		// Each of these children shares this adapter's onClick and carries its row's Blog, which
		// onClick reads back to learn which post was tapped.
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
		// Must run after the listeners above, because it replaces dogood's listener with a per-row
		// one; only the last listener set on a view takes effect.
		setBlogData(blog, holder, position);// 本方法只处理点赞、取消点赞操作
		return convertView;
	}

	/**
	 * Gives the like button a listener tied to this row's Blog and holder, so a tap updates the
	 * model and the visible count and icon at once.
	 */
	private void setBlogData(final Blog blog, final BlogHolder holder,
			final int posion) {
		holder.dogood.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				User userd = DyhApplication.getInstance().getUser();
				// A missing user sends the tap to the login flow, and nothing is changed.
				if (userd == null) {
					((TabActivity) mFragment.getActivity()).toLoginFromMain();
					return;
				}
				// Liking sends the add request, sets the flag to "1" and adds one to the count,
				// where "" counts as 0: "" becomes "1" and "4" becomes "5".
				if ("0".equals(blog.getGoodflag())) {
					maActivity
							.getNetWorker()
							.goodAdd(
									DyhApplication.getInstance().getUser()
											.getToken(), 2 + "", blog.getId());
					blog.setGoodflag("1");
					String goodcount = blog.getGoodcount();
					// An empty goodcount counts as 0; otherwise it must be a numeric string.
					Integer num = (goodcount.equals("") ? 0 : Integer.valueOf(goodcount)) + 1;
					String goodnum = String.valueOf(num);
					blog.setGoodcount(goodnum);
					holder.goodcount.setText(goodnum);
					holder.img_good.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.dc_zanhou));
				} else {
					maActivity
							.getNetWorker()
							.goodRemove(
									DyhApplication.getInstance().getUser()
											.getToken(), 2 + "", blog.getId());
					blog.setGoodflag("0");
					String goodcount = blog.getGoodcount();
					// Unliking parses goodcount directly, so it needs a numeric string: "3"
					// becomes "2".
					Integer num = Integer.valueOf(goodcount) - 1;
					String goodnum = String.valueOf(num);
					blog.setGoodcount(goodnum);
					holder.goodcount.setText(goodnum);
					holder.img_good.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.dc_zan));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Records the tapped row's Blog for this switch and for the later share and like-state
		// helpers.
		this.blog = (Blog) v.getTag(R.id.TAG);
		Intent loginIntent;
		switch (v.getId()) {
		case R.id.allitem: {
			Intent detailIntent = new Intent(maActivity,
					DynamicDetailActivity.class);
			detailIntent.putExtra("id", blog.getId());
			maActivity.startActivity(detailIntent);
		}
			break;
		// A logged-out user goes to login with is_comeactivity set; otherwise the poster's profile
		// opens using the Blog's client id.
		case R.id.avatar: {
			User user = DyhApplication.getInstance().getUser();
			if (user == null) {
				loginIntent = new Intent(mContext, LoginActivity.class);
				loginIntent.putExtra("is_comeactivity", true);
				maActivity.startActivity(loginIntent);
			} else {
				Intent clientIntent = new Intent(mContext,
						ClientInfoActivity.class);
				clientIntent.putExtra("id", blog.getClient_id());
				mContext.startActivity(clientIntent);
			}
			break;
		}
		// Only asks the activity to show its input; the Blog to reply to was just stored in the
		// blog field.
		case R.id.doreplaycount:
			maActivity.showInput();
			break;
		// This branch changes the Blog's flag and count and sends the request, but leaves the
		// row's views alone until the next bind.
		case R.id.dogood: {
			User user = DyhApplication.getInstance().getUser();
			if (user == null) {
				loginIntent = new Intent(mContext, LoginActivity.class);
				loginIntent.putExtra("is_comeactivity", true);
				maActivity.startActivity(loginIntent);
			} else {
				if ("0".equals(blog.getGoodflag())) {
					blog.setGoodflag("1");
					String goodcount = blog.getGoodcount();
					Integer num = Integer.valueOf(goodcount) + 1;
					String goodnum = String.valueOf(num);
					blog.setGoodcount(goodnum);
					maActivity.getNetWorker().goodAdd(
							DyhApplication.getInstance().getUser()
									.getToken(), "2", blog.getId());
					Log.d("1111", goodnum);
				} else {
					blog.setGoodflag("0");
					String goodcount = blog.getGoodcount();
					Integer num = Integer.valueOf(goodcount) - 1;
					String goodnum = String.valueOf(num);
					blog.setGoodcount(goodnum);
					maActivity.getNetWorker().goodRemove(
							DyhApplication.getInstance().getUser()
									.getToken(), "2", blog.getId());
					Log.d("2222", goodnum);
				}
			}
		}
			break;
		case R.id.doshare:
			showShare();
			break;
		// Each thumbnail opens the viewer at its own index, 0, 1 or 2, in the list rebuilt by
		// initImages.
		case R.id.ivblog1:
			Blog blog = (Blog) v.getTag(R.id.TAG);
			initImages(blog);
			maActivity.showLargerDuoImageView(0, images);
			break;
		case R.id.ivblog2:
			blog = (Blog) v.getTag(R.id.TAG);
			initImages(blog);
			maActivity.showLargerDuoImageView(1, images);
			break;
		case R.id.ivblog3:
			blog = (Blog) v.getTag(R.id.TAG);
			initImages(blog);
			maActivity.showLargerDuoImageView(2, images);
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the shared list in URL order, skipping missing URLs; the first two entries use the
	 * large variants and the rest use the plain URLs.
	 */
	private void initImages(Blog blog) {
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

	public void showShare() {
		// The share link is built from the stored Blog's id, so a tagged view must have been
		// tapped first.
		String url = "http://www.fishing-club.example/admin/index.php?m=home&c=page&a=share&keyid="
				+ blog.getId();
		// A new share object is made on every call, so settings from an earlier share never carry
		// over.
		oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher,
				maActivity.getString(R.string.app_name));
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		// A blank name falls back to a fixed title.
		if (isNull(blog.getName())) {
			oks.setTitle("渔乐圈");
		} else {
			oks.setTitle(blog.getName());
		}// 标题
		oks.setTitleUrl(url);// 链接
		oks.setText(blog.getContent());// 内容
		String imageUrl = blog.getImgurl0();
		// With no first image URL, the local launcher-icon file is used for both image and file
		// path; the second initImagePath call finds the file already written.
		if (imageUrl != null && !imageUrl.equals("")) {
			oks.setImageUrl(imageUrl);// 内容：封面图片路径
		} else {
			oks.setImagePath(initImagePath());
			oks.setFilePath(initImagePath());
			oks.setImageUrl("");
		}
		oks.setUrl(url);
		oks.setSiteUrl(url);
		// Stored latitude and longitude strings are parsed with Float.valueOf, so they must be
		// numeric when present.
		String lat = XtomSharedPreferencesUtil.get(mContext, "lat");
		String lng = XtomSharedPreferencesUtil.get(mContext, "lng");
		// The location is set only when both preference values are stored.
		if (!isNull(lat) && !isNull(lng)) {
			oks.setLatitude(Float.valueOf(lat));
			oks.setLongitude(Float.valueOf(lng));
		}
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();// 令编辑页面显示为Dialog模式
		oks.disableSSOWhenAuthorize();
		// After a successful share the server count is updated and the local count bumped by one.
		// An empty sharecount counts as 0.
		oks.setOnShareSuccessListener(new OnShareSuccessListener() {
			@Override
			public void onSuccess() {
				// Runs after a reported success: the server count is updated through
				// sharecountUpdate, then the row redraws with the new local count.
				sharecountUpdate();
				String sharecount = blog.getSharecount();
				int sharenum = sharecount.equals("") ? 0 : Integer.valueOf(sharecount);
				blog.setSharecount((sharenum + 1) + "");
				QunLuoBlogAdapter.this.notifyDataSetChanged();
			}
		});
		// 启动分享GUI
		oks.show(mContext);
	}

	/**
	 * Reports the share for the Blog held in the blog field, so it relies on the same prior
	 * onClick as showShare.
	 */
	public void sharecountUpdate() {
		maActivity.getNetWorker().sharecountUpdate("2", blog.getId());
	}

	/**
	 * 初始化图片路径（若图片不存在，则试图将应用icon存入）
	 */
	private String initImagePath() {
		// Caches the launcher icon as a PNG named icon.png under the app cache's images folder and
		// returns that path.
		String imagePath = null;
		try {
			String cachePath_internal = XtomFileUtil.getCacheDir(maActivity)
					+ "/images/";
			File dirFile = new File(cachePath_internal);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			imagePath = cachePath_internal + "icon.png";
			File file = new File(imagePath);
			// The icon is decoded and written only when the file is absent, so later calls just
			// return the existing path.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(
						maActivity.getResources(), R.drawable.ic_launcher);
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
	 * Marks the stored Blog as liked, adjusts its count, disables its like button and redraws;
	 * setGoodRemove does the reverse with the flag set to "0".
	 */
	public void setGoodAdd() {
		blog.setGoodflag("1");
		blog.goodCountPp();
		blog.setGoodEnable(false);
		notifyDataSetChanged();
	}

	public void setGoodRemove() {
		blog.setGoodflag("0");
		blog.goodCountJj();
		blog.setGoodEnable(false);
		notifyDataSetChanged();
	}

	public Blog getBlog() {
		return blog;
	}

	/**
	 * Caches one row's child views so a recycled row needs no lookups; shoucang is never assigned
	 * in getView.
	 */
	private static class BlogHolder {
		View allitem, tops, videolayout, onlyonepicture, biaoqianlayout;
		ImageView onepic, videoimg;
		ImageView avatar;
		TextView nickname, zhiding, tvaddress;
		TextView regdate;
		TextView content, bq1, bq2, bq3;
		ImageView ivblog1, ivblog2, ivblog3;
		TextView replycount;
		View doreplaycount;
		View dogood;
		TextView goodcount;
		ImageView img_good;
		TextView share;
		View doshare;
		TextView shoucang;
	}

	/**
	 * Swaps the list reference only; the caller must call notifyDataSetChanged for the rows to
	 * change.
	 */
	public void setBlogs(ArrayList<Blog> blogs) {
		this.blogs = blogs;
	}

	/**
	 * For Moments shares only, uses the post content as the title, cut to its first 35 characters
	 * when longer: a 50-character text keeps characters 0 to 34.
	 */
	class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
		@Override
		public void onShare(Platform platform,
				cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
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
