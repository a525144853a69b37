/*
 * A list adapter for a product detail screen. Row 0 is the product header: name, date, price,
 * text, counters, favorite and share buttons and up to six thumbnails. The rows after it show at
 * most five replies. getView inflates a fresh layout for every row and hands it to one of two
 * findAndSet overloads, chosen by position. Click handlers read the logged-in user from
 * DyhApplication and send anonymous users to LoginActivity. Otherwise they cast mContext to
 * ProductInforActivity or DyhActivity, so the context passed in must be a ProductInforActivity for
 * those clicks to work.
 */
package com.welvatro.dyh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.LoginActivity;
import com.welvatro.dyh.activity.ProductInforActivity;
import com.welvatro.dyh.activity.ReplyActivity;
import com.welvatro.dyh.model.Product;
import com.welvatro.dyh.model.Reply;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.view.ShowLargeImageView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.util.XtomImageUtil;

public class ProductDetailAdapter extends HemaAdapter {
	private XtomImageWorker iWorker;
	/**
	 * Reply list that getCount and the reply rows index into; entry i is drawn at list position i
	 * + 1.
	 */
	public ArrayList<Reply> replies;
	/**
	 * Reply whose row was tapped most recently; null until a reply row is clicked.
	 */
	public Reply reply;
	public Product blog;
	private ShowLargeImageView showLargeImageView;// 显示大图
	public Context mContext;

	public ProductDetailAdapter(Context mContext, Product blog,
			ArrayList<Reply> replies) {
		super(mContext);
		this.mContext = mContext;
		this.blog = blog;
		this.replies = replies;
		iWorker = new XtomImageWorker(this.mContext);
	}

	@Override
	public int getCount() {
		// One header row plus replies capped at five: 0 replies gives 1 row, 3 give 4, 8 give 6.
		return replies.size() > 5 ? 6 : replies.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder on each call that is never stored as a tag, so every row re-runs all
		// findViewById lookups.
		ViewHolder holder = new ViewHolder();
		if (position == 0) {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			// Inflating with a null parent means the root's layout_* attributes are not applied;
			// convertView is ignored, so rows are never recycled.
			convertView = mInflater.inflate(R.layout.listitem_product_detail,
					null);
			convertView = findAndSet(holder, convertView);
		} else {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			convertView = mInflater.inflate(R.layout.listitem_reply, null);
			convertView = findAndSet(holder, convertView, position);
		}
		return convertView;
	}

