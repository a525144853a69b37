/*
 * Shows the page named by the Intent extras url and name in a WebView with JavaScript and zoom on
 * and caching off, and lets embedded video go full screen. A progress dialog shown in onCreate is
 * dismissed when a page finishes or when the screen is destroyed. myWebChromeClient moves the
 * video view into video_fullView, hides the title bar and switches to landscape full screen;
 * hideCustomView or the back key reverses this. The lifecycle methods pause and resume the WebView
 * and tear it down in onDestroy.
 */
package com.welvatro.dyh;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

public class PlayBlogWebViewActivity extends DyhActivity {
	WebView webView;
	WebSettings ws;
	String url;// 页面地址
	String name;// 标题
	private FrameLayout video_fullView;// 全屏时装载视频的容器
	private View xprogressvideo;
	private FrameLayout biaoti_title;
	/**
	 * Kept so that hideCustomView can call onHideCustomView on the same client that is set on the
	 * WebView.
	 */
	private myWebChromeClient xwebchromeclient;
	/**
	 * Non-null exactly while a video is shown full screen; inCustomView tests this.
	 */
	private View xCustomView;
	/**
	 * The callback from onShowCustomView, told when the full-screen view is removed.
	 */
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	/**
	 * 页面加载中对话框
	 */
	private ProgressDialog waitdialog=null;

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
	}

	@Override
	protected void findView() {
		findViewById(R.id.button_title_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				});
		biaoti_title = (FrameLayout) this.findViewById(R.id.biaoti_title);
		video_fullView = (FrameLayout) this.findViewById(R.id.video_fullView);
		webView = (WebView) findViewById(R.id.webView);

		ws = webView.getSettings();
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		// Each load goes to the network; overview mode with a wide viewport fits the page width to
		// the screen, and built-in zoom with hidden controls leaves only pinch zoom.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setLoadWithOverviewMode(true);
		ws.setUseWideViewPort(true);
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);
		ws.setDisplayZoomControls(false);
		ws.setJavaScriptEnabled(true);

		// 监听
		xwebchromeclient = new myWebChromeClient();
		webView.setWebChromeClient(xwebchromeclient);
		webView.setWebViewClient(new myWebViewClient());

		// Loading starts inside findView, so url must already have been set by getExras.
		webView.loadUrl(url);

		TextView text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText(name);

	}

	@Override
	protected void getExras() {
		this.url = mIntent.getStringExtra("url");
		this.name = mIntent.getStringExtra("name");

	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_webviewactivity);
		// 硬件加速
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		super.onCreate(savedInstanceState);
		// The dialog is cancelable, so the user can close it before the page finishes.
		waitdialog = new ProgressDialog(this);
		waitdialog.setTitle("提示");
		waitdialog.setMessage("页面加载中...");
		waitdialog.setIndeterminate(true);
		waitdialog.setCancelable(true);
		waitdialog.show();
	}

	public boolean inCustomView() {
		return (xCustomView != null);
	}

	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
		// Portrait is requested here as well because onHideCustomView returns early when no video
		// is full screen.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
		webView.resumeTimers();

		// A landscape request, made while a video is full screen, survives resume; any other
		// orientation is forced back to portrait.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
		// pauseTimers pauses JavaScript timers for all WebViews in the process, not only this one.
		webView.pauseTimers();
	}

	@Override
	protected void onDestroy() {
		if (waitdialog != null && waitdialog.isShowing()) {
			waitdialog.dismiss();
		}
		super.onDestroy();
		// Teardown order: empty the full-screen container, blank the page and stop loading, detach
		// both clients so no callback reaches this activity, then destroy the WebView and clear
		// the field.
		video_fullView.removeAllViews();
		webView.loadUrl("about:blank");
		webView.stopLoading();
		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView.destroy();
		webView = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back按键重写
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// While a video is full screen, back only leaves full screen and the event is
			// consumed.
			if (inCustomView()) {
				hideCustomView();
				return true;
			}
			// Otherwise the page is blanked before finishing; super.onKeyDown is never called, so
			// other keys get no activity-level default handling here.
			webView.loadUrl("about:blank");
			finish();
		}
		return false;
	}

	public class myWebChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view,
				CustomViewCallback customViewCallback) {
			// 这里是全屏时调用的
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			webView.setVisibility(View.INVISIBLE);
			// if a view already exists then immediately terminate the new one
			if (xCustomView != null) {
				customViewCallback.onCustomViewHidden();
			} else {
				video_fullView.addView(view);
				xCustomView = view;
				xCustomViewCallback = customViewCallback;
				biaoti_title.setVisibility(View.GONE);
				video_fullView.setVisibility(View.VISIBLE);
				// 以上几步是显示自定义组件，隐藏原来的组件
				// 全屏
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// FLAG_FULLSCREEN hides the status bar and FLAG_LAYOUT_NO_LIMITS lets the video
				// extend past screen decorations; onHideCustomView clears both.
				lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
				getWindow().setAttributes(lp);
				getWindow()
						.addFlags(
								WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
		}

		@Override
		public void onHideCustomView() {
			// 这里是退出全屏是调用的
			if (xCustomView == null)// 不是全屏播放状态
				return;
			// Reverses onShowCustomView step by step, and the saved callback tells the page that
			// the video has left full screen.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			xCustomView.setVisibility(View.GONE);
			video_fullView.removeView(xCustomView);
			xCustomView = null;
			biaoti_title.setVisibility(View.VISIBLE);
			video_fullView.setVisibility(View.GONE);
			xCustomViewCallback.onCustomViewHidden();
			webView.setVisibility(View.VISIBLE);
			// 退出全屏
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attr);
			getWindow()
					.clearFlags(
							WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}

		/** 视频播放相关的方法 **/

		@Override
		public View getVideoLoadingProgressView() {
			// The loading view is inflated once and reused for later videos.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater
						.from(PlayBlogWebViewActivity.this);
				xprogressvideo = inflater.inflate(
						R.layout.video_loading_progress, null);
			}
			return xprogressvideo;
		}

	}

	public class myWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads in this same WebView rather than in an outside browser, and
			// returning true tells the WebView the load was handled.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs on every finished page, including later links followed inside this WebView, not
			// just the first.
			waitdialog.dismiss();

		}
	}

}
