/*
 * Lists group members as rows showing avatar, nickname, age with a gender icon, and a role label
 * taken from each member's class code. Tapping a row opens RongCloudChat with that member's id,
 * nickname and avatar. A long press offers management actions chosen by the class code of the
 * first list entry. Owner codes open a popup to kick a member or toggle administrator;
 * administrator codes get only a kick confirmation for plain members. Each action goes through the
 * activity's network worker with the token and group id from the constructor, and most then ask
 * the activity to reload through clientList("0").
 */
package com.welvatro.dyh.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatro.dyh.ChangeQunZuNameActivity;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.QunChengYuanListActivity;
import com.welvatro.dyh.R;
import com.welvatro.dyh.RongCloudChat;
import com.welvatro.dyh.model.Client;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class QunChengYuanListAdapter extends BaseAdapter {
	QunChengYuanListActivity activity;
	ArrayList<Client> clients;
	String token;
	String groupid;
    BitmapUtils bitmapUtils;
	public QunChengYuanListAdapter(QunChengYuanListActivity activity,
			ArrayList<Client> clients, String token, String groupid) {
		super();
		this.activity = activity;
		this.clients = clients;
		this.token = token;
		this.groupid = groupid;
        bitmapUtils = new BitmapUtils(activity);
	}

	@Override
	public int getCount() {
		// clients must not be null; each row maps to one Client at the same index.
		return clients.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.listitem_qunchengyuanlist, null);
			holder = new ViewHolder();
			holder.allitem = convertView.findViewById(R.id.allitem);
			holder.top = convertView.findViewById(R.id.top);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			holder.age = (TextView) convertView.findViewById(R.id.age);
			holder.level = (ImageView) convertView.findViewById(R.id.level);
			holder.location = (TextView) convertView
					.findViewById(R.id.location);
			holder.onlineflag = (TextView) convertView
					.findViewById(R.id.onlineflag);
			holder.beizhu = (TextView) convertView.findViewById(R.id.beizhu);
			holder.chenghao = (TextView) convertView.findViewById(R.id.chenghao);
			holder.beizhuchenghao = convertView.findViewById(R.id.beizhuchenghao);
			// The holder rides on the row view, so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(
				clients.get(position).getAvatar(), holder.avatar,
				DyhUtil.getImageViewOptions());
		holder.nickname.setText(clients.get(position).getNickname());
		// Appends the unit 岁 to the numeric age.
		holder.age.setText(clients.get(position).getAge() + "岁");
		// Role code: "1"/"4" are labelled 管理员 and "2"/"5" 群主. "3", "4" and "5" show
		// beizhu.
		final String adminflag = clients.get(position).getClass1();
		// A code outside "0" to "5" changes neither label, so a recycled row keeps the visibility
		// and text left by the row it last showed.
		if (adminflag.equals("0")) {
			holder.beizhu.setVisibility(View.GONE);
			holder.chenghao.setVisibility(View.GONE);
		} else if (adminflag.equals("1")){
			holder.chenghao.setText("管理员");
			holder.chenghao.setVisibility(View.VISIBLE);
			holder.beizhu.setVisibility(View.GONE);
		}else if (adminflag.equals("2")) {
			holder.chenghao.setText("群主");
			holder.chenghao.setVisibility(View.VISIBLE);
			holder.beizhu.setVisibility(View.GONE);
		} else if (adminflag.equals("3")){
			holder.chenghao.setVisibility(View.GONE);
			holder.beizhu.setVisibility(View.VISIBLE);
		}else if (adminflag.equals("4")) {
			holder.chenghao.setVisibility(View.VISIBLE);
			holder.chenghao.setText("管理员");
			holder.beizhu.setVisibility(View.VISIBLE);
		}else if (adminflag.equals("5")) {
			holder.chenghao.setVisibility(View.VISIBLE);
			holder.chenghao.setText("群主");
			holder.beizhu.setVisibility(View.VISIBLE);
		}
		// Only an exact match on 男 gets the male icon; any other value, null included, gets the
		// female icon.
		if ("男".equals(clients.get(position).getSex())) {
			Drawable drawable = activity.getResources().getDrawable(
					R.drawable.img_sex_male);
			// setCompoundDrawables draws with the bounds as given, so they are set to the
			// drawable's minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.age.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = activity.getResources().getDrawable(
					R.drawable.img_sex_female);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.age.setCompoundDrawables(drawable, null, null, null);

		}
		// Set on every bind but acts only for codes "3", "4" and "5", the same codes for which
		// beizhu is made visible, and passes the group id on to ChangeQunZuNameActivity.
		holder.beizhu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (adminflag.equals("3")||adminflag.equals("4")||adminflag.equals("5")) {
					Intent in = new Intent(activity,ChangeQunZuNameActivity.class);
					in.putExtra("groupid", groupid);
					activity.startActivity(in);
				}
			}
		});
		holder.allitem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent allIntent = new Intent(activity,RongCloudChat.class);
				// Reads the member at click time from the shared list, at the index this row was
				// bound to.
				allIntent.putExtra("to_client_id",clients.get(position).getClient_id());
				allIntent.putExtra("to_nickname",clients.get(position).getNickname());
				allIntent.putExtra("to_avatar",clients.get(position).getAvatar());
				activity.startActivity(allIntent);
			}
		});
		// Both codes are read at bind time, so a change to the list only reaches the long-press
		// logic after the row is rebound.
		final String myClass = clients.get(0).getClass1();
		final String cehngyuanclass = clients.get(position).getClass1();
		holder.allitem.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Owner codes "2" and "5" get the management popup for any row but the first.
				if (myClass.equals("2")||myClass.equals("5")) {
					// the first entry is the current user
					if (position != 0) {
						final PopupWindow popupWindow= new PopupWindow(activity);
						DisplayMetrics outMetrics = new DisplayMetrics();
						activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
						int width = outMetrics.widthPixels;
						int height = outMetrics.heightPixels;
						// Integer division runs before the multiply: a 1080x1920 screen gives
						// 1080/5*2 = 432 wide and 1920/8*2 = 480 high.
						popupWindow.setWidth(width/5*2);
						popupWindow.setHeight(height/8*2);
						View view = LayoutInflater.from(activity).inflate(R.layout.qunzuchengyuanpopup, null);
						popupWindow.setFocusable(true);
						popupWindow.setOutsideTouchable(true);
						TextView shezhiguanliyuan = (TextView) view.findViewById(R.id.shezhiguanliyuan);
						// The label follows the target's code; any code other than "1" or "0"
						// keeps the layout's own text.
						if (cehngyuanclass.equals("1")) {
							shezhiguanliyuan.setText("取消管理员");
						}else if (cehngyuanclass.equals("0")) {
							shezhiguanliyuan.setText("设置管理员");
						}
						TextView tichu = (TextView) view.findViewById(R.id.tichu);
						tichu.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
								builder.setTitle("标题");
								builder.setMessage("是否踢出该成员?");
								builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Operation code "2" is sent for a kick, then the activity
										// reloads the member list.
										activity.getNetWorker().groupOperate(token, "2", clients.get(position).getClient_id(), groupid);
										builder.create().cancel();
										activity.clientList("0");
									}
								});
								builder.setNegativeButton("暂不", new android.content.DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										builder.create().cancel();
									}
								});
								final android.app.AlertDialog dialog = builder.create();
								dialog.show();
								popupWindow.dismiss();
								
							}
						});
						shezhiguanliyuan.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Toggles the role: code "1" sends operation "4" and sets the
								// local flag to "0", code "0" sends "3" and sets it to "1"; other
								// codes send nothing and only close the popup.
								if (cehngyuanclass.equals("1")) {
									activity.getNetWorker().groupOperate(token, "4", clients.get(position).getClient_id(), groupid);
									clients.get(position).setAdminflag("0");
									notifyDataSetChanged();
									activity.clientList("0");
								}else if (cehngyuanclass.equals("0")) {
									activity.getNetWorker().groupOperate(token, "3", clients.get(position).getClient_id(), groupid);
									clients.get(position).setAdminflag("1");
									notifyDataSetChanged();
									activity.clientList("0");
								}
								popupWindow.dismiss();
							}
						});
						popupWindow.setContentView(view);
						popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
					}
				}else if(myClass.equals("1")||myClass.equals("4")){
					if (cehngyuanclass.equals("0")) {
						final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle("标题");
						builder.setMessage("是否踢出该成员?");
						builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Sends the same kick operation as the owner path but does not
								// call clientList.
								activity.getNetWorker().groupOperate(token, "2", clients.get(position).getClient_id(), groupid);
								builder.create().cancel();
							}
						});
						builder.setNegativeButton("暂不", new android.content.DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								builder.create().cancel();
							}
						});
						final android.app.AlertDialog dialog = builder.create();
						dialog.show();
					}else{
						Toast.makeText(activity, "您暂无踢出该成员的权限!", Toast.LENGTH_SHORT).show();
					}
				}
				// Returning true consumes the long press, so the row's click listener does not
				// also fire.
				return true;
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		View allitem;
		View top;
		ImageView avatar;
		TextView nickname;
		TextView age;
		ImageView level;
		TextView location;
		TextView onlineflag;
		TextView beizhu;
		TextView chenghao;
		View beizhuchenghao;
		
	}

}
