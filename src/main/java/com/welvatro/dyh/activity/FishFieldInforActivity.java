/*
 * Shows one fishing field's details, which arrive in the intent. The field's owner can edit its
 * notice and phone, and the screen drives the impeach and claim rows. onCreate sends one
 * image-list request. Its success callback fills the text rows through setInforData and shows up
 * to three album thumbnails. The network callbacks switch on the request type to show or hide
 * progress and report errors. On a vote success they bump the local accuse count and may ask the
 * server to restart voting. fishinfor is shared state that vote results update in place before the
 * rows are redrawn.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.model.FishingInfor;
import com.welvatro.dyh.model.Image;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog.OnButtonListener;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;

/**
 * 钓场详情
 */
public class FishFieldInforActivity extends DyhActivity {
	private HemaButtonDialog voteDialog;
	private TextView titleText;
	private ImageButton titleLeft;
	private Button titleRight;
	private TextView tvnotice;
	private TextView tvphone;
	private TextView tvaddress;
	private TextView tvabum;
	private View layoualbum;
	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	private View divider_1;
	private View divider_2;
	private View impeach;
	private View claim_field;
	private View authority;
	private TextView tv_impeach;
	private FishingInfor fishinfor;
	private TextView temp;
	private User user;
	/**
	 * Cleared after a successful VOTE_ADD, so the impeach row then shows a notice instead of
	 * reopening the confirm dialog. It is never set back to true while this screen lives.
	 */
	private boolean clickable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fishfieldinfor);
		super.onCreate(savedInstanceState);
		
		// Requests the album with key type "15", the same type handed to FishImgsActivity.
		// fishinfor must already hold the intent extra read in getExras at this point, since its
		// id is used here.
		getNetWorker().ImageList("", "15", fishinfor.getId());
		user = getApplicationContext().getUser();
		
	}

	/**
	 * True when the logged-in user's id equals the field's client id. It gates the notice and
	 * phone edit paths and the album's edit flag. It assumes the application holds a user with a
	 * non-null id.
	 */
	public boolean isSelf() {
		return DyhApplication.getInstance().getUser().getId()
				.equals(fishinfor.getClient_id());
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		// Only image listing and vote saving show a blocking progress dialog. Other requests such
		// as FIELD_VOTE_AGAIN run without one.
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case IMG_LIST:
			showProgressDialog("正在获取图片");
			break;
		case VOTE_ADD:
			showProgressDialog("正在保存");
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		// Closes the dialog opened in callBeforeDataBack for the same two request types.
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case IMG_LIST:
			cancelProgressDialog();
			break;
		case VOTE_ADD:
			cancelProgressDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case IMG_LIST:
			// The text rows are filled here, after the image request returns, rather than in
			// onCreate. This call can also install the impeach listener that replaces the one set
			// in setListener.
			setInforData();
			@SuppressWarnings("unchecked")
			ArrayList<Image> images = ((HemaPageArrayResult<Image>) baseResult)
					.getObjects();
			// An empty or missing list hides the whole album row and leaves the switch early.
			if (images == null || images.size() == 0) {
				layoualbum.setVisibility(View.GONE);
				break;
			} else {
				layoualbum.setVisibility(View.VISIBLE);
			}
			// Thumbnails fill in order. One image shows iv1, two show iv1 and iv2, and three or
			// more show all three and ignore the rest, so five images load only the first three
			// URLs.
			int size = images.size();
			if (size == 1) {
				iv1.setVisibility(View.VISIBLE);
				imageWorker.loadImage(new DyhImageTask(mContext, iv1, images
						.get(0).getImgurl(), ""));
			} else if (size == 2) {
				iv1.setVisibility(View.VISIBLE);
				iv2.setVisibility(View.VISIBLE);
				imageWorker.loadImage(new DyhImageTask(mContext, iv1, images
						.get(0).getImgurl(), ""));
				imageWorker.loadImage(new DyhImageTask(mContext, iv2, images
						.get(1).getImgurl(), ""));
			} else if (size >= 3) {
				iv1.setVisibility(View.VISIBLE);
				iv2.setVisibility(View.VISIBLE);
				iv3.setVisibility(View.VISIBLE);
				imageWorker.loadImage(new DyhImageTask(mContext, iv1, images
						.get(0).getImgurl(), ""));
				imageWorker.loadImage(new DyhImageTask(mContext, iv2, images
						.get(1).getImgurl(), ""));
				imageWorker.loadImage(new DyhImageTask(mContext, iv3, images
						.get(2).getImgurl(), ""));
			}

			break;
		case VOTE_ADD:
			showTextDialog(baseResult.getMsg());
			// Blocks a second impeach from this screen.
			clickable = false;
			setInforData();
			// accusecount is stored as a string, so it is parsed, incremented and written back. A
			// non-numeric value would throw NumberFormatException here.
			Integer votecount = Integer.valueOf(fishinfor.getAccusecount());
			votecount++;
			fishinfor.setAccusecount(votecount.toString());

			// The restart threshold is more than 20% of the client count. With 20 clients the
			// limit is 4.0, so a new count of 5 triggers fieldVoteAgain while 4 does not.
			if (votecount > fishinfor.getClientCount() * 0.2) {
				XtomToastUtil.showShortToast(mContext,"客户端根据弹劾人数已经超过总人数的20%，开始重新投票!");
				getNetWorker().fieldVoteAgain(fishinfor.getId());
			}
			break;
		case FIELD_VOTE_AGAIN:
			// Voteflag "0" matches none of the vote branches in setInforData, so the labels keep
			// their previous text.
			fishinfor.setVoteflag("0");
			setInforData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case IMG_LIST:
			showTextDialog(baseResult.getMsg());
			break;
		case VOTE_ADD:
			showTextDialog(baseResult.getMsg());
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		// Covers transport failures rather than server-side errors, with a fixed message per
		// request type.
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case IMG_LIST:
			showTextDialog("获取相册信息失败!");
			break;
		case VOTE_ADD:
			showTextDialog("弹劾失败!");
			break;
		default:
			break;
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (Button) findViewById(R.id.button_title_right);
		tvnotice = (TextView) findViewById(R.id.tvnotice);
		tvphone = (TextView) findViewById(R.id.tvphone);
		tvaddress = (TextView) findViewById(R.id.tvaddress);
		tvabum = (TextView) findViewById(R.id.tvabum);
		layoualbum = findViewById(R.id.layoualbum);
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		divider_1 = findViewById(R.id.divider_1);
		divider_2 = findViewById(R.id.divider_2);
		impeach = findViewById(R.id.impeach);
		claim_field = findViewById(R.id.claim_field);
		authority = findViewById(R.id.authority);
		tv_impeach = (TextView) findViewById(R.id.tv_impeach);
		temp = (TextView)findViewById(R.id.temp);
	}

	@Override
	protected void getExras() {
		// The launching intent must carry a serializable FishingInfor under "fishinfor", because
		// the other methods dereference it without checks.
		fishinfor = (FishingInfor) mIntent.getSerializableExtra("fishinfor");
	}

	/**
	 * Redraws the notice, phone and address rows and chooses which impeach and claim rows appear
	 * from string flags on fishinfor. It runs again after each vote result so the rows follow the
	 * updated state.
	 */
	private void setInforData() {
		if (isNull(fishinfor.getNotice())) {
			tvnotice.setText("暂无广告");
		} else {
			tvnotice.setText(fishinfor.getNotice());
		}
		tvphone.setText(fishinfor.getMobile());
		tvaddress.setText(fishinfor.getAddress());
		// checkflag "0" hides the impeach and claim rows with their dividers, and any other value
		// shows them before existowner is checked. These flags are compared with equals, so each
		// must be non-null.
		if (fishinfor.getCheckflag().equals("0")) {
			divider_1.setVisibility(View.GONE);
			impeach.setVisibility(View.GONE);
			divider_2.setVisibility(View.GONE);
			claim_field.setVisibility(View.GONE);
		} else {
			divider_2.setVisibility(View.VISIBLE);
			claim_field.setVisibility(View.VISIBLE);
			divider_1.setVisibility(View.VISIBLE);
			impeach.setVisibility(View.VISIBLE);
			
			if (fishinfor.getExistowner().equals("0")) {
				
				// voteflag "1" and "2" only relabel the row. "3" also shows the current accuse
				// count and makes the row open the confirm dialog.
				if (fishinfor.getVoteflag().equals("1")) {
					
					temp.setText("报名钓长");
					tv_impeach.setText("");
				} else if (fishinfor.getVoteflag().equals("2")) {
					temp.setText("报名钓长");
					tv_impeach.setText("钓长投票中");
				} else if (fishinfor.getVoteflag().equals("3")) {
					
					temp.setText("弹劾钓长");
					tv_impeach.setText("已有" + fishinfor.getAccusecount() + "人");
					// Replaces the VoteActivity listener set in setListener. It reacts only when
					// joinflag is "1", so otherwise taps do nothing.
					impeach.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							if (fishinfor.getJoinflag().equals("1")) {
								if (clickable) {
									showVoteDialog();
								}else {
									showTextDialog("您已经弹劾过钓长了!");
								}
								
							}
						}
					});
				}
			} else {
				// A field whose existowner is not "0" hides the same four views as the checkflag
				// "0" case.
				divider_1.setVisibility(View.GONE);
				impeach.setVisibility(View.GONE);
				divider_2.setVisibility(View.GONE);
				claim_field.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void setListener() {
		titleText.setText("钓场资料");
		titleLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setVisibility(View.GONE);

		tvnotice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Non-owners can tap the notice and nothing happens. Both editors return on
				// request code 1, which onActivityResult maps to the notice row.
				if (isSelf()) {
					if (!isNull(fishinfor.getNotice())) {
						Intent intent = new Intent(mContext,
								ModifyAnnounceActivity.class);
						intent.putExtra("notice", fishinfor.getNotice());
						// Only the notice editor takes the announce id as keyid; the add screen and
						// the phone editor take the field's id.
						intent.putExtra("keyid", fishinfor.getAnnounce_id());
						startActivityForResult(intent, 1);
					} else {
						Intent intent = new Intent(mContext,
								AddAnnounceActivity.class);
						intent.putExtra("keyid", fishinfor.getId());
						startActivityForResult(intent, 1);
					}
				}
			}
		});

		tvphone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSelf()) {
					Intent intent = new Intent(mContext,
							ModifyFishingMobileActivity.class);
					intent.putExtra("mobile", fishinfor.getMobile());
					intent.putExtra("keyid", fishinfor.getId());
					startActivityForResult(intent, 3);
				}
			}
		});
		tvaddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		tvabum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Everyone can open the album, and only the owner gets edit rights through
				// iscanedit.
				if (isSelf()) {
					Intent intent = new Intent(mContext, FishImgsActivity.class);
					intent.putExtra("id", fishinfor.getId());
					intent.putExtra("keytype", "15");
					intent.putExtra("iscanedit", true);
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, FishImgsActivity.class);
					intent.putExtra("id", fishinfor.getId());
					intent.putExtra("keytype", "15");
					intent.putExtra("iscanedit", false);
					startActivity(intent);
				}
			}
		});
		
		claim_field.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent fIt = new Intent(mContext, FishFieldOpenS0Activity.class);
				fIt.putExtra("id", fishinfor.getId());
				mContext.startActivity(fIt);
			}
		});
		
		// Default impeach action, replaced by setInforData when voteflag is "3". It hands the
		// whole FishingInfor to VoteActivity and closes this screen.
		impeach.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, VoteActivity.class);
				intent.putExtra("fishingInfor", fishinfor);
				startActivity(intent);
				finish();
			}
		});
		
		authority.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AuthActivity.class);
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from either notice editor and 3 from the phone editor. Only the
		// view text is updated here, so fishinfor keeps its old values.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				tvnotice.setText(data.getStringExtra("notice"));
				break;
			case 3:
				tvphone.setText(data.getStringExtra("mobile"));
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void showVoteDialog() {
		// The dialog is created once and reused, with its text and listener set again on each
		// show.
		if (voteDialog == null) {
			voteDialog = new HemaButtonDialog(mContext);
		}
		voteDialog.setText("确定要弹劾钓长吗?");
		voteDialog.setLeftButtonText("取消");
		voteDialog.setRightButtonText("确定");
		voteDialog.setButtonListener(new VoteButtonListener());
		voteDialog.show();
	}

	/**
	 * Both buttons close the dialog through the voteDialog field rather than the dialog argument
	 * they receive.
	 */
	private class VoteButtonListener implements OnButtonListener {

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			voteDialog.cancel();
		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			voteDialog.cancel();
		}
	}
}