	/**
	 * Binds one reply row; position is the list position, offset by one from the replies index.
	 */
	private View findAndSet(ViewHolder holder, View convertView, int position) {
		holder.reply_avatar = (ImageView) convertView
				.findViewById(R.id.reply_avatar);
		holder.reply_name = (TextView) convertView.findViewById(R.id.reply_name);
		holder.reply_date = (TextView) convertView.findViewById(R.id.reply_date);
		holder.reply_content = (TextView) convertView
				.findViewById(R.id.reply_content);
		holder.divide = convertView.findViewById(R.id.divide);
		// Position 1 reads replies.get(0), so position must lie in 1..replies.size().
		Reply mReply = replies.get(position - 1);
		// Loads the reply avatar asynchronously, passing the system default avatar from the app's
		// init info along with the reply's own avatar.
		DyhImageTask mAvatarTask = new DyhImageTask(mContext,
				holder.reply_avatar, mReply.getAvatar(), DyhApplication
						.getInstance().getSysInitInfo().getSys_default_avatar());
		// Corner radius 100 together with setRound(true) draws the avatar rounded.
		mAvatarTask.setRoundPx(100);
		mAvatarTask.setRound(true);
		iWorker.loadImage(mAvatarTask);
		holder.reply_name.setText(mReply.getNickname());
		holder.reply_date.setText(mReply.getRegdate());
		holder.reply_content.setText(DyhUtil.getContent(mReply.getContent(),
				mReply.getParentnickname()));
		// Hides the divider when the row shows the final element of replies; with 3 replies,
		// position 3 shows replies.get(2) and loses its divider. The view is always freshly
		// inflated, so no branch has to reset visibility.
		if (position == replies.size()) {
			holder.divide.setVisibility(View.GONE);
		}

		// The reply is stored under the R.id.TAG key so the listener reads it back from the
		// clicked view.
		holder.reply_avatar.setTag(R.id.TAG, mReply);
		holder.reply_avatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				User user = DyhApplication.getInstance().getUser();
				// The "is_comeactivity" flag is passed to the login screen whenever an anonymous
				// user taps a guarded control.
				if (user == null) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("is_comeactivity", true);
					mContext.startActivity(intent);
				} else {
					Reply mReply = (Reply) view.getTag(R.id.TAG);
					Intent intent = new Intent(mContext,
							ClientInfoActivity.class);
					intent.putExtra("id", mReply.getClient_id());
					mContext.startActivity(intent);
				}
			}
		});

		// Plain tag, read back in the row click handler below.
		convertView.setTag(mReply);
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records the tapped reply in the field and prefills the activity's reply box hint
				// as "回复<nickname>:". This throws ClassCastException unless mContext is a
				// ProductInforActivity.
				reply = (Reply) v.getTag();
				((ProductInforActivity) mContext).replyEdit.setHint("回复"
						+ reply.getNickname() + ":");
				((ProductInforActivity) mContext).replyEdit
						.setFocusable(true);
				InputMethodManager inputMethodManager = (InputMethodManager) ((ProductInforActivity) mContext).replyEdit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown,
				// so a second tap may close it.
				inputMethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		return convertView;
	}

	/**
	 * Binds the header row from the blog product: text fields, counters, the favorite icon state,
	 * click handlers and thumbnails.
	 */
	private View findAndSet(ViewHolder holder, View convertView) {
		holder.blog_avatar = (ImageView) convertView
				.findViewById(R.id.blog_avatar);
		holder.blog_name = (TextView) convertView.findViewById(R.id.blog_name);
		holder.blog_date = (TextView) convertView.findViewById(R.id.blog_date);
		holder.blog_location = (TextView) convertView
				.findViewById(R.id.blog_location);
		holder.blog_content = (TextView) convertView
				.findViewById(R.id.blog_content);

		holder.ivblog1 = (ImageView) convertView.findViewById(R.id.ivblog1);
		holder.ivblog2 = (ImageView) convertView.findViewById(R.id.ivblog2);
		holder.ivblog3 = (ImageView) convertView.findViewById(R.id.ivblog3);
		holder.ivblog4 = (ImageView) convertView.findViewById(R.id.ivblog4);
		holder.ivblog5 = (ImageView) convertView.findViewById(R.id.ivblog5);
		holder.ivblog6 = (ImageView) convertView.findViewById(R.id.ivblog6);
		holder.replycount = (TextView) convertView.findViewById(R.id.replycount);
		holder.shoucang = (TextView) convertView.findViewById(R.id.shoucang);
		holder.share = (TextView) convertView.findViewById(R.id.share);
		holder.reply_count = (TextView) convertView
				.findViewById(R.id.reply_count);
		holder.ll_reply_more = (LinearLayout) convertView
				.findViewById(R.id.ll_reply_more);
		holder.blog_name.setText(blog.getName());
		holder.blog_date.setText(blog.getRegdate());
		// The view named blog_location displays the product price.
		holder.blog_location.setText(blog.getPrice());
		holder.blog_content.setText(blog.getContent());
		holder.replycount.setText(blog.getReplycount());
		holder.shoucang.setText(blog.getLovecount());
		holder.share.setText(blog.getSharecount());
		// The reply count is shown in two places, the replycount counter and the reply_count
		// label.
		holder.reply_count.setText(blog.getReplycount());
		holder.ll_reply_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				User user = DyhApplication.getInstance().getUser();
				if (user == null) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("is_comeactivity", true);
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, ReplyActivity.class);
					intent.putExtra("blog", blog);
					mContext.startActivity(intent);
				}
			}
		});
		// Loveflag "0" selects the outline favorite icon; any other value, including null, selects
		// the "selected" icon.
		if ("0".equals(blog.getLoveflag())) {
			holder.shoucang.setCompoundDrawablesWithIntrinsicBounds(mContext
					.getResources().getDrawable(R.drawable.bg_blog_shoucang),
					null, null, null);
		} else {
			holder.shoucang.setCompoundDrawablesWithIntrinsicBounds(mContext
					.getResources().getDrawable(R.drawable.selected), null,
					null, null);
		}
		holder.shoucang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				User user = DyhApplication.getInstance().getUser();
				if (user == null) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("is_comeactivity", true);
					mContext.startActivity(intent);
				} else {
					// Calls loveAdd when not favorited and loveRemove otherwise, using the user's
					// token and the product id. Loveflag and the icon are not changed in this
					// handler, so the icon stays as is until the header is bound again.
					if ("0".equals(blog.getLoveflag())) {
						((DyhActivity) mContext).getNetWorker().loveAdd(
								DyhApplication.getInstance().getUser()
										.getToken(), "1", blog.getId());
					} else {
						((DyhActivity) mContext).getNetWorker().loveRemove(
								DyhApplication.getInstance().getUser()
										.getToken(), "1", blog.getId(), "1");
					}
				}
			}
		});
		// Sharing also requires a logged-in user and is delegated to the activity's showShare.
		holder.share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				User user = DyhApplication.getInstance().getUser();
				if (user == null) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("is_comeactivity", true);
					mContext.startActivity(intent);
				} else {
					((ProductInforActivity) mContext).showShare();
				}
			}
		});

		// Counts leading non-empty image URLs with the inherited isNull. The first empty one among
		// imgurl1..imgurl5 decides how many thumbnails show. For example, imgurl0–2 set and
		// imgurl3 empty shows ivblog1–3. URLs after a gap are ignored, and nothing is shown when
		// imgurl0 is empty.
		if (!isNull(blog.getImgurl0())) {
			if (isNull(blog.getImgurl1())) {
				holder.ivblog1.setVisibility(View.VISIBLE);
				// A MalformedURLException stops the rest of the branch, because loads run in order
				// inside one try. In the two-image case a bad imgurl1 leaves ivblog1 loading and
				// ivblog2 blank.
				try {
					iWorker.loadImage(new XtomImageTask(holder.ivblog1,
							new URL(blog.getImgurl0()), mContext));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			} else if (isNull(blog.getImgurl2())) {
				holder.ivblog1.setVisibility(View.VISIBLE);
				holder.ivblog2.setVisibility(View.VISIBLE);
				try {
					iWorker.loadImage(new XtomImageTask(holder.ivblog1,
							new URL(blog.getImgurl0()), mContext));
					iWorker.loadImage(new XtomImageTask(holder.ivblog2,
							new URL(blog.getImgurl1()), mContext));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			} else if (isNull(blog.getImgurl3())) {
				holder.ivblog1.setVisibility(View.VISIBLE);
				holder.ivblog2.setVisibility(View.VISIBLE);
				holder.ivblog3.setVisibility(View.VISIBLE);
				try {
					iWorker.loadImage(new XtomImageTask(holder.ivblog1,
							new URL(blog.getImgurl0()), mContext));
					iWorker.loadImage(new XtomImageTask(holder.ivblog2,
							new URL(blog.getImgurl1()), mContext));
					iWorker.loadImage(new XtomImageTask(holder.ivblog3,
							new URL(blog.getImgurl2()), mContext));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			} else if (isNull(blog.getImgurl4())) {
				holder.ivblog1.setVisibility(View.VISIBLE);
				holder.ivblog2.setVisibility(View.VISIBLE);
				holder.ivblog3.setVisibility(View.VISIBLE);
				holder.ivblog4.setVisibility(View.VISIBLE);
				// From four images up, unused trailing slots are set INVISIBLE, so they keep their
				// space in the grid.
				holder.ivblog5.setVisibility(View.INVISIBLE);
				holder.ivblog6.setVisibility(View.INVISIBLE);
				try {
					iWorker.loadImage(new XtomImageTask(holder.ivblog1,
							new URL(blog.getImgurl0()), mContext));
					iWorker.loadImage(new XtomImageTask(holder.ivblog2,
							new URL(blog.getImgurl1()), mContext));
					iWorker.loadImage(new XtomImageTask(holder.ivblog3,
							new URL(blog.getImgurl2()), mContext));
					iWorker.loadImage(new XtomImageTask(holder.ivblog4,
							new URL(blog.getImgurl3()), mContext));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			} else if (isNull(blog.getImgurl5())) {
				holder.ivblog1.setVisibility(View.VISIBLE);
				holder.ivblog2.setVisibility(View.VISIBLE);
				holder.ivblog3.setVisibility(View.VISIBLE);
				holder.ivblog4.setVisibility(View.VISIBLE);
				holder.ivblog5.setVisibility(View.VISIBLE);
				holder.ivblog6.setVisibility(View.INVISIBLE);
				try {
					iWorker.loadImage(new XtomImageTask(holder.ivblog1,
							new URL(blog.getImgurl0()), mContext));
					iWorker.loadImage(new XtomImageTask(holder.ivblog2,
							new URL(blog.getImgurl1()), mContext));
					iWorker.loadImage(new XtomImageTask(holder.ivblog3,
							new URL(blog.getImgurl2()), mContext));
					iWorker.loadImage(new XtomImageTask(holder.ivblog4,
							new URL(blog.getImgurl3()), mContext));
					iWorker.loadImage(new XtomImageTask(holder.ivblog5,
							new URL(blog.getImgurl4()), mContext));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			} else {
				holder.ivblog1.setVisibility(View.VISIBLE);
				holder.ivblog2.setVisibility(View.VISIBLE);
				holder.ivblog3.setVisibility(View.VISIBLE);
				holder.ivblog4.setVisibility(View.VISIBLE);
				holder.ivblog5.setVisibility(View.VISIBLE);
				holder.ivblog6.setVisibility(View.VISIBLE);
				try {
					iWorker.loadImage(new XtomImageTask(holder.ivblog1,
							new URL(blog.getImgurl0()), mContext));
					iWorker.loadImage(new XtomImageTask(holder.ivblog2,
							new URL(blog.getImgurl1()), mContext));
					iWorker.loadImage(new XtomImageTask(holder.ivblog3,
							new URL(blog.getImgurl2()), mContext));
					iWorker.loadImage(new XtomImageTask(holder.ivblog4,
							new URL(blog.getImgurl3()), mContext));
					iWorker.loadImage(new XtomImageTask(holder.ivblog5,
							new URL(blog.getImgurl4()), mContext));
					iWorker.loadImage(new XtomImageTask(holder.ivblog6,
							new URL(blog.getImgurl5()), mContext));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}
		// Listeners go on all six thumbnails whatever their visibility. Each opens the matching
		// full-size URL (imgurlNbig) rather than the thumbnail URL.
		holder.ivblog1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showLargerImageView(blog.getImgurl0big(), v);
			}
		});
		holder.ivblog2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showLargerImageView(blog.getImgurl1big(), v);
			}
		});
		holder.ivblog3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showLargerImageView(blog.getImgurl2big(), v);
			}
		});
		holder.ivblog4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showLargerImageView(blog.getImgurl3big(), v);
			}
		});
		holder.ivblog5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showLargerImageView(blog.getImgurl4big(), v);
			}
		});
		holder.ivblog6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showLargerImageView(blog.getImgurl5big(), v);
			}
		});
		return convertView;
	}

	/**
	 * Builds a new viewer on every call, anchored to the tapped view. This needs mContext to be an
	 * Activity and replaces the previous showLargeImageView reference.
	 */
	public void showLargerImageView(String imgPath, View v) {
		showLargeImageView = new ShowLargeImageView((Activity) mContext, v);
		showLargeImageView.setImageURL(imgPath);
		showLargeImageView.show();
	}

	/**
	 * Disables the parent's first child and scales it from 1.0 to 1.5 about its centre over 500
	 * ms. It then sets goodEnable on the product and calls notifyDataSetChanged, which rebinds
	 * every row.
	 */
	private void startAnimation(ViewGroup parent) {
		View child = parent.getChildAt(0);
		// Logs the child's id; getChildAt(0) returns null on an empty parent, which would throw
		// here.
		log_i("ID:-------------" + child.getId());
		child.setEnabled(false);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f,
				1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(500);
		blog.setGoodEnable(true);
		child.startAnimation(scaleAnimation);
		this.notifyDataSetChanged();
	}

	/**
	 * Holds views for both row layouts; a header row fills only the blog_ fields and a reply row
	 * only the reply_ fields.
	 */
	private class ViewHolder {
		private ImageView reply_avatar;
		private TextView reply_name;
		private TextView reply_date;
		private TextView reply_content;
		private View divide;

		private ImageView blog_avatar;
		private ImageView ivblog1;
		private ImageView ivblog2;
		private ImageView ivblog3;
		private ImageView ivblog4;
		private ImageView ivblog5;
		private ImageView ivblog6;
		private TextView blog_name;
		private TextView blog_date;
		private TextView blog_location;
		private TextView blog_content;
		private TextView replycount;
		private TextView shoucang;
		private TextView share;
		private TextView reply_count;
		private LinearLayout ll_reply_more;
	}

	/**
	 * Image task that rounds the decoded bitmap's corners before it is displayed.
	 */
	private class ImageTask extends XtomImageTask {
		public ImageTask(ImageView imageView, String URL, Object tag, Size size) {
			super(imageView, URL, tag, size);
		}

		public ImageTask(ImageView imageView, URL url, Object tag, Size size) {
			super(imageView, url, tag, size);
		}

		@Override
		public void setBitmap(Bitmap bitmap) {
			// The corner radius of 500 is larger than half of most image sizes, so the result is
			// close to a circle or capsule.
			super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap, 500));
		}
	}
}
