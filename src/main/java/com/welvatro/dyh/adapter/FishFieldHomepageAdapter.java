/*
 * Builds a list whose first row is a header describing one fishing field and whose other rows show
 * the entries of a Blog list, each as either a plain post or an activity, chosen by its join
 * count. getView inflates one of two layouts, keeps the child views in holder objects tagged on
 * the row, and fills them from mFishInfor, the chuidiaoing client list, or the Blog one position
 * earlier. Clicks from both kinds of row come back to this adapter's onClick, which saves the
 * tagged Blog in a shared field and then starts screens or network calls through the host
 * activity. The public setLoveAdd, setGoodAdd and related methods change that saved Blog and
 * refresh the list, so they must run after the click that set it.
 */
package com.welvatro.dyh.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShare.OnShareSuccessListener;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.tencent.qq.QQ;

import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ActiveDetailActivity;
import com.welvatro.dyh.activity.AnnounceListActivity;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.DynamicDetailActivity;
import com.welvatro.dyh.activity.FieldMembersActivity;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.activity.FishFieldMapActivity;
import com.welvatro.dyh.activity.FishFieldOpenS0Activity;
import com.welvatro.dyh.activity.FishImgsActivity;
import com.welvatro.dyh.activity.FriendListActivity;
import com.welvatro.dyh.activity.LoginActivity;
import com.welvatro.dyh.activity.YouhuiquanListActivity;
import com.welvatro.dyh.model.Blog;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.FishingInfor;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.dyh.model.Image;
import com.welvatro.dyh.model.Merchant;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog.OnButtonListener;

import java.io.File;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.cache.XtomImageCache;
import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.view.XtomListView;

/**
 * The adapter is also the click listener for most of the views it binds. One onClick therefore
 * serves the header and every post row, and it tells them apart by view id.
 */
