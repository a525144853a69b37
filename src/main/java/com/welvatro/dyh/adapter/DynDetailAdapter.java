/*
 * Binds the replies of one blog post into list rows and handles the taps on each row. getView
 * inflates a fresh listitem_reply row for every position, and findAndSet fills it from replies.
 * Each tap handler works on the Reply it finds on the tapped view. A tap on the zan area flips the
 * like flag and count on that Reply, sends the matching request through the activity's net worker,
 * and rebinds the list. A tap on the row or a long press copies that Reply into the shared reply
 * field, which the reply editor and the delete dialog's buttonListener then use. The two-argument
 * findAndSet binds the blog header instead: it loads a WebView and switches the reply order saved
 * in the "order" preference.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.DynamicDetailActivity;
import com.welvatro.dyh.model.Blog;
import com.welvatro.dyh.model.Image;
import com.welvatro.dyh.model.Reply;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.view.ShowLargeImageView;
import com.lidroid.xutils.BitmapUtils;

import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.util.XtomImageUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * Several handlers cast mContext to DyhActivity or DynamicDetailActivity, so the adapter must be
 * built with such an activity as its context.
 */
public class DynDetailAdapter extends HemaAdapter {

	public ArrayList<Reply> replies;
	private ArrayList<Image> images = new ArrayList<Image>();
	private XtomImageWorker iWorker;
	public Context mContext;
	/**
	 * The post whose header the two-argument findAndSet binds.
	 */
	public Blog blog;
	LinearLayout layout_reply, layoutbottom;
	int width;
	/**
	 * The last reply picked by a tap or long press; buttonListener deletes this one.
	 */
	public Reply reply;
	BitmapUtils bitmapUtils;
	
	/**
	 * token and id are kept for the replyList requests sent from the header's order toggle.
	 */
	public DynDetailAdapter(Context mContext, Blog blog,
			ArrayList<Reply> replies, 	
			LinearLayout layout_reply,
			LinearLayout layoutbottom, int width
	,String token,String id
			) {
		super(mContext);
		this.mContext = mContext;
		this.blog = blog;
		this.replies = replies;
		this.layout_reply = layout_reply;
		this.layoutbottom = layoutbottom;
		this.width = width;
		this.token=token;
		this.id=id;
		iWorker = new XtomImageWorker(mContext);
		bitmapUtils = new BitmapUtils(mContext);
		// The same drawable serves as both the placeholder and the failure image, so avatars never
		// show blank while loading.
		bitmapUtils.configDefaultLoadingImage(R.drawable.diaochangmoren);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.diaochangmoren);
	}

	@Override
	public int getCount() {
		// A null replies list counts as 0 rows, so getView is never asked to read from it.
		int count = 0;
		if(replies!=null){
			
			count += replies.size();
		}

		return count;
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
			ViewHolder holder = new ViewHolder();
			// Each call inflates a new row and ignores convertView, so no visibility set by an
			// earlier bind carries over to a recycled row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_reply, null);
			return findAndSet(holder, convertView, position);
	}

	private View findAndSet(ViewHolder holder, View convertView, int position) {
		
		holder.reply_avatar = (ImageView) convertView.findViewById(R.id.reply_avatar);
		holder.reply_name = (TextView) convertView.findViewById(R.id.reply_name);
		holder.reply_date = (TextView) convertView.findViewById(R.id.reply_date);
		holder.reply_content = (TextView) convertView.findViewById(R.id.reply_content);
		holder.reply_zan = (TextView) convertView.findViewById(R.id.reply_zan);
		holder.divide = convertView.findViewById(R.id.divide);
		holder.louceng=(TextView) convertView.findViewById(R.id.louceng);
		holder.jiangbiaozhi=(ImageView) convertView.findViewById(R.id.jiangbiaozhi);
		holder.img_zan=(ImageView) convertView.findViewById(R.id.img_zan) ;
		holder.zanqujian=convertView.findViewById(R.id.zanqujian);
		// Reads the Reply straight from the shared list, so changes made to it by the tap handlers
		// show up when the list is rebound.
		Reply reply = replies.get(position);
		bitmapUtils.display(holder.reply_avatar, reply.getAvatar());
		holder.louceng.setText(reply.getFloor()+"楼");
		// A prize value of "1" shows jiangbiaozhi and any other value hides it. getPrize must not
		// be null here.
		if (reply.getPrize().equals("1")) {
			holder.jiangbiaozhi.setVisibility(View.VISIBLE);
		}else{
			holder.jiangbiaozhi.setVisibility(View.GONE);
		}
		
		holder.reply_name.setText(reply.getNickname());
		holder.reply_date.setText(DyhUtil.transTimeChat(reply.getRegdate()));


		holder.reply_content.setText(Html.fromHtml(DyhUtil.getReplyContent(reply)));
	        // These lengths are only logged, but they require getParentnickname and getContent to
	        // be non-null.
	        int parentnicknamelen=reply.getParentnickname().length();
	        int contentlen=reply.getContent().length();
	        Log.d("1111111", parentnicknamelen+":"+contentlen);

		Log.d("reply", reply.toString());

		String num = reply.getNum();
		holder.reply_zan.setText(num);
		// Only the last row hides its divide. Rows are never reused, so the other rows keep the
		// layout's default visibility.
		if (position == replies.size() - 1) {
			holder.divide.setVisibility(View.GONE);
		}
		// The Reply goes into the avatar's tag so the click handler opens ClientInfoActivity for
		// the reply it was bound with.
		holder.reply_avatar.setTag(R.id.TAG, reply);
		holder.reply_avatar
		.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Reply reply=(Reply) v.getTag(R.id.TAG);
						Intent itRepAv = new Intent(mContext,ClientInfoActivity.class);
						itRepAv.putExtra("id", reply.getClient_id());
						mContext.startActivity(itRepAv);

					}
				});
