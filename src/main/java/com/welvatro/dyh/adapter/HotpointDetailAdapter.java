/*
 * Shows the replies under a blog post as list rows and handles their actions. These actions are
 * opening a poster's profile, toggling a like, starting a reply to one reply, and offering
 * deletion on long press. getView inflates a fresh row on every call and binds it in the
 * three-argument findAndSet. The two-argument findAndSet binds a header: author details, a WebView
 * set up for zooming and in-app links, and a sort-order switch kept in shared preference "order".
 * Network requests go through the hosting DyhActivity's net worker, so the Context passed in must
 * be a DyhActivity. The field reply is shared state: row clicks and long clicks set it, and the
 * delete dialog's confirm button reads it.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.model.Blog;
import com.welvatro.dyh.model.Image;
import com.welvatro.dyh.model.Reply;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.view.ShowLargeImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.util.XtomSharedPreferencesUtil;

public class HotpointDetailAdapter extends HemaAdapter {
	/**
	 * Public and held by reference. getCount reads its size directly, so it must not be null.
	 */
	public ArrayList<Reply> replies;
	LinearLayout layout_reply;
	LinearLayout layoutbottom;
	EditText replyEdit;
	BitmapUtils bitmapUtils;
	String token;
	private ArrayList<Image> images = new ArrayList<Image>();

	public Blog blog;
	private HemaButtonDialog dialog;
	public Reply reply;

	public Context mContext;
	/**
	 * The blog id sent with every replyList request from the order switch.
	 */
	String id;
	private ShowLargeImageView showLargeImageView;
	int width;

	private XtomImageWorker iWorker;

	public HotpointDetailAdapter(Context context, Blog blog, ArrayList<Reply> replies, LinearLayout layout_reply,
			LinearLayout layoutbottom, EditText replyEdit, String id) {
		super(context);
		mContext = context;
		this.blog = blog;
		this.replies = replies;
		this.layout_reply = layout_reply;
		this.layoutbottom = layoutbottom;
		this.replyEdit = replyEdit;
		this.id = id;
		bitmapUtils = new BitmapUtils(context);

	}

	@Override
	public int getCount() {
		// One row per reply, with no extra header row counted.
		int resize = replies.size();
		return resize;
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
		// The passed convertView is replaced by a freshly inflated row each time, so every row
		// gets new views, tags and listeners.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_hotpoint_reply, null);
		return findAndSet(holder, convertView, position);
	}

	/**
	 * Binds the header views. It hides ll_reply_more and hotpoint, configures the WebView, fills
	 * in the blog author's avatar, name, date and address, and shows the current sort order.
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
		holder.chakan = (ImageView) convertView.findViewById(R.id.chakan);
		holder.ll_reply_more.setVisibility(View.GONE);
		holder.hotpoint = (LinearLayout) convertView.findViewById(R.id.hotpoint);
		holder.hotpoint.setVisibility(View.GONE);
        holder.video_fullView = (FrameLayout) convertView.findViewById(R.id.video_fullView);
		holder.webViewdda=(WebView) convertView.findViewById(R.id.webViewdda);
		//博客详情地址
		blog.getWeb();
		//获取WebSettings对象
		WebSettings ws = holder.webViewdda.getSettings();
		holder.webViewdda.setHorizontalScrollBarEnabled(false);//水平不显示
	    holder.webViewdda.setVerticalScrollBarEnabled(false); //垂直不显示
		//设置WebView属性，能够执行Javascript脚本
		ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Together with the wide viewport below, a page loads zoomed out to fit the view's width.
		ws.setLoadWithOverviewMode(true); 
		ws.setUseWideViewPort(true);
		ws.setBuiltInZoomControls(true);// 显示放大缩小 viewport的浏览器缩放控制
		ws.setSupportZoom(true); // 可以缩放
		ws.setDisplayZoomControls(false);// 不显示缩放按钮
		ws.setJavaScriptEnabled(true);
		//设置WebViewClient
		holder.webViewdda.setWebViewClient(new HelloWebViewClient());
		bitmapUtils.display(holder.blog_avatar, blog.getAvatar());
		holder.blog_name.setText(blog.getNickname());
		holder.blog_date.setText(DyhUtil.transT(blog.getRegdate()));
		holder.blog_location.setText(blog.getAddress());
		String fromnickname = blog.getFromnickname();
		// With no source nickname, both the source text and blog_go are hidden. Otherwise blog_go
		// is shown and blog_come gets the nickname.
		if ((fromnickname == null) || (fromnickname.equals(""))) {
			holder.blog_come.setVisibility(View.GONE);
			holder.blog_go.setVisibility(View.GONE);
		} else {
			holder.blog_go.setVisibility(View.VISIBLE);
			holder.blog_come.setText(blog.getFromnickname());
		}
		// "1" shows the 倒序查看 label with icon dd, and "2" shows 正序查看 with dd2. Any other value
		// leaves the layout's defaults.
		String order = XtomSharedPreferencesUtil.get(mContext, "order");
		if (order.equals("1")) {
			holder.reply_count.setText("倒序查看");
			holder.chakan.setImageResource(R.drawable.dd);
		} else if (order.equals("2")) {
			holder.reply_count.setText("正序查看");
			holder.chakan.setImageResource(R.drawable.dd2);
		}
		holder.ll_reply_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The preference is read again at click time. The list is requested in the other
				// order and the flipped value is saved, so clicks alternate. For example, "1"
				// requests with last argument "2" and saves "2".
				String order = XtomSharedPreferencesUtil.get(mContext, "order");
				if (order.equals("1")) {
					((DyhActivity) mContext).getNetWorker().replyList(token, "2", id, "0", "2");
					XtomSharedPreferencesUtil.save(mContext, "order", "2");
				} else if (order.equals("2")) {
					((DyhActivity) mContext).getNetWorker().replyList(token, "2", id, "0", "1");
					XtomSharedPreferencesUtil.save(mContext, "order", "1");
				}
			}
		});

		holder.blog_avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent itAv = new Intent(mContext, ClientInfoActivity.class);
				// Opens the blog author's profile, passing the author's client_id as "id".
				itAv.putExtra("id", blog.getClient_id());
				mContext.startActivity(itAv);
			}
		});
		return convertView;

	}

	
	/**
	 * Binds one reply row. Position maps straight to replies, so position 0 is the first reply.
	 */
	private View findAndSet(ViewHolder holder, View convertView, final int position) {
		holder.reply_avatar = (ImageView) convertView.findViewById(R.id.reply_avatar);
		holder.reply_name = (TextView) convertView.findViewById(R.id.reply_name);
		holder.reply_date = (TextView) convertView.findViewById(R.id.reply_date);
		holder.reply_content = (TextView) convertView.findViewById(R.id.reply_content);
		holder.divide = convertView.findViewById(R.id.divide);
		holder.louceng = (TextView) convertView.findViewById(R.id.louceng);
		holder.jiangbiaozhi = (ImageView) convertView.findViewById(R.id.jiangbiaozhi);
		holder.reply_zan = (TextView) convertView.findViewById(R.id.reply_zan);
		holder.img_zan = (ImageView) convertView.findViewById(R.id.img_zan);
		holder.zanqujian = convertView.findViewById(R.id.zanqujian);
		final Reply reply = replies.get(position);
		bitmapUtils.display(holder.reply_avatar, reply.getAvatar());
		// The floor number gets a suffix, so floor 3 shows "3楼".
		holder.louceng.setText(reply.getFloor() + "楼");
		// getPrize must be non-null. Only "1" shows the prize badge.
		if (reply.getPrize().equals("1")) {
			holder.jiangbiaozhi.setVisibility(View.VISIBLE);
		} else {
			holder.jiangbiaozhi.setVisibility(View.GONE);
		}

		holder.reply_name.setText(reply.getNickname());
		holder.reply_date.setText(DyhUtil.transTimeChat(reply.getRegdate()));
		// The content string is rendered as HTML, so tags in it become styled text.
		holder.reply_content.setText(Html.fromHtml(DyhUtil.getContent(reply)));
		String num = reply.getNum();
		holder.reply_zan.setText(num);
		
		// Only the last reply's divider is hidden. Because each row is freshly inflated, the
		// others keep the layout's default visibility.
		if (position == (replies.size() - 1)) {
			holder.divide.setVisibility(View.GONE);
		}
		// The reply is kept under key R.id.TAG on the avatar, and the click handler reads it back
		// from the clicked view.
		holder.reply_avatar.setTag(R.id.TAG, reply);
		holder.reply_avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Reply reply = (Reply) v.getTag(R.id.TAG);
				Intent itRepAv = new Intent(mContext, ClientInfoActivity.class);
				itRepAv.putExtra("id", reply.getClient_id());
				mContext.startActivity(itRepAv);
			}
		});
		// This check is null-safe: only "0" shows the not-liked icon. A null or any other flag
		// shows the liked icon.
		if ("0".equals(reply.getGood_flag())) {
			holder.img_zan.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_good));

		} else {
			holder.img_zan.setImageDrawable(mContext.getResources().getDrawable(R.drawable.gooded));
		}

		holder.zanqujian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is read at click time from the same model object, so repeated clicks
				// alternate between add and remove.
				if ("0".equals(reply.getGood_flag())) {
					((DyhActivity) mContext).getNetWorker().goodAddZan(
							DyhApplication.getInstance().getUser().getToken(), "3", reply.getId());

					// Flag and count change on the model in step with the request, and the rows are
					// redrawn. For example, num "5" becomes "6" on add and "4" on remove. num must
					// parse as an int, or Integer.valueOf throws NumberFormatException.
					reply.setGood_flag("1");
					String num = reply.getNum();
					Integer count = Integer.valueOf(num);
					String newNum = String.valueOf((Integer.valueOf(count + 1)));
					reply.setNum(newNum);
				} else {
					((DyhActivity) mContext).getNetWorker().goodRemoveZan(
							DyhApplication.getInstance().getUser().getToken(), "3", reply.getId());
					reply.setGood_flag("0");
					String num = reply.getNum();
					Integer count = Integer.valueOf(num);
					String newNum = String.valueOf((Integer.valueOf(count - 1)));
					reply.setNum(newNum);
				}
				// Rows are rebuilt from the updated model, so the icon and count change without
				// waiting for the server.
				notifyDataSetChanged();
			}
		});
		// The whole Reply is the row's default tag. Both the click and long-click handlers read it
		// back.
		convertView.setTag(reply);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Records which reply is being answered and puts its nickname in the hint, for
				// example "回复Tom:".
				HotpointDetailAdapter.this.reply = (Reply) view.getTag();
				replyEdit.setHint("回复" + HotpointDetailAdapter.this.reply.getNickname() + ":");
				replyEdit.setFocusableInTouchMode(true);
				replyEdit.setFocusable(true);
				replyEdit.requestFocus();
				InputMethodManager imm = (InputMethodManager) (replyEdit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE));
				// Toggles the soft keyboard so it appears for the focused input.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				// Swaps the bottom bar for the reply input area.
				layout_reply.setVisibility(View.VISIBLE);
				layoutbottom.setVisibility(View.GONE);
			}
		});

		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// A dialog is built only when the reply's client_id equals the logged-in user's
				// id. Its buttons go to buttonListener. Returning false leaves the long press
				// unconsumed.
				HotpointDetailAdapter.this.reply = (Reply) v.getTag();
				log_i("client_id  :" + HotpointDetailAdapter.this.reply.getClient_id());
				log_i("user id  :" + DyhApplication.getInstance().getUser().getId());
				if (HotpointDetailAdapter.this.reply.getClient_id().equals(DyhApplication.getInstance().getUser().getId())) {
					dialog = new HemaButtonDialog(mContext);
					dialog.setText("是否删除该条评论");
					dialog.setLeftButtonText("取消");
					dialog.setRightButtonText("确定");
					dialog.setButtonListener(buttonListener);
				}

				return false;
			}
		});

		return convertView;
	}

	/**
	 * The right button closes the dialog and asks the server to remove the reply held in the
	 * shared field, which the last long press set. The left button only closes the dialog.
	 */
	private HemaButtonDialog.OnButtonListener buttonListener = new HemaButtonDialog.OnButtonListener() {

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
			((DyhActivity) mContext).getNetWorker().replyRemove(
					DyhApplication.getInstance().getUser().getToken(), reply.getId());
		}

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}
	};

	/**
	 * Holds views for both the header and reply bindings. A holder lives only for one getView call
	 * here.
	 */
	private class ViewHolder {
		private FrameLayout video_fullView;
		private LinearLayout ll_good;
		private LinearLayout hotpoint;
		private ImageView ivblog1;
		private ImageView ivblog2;
		private ImageView ivblog3;
		private ImageView ivblog4;
		private ImageView ivblog5;
		private ImageView ivblog6;
		private TextView share;
		private TextView shoucang;
		private ImageView img_good;
		private View divide;
		private TextView blog_content;
		private TextView replycount;
		private LinearLayout ll_reply_more;
		private ImageView blog_avatar, chakan;
		private TextView blog_name;
		private TextView blog_date;
		private TextView blog_location;
		private TextView blog_come;
		private TextView blog_go;
		private TextView louceng;
		private ImageView jiangbiaozhi;
		private TextView reply_count;
		private TextView good;
		private ImageView reply_avatar, img_zan;
		private TextView reply_name;
		private TextView reply_date;
		private TextView reply_content;
		private TextView reply_zan;
		private View zanqujian;
		private WebView webViewdda;
	}
	/**
	 * Links clicked in the page load in the same WebView: returning true tells WebView the URL was
	 * handled, so no outside app is launched.
	 */
	private class HelloWebViewClient extends WebViewClient {  
		//点击网页的超链接，还停留在本应用中显示,不使用系统自带的应用
        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
            view.loadUrl(url);  
            return true;  
        }  
       @Override  
        public void onPageFinished(WebView view, String url) {  
        	   view.loadUrl("Javascript:" + "var imgs = document.getElementsByTagName(\u2018img\u2019);" + 
               "for(var i = 0; i<imgs.length; i++){" + "imgs[i].style.width = \u2018auto\';" 
               + "imgs[i].style.height = \u2018auto\';}");
         }  
    }  
}
