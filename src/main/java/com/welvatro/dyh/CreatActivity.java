/*
 * Shows an add menu whose options slide up from below the screen on a spring chain, while two
 * images pulse in a loop and the close icon turns once. onCreate builds the animations and
 * findView supplies the views they act on. Each option logs an analytics event, starts its own
 * screen and closes this one. onDestroy stops the looping animators.
 */
package com.welvatro.dyh;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.welvatro.dyh.activity.ChooseQunLuoFriendActivity;
import com.welvatro.dyh.activity.CreatePlaceActivityNew;
import com.welvatro.dyh.activity.PublicNewBlogActivity;
import com.welvatro.dyh.activity.PublicYuHuoActivity;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CreatActivity extends DyhActivity{
	RelativeLayout viewGroup;
	ImageView imageView,touming,suofang;
	View frameLayout1,imageView1,imageView2,imageView3;
	ValueAnimator fadeAnim;
	ObjectAnimator touming_alpha, suofang_scaleX, suofang_scaleY;
	SpringChain springChain;
	/**
	 * Screen height in pixels, used as the starting offset for the slide-in.
	 */
	int height;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_creat);
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
		// A repeat count of -1 is ValueAnimator.INFINITE, so each pulse goes 1 to 0.3 to 1 over
		// 1000 ms, until onDestroy cancels it.
		touming_alpha = ObjectAnimator.ofFloat(touming, "alpha", 1,0.3f,1);
		touming_alpha.setDuration(1000);
		touming_alpha.setRepeatCount(-1);
		touming_alpha.start();
		suofang_scaleX = ObjectAnimator.ofFloat(suofang, "scaleX", 1,0.9f,1);
		suofang_scaleX.setDuration(1000);
		suofang_scaleX.setRepeatCount(-1);
		suofang_scaleX.start();
		suofang_scaleY = ObjectAnimator.ofFloat(suofang, "scaleY", 1,0.9f,1);
		suofang_scaleY.setDuration(1000);
		suofang_scaleY.setRepeatCount(-1);
		suofang_scaleY.start();
		
		// Turns the close icon 45 degrees once over 400 ms; unlike the pulses, it does not repeat.
		fadeAnim = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 45f);
		fadeAnim.setDuration(400);
		fadeAnim.start();
		
		
		// One spring is added for each child of viewGroup, in child order. Each spring's current
		// value is applied as that child's translationY.
		int childCount = viewGroup.getChildCount();
		// In the rebound API these arguments are the tension and friction of the control spring,
		// then of the springs attached to it.
		springChain = SpringChain.create(40, 6, 50, 7);
		for (int i = 0; i < childCount; i++) {
			final View view = viewGroup.getChildAt(i);

			SimpleSpringListener listener = new SimpleSpringListener() {
				@Override
				public void onSpringUpdate(Spring spring) {
					float value = (float) spring.getCurrentValue();
					view.setTranslationY(value);
				}
			};
			springChain.addSpring(listener);
		}

		List<Spring> springs = springChain.getAllSprings();
		for (int i = 0; i < springs.size(); i++) {
			// Start every spring three fifths of the screen height down
			Spring spring = springs.get(i);
			// The integer division runs first: a 1920-pixel screen gives 1920/5 = 384, times 3 =
			// 1152 pixels.
			spring.setCurrentValue(height/5*3);
		}

		// After a 500 ms delay the first spring becomes the control spring and is sent to 0. The
		// chain then pulls each following spring after it, so the children rise one behind
		// another. The task runs once and cancels its own timer, which ends the timer's thread.
		final Timer timer = new Timer();
		TimerTask task = new TimerTask(){
			@Override
			public void run() {
				springChain.setControlSpringIndex(0)
				.getControlSpring() // Whatever the first Spring is will be the control Spring
				.setEndValue(0);
				timer.cancel();
			}
		};
		timer.schedule(task, 500);
	}

	/**
	 * The network callbacks are left empty; nothing in this activity acts on task results.
	 */
	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
		
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
		
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedReason) {
		
	}

	@Override
	protected void onDestroy() {
		// The three pulse animators repeat without end, so they are stopped here before the
		// activity goes away.
		touming_alpha.cancel();
		suofang_scaleX.cancel();
		suofang_scaleY.cancel();
		super.onDestroy();
	}

	@Override
	protected void findView() {
		viewGroup = (RelativeLayout)findViewById(R.id.viewGroup1);
		touming = (ImageView) findViewById(R.id.touming);
		suofang = (ImageView) findViewById(R.id.suofang);
		frameLayout1 = findViewById(R.id.frameLayout1);
		imageView1 = findViewById(R.id.imageView1);
		imageView2 = findViewById(R.id.imageView2);
		imageView3 = findViewById(R.id.imageView3);
		imageView = (ImageView) findViewById(R.id.imageView);
	}

	@Override
	protected void getExras() {
		
	}

	@Override
	protected void setListener() {
		// Tapping the turned icon only closes the menu.
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Each option below logs its own event, starts its screen and then finishes this activity,
		// so the menu does not stay under the new screen.
		imageView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "home_belowadd_publicblog");
				Intent intent = new Intent(
						mContext,
						PublicNewBlogActivity.class);
				// These are the same four extras that the frameLayout1 option sends to its own
				// publish screen.
				intent.putExtra("from", "belowadd");
				intent.putExtra("field_id", "");
				intent.putExtra("sitenameto", "");
				intent.putExtra("isDiaochangTie", "no");
				mContext.startActivity(intent);
				finish();
			}
		});
		
		imageView2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "home_belowadd_creatfield");
				Intent intent2 = new Intent(mContext,CreatePlaceActivityNew.class);
				intent2.putExtra("change_field_id", "");
				mContext.startActivity(intent2);
				finish();
			}
		});
		
		imageView3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "home_belowadd_creatgroup");
				// This option passes no extras.
				Intent intent = new Intent(mContext, ChooseQunLuoFriendActivity.class);
				mContext.startActivity(intent);
				finish();
			}
		});

		frameLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "home_belowadd_fisheryharvesting");
				Intent intent = new Intent(
						mContext,
						PublicYuHuoActivity.class);
				intent.putExtra("from", "belowadd");
				intent.putExtra("field_id", "");
				intent.putExtra("sitenameto", "");
				intent.putExtra("isDiaochangTie", "no");
				mContext.startActivity(intent);
				finish();
			}
		});
	}

}