//判断楼的点赞状态
		if ("0".equals(reply.getGood_flag())) {
			// Only the exact string "0" shows no_good. Any other value, null included, shows
			// gooded, because equals is called on the literal.
			holder.img_zan.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_good ));
		}else{
			holder.img_zan.setImageDrawable(mContext.getResources().getDrawable(R.drawable.gooded ));
		}
			//楼的点赞
		holder.zanqujian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("0".equals(reply.getGood_flag())) {
					((DyhActivity) mContext).getNetWorker().goodAddZan(
							DyhApplication.getInstance().getUser().getToken(), "3", reply.getId());
					reply.setGood_flag("1");
					String num = reply.getNum();
					// The count is parsed as an int, so a non-numeric num throws
					// NumberFormatException. Liking turns "5" into "6".
					Integer integer = Integer.valueOf(num);
					int numzan=integer.intValue();
					numzan++;
					String numString = (String.valueOf(numzan));
					reply.setNum(numString);
				}else{
					((DyhActivity) mContext).getNetWorker().goodRemoveZan(
							DyhApplication.getInstance().getUser().getToken(), "3",reply.getId());
					reply.setGood_flag("0");
					String num = reply.getNum();
					Integer integer = Integer.valueOf(num);
					int numzan=integer.intValue();
					// Unliking turns "6" back into "5".
					numzan--;
					String numString = (String.valueOf(numzan));
					reply.setNum(numString);
				}
				// Rebinding every row makes the new icon and count visible.
				notifyDataSetChanged();
			}
		});
			
		// The row's tag carries its Reply for the click and long-press handlers below.
		convertView.setTag(reply);
		convertView.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						// Stores the tapped reply so that the text sent from the editor can refer
						// to it.
						DynDetailAdapter.this.reply = (Reply) v.getTag();
						((DynamicDetailActivity) mContext).replyEdit.setHint("回复" + DynDetailAdapter.this.reply.getNickname()
								+ ":");
						((DynamicDetailActivity) mContext).replyEdit.setFocusableInTouchMode(true);
						((DynamicDetailActivity) mContext).replyEdit.setFocusable(true);
						((DynamicDetailActivity) mContext).replyEdit.requestFocus();
						// The keyboard service is taken from replyEdit's own context, which is the
						// DynamicDetailActivity.
						InputMethodManager inputManager = 
					            (InputMethodManager)((DynamicDetailActivity) mContext).replyEdit.getContext()
					            .getSystemService(Context.INPUT_METHOD_SERVICE);
					    // The keyboard is shown for the focused edit box, and the reply
					    // bar then replaces the bottom bar.
					    inputManager.showSoftInput(((DynamicDetailActivity) mContext).replyEdit, 0);
					    layout_reply.setVisibility(View.VISIBLE);
						layoutbottom.setVisibility(View.GONE);
					}
				});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
					public boolean onLongClick(View v) {
						// Long press also records the reply, so the dialog's right button removes
						// this one.
						DynDetailAdapter.this.reply = (Reply) v.getTag();
						log_i("client_id  :"+DynDetailAdapter.this.reply.getClient_id());
						log_i("user id  :"+DyhApplication.getInstance().getUser().getId());
						// Only replies whose client_id equals the logged-in user's id, compared as
						// strings, get the delete dialog.
						if (DynDetailAdapter.this.reply.getClient_id().equals(
								DyhApplication.getInstance().getUser().getId())) {
							dialog = new HemaButtonDialog(mContext);
							dialog.setText("是否删除该条评论");
							dialog.setLeftButtonText("取消");
							dialog.setRightButtonText("确定");
							dialog.setButtonListener(buttonListener);
						}
						// Returning false leaves the long press unconsumed, so the View can still
						// deliver the click on release, and that opens the reply editor as well.
						return false;
					}
				});
		
		return convertView;
	}
	/**
	 * Binds the blog header: the WebView with the post's web page, the author, date, address,
	 * source nickname and the reply-order toggle.
	 */
	private View findAndSet(ViewHolder holder, View convertView) {
				
		holder.blog_avatar = (ImageView) convertView.findViewById(R.id.blog_avatar);
		holder.blog_name = (TextView) convertView.findViewById(R.id.blog_name);
		holder.blog_date = (TextView) convertView.findViewById(R.id.blog_date);
		holder.blog_location = (TextView) convertView.findViewById(R.id.blog_location);
		holder.blog_come = (TextView) convertView.findViewById(R.id.blog_come);
		holder.blog_go = (TextView) convertView.findViewById(R.id.blog_go);
		holder.reply_count = (TextView) convertView.findViewById(R.id.reply_count);
		holder.ll_reply_more = (LinearLayout) convertView.findViewById(R.id.ll_reply_more);
		holder.chakan=(ImageView) convertView.findViewById(R.id.chakan);
		holder.webViewdda=(WebView) convertView.findViewById(R.id.webViewdda);
		String web = blog.getWeb();
		WebSettings ws=holder.webViewdda.getSettings();
		holder.webViewdda.setHorizontalScrollBarEnabled(false);//水平不显示     
		holder.webViewdda.setVerticalScrollBarEnabled(false); //垂直不显示  
		// Wide viewport with overview mode fits the page to the view's width; JavaScript is on so
		// the image-sizing script in HelloWebViewClient can run.
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		ws.setLoadWithOverviewMode(true);
		ws.setUseWideViewPort(true);   
		ws.setDomStorageEnabled(true);
		ws.setJavaScriptEnabled(true);
		ws.setBlockNetworkImage(false);//不阻塞网络图片加载
		ws.setDomStorageEnabled(true);
		holder.webViewdda. loadUrl(web); 
		// Links followed after the first load go through HelloWebViewClient and stay in this
		// WebView.
		holder.webViewdda.setWebViewClient(new HelloWebViewClient());
				
			bitmapUtils.display(holder.blog_avatar, blog.getAvatar());
			holder.blog_name.setText(blog.getNickname());
			holder.blog_date.setText(DyhUtil.TransTimeIOS(blog.getRegdate()));
			holder.blog_location.setText(blog.getAddress());
			String fromnickname=blog.getFromnickname();
			// A null or empty fromnickname hides both blog_come and blog_go; otherwise blog_come
			// keeps its layout visibility and shows the name.
			if(fromnickname==null||fromnickname.equals("")){
				holder.blog_come.setVisibility(View.GONE);
				holder.blog_go.setVisibility(View.GONE);
			}else{
				holder.blog_go.setVisibility(View.VISIBLE);
				holder.blog_come.setText(blog.getFromnickname());
			}
			
			// The saved order picks the label and icon: "1" uses dd and "2" uses dd2, and any
			// other value keeps the layout defaults.
			String order=XtomSharedPreferencesUtil.get(mContext, "order");
			if(order.equals("1")){
				holder.reply_count.setText("倒序查看");
				holder.chakan.setImageResource(R.drawable.dd);
			}else if(order.equals("2")){
				holder.reply_count.setText("正序查看");
				holder.chakan.setImageResource(R.drawable.dd2);
			}
			holder.ll_reply_more
			.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The preference is read again at tap time. When it is "1", replies
							// are requested with a last argument of "2" and "2" is saved, and the
							// reverse when it is "2", so each tap flips between the two.
							String order=XtomSharedPreferencesUtil.get(mContext, "order");
							if(order.equals("1")) {
								((DyhActivity) mContext).getNetWorker()
										.replyList(token, "2",
												id,"0", "2");
								XtomSharedPreferencesUtil.save(mContext,"order","2");
							}else if(order.equals("2")){
								
								((DyhActivity) mContext).getNetWorker()
								.replyList(token, "2",
										id,"0", "1");
								XtomSharedPreferencesUtil.save(mContext,"order","1");
							}
							
						}
			});
		holder.blog_avatar.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent itAv = new Intent(mContext,ClientInfoActivity.class);
						itAv.putExtra("id", blog.getClient_id());
						mContext.startActivity(itAv);
					}
				});
		return convertView;
			}
	/**
	 * Grows the group's first child from 1.0 to 1.5 around its centre over 500 ms. It disables
	 * that child first, so it ignores further taps while the rebind runs.
	 */
	private void startAnimation(ViewGroup group) {
		View v = group.getChildAt(0);
		log_i("ID:-------------"+v.getId());
		v.setEnabled(false);
		ScaleAnimation animation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		animation.setDuration(500);
		// Marks the blog's good state as enabled before the rebind.
		blog.setGoodEnable(true);
		v.startAnimation(animation);
		notifyDataSetChanged();
	}

	/**
	 * Rebuilt on each qualifying long press. Its buttons go to buttonListener.
	 */
	private HemaButtonDialog dialog;
	private ShowLargeImageView showLargeImageView;
	String token;
	String id;

		
	/**
	 * The right button closes the dialog and asks the server to remove the reply in the reply
	 * field. The left button only closes it.
	 */
	private HemaButtonDialog.OnButtonListener buttonListener = new HemaButtonDialog.OnButtonListener() {
				
				@Override
				public void onRightButtonClick(HemaButtonDialog dialog) {
					dialog.cancel();
					((DyhActivity) mContext).getNetWorker().replyRemove(
							DyhApplication.getInstance().getUser().getToken(),reply.getId());
				}
				
				@Override
				public void onLeftButtonClick(HemaButtonDialog dialog) {
					dialog.cancel();
				}
			};

	/**
	 * Holds both header and reply-row views; getView makes a new one for each row, so nothing in
	 * it is shared between rows.
	 */
	private class ViewHolder {
		private ImageView blog_avatar;
		private TextView blog_name;
		private TextView blog_date;
		private TextView blog_location;
		private TextView blog_content;
		private ImageView ivblog1;
		private ImageView ivblog2;
		private ImageView ivblog3;
		private ImageView ivblog4;
		private ImageView ivblog5;
		private ImageView ivblog6;
		private TextView blog_come;
		private TextView blog_go;
		private TextView share;
		private TextView shoucang;

				
		private ImageView img_good;
		private ImageView img_zan;
		private TextView good;
		private View zanqujian;
		private TextView replycount;
		private LinearLayout ll_good;
		private TextView reply_count;
		private LinearLayout ll_reply_more;
		private ImageView chakan;
		private WebView webViewdda;
				
			private ImageView reply_avatar;
			private TextView reply_name;
			private TextView reply_date;
			private TextView reply_content;
			private TextView reply_zan;
			private View divide;
			private ImageView jiangbiaozhi;
			private TextView louceng;
	}

	/**
	 * Keeps navigation inside this WebView: shouldOverrideUrlLoading loads the URL itself and
	 * returns true.
	 */
	private class HelloWebViewClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {//重写父类方法，让新打开的网页在当前的WebView中显示 
	        view.loadUrl(url);
	        return true;
	    }
	    @Override
	    public void onPageFinished(WebView view, String url) {            
	    // After each page loads, this script sets the width and height of every img element to
	    // auto.
	    view.loadUrl("Javascript:var imgs = document.getElementsByTagName('img');" + 
	    "for(var i = 0; i<imgs.length; i++){" + 
	    "imgs[i].style.width = 'auto';" + "imgs[i].style.height = 'auto';" + "}");
	    }
	}

	/**
	 * Rounds each loaded bitmap with XtomImageUtil using a radius of 500 before passing it on to
	 * XtomImageTask.
	 */
	private class ImageTask extends XtomImageTask {

		public ImageTask(ImageView imageView, String path, Object context,
				Size size) {
			super(imageView, path, context, size);
		}

		public ImageTask(ImageView imageView, URL url, Object context, Size size) {
			super(imageView, url, context, size);
		}

		@Override
		public void setBitmap(Bitmap bitmap) {
			super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap, 500));
		}
		
	}
}