public class FishFieldHomepageAdapter extends HemaAdapter implements
		OnClickListener {

	/**
	 * getViewTypeCount returns 2, and Android needs view types in the range 0 to count minus one,
	 * so these two values must stay 0 and 1.
	 */
	private static final int TYPE_INFOR = 0;
	private static final int TYPE_ITEM = 1;

	/**
	 * Only the seven-argument constructor sets these. lweizhi and ljuli fill the header's location
	 * and distance texts, and the lingqu request sends field_id.
	 */
	String lweizhi;
	String ljuli;
	String field_id;
	private ArrayList<Blog> blogs;
	private FishFieldHomePageActivity maActivity;
	private XtomListView listView;
	public FishingInfor mFishInfor;

	/**
	 * Only the constructor that takes a FishingPlace list stores it.
	 */
	ArrayList<FishingPlace> fishplaces;

	/**
	 * The adapter keeps the caller's own list object, not a copy. Entries the caller adds to it
	 * later appear after notifyDataSetChanged.
	 */
	public FishFieldHomepageAdapter(FishFieldHomePageActivity context,
			ArrayList<Blog> alllist, XtomListView listView,
			FishingInfor mFishInfor) {
		super(context);
		this.maActivity = context;
		this.blogs = alllist;
		this.listView = listView;
		this.mFishInfor = mFishInfor;
	}

	public FishFieldHomepageAdapter(FishFieldHomePageActivity context,
			ArrayList<Blog> alllist, XtomListView listView,
			FishingInfor mFishInfor, String weizhi, String juli, String field_id) {
		super(context);
		this.maActivity = context;
		this.blogs = alllist;
		this.listView = listView;
		this.mFishInfor = mFishInfor;
		this.lweizhi = weizhi;
		this.ljuli = juli;
		this.field_id = field_id;
	}

	public FishFieldHomepageAdapter(FishFieldHomePageActivity context,
			ArrayList<Blog> alllist, XtomListView listView,
			FishingInfor mFishInfor, ArrayList<FishingPlace> mfishlace) {
		super(context);
		this.maActivity = context;
		this.blogs = alllist;
		this.listView = listView;
		this.mFishInfor = mFishInfor;
		this.fishplaces = mfishlace;
	}

	@Override
	public int getCount() {
		// The header row always counts. A null or empty list gives 1 row, and five blogs give 6
		// rows, where row i (i from 1) shows blogs.get(i - 1).
		return blogs == null || blogs.size() == 0 ? 1 : blogs.size() + 1;
	}

	@Override
	public boolean isEmpty() {
		// This checks only the blogs, so it returns true while getCount still reports the single
		// header row.
		return (blogs == null ? 0 : blogs.size()) == 0;
	}

	@Override
	public Object getItem(int position) {
		// No row is looked up through getItem. The binding code reads blogs directly, and clicks
		// read the Blog tagged on the view.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/** Item类别数 **/
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/** Item类别 **/
	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the header. Every later position is a post row, which matches the
		// minus-one offset used in getView.
		if (position == 0) {
			return TYPE_INFOR;
		} else {
			return TYPE_ITEM;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The framework hands back a recycled convertView only for the same view type, so the
		// holder cast in the second switch always matches the layout inflated in the first.
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_INFOR:
				// Inflating with a null parent ignores the root's layout params from the XML. The
				// list then sizes the row with its own defaults.
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_finginfo_0_1, null);
				InforHolder inforHolder = new InforHolder();
				findViewInfor(convertView, inforHolder);
				// The holder is stored under R.id.TAG_VIEWHOLDER. R.id.TAG is a different key,
				// used on child views to carry the Blog that a click refers to.
				convertView.setTag(R.id.TAG_VIEWHOLDER, inforHolder);
				break;
			case TYPE_ITEM:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.diaochangneixuanze, null);
				ItemHolder holder = new ItemHolder();
				findItemView(convertView, holder);
				convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
				break;
			default:
				break;
			}
		}

		switch (type) {
		case TYPE_INFOR:
			InforHolder holder = (InforHolder) convertView
					.getTag(R.id.TAG_VIEWHOLDER);
			// The header is bound again on every getView call, including its listeners, so changes
			// to mFishInfor or chuidiaoing show on the next redraw.
			setInforData(position, holder);
			setMapData(holder);
			break;
		case TYPE_ITEM:
			ItemHolder itemHolder = (ItemHolder) convertView
					.getTag(R.id.TAG_VIEWHOLDER);
			// The header takes position 0, so the row at list position 3 shows blogs.get(2).
			setItemData(position - 1, itemHolder);
			break;
		default:
			break;
		}
		return convertView;
	}

	private void setInforData(int position, InforHolder holder) {
		mFishInfor.getClient_id();
		holder.weizhi.setText(lweizhi);
		// Four spaces go in front of the distance text to make a visual gap before it.
		holder.juli.setText("    " + ljuli);

		String chargetype = mFishInfor.getChargetype();

		// A charge type such as "20" is shown as "20元". A null value or "0" hides both coupon
		// views instead.
		if (chargetype != null && !chargetype.equals("0")) {
			holder.yhq.setText(chargetype + "元");
		} else {
			holder.youhuiquna.setVisibility(View.GONE);
			holder.youhuanquanlist.setVisibility(View.GONE);
		}

		holder.allblogcounts.setText("帖子数:" + mFishInfor.getBlogcount());
		holder.ivavatar.setOnClickListener(this);
		holder.xiangce.setOnClickListener(this);
		holder.callcz.setOnClickListener(this);
		holder.lingqu.setOnClickListener(this);
		// A view keeps only one click listener, so this anonymous listener is the one that runs
		// for lingqu. It asks for login first and otherwise sends blogAdd2 with field_id and fixed
		// arguments.
		holder.lingqu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				User userl = DyhApplication.getInstance().getUser();
				// Each action that needs a user follows this pattern. With nobody signed in, it
				// opens LoginActivity with is_comeactivity set to true and stops.
				if (userl == null) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("is_comeactivity", true);
					maActivity.startActivity(intent);
					return;
				}
				String token = userl.getToken();
				maActivity.getNetWorker().blogAdd2(token, "", "", field_id,
						"", "", "0", "0", "2");

			}
		});
		String charge = mFishInfor.getCharge();
		// Both null and the empty string count as no price. The price row is then hidden and a
		// placeholder text is shown instead.
		if (charge != null && !charge.equals("")) {
			holder.jiage.setText(charge);
		} else {
			holder.jiageyouhui.setVisibility(View.GONE);
			holder.jiage.setText("暂无价格");
		}

		mFishInfor.getNotice();
		// 如果鱼讯是空的 则隐藏鱼讯按钮
		if (isNull(mFishInfor.getNotice())) {
			holder.gonggao.setVisibility(View.GONE);
		} else {
			// The order of checks matters. An unreviewed field (checkflag "0") shows a fixed
			// message before ownership is looked at. checkflag, existowner and, for ownerless
			// fields, voteflag must be non-null here.
			if (mFishInfor.getCheckflag().equals("0")) {
				holder.tvnotice.setText("钓场暂未通过审核!");
			} else if (mFishInfor.getExistowner().equals("0")) {
				// For a field without an owner, voteflag "1" shows the nickname and notice, "2"
				// shows a vote prompt, and "3" also loads the avatar. Any other value leaves both
				// texts as they were.
				if (mFishInfor.getVoteflag().equals("1")) {
					holder.tvfinsher.setText(mFishInfor.getNickname());
					holder.tvnotice.setText(mFishInfor.getNotice());
				} else if (mFishInfor.getVoteflag().equals("2")) {
					holder.tvfinsher.setText(mFishInfor.getNickname());
					holder.tvnotice.setText("钓长投票已开始，点击加入");
				} else if (mFishInfor.getVoteflag().equals("3")) {
					// The avatar loads as a rounded image with a radius setting of 100. The system
					// default avatar from the app's init info is used as its fallback.
					DyhImageTask task1 = new DyhImageTask(maActivity,
							holder.ivavatar, mFishInfor.getC_avatar(),
							DyhApplication.getInstance().getSysInitInfo()
									.getSys_default_avatar());
					task1.setRound(true);
					task1.setRoundPx(100);
					maActivity.imageWorker.loadImage(task1);
					holder.tvfinsher.setText(mFishInfor.getNickname());

					if (!isNull(mFishInfor.getNotice())) {
						holder.tvnotice.setText(mFishInfor.getNotice());
					} else {
						holder.tvnotice.setText("暂无鱼讯");
					}

				}

			} else {
				// A field with an owner always shows the owner's rounded avatar and the fixed
				// owner label. The notice text falls back to a placeholder when the notice is
				// empty.
				DyhImageTask task1 = new DyhImageTask(maActivity,
						holder.ivavatar, mFishInfor.getC_avatar(), DyhApplication.getInstance().getSysInitInfo()
						.getSys_default_avatar());
				task1.setRound(true);
				task1.setRoundPx(100);
				maActivity.imageWorker.loadImage(task1);
				holder.ivavatar.setOnClickListener(this);
				holder.tvfinsher.setText("场主");
				if (!isNull(mFishInfor.getNotice())) {
					holder.tvnotice.setText(mFishInfor.getNotice());
				} else {
					holder.tvnotice.setText("暂无鱼讯");
				}

			}

			// These three listeners are attached only inside the branch for a non-empty notice.
			holder.gonggao.setOnClickListener(this);
			holder.tvnotice.setOnClickListener(this);
			holder.youhuanquanlist.setOnClickListener(this);

		}

		// 在垂钓人数中显示
		ArrayList<Client> chuidiaoing2 = chuidiaoing;

		// chuidiaoing starts as an empty list, so before setChuidiaoing runs the count is 0 and
		// every avatar slot is hidden.
		int sizechuidiao = chuidiaoing2.size();
		// The count picks how many of the nine slots are visible. INVISIBLE hides a slot but keeps
		// its space, so the row keeps its width. For example, 3 clients fill avatar_1 to avatar_3,
		// and 12 clients take the last branch.
		if (sizechuidiao == 0) {

			holder.avatar_1.setVisibility(View.INVISIBLE);
			holder.avatar_2.setVisibility(View.INVISIBLE);
			holder.avatar_3.setVisibility(View.INVISIBLE);
			holder.avatar_4.setVisibility(View.INVISIBLE);
			holder.avatar_5.setVisibility(View.INVISIBLE);
			holder.avatar_6.setVisibility(View.INVISIBLE);
			holder.avatar_7.setVisibility(View.INVISIBLE);
			holder.avatar_8.setVisibility(View.INVISIBLE);
			holder.avatar_9.setVisibility(View.INVISIBLE);

		} else if (sizechuidiao == 1) {
			holder.all.setVisibility(View.VISIBLE);
			holder.avatar_1.setVisibility(View.VISIBLE);
			holder.avatar_2.setVisibility(View.INVISIBLE);
			holder.avatar_3.setVisibility(View.INVISIBLE);
			holder.avatar_4.setVisibility(View.INVISIBLE);
			holder.avatar_5.setVisibility(View.INVISIBLE);
			holder.avatar_6.setVisibility(View.INVISIBLE);
			holder.avatar_7.setVisibility(View.INVISIBLE);
			holder.avatar_8.setVisibility(View.INVISIBLE);
			holder.avatar_9.setVisibility(View.INVISIBLE);

			Client client = chuidiaoing2.get(0);
			clientAvatar(client, holder.avatar_1, position);

		} else if (sizechuidiao == 2) {
			holder.all.setVisibility(View.VISIBLE);
			holder.avatar_1.setVisibility(View.VISIBLE);
			holder.avatar_2.setVisibility(View.VISIBLE);
			holder.avatar_3.setVisibility(View.INVISIBLE);
			holder.avatar_4.setVisibility(View.INVISIBLE);
			holder.avatar_5.setVisibility(View.INVISIBLE);
			holder.avatar_6.setVisibility(View.INVISIBLE);
			holder.avatar_7.setVisibility(View.INVISIBLE);
			holder.avatar_8.setVisibility(View.INVISIBLE);
			holder.avatar_9.setVisibility(View.INVISIBLE);

			clientAvatar(chuidiaoing2.get(0), holder.avatar_1, position);
			clientAvatar(chuidiaoing2.get(1), holder.avatar_2, position);
			holder.avatar_3.setImageResource(R.drawable.bg_more_pic);

		} else if (sizechuidiao == 3) {
			holder.all.setVisibility(View.VISIBLE);
			holder.avatar_1.setVisibility(View.VISIBLE);
			holder.avatar_2.setVisibility(View.VISIBLE);
			holder.avatar_3.setVisibility(View.VISIBLE);
			holder.avatar_4.setVisibility(View.INVISIBLE);
			holder.avatar_5.setVisibility(View.INVISIBLE);
			holder.avatar_6.setVisibility(View.INVISIBLE);
			holder.avatar_7.setVisibility(View.INVISIBLE);
			holder.avatar_8.setVisibility(View.INVISIBLE);
			holder.avatar_9.setVisibility(View.INVISIBLE);

			clientAvatar(chuidiaoing2.get(0), holder.avatar_1, position);
			clientAvatar(chuidiaoing2.get(1), holder.avatar_2, position);
			clientAvatar(chuidiaoing2.get(2), holder.avatar_3, position);

		} else if (sizechuidiao == 4) {
			holder.all.setVisibility(View.VISIBLE);
			holder.avatar_1.setVisibility(View.VISIBLE);
			holder.avatar_2.setVisibility(View.VISIBLE);
			holder.avatar_3.setVisibility(View.VISIBLE);
			holder.avatar_4.setVisibility(View.VISIBLE);
			holder.avatar_5.setVisibility(View.INVISIBLE);
			holder.avatar_6.setVisibility(View.INVISIBLE);
			holder.avatar_7.setVisibility(View.INVISIBLE);
			holder.avatar_8.setVisibility(View.INVISIBLE);
			holder.avatar_9.setVisibility(View.INVISIBLE);

			clientAvatar(chuidiaoing2.get(0), holder.avatar_1, position);
			clientAvatar(chuidiaoing2.get(1), holder.avatar_2, position);
			clientAvatar(chuidiaoing2.get(2), holder.avatar_3, position);
			clientAvatar(chuidiaoing2.get(3), holder.avatar_4, position);

		} else if (sizechuidiao == 5) {
			holder.all.setVisibility(View.VISIBLE);
			holder.avatar_1.setVisibility(View.VISIBLE);
			holder.avatar_2.setVisibility(View.VISIBLE);
			holder.avatar_3.setVisibility(View.VISIBLE);
			holder.avatar_4.setVisibility(View.VISIBLE);
			holder.avatar_5.setVisibility(View.VISIBLE);
			holder.avatar_6.setVisibility(View.INVISIBLE);
			holder.avatar_7.setVisibility(View.INVISIBLE);
			holder.avatar_8.setVisibility(View.INVISIBLE);
			holder.avatar_9.setVisibility(View.INVISIBLE);

			clientAvatar(chuidiaoing2.get(0), holder.avatar_1, position);
			clientAvatar(chuidiaoing2.get(1), holder.avatar_2, position);
			clientAvatar(chuidiaoing2.get(2), holder.avatar_3, position);
			clientAvatar(chuidiaoing2.get(3), holder.avatar_4, position);
			clientAvatar(chuidiaoing2.get(4), holder.avatar_5, position);

		} else if (sizechuidiao == 6) {
			holder.all.setVisibility(View.VISIBLE);
			holder.avatar_1.setVisibility(View.VISIBLE);
			holder.avatar_2.setVisibility(View.VISIBLE);
			holder.avatar_3.setVisibility(View.VISIBLE);
			holder.avatar_4.setVisibility(View.VISIBLE);
			holder.avatar_5.setVisibility(View.VISIBLE);
			holder.avatar_6.setVisibility(View.VISIBLE);
			holder.avatar_7.setVisibility(View.INVISIBLE);
			holder.avatar_8.setVisibility(View.INVISIBLE);
			holder.avatar_9.setVisibility(View.INVISIBLE);

			clientAvatar(chuidiaoing2.get(0), holder.avatar_1, position);
			clientAvatar(chuidiaoing2.get(1), holder.avatar_2, position);
			clientAvatar(chuidiaoing2.get(2), holder.avatar_3, position);
			clientAvatar(chuidiaoing2.get(3), holder.avatar_4, position);
			clientAvatar(chuidiaoing2.get(4), holder.avatar_5, position);
			clientAvatar(chuidiaoing2.get(5), holder.avatar_6, position);

		} else if (sizechuidiao == 7) {
			holder.all.setVisibility(View.VISIBLE);
			holder.avatar_1.setVisibility(View.VISIBLE);
			holder.avatar_2.setVisibility(View.VISIBLE);
			holder.avatar_3.setVisibility(View.VISIBLE);
			holder.avatar_4.setVisibility(View.VISIBLE);
			holder.avatar_5.setVisibility(View.VISIBLE);
			holder.avatar_6.setVisibility(View.VISIBLE);
			holder.avatar_7.setVisibility(View.VISIBLE);
			holder.avatar_8.setVisibility(View.INVISIBLE);
			holder.avatar_9.setVisibility(View.INVISIBLE);

			clientAvatar(chuidiaoing2.get(0), holder.avatar_1, position);
			clientAvatar(chuidiaoing2.get(1), holder.avatar_2, position);
			clientAvatar(chuidiaoing2.get(2), holder.avatar_3, position);
			clientAvatar(chuidiaoing2.get(3), holder.avatar_4, position);
			clientAvatar(chuidiaoing2.get(4), holder.avatar_5, position);
			clientAvatar(chuidiaoing2.get(5), holder.avatar_6, position);
			clientAvatar(chuidiaoing2.get(6), holder.avatar_7, position);

		} else if (sizechuidiao == 8) {
			holder.all.setVisibility(View.VISIBLE);
			holder.avatar_1.setVisibility(View.VISIBLE);
			holder.avatar_2.setVisibility(View.VISIBLE);
			holder.avatar_3.setVisibility(View.VISIBLE);
			holder.avatar_4.setVisibility(View.VISIBLE);
			holder.avatar_5.setVisibility(View.VISIBLE);
			holder.avatar_6.setVisibility(View.VISIBLE);
			holder.avatar_7.setVisibility(View.VISIBLE);
			holder.avatar_8.setVisibility(View.VISIBLE);
			holder.avatar_9.setVisibility(View.INVISIBLE);

			clientAvatar(chuidiaoing2.get(0), holder.avatar_1, position);
			clientAvatar(chuidiaoing2.get(1), holder.avatar_2, position);
			clientAvatar(chuidiaoing2.get(2), holder.avatar_3, position);
			clientAvatar(chuidiaoing2.get(3), holder.avatar_4, position);
			clientAvatar(chuidiaoing2.get(4), holder.avatar_5, position);
			clientAvatar(chuidiaoing2.get(5), holder.avatar_6, position);
			clientAvatar(chuidiaoing2.get(6), holder.avatar_7, position);
			clientAvatar(chuidiaoing2.get(7), holder.avatar_8, position);

		} else {
			// Nine or more clients: all nine slots are shown, but only the first eight get a
			// client.
			holder.all.setVisibility(View.VISIBLE);
			holder.avatar_1.setVisibility(View.VISIBLE);
			holder.avatar_2.setVisibility(View.VISIBLE);
			holder.avatar_3.setVisibility(View.VISIBLE);
			holder.avatar_4.setVisibility(View.VISIBLE);
			holder.avatar_5.setVisibility(View.VISIBLE);
			holder.avatar_6.setVisibility(View.VISIBLE);
			holder.avatar_7.setVisibility(View.VISIBLE);
			holder.avatar_8.setVisibility(View.VISIBLE);
			holder.avatar_9.setVisibility(View.VISIBLE);

			clientAvatar(chuidiaoing2.get(0), holder.avatar_1, position);
			clientAvatar(chuidiaoing2.get(1), holder.avatar_2, position);
			clientAvatar(chuidiaoing2.get(2), holder.avatar_3, position);
			clientAvatar(chuidiaoing2.get(3), holder.avatar_4, position);
			clientAvatar(chuidiaoing2.get(4), holder.avatar_5, position);
			clientAvatar(chuidiaoing2.get(5), holder.avatar_6, position);
			clientAvatar(chuidiaoing2.get(6), holder.avatar_7, position);
			clientAvatar(chuidiaoing2.get(7), holder.avatar_8, position);
			// The ninth slot shows the more image instead of a ninth face, so at most eight
			// avatars appear however long the list is.
			holder.avatar_9.setImageResource(R.drawable.bg_more_pic);

		}

		holder.all.setOnClickListener(this);

	}

	/**
	 * Takes the client's avatar path and passes it to setAvatarImageview for the given slot.
	 */
	private void clientAvatar(Client client, ImageView view, int position) {

		String path = client.getAvatar();
		setAvatarImageview(path, view);

	}

	/**
	 * Turns the string into a URL first. A malformed value shows the fishing default image at
	 * once. Otherwise beforeload puts that image in place until the rounded avatar has loaded.
	 */
	private void setRoundAvatar2(String avatarurl, ImageView avatar) {
		try {
			URL url = new URL(avatarurl);
			DyhImageTask task = new DyhImageTask(avatar, url, maActivity) {

				@Override
				public void beforeload() {
					super.beforeload();
					avatar.setImageResource(R.drawable.bg_fishing_default);
				}

			};
			task.setRound(true);
			task.setRoundPx(100);
			maActivity.imageWorker.loadImage(task);
		} catch (MalformedURLException e) {
			avatar.setImageResource(R.drawable.bg_fishing_default);
			e.printStackTrace();
		}
	}

	/**
	 * Each list starts empty so that size() works before any setter runs. setChuidiaoing replaces
	 * the list behind the nine avatar slots in the header.
	 */
	private ArrayList<Client> guanzhuNums = new ArrayList<Client>();
	private ArrayList<Client> friendNums = new ArrayList<Client>();
	private ArrayList<Client> chuidiaoing = new ArrayList<Client>();

	/**
	 * 返回头部infor
	 * 
	 * @param view
	 * @param holder
	 */
	private void findViewInfor(View view, InforHolder holder) {
		// Runs once for each inflated header. Each later bind reads these stored references
		// instead of searching the view tree again.
		holder.jiageyouhui = (LinearLayout) view.findViewById(R.id.jiageyouhui);
		holder.allblogcounts = (TextView) view.findViewById(R.id.allblogcounts);
		holder.gonggao = (LinearLayout) view.findViewById(R.id.gonggao);
		holder.ivavatar = (ImageView) view.findViewById(R.id.ivavatar);
		holder.tvfinsher = (TextView) view.findViewById(R.id.tvfinsher);
		holder.tvnotice = (TextView) view.findViewById(R.id.tvnotice);
		holder.xiangce = (ImageView) view.findViewById(R.id.xiangce);
		holder.weizhi = (TextView) view.findViewById(R.id.weizhi);
		holder.juli = (TextView) view.findViewById(R.id.juli);
		holder.youhuanquanlist = (LinearLayout) view
				.findViewById(R.id.youhuanquanlist);
		holder.youhuiquna = (LinearLayout) view.findViewById(R.id.youhuiquna);
		holder.callcz = (ImageButton) view.findViewById(R.id.callcz);
		holder.lingqu = (ImageButton) view.findViewById(R.id.lingqu);

		holder.jiage = (TextView) view.findViewById(R.id.jiage);// 价格
		holder.yhq = (TextView) view.findViewById(R.id.yhq);// 优惠券
		holder.yhqwenzi = (TextView) view.findViewById(R.id.yhqwenzi);

		holder.layoutnofisher = view.findViewById(R.id.layoutnofisher);
		holder.tvshenqing = (TextView) view.findViewById(R.id.tvshenqing);
		holder.layoutguanzhu = view.findViewById(R.id.layoutguanzhu);
		holder.tvcdnums = (TextView) view.findViewById(R.id.tvcdnums);
		holder.avatar1 = (ImageView) view.findViewById(R.id.avatar1);
		holder.avatar2 = (ImageView) view.findViewById(R.id.avatar2);
		holder.avatar3 = (ImageView) view.findViewById(R.id.avatar3);
		holder.tvgznums = (TextView) view.findViewById(R.id.tvgznums);
		holder.avatar1_gz = (ImageView) view.findViewById(R.id.avatar1_gz);
		holder.avatar2_gz = (ImageView) view.findViewById(R.id.avatar2_gz);
		holder.avatar3_gz = (ImageView) view.findViewById(R.id.avatar3_gz);
		holder.layoutfriends = view.findViewById(R.id.layoutfriends);
		holder.tvfriendnums = (TextView) view.findViewById(R.id.tvfriendnums);
		holder.avatar1_f = (ImageView) view.findViewById(R.id.avatar1_f);
		holder.avatar2_f = (ImageView) view.findViewById(R.id.avatar2_f);
		holder.avatar3_f = (ImageView) view.findViewById(R.id.avatar3_f);
		holder.a_mapview = (LinearLayout) view.findViewById(R.id.a_mapview);

		holder.iconimg = (ImageView) view.findViewById(R.id.iconimg);

		holder.avatar_1 = (ImageView) view.findViewById(R.id.avatar_1);
		holder.avatar_2 = (ImageView) view.findViewById(R.id.avatar_2);
		holder.avatar_3 = (ImageView) view.findViewById(R.id.avatar_3);
		holder.avatar_4 = (ImageView) view.findViewById(R.id.avatar_4);
		holder.avatar_5 = (ImageView) view.findViewById(R.id.avatar_5);
		holder.avatar_6 = (ImageView) view.findViewById(R.id.avatar_6);
		holder.avatar_7 = (ImageView) view.findViewById(R.id.avatar_7);
		holder.avatar_8 = (ImageView) view.findViewById(R.id.avatar_8);
		holder.avatar_9 = (ImageView) view.findViewById(R.id.avatar_9);
		holder.all = view.findViewById(R.id.all);// 显示全部
	}

	/**
	 * Being static, the holder keeps no reference to the adapter. It only caches the header's
	 * child views for reuse.
	 */
	private static class InforHolder {
		LinearLayout a_mapview;

		TextView allblogcounts;
		LinearLayout jiageyouhui;

		LinearLayout gonggao;
		ImageView ivavatar;
		TextView tvfinsher;
		TextView tvnotice;

		ImageView fishavatar;
		ImageView xiangce;

		TextView weizhi, juli;

		LinearLayout youhuanquanlist, youhuiquna;
		ImageButton callcz;
		ImageButton lingqu;

		TextView jiage;
		TextView yhq;
		TextView yhqwenzi;

		View layoutnofisher, layouthas;
		TextView tvshenqing;

		View layoutguanzhu;
		TextView tvcdnums;
		ImageView avatar1, avatar2, avatar3;

		TextView tvgznums;
		ImageView avatar1_gz, avatar2_gz, avatar3_gz;

		View layoutfriends;
		TextView tvfriendnums;
		ImageView avatar1_f, avatar2_f, avatar3_f;

		TextView tvname;
		ImageView iconimg;
		View all;

		ImageView avatar_1, avatar_2, avatar_3, avatar_4, avatar_5, avatar_6,
				avatar_7, avatar_8, avatar_9;
	}

	/**
	 * 返回item页面视图
	 * 
	 * @param view
	 * @param holder
	 */
	private void findItemView(View view, ItemHolder holder) {
		// Every post row inflates both sub-layouts. Each one gets its own holder tagged on the
		// sub-view, and setItemData shows one and hides the other for each Blog.
		holder.layfishinfor1 = view.findViewById(R.id.layfishinfor1);
		holder.layfishinfor2 = view.findViewById(R.id.layfishinfor2);

		BlogHolder bh = new BlogHolder();
		findBlogView(holder.layfishinfor2, bh);
		holder.layfishinfor2.setTag(R.id.TAG_VIEWHOLDER, bh);

		ActivityHolder aHolder = new ActivityHolder();
		findActivityView(holder.layfishinfor1, aHolder);
		holder.layfishinfor1.setTag(R.id.TAG_VIEWHOLDER, aHolder);
	}

	private void setItemData(int position, ItemHolder holder) {
		// position has already had the header subtracted, so it indexes blogs directly.
		Blog blog = blogs.get(position);

		// The join count must be a decimal integer string, or Integer.valueOf throws. A negative
		// value such as "-1" picks the post layout, and 0 or more picks the activity layout.
		// showShare uses the same rule.
		Integer joincount = Integer.valueOf(blog.getJoincount());
		if (joincount < 0) {
			holder.layfishinfor2.setVisibility(View.VISIBLE);
			holder.layfishinfor1.setVisibility(View.GONE);
			holder.layfishinfor2.setOnClickListener(this);
			holder.layfishinfor2.setTag(R.id.TAG, blog);
			BlogHolder bHolder = (BlogHolder) holder.layfishinfor2
					.getTag(R.id.TAG_VIEWHOLDER);
			setBlogData(blog, bHolder);

		} else {
			holder.layfishinfor1.setVisibility(View.VISIBLE);
			holder.layfishinfor2.setVisibility(View.GONE);
			holder.layfishinfor1.setOnClickListener(this);
			holder.layfishinfor1.setTag(R.id.TAG, blog);
			ActivityHolder bHolder = (ActivityHolder) holder.layfishinfor1
					.getTag(R.id.TAG_VIEWHOLDER);
			// This passes the index, not the Blog, and setActivityData reads the same entry from
			// blogs again.
			setActivityData(position, bHolder);
		}
	}

	private void setBlogData(Blog blog, BlogHolder holder) {
		DyhImageTask task = new DyhImageTask(maActivity, holder.avatar,
				blog.getAvatar(), DyhApplication.getInstance().getSysInitInfo()
						.getSys_default_avatar());
		task.setRound(true);
		task.setRoundPx(100);
		maActivity.imageWorker.loadImage(task);

		holder.nickname.setText(blog.getNickname());
		holder.regdate.setText(DyhUtil.TransTime(blog.getRegdate()));
		holder.tvname.setText(blog.getAddress());
		holder.content.setText(blog.getContent());
		holder.replycount.setText(blog.getReplycount());
		holder.shoucang.setText(blog.getLovecount());
		// 赞的数量
		holder.goodcount.setText(blog.getGoodcount());
		holder.share.setText(blog.getSharecount());

		// Thumbnails show in a cascade. A slot is shown only when every earlier URL is present, so
		// with imgurl0 and imgurl1 set and imgurl2 empty, exactly two appear.
		if (isNull(blog.getImgurl0())) {
			holder.ivblog1.setVisibility(View.GONE);
			holder.ivblog2.setVisibility(View.GONE);
			holder.ivblog3.setVisibility(View.GONE);
		} else {
			holder.ivblog1.setVisibility(View.VISIBLE);
			setImageview(blog.getImgurl0(), holder.ivblog1);
			if (isNull(blog.getImgurl1())) {
				holder.ivblog2.setVisibility(View.GONE);
				holder.ivblog3.setVisibility(View.GONE);
			} else {
				holder.ivblog2.setVisibility(View.VISIBLE);
				setImageview(blog.getImgurl1(), holder.ivblog2);
				if (isNull(blog.getImgurl2())) {
					holder.ivblog3.setVisibility(View.GONE);
				} else {
					holder.ivblog3.setVisibility(View.VISIBLE);
					setImageview(blog.getImgurl2(), holder.ivblog3);
				}
			}
		}

		// When isGoodEnable returns true, the like control is disabled.
		if (blog.isGoodEnable()) {
			holder.dogood.setEnabled(false);
		}
		// 如果等于0 显示收藏 ，否则显示已收藏
		if ("0".equals(blog.getLoveflag())) {
			holder.shoucang.setCompoundDrawablesWithIntrinsicBounds(mContext
					.getResources().getDrawable(R.drawable.bg_blog_shoucang),
					null, null, null);
		} else {
			holder.shoucang.setCompoundDrawablesWithIntrinsicBounds(mContext
					.getResources().getDrawable(R.drawable.selected), null,
					null, null);
		}

		// The like icon follows the same rule. Only "0" shows the not-liked drawable.
		if ("0".equals(blog.getGoodflag())) {
			holder.img_good.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.no_good));
		} else {
			holder.img_good.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.gooded));
		}

		// Every clickable child carries the Blog under R.id.TAG, so onClick can tell which post
		// the tap belongs to.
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
		holder.dogood.setOnClickListener(this);
		holder.dogood.setTag(R.id.TAG, blog);
		holder.share.setOnClickListener(this);
		holder.share.setTag(R.id.TAG, blog);
		holder.avatar.setOnClickListener(this);
		holder.avatar.setTag(R.id.TAG, blog);
		holder.layfishinfor2.setOnClickListener(this);
		holder.layfishinfor2.setTag(R.id.TAG, blog);
	}

	/**
	 * The image is not rounded. A malformed URL clears the image, and a valid one shows
	 * default_backimg until loading finishes.
	 */
	private void setImageview(String path, ImageView iv) {
		try {
			URL url2 = new URL(path);
			DyhImageTask task = new DyhImageTask(iv, url2, maActivity) {

				@Override
				public void beforeload() {
					super.beforeload();
					iv.setImageResource(R.drawable.default_backimg);
				}

			};
			maActivity.imageWorker.loadImage(task);
		} catch (MalformedURLException e) {
			iv.setImageBitmap(null);
			e.printStackTrace();
		}
	}

	private void setAvatarImageview(String path, ImageView iv) {

		// This uses the constructor that takes a path string and the system default avatar as
		// fallback, so no URL parsing or exception handling is needed here.
		DyhImageTask task = new DyhImageTask(maActivity, iv, path,
				DyhApplication.getInstance().getSysInitInfo()
						.getSys_default_avatar());
		task.setRound(true);
		task.setRoundPx(100);
		maActivity.imageWorker.loadImage(task);
	}

	/**
	 * 帖子views
	 * 
	 * @param view
	 * @param holder
	 */
	private void findBlogView(View view, BlogHolder holder) {
		// view is the layfishinfor2 sub-layout itself. View.findViewById checks the view's own id
		// first, so this returns view when the ids match.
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
		holder.dogood = view.findViewById(R.id.dogood);
		holder.goodcount = (TextView) view.findViewById(R.id.goodcount);
		holder.img_good = (ImageView) view.findViewById(R.id.img_good);
		holder.share = (TextView) view.findViewById(R.id.share);

	}

	/**
	 * Holds the child views of the post sub-layout. Its avatar id also appears in the activity
	 * sub-layout.
	 */
	private static class BlogHolder {
		View layfishinfor2;
		ImageView avatar;
		TextView nickname;
		TextView regdate;
		TextView tvname;
		TextView content;
		ImageView ivblog1, ivblog2, ivblog3;
		TextView replycount;
		TextView shoucang;
		TextView share;
		View dogood;
		TextView goodcount;
		ImageView img_good;

	}

	/**
	 * 活动views
	 * 
	 * @param view
	 * @param holder
	 */
	private void setActivityData(int position, ActivityHolder holder) {
		// Like setBlogData, this loads a rounded avatar with the system default avatar as
		// fallback, this time using mContext.
		Blog blog = blogs.get(position);
		DyhImageTask task = new DyhImageTask(mContext, holder.avatar,
				blog.getAvatar(), DyhApplication.getInstance().getSysInitInfo()
						.getSys_default_avatar());
		task.setRound(true);
		task.setRoundPx(100);
		maActivity.imageWorker.loadImage(task);

		holder.nickname.setText(blog.getNickname());
		holder.regdate.setText(DyhUtil.TransTime(blog.getRegdate()));
		holder.tvtitle.setText(blog.getName());
		holder.tvcontent.setText(blog.getContent());
		holder.tvhd.setText("活动时间：" + blog.getActivetime());
		holder.tvname.setText(blog.getAddress());
		holder.tvnum.setText(blog.getJoincount());
		// joinflag "0", or any other value, decides the label and color. Only "0" shows the green
		// join text, and everything else, null included, shows the joined text in grey.
		if ("0".equals(blog.getJoinflag())) {
			holder.tvjoin.setText("参与");
			holder.tvjoin.setTextColor(maActivity.getResources().getColor(
					R.color.text_green));
		} else {
			holder.tvjoin.setText("已参与");
			holder.tvjoin.setTextColor(maActivity.getResources().getColor(
					R.color.text_g));
		}

		// The same R.id.TAG key as the post views is used here, so onClick reads the Blog the same
		// way for both kinds of row.
		holder.tvjoin.setOnClickListener(this);
		holder.tvjoin.setTag(R.id.TAG, blog);
		holder.avatar.setOnClickListener(this);
		holder.avatar.setTag(R.id.TAG, blog);
		holder.layfishinfor1.setOnClickListener(this);
		holder.layfishinfor1.setTag(R.id.TAG, blog);

	}

	private void findActivityView(View view, ActivityHolder holder) {
		// Fills the activity holder's child views the same way findBlogView does for posts.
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
	 * Holds the child views of the activity sub-layout.
	 */
	private static class ActivityHolder {
		View layfishinfor1;
		ImageView avatar;
		TextView nickname;
		TextView regdate;
		TextView tvname;
		TextView tvtitle;
		TextView tvcontent;
		TextView tvhd;
		TextView tvnum;
		TextView tvjoin;
	}

	/**
	 * Both views live in one row, and only one of them is visible at a time.
	 */
	private static class ItemHolder {
		View layfishinfor1;
		View layfishinfor2;
	}

	public boolean isSelf() {
		// True when the signed-in user's id equals the field's client id, false when nobody is
		// signed in. The album click uses it to choose edit mode.
		User user = DyhApplication.getInstance().getUser();
		return user != null && user.getId().equals(mFishInfor.getClient_id());
	}

	/**
	 * The last post whose tagged view was clicked. It stays null until then, and showShare,
	 * sharecountUpdate and the set* methods below all dereference it.
	 */
	private Blog blog;

	@Override
	public void onClick(View v) {
		// A click on a post's view stores that post (its R.id.TAG value) in the shared blog field.
		// Views in the header carry no such tag and leave it as it was. setLoveAdd, setGoodAdd,
		// sharecountUpdate, getBlog and the share dialog all act on whatever this field last held.
		if (v.getTag(R.id.TAG) != null)
			blog = (Blog) v.getTag(R.id.TAG);
		// Dispatch is by view id. Ids such as avatar exist in both sub-layouts, so an avatar tap
		// on either a post or an activity opens that Blog author's ClientInfoActivity.
		Intent aIt = null;
		switch (v.getId()) {
		case R.id.avatar:
			if (DyhApplication.getInstance().getUser() == null) {
				Intent intent4 = new Intent(mContext, LoginActivity.class);
				intent4.putExtra("is_comeactivity", true);
				maActivity.startActivity(intent4);
				break;
			} else {
				aIt = new Intent(mContext, ClientInfoActivity.class);
				aIt.putExtra("id", blog.getClient_id());
				mContext.startActivity(aIt);
			}
			break;
		// This branch is reachable only if setMapData attached the listener, which it does only
		// when both coordinates parse as numbers.
		case R.id.a_mapview:
			if (DyhApplication.getInstance().getUser() == null) {
				Intent intent8 = new Intent(mContext, LoginActivity.class);
				intent8.putExtra("is_comeactivity", true);
				maActivity.startActivity(intent8);
				break;
			} else {
				Intent mapIntent = new Intent(mContext,
						FishFieldMapActivity.class);
				// The map screen gets the field's coordinates, avatar, name and address packed in
				// a Merchant, plus the field id.
				Merchant merchantInfor = new Merchant(mFishInfor.getLng(),
						mFishInfor.getLat(), mFishInfor.getAvatar(),
						mFishInfor.getName(), mFishInfor.getAddress());

				mapIntent.putExtra("merchant", merchantInfor);
				mapIntent.putExtra("id", mFishInfor.getId());
				mContext.startActivity(mapIntent);
			}

			break;
		// showShare acts on the blog field just set from this view's tag.
		case R.id.share:
			showShare();
			break;

		case R.id.replycount:
			maActivity.showInput();
			break;
		// The request depends on the current loveflag, but the flag itself does not change here.
		// setLoveAdd or setLoveRemove updates it once the request is handled.
		case R.id.shoucang:
			if (DyhApplication.getInstance().getUser() == null) {
				Intent intent5 = new Intent(mContext, LoginActivity.class);
				intent5.putExtra("is_comeactivity", true);
				maActivity.startActivity(intent5);
				break;
			} else {
				if ("0".equals(blog.getLoveflag())) {
					maActivity.getNetWorker().loveAdd(
							DyhApplication.getInstance().getUser().getToken(),
							"2", blog.getId());
				} else {
					maActivity.getNetWorker().loveRemove(
							DyhApplication.getInstance().getUser().getToken(),
							"2", blog.getId(), "1");

				}
				break;
			}
		// The notice text and its container share one handler. Both open the notice list for this
		// field and its owner.
		case R.id.tvnotice:
		case R.id.gonggao:
			if (DyhApplication.getInstance().getUser() == null) {
				Intent intentn = new Intent(mContext, LoginActivity.class);
				intentn.putExtra("is_comeactivity", true);
				maActivity.startActivity(intentn);
				break;
			} else {
				Intent noticeintent = new Intent(mContext,
						AnnounceListActivity.class);
				noticeintent.putExtra("keytype", "1");
				noticeintent.putExtra("keyid", mFishInfor.getId());
				noticeintent
						.putExtra("clientid", mFishInfor.getClient_id());
				mContext.startActivity(noticeintent);

			}

			break;

		// Opens the field members screen with the whole FishingInfor and the owner's client id.
		case R.id.all:

			if (DyhApplication.getInstance().getUser() == null) {
				Intent intent3 = new Intent(mContext, LoginActivity.class);
				intent3.putExtra("is_comeactivity", true);
				maActivity.startActivity(intent3);
				break;
			} else {
				Intent allIntent = new Intent(mContext,
						FieldMembersActivity.class);
				allIntent.putExtra("infor", mFishInfor);
				allIntent.putExtra("cliend_id", mFishInfor.getClient_id());
				mContext.startActivity(allIntent);
			}
			break;

		// The input is hidden first, then the tapped activity's detail screen opens. blog is taken
		// again from the tag, which matches the value already set at the top.
		case R.id.layfishinfor1:
			maActivity.hideInput();
			blog = (Blog) v.getTag(R.id.TAG);
			User user0 = DyhApplication.getInstance().getUser();
			if (user0 == null) {
				Intent intent0 = new Intent(mContext, LoginActivity.class);
				intent0.putExtra("is_comeactivity", true);
				maActivity.startActivity(intent0);
				break;
			} else {
				Intent intent = new Intent(maActivity, ActiveDetailActivity.class);
				intent.putExtra("id", blog.getId());
				maActivity.startActivity(intent);
			}

			break;
		// Same flow as the activity row, except that a post opens DynamicDetailActivity.
		case R.id.layfishinfor2:
			maActivity.hideInput();
			blog = (Blog) v.getTag(R.id.TAG);
			User user = DyhApplication.getInstance().getUser();
			if (user == null) {
				Intent intent1 = new Intent(mContext, LoginActivity.class);
				intent1.putExtra("is_comeactivity", true);
				maActivity.startActivity(intent1);
				break;
			} else {
				Intent intent2 = new Intent(maActivity, DynamicDetailActivity.class);
				intent2.putExtra("id", blog.getId());
				maActivity.startActivity(intent2);
			}
			break;
		// The local Blog hides the field of the same name. Because thumbnails appear in a cascade,
		// thumbnail k is always entry k of images, so 0, 1 and 2 open the tapped picture.
		case R.id.ivblog1: {
			Blog blog = (Blog) v.getTag(R.id.TAG);
			initImages(blog);
			maActivity.showLargerDuoImageView(0, images);
			break;
		}
		case R.id.ivblog2: {
			Blog blog2 = (Blog) v.getTag(R.id.TAG);
			initImages(blog2);
			maActivity.showLargerDuoImageView(1, images);
			break;
		}
		case R.id.ivblog3: {
			Blog blog3 = (Blog) v.getTag(R.id.TAG);
			initImages(blog3);
			maActivity.showLargerDuoImageView(2, images);
			break;
		}
		case R.id.dogood:
			if (DyhApplication.getInstance().getUser() == null) {
				Intent intent6 = new Intent(mContext, LoginActivity.class);
				intent6.putExtra("is_comeactivity", true);
				maActivity.startActivity(intent6);
				break;
			} else {
				// Like the favorite toggle, this chooses add or remove from goodflag. setGoodAdd
				// or setGoodRemove updates the flag afterwards.
				if ("0".equals(blog.getGoodflag())) {
					// 请求赞
					maActivity.getNetWorker().goodAdd(
							DyhApplication.getInstance().getUser().getToken(),
							"2", blog.getId());
				} else {
					// 请求取消赞
					maActivity.getNetWorker()
							.goodRemove(
									DyhApplication.getInstance().getUser()
											.getToken(), "2", blog.getId());
				}
				break;
			}
		case R.id.ivavatar:
			if (DyhApplication.getInstance().getUser() == null) {
				Intent intentf = new Intent(mContext, LoginActivity.class);
				intentf.putExtra("is_comeactivity", true);
				maActivity.startActivity(intentf);
				break;
			} else {
				String nickname = mFishInfor.getClient_id();
				// The owner's client id must be non-null. "0" or an empty id means the field has
				// no owner and opens FishFieldOpenS0Activity, while any other id opens that
				// client's profile.
				if (nickname.equals("0") || nickname.isEmpty()) {
					Intent vIntent = new Intent(mContext,
							FishFieldOpenS0Activity.class);
					mContext.startActivity(vIntent);
				} else {
					Intent noticeintent = new Intent(mContext,
							ClientInfoActivity.class);
					noticeintent.putExtra("id", mFishInfor.getClient_id());
					mContext.startActivity(noticeintent);
				}
			}
			break;
		// Opens the same members screen as the all branch, with the same extras.
		case R.id.layoutguanzhu:
			if (DyhApplication.getInstance().getUser() == null) {
				Intent intent3 = new Intent(mContext, LoginActivity.class);
				intent3.putExtra("is_comeactivity", true);
				maActivity.startActivity(intent3);
				break;
			} else {
				Intent gzIntent = new Intent(mContext,
						FieldMembersActivity.class);
				gzIntent.putExtra("infor", mFishInfor);
				gzIntent.putExtra("cliend_id", mFishInfor.getClient_id());
				mContext.startActivity(gzIntent);
			}
			break;
		case R.id.layoutfriends:
			if (DyhApplication.getInstance().getUser() == null) {
				Intent intent7 = new Intent(mContext, LoginActivity.class);
				intent7.putExtra("is_comeactivity", true);
				maActivity.startActivity(intent7);
				break;
			} else {
				// 进入朋友列表
				Intent frientIntent = new Intent(maActivity,
						FriendListActivity.class);
				// Opens the friend list with keyid "0".
				frientIntent.putExtra("keyid", "0");
				maActivity.startActivity(frientIntent);
				break;
			}
		case R.id.xiangce:

			// Both branches open the same album screen with the same id and keytype. Only
			// iscanedit differs, and it is true when isSelf matches the signed-in user to the
			// field's owner.
			if (isSelf()) {
				// 如果是自己的 就直接进入编辑界面
				Intent intentxc = new Intent(mContext, FishImgsActivity.class);
				intentxc.putExtra("id", mFishInfor.getId());
				intentxc.putExtra("keytype", "15");
				intentxc.putExtra("iscanedit", true);
				maActivity.startActivity(intentxc);

			} else {
				// 如果不是自己的 就直接进入二级界面
				Intent intentcx = new Intent(mContext, FishImgsActivity.class);
				intentcx.putExtra("id", mFishInfor.getId());
				intentcx.putExtra("keytype", "15");
				intentcx.putExtra("iscanedit", false);
				maActivity.startActivity(intentcx);

			}

			break;
		// Unlike most branches, the coupon list opens without a login check.
		case R.id.youhuanquanlist:
			Intent yhqintent = new Intent(mContext, YouhuiquanListActivity.class);
			mContext.startActivity(yhqintent);
			break;
		case R.id.callcz:
			// The mobile number is kept in a field because buttonListener reads it later to dial.
			number = mFishInfor.getMobile();
			if (isNull(number)) {
				Toast.makeText(maActivity, "场主很懒，什么都没有留下", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The dialog shows the number with cancel and call buttons. buttonListener handles
				// both buttons.
				dialog = new HemaButtonDialog(mContext);
				dialog.setText(number);
				dialog.setLeftButtonText("取消");
				dialog.setRightButtonText("拨打");
				dialog.setButtonListener(buttonListener);
			}
			break;
		default:
			break;

		}
	}

	/**
	 * Shared between the callcz branch and buttonListener. It holds the mobile number most
	 * recently read there.
	 */
	private String number = "";

	HemaButtonDialog dialog;
	private OnekeyShare oks;

	/**
	 * Clears and refills the shared images list with each non-empty URL, in slot order. For
	 * example, URLs in slots 0, 1 and 3 give a three-item list that keeps that order.
	 */
	private void initImages(Blog blog) {
		images.clear();
		if (!isNull(blog.getImgurl0())) {
			images.add(new Image(blog.getImgurl0()));
		}
		if (!isNull(blog.getImgurl1())) {
			images.add(new Image(blog.getImgurl1()));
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

	/**
	 * The same list object is reused for every picture tap and is passed to showLargerDuoImageView
	 * each time.
	 */
	private ArrayList<Image> images = new ArrayList<Image>();

	/**
	 * These setters only swap the references and do not call notifyDataSetChanged. The header
	 * keeps its old content until something redraws the list.
	 */
	public void setFriendNums(ArrayList<Client> friendNums) {
		this.friendNums = friendNums;
	}

	public void setGuanzhuNums(ArrayList<Client> guanzhuNums) {
		this.guanzhuNums = guanzhuNums;
	}

	public void setChuidiaoing(ArrayList<Client> chuidiaoing) {
		this.chuidiaoing = chuidiaoing;
	}

	private void setMapData(InforHolder infor) {
		try {
			// Any NumberFormatException from these parses skips the rest, so that header gets no
			// map click listener.
			Double cLon = Double.parseDouble(mFishInfor.getLng());
			Double cLat = Double.parseDouble(mFishInfor.getLat());

			// 转成百度经纬度
			GeoPoint newp = CoordinateConvert
					.fromGcjToBaidu(new GeoPoint((int) (cLat * 1E6),
							(int) (cLon * 1E6)));
			int newlon = newp.getLongitudeE6();
			double map_lat = newp.getLatitudeE6() / 1E6;
			double map_lon = newlon / 1E6;

			String sl = String.valueOf(map_lon) + ","
					+ String.valueOf(map_lat);
			int mapwidth = maActivity.getMapwidth();
			int mapheight = maActivity.getMapheight();
			String ll = sl;
			String ss;
			// Widths of 1024 and above are replaced by 720 with the height scaled to keep the
			// aspect ratio. Widths from 601 to 1023 keep their size at zoom 15, and narrower ones
			// use zoom 14.
			if (maActivity.getMapwidth() >= 1024) {// 宽超过1024,取720,调整高
				int re_w = 720;
				// This is integer arithmetic, with the multiplication done first. A 1080 by 400
				// map gives 400 * 720 / 1080 = 266, the fraction being dropped.
				int re_h = (maActivity.getMapheight() * 720)
						/ maActivity.getMapwidth();
				ss = "&width=" + re_w + "&height=" + re_h + "&zoom=15";
			} else if (mapwidth > 600) {
				ss = "&width=" + mapwidth + "&height=" + mapheight
						+ "&zoom=15";
			} else {
				ss = "&width=" + mapwidth + "&height=" + mapheight
						+ "&zoom=14";
			}

			String imgpath = "http://api.map.baidu.com/staticimage?center="
					+ ll + ss;
			new XtomImageTask.Size(mapwidth, mapheight);
			try {
				new URL(imgpath);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			// The listener is attached only after both coordinates have parsed.
			infor.a_mapview.setOnClickListener(this);
		} catch (NumberFormatException e) {
		}
	}

	/** 分享 */
	public void showShare() {
		String url;
		try {
			// Uses the same join-count rule as setItemData. A negative count shares as a post
			// (bid), and any other count, such as "3", shares as an activity (aid).
			Integer joincount = Integer.valueOf(blog.getJoincount());
			if (joincount < 0) {
				// 帖子分享
				url = DyhApplication.getInstance().getSysInitInfo()
						.getSys_plugins()
						+ "share/sdk.php?"
						+ "bid="
						+ blog.getId();
			} else {
				// 活动分享
				url = DyhApplication.getInstance().getSysInitInfo()
						.getSys_plugins()
						+ "share/sdk.php?"
						+ "aid="
						+ blog.getId();
			}
		} catch (Exception e) {
			// Any failure while parsing the join count falls back to the post form of the link.
			url = DyhApplication.getInstance().getSysInitInfo()
					.getSys_plugins()
					+ "share/sdk.php?" + "bid=" + blog.getId();
			e.printStackTrace();
		}

		// A new OnekeyShare is built on every call and replaces the one from the previous call.
		oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher,
				maActivity.getString(R.string.app_name));

		// When the Blog has no name, the app's fixed title is used instead.
		if (isNull(blog.getName())) {
			oks.setTitle("钓友汇");
		} else {
			oks.setTitle(blog.getName());
		}

		oks.setTitleUrl(url);
		oks.setText(blog.getContent());

		String imageUrl = blog.getImgurl();
		// With no image URL, the launcher icon file from initImagePath is used as both image and
		// file path, and the image URL is set empty. Otherwise the local cache path for that URL
		// is used.
		if (isNull(imageUrl)) {
			oks.setImagePath(initImagePath());
			oks.setFilePath(initImagePath());
			oks.setImageUrl("");
		} else {
			String imagePath = XtomImageCache.getInstance(mContext)
					.getPathAtLoacal(imageUrl);
			oks.setImagePath(imagePath);
			oks.setFilePath(imagePath);
			oks.setImageUrl(imageUrl);
		}

		oks.setUrl(url);
		oks.setSiteUrl(url);

		// The share carries a location only when both stored values are non-empty, and each one
		// must then parse as a float.
		String lat = XtomSharedPreferencesUtil.get(mContext, "lat");
		String lng = XtomSharedPreferencesUtil.get(mContext, "lng");

		if (!isNull(lat) && !isNull(lng)) {
			oks.setLatitude(Float.valueOf(lat));
			oks.setLongitude(Float.valueOf(lng));
		}

		// Sets the classic theme and dialog mode, turns off single sign-on during authorization,
		// and hides the platform named by QQ.NAME from the share list.
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.addHiddenPlatform(QQ.NAME);
		oks.setOnShareSuccessListener(new OnShareSuccessListener() {

			@Override
			public void onSuccess() {
				// sharecountUpdate reads the blog field when the callback runs. If another post is
				// clicked while the share is open, that post's count is the one updated.
				sharecountUpdate();
			}
		});

		Bitmap logo = BitmapFactory.decodeResource(maActivity.getResources(),
				R.drawable.diaoyouquan);
		String name = "钓友圈";

		// Adds a custom entry with the circle logo. Tapping it reposts the current blog through
		// blogAdd.
		oks.setCustomerLogo(logo, logo, name, new OnClickListener() {
			@Override
			public void onClick(View v) {
				blogAdd(blog);
			}
		});
		oks.show(mContext);
	}

	public void sharecountUpdate() {
		// Reports the share for the recorded Blog's id, with the same "2" type argument as the
		// other post requests.
		maActivity.getNetWorker().sharecountUpdate("2", blog.getId());
	}

	private String initImagePath() {
		// Writes the launcher icon as a PNG into the cache directory's images folder on the first
		// call, and returns the existing file on later calls. Any Throwable is logged and makes
		// the result null.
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

	private void blogAdd(Blog blog) {
		// The stored sitename is sent as the repost's address. The Blog's content, from_id and id
		// go with it.
		String address = XtomSharedPreferencesUtil.get(mContext, "sitename");
		User user = DyhApplication.getInstance().getUser();
		if (user == null) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.putExtra("is_comeactivity", true);
			maActivity.startActivity(intent);
			return;
		}
		maActivity.getNetWorker().blogAdd(user.getToken(), blog.getContent(),
				address, "0", "无", "", blog.getFrom_id(), blog.getId());

	}

	public void setLoveAdd() {
		// Setting loveflag to "1" makes the next bind show the selected icon, and the next
		// shoucang click send loveRemove instead of loveAdd.
		blog.setLoveflag("1");
		blog.loveCountPp();
		notifyDataSetChanged();
	}

	public void setLoveRemove() {
		// Resets the flag to "0", so the outline icon and loveAdd come back.
		blog.setLoveflag("0");
		blog.loveCountJj();
		notifyDataSetChanged();
	}

	public void setGoodAdd() {
		// goodEnable is set to false, so isGoodEnable no longer makes setBlogData disable the like
		// control for this Blog.
		blog.setGoodflag("1");
		blog.goodCountPp();
		blog.setGoodEnable(false);
		notifyDataSetChanged();
	}

	public void setGoodRemove() {
		// Same as setGoodAdd, except the flag goes back to "0", so the no_good icon and a goodAdd
		// request return.
		blog.setGoodflag("0");
		blog.goodCountJj();
		blog.setGoodEnable(false);
		notifyDataSetChanged();
	}

	/**
	 * Returns the most recently clicked Blog. It is null before any tagged view has been clicked.
	 */
	public Blog getBlog() {
		return blog;
	}

	/**
	 * Swaps the list without notifying; the caller must call notifyDataSetChanged for the rows to
	 * change.
	 */
	public void setBlogs(ArrayList<Blog> blogs) {
		this.blogs = blogs;
	}

	private OnButtonListener buttonListener = new OnButtonListener() {

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			// ACTION_CALL dials at once instead of opening the dialer, so the app needs the
			// CALL_PHONE permission. The number comes from the field set in the callcz branch.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ number));
			mContext.startActivity(intent);
			dialog.cancel();
		}

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			// The cancel button only closes the dialog.
			dialog.cancel();
		}

	};

	/**
	 * Replaces the header data without notifying. setInforData and setMapData read the new object
	 * on the next redraw.
	 */
	public void setmFishInfor(FishingInfor mFishInfor) {
		this.mFishInfor = mFishInfor;
	}
}
