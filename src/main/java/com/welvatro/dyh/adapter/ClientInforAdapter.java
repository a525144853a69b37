/*
 * Feeds a user profile screen's list. Row 0 is a header built from the User344 profile, the friend
 * list, the fishing-field summary and the ranking strings. Each later row shows one Blog from
 * blogs, either as a post with images, tags and catch data or as an activity with a join button.
 * getView inflates one of two layouts, caches the view lookups in holder objects tagged under
 * R.id.TAG_VIEWHOLDER, and hands off to setInforData or setItemData. The adapter is the click
 * listener for most child views; post views carry their Blog under R.id.TAG, and onClick stores
 * the tapped one in the blog field. showShare, sharecountUpdate and the set* update methods all
 * act on that field, so a post view must have been tapped before they run.
 */
package com.welvatro.dyh.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.GeRenChengJiuActivity;
import com.welvatro.dyh.MyQunLuoActivity;
import com.welvatro.dyh.MyZuJIActivity;
import com.welvatro.dyh.R;
import com.welvatro.dyh.RongCloudChat;
import com.welvatro.dyh.ShowZuJiActivity;
import com.welvatro.dyh.activity.ActiveDetailActivity;
import com.welvatro.dyh.activity.ClientAlbumActivity;
import com.welvatro.dyh.activity.ClientDetailActivity;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.DynamicDetailActivity;
import com.welvatro.dyh.activity.FriendListActivity;
import com.welvatro.dyh.activity.LoginActivity;
import com.welvatro.dyh.activity.MyFishingFieldActivity;
import com.welvatro.dyh.model.Blog;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.FieldClient;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.dyh.model.Image;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.model.User344;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomImageUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.view.XtomListView;

public class ClientInforAdapter  extends HemaAdapter implements View.OnClickListener {
	/**
	 * Profile of the person whose page this is; the header and every header navigation intent read
	 * its id, nickname, avatar, flags and counts.
	 */
	public User344 mUser;
	/**
	 * Posts and activities drawn after the header; list index i appears at adapter position i + 1,
	 * and getCount treats null like an empty list.
	 */
	private ArrayList<Blog> blogs;
	/**
	 * Scratch list handed to maActivity.showLargerDuoImageView; it is cleared and refilled on each
	 * image tap, either with the single big image or by initImages.
	 */
	private ArrayList<Image> images = new ArrayList<Image>();
	private ArrayList<FishingPlace> fishingPlaces = new ArrayList<FishingPlace>();
	/**
	 * Replaced through setFriendNums; setInforData decides from its size how many friend avatar
	 * slots to show and fill.
	 */
	private ArrayList<Client> friendNums = new ArrayList<Client>();
	private ClientInfoActivity maActivity;
	private XtomListView listView;
	/**
	 * Halved in setBlogData to give the pixel length that the longer side of a single-image post
	 * is scaled to.
	 */
	int pingkuan;
	/**
	 * An empty field_name puts the header in its no-history state: it shows the footprint
	 * explanation instead of the field summary, and zujialllayout taps open the explanation
	 * screen.
	 */
	String field_name;
	String field_client_count ;
	String field_avatar;
	String rankspecies;
	String rankrank;
	ArrayList<FieldClient> fieldClients;
	/**
	 * Created anew on every showShare call, so each share dialog starts from fresh settings.
	 */
	private OnekeyShare oks;
	/**
	 * Reused list of the three tag TextViews of the post being bound, refilled in setBlogData so
	 * the split tags can be placed by index.
	 */
	ArrayList<TextView> tagTextViews;
	
 

	/**
	 * The two row kinds: position 0 is the profile header and every other position is a blog row;
	 * getViewTypeCount returns 2 to match, so the list recycles each kind only into its own
	 * layout.
	 */
	private static final int TYPE_INFOR = 0;
	private static final int TYPE_ITEM = 1;
	 /**
	  * Divides a pixel value by the screen density and rounds half up by adding 0.5 before
	  * truncating; at density 2.0, 360 px gives 180.5 and so 180.
	  */
	 public int pxTodp(ClientInfoActivity maActivity2,float value)
	    {
	        float scale = maActivity2.getResources().getDisplayMetrics().density;
	        return (int) (value/scale +0.5f);
	    }
	 /**
	  * Shared display options for header and post images: a default drawable while loading and on
	  * failure, caching in memory and on disk, and RGB_565 decoding, which uses two bytes per
	  * pixel instead of four for ARGB_8888.
	  */
	 com.nostra13.universalimageloader.core.DisplayImageOptions options;
	public ClientInforAdapter(ClientInfoActivity activity,ArrayList<Blog>blogs,
			XtomListView listView, User344 mUser,
			int pingkuan, String field_name,String field_avatar,
			  String field_client_count,String rankspecies,String rankrank,
			ArrayList<FieldClient>fieldClients) {
		super(activity);
		this.maActivity = activity;
		this.blogs = blogs;
		this.listView = listView;
		this.mUser = mUser;
		this.pingkuan = pingkuan;
		this.field_name=field_name;
		this.field_client_count=field_client_count;
		this.field_avatar=field_avatar;
		this.rankspecies=rankspecies;  
		this.rankrank=rankrank;
		this.fieldClients=fieldClients;
		
		tagTextViews = new ArrayList<TextView>();
		// avas starts empty; findViewInfor fills it with seven ImageViews each time a header view
		// is inflated.
		avas=new  ArrayList<ImageView>();
		options = new DisplayImageOptions.Builder()
		 .showImageOnLoading(R.drawable.diaochangmoren) //设置图片在下载期间显示的图片  
		 .showImageOnFail(R.drawable.diaochangmoren)  //设置图片加载/解码过程中错误时候显示的图片
		 .cacheInMemory(true)//设置下载的图片是否缓存在内存中  
		 .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中  
		 .bitmapConfig(Bitmap.Config.RGB_565)  
		 .build();//创建配置过得DisplayImageOption对象
	}
	
	@Override
	public int getCount() {
		// The header row is always present: a null or empty blogs gives a count of 1, and three
		// posts give 4.
		return (blogs==null||blogs.size()==0?1:blogs.size() + 1);
	}

	@Override
	public boolean isEmpty() {
		// Counts only posts, so the list reports itself empty even though the header row is still
		// drawn.
		return (blogs==null?0:blogs.size()) == 0;
	}

	@Override
	public Object getItem(int position) {
		// Rows are bound straight from blogs by position in getView, so every position returns
		// null here and 0 as its id.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		return (position == 0 ? TYPE_INFOR : TYPE_ITEM);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);

		// A null convertView means there is nothing of this type to recycle, so the matching
		// layout is inflated and its lookups are cached in a holder under R.id.TAG_VIEWHOLDER; a
		// recycled view brings that holder back and skips findViewById.
		if (convertView == null) {
			switch (type) {
			case TYPE_INFOR:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_clientinfo_0, null);
				InforHolder inforHolder = new InforHolder();
				findViewInfor(convertView, inforHolder);
				convertView.setTag(R.id.TAG_VIEWHOLDER, inforHolder);
				break;
			case TYPE_ITEM:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_finginfo_1_2, null);
				ItemHolder holder = new ItemHolder();
				findItemView(convertView, holder);
				convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
				break;
			}
		}
		switch (type) {
		case TYPE_INFOR:
			InforHolder holder = (InforHolder) convertView
					.getTag(R.id.TAG_VIEWHOLDER);
			setInforData(position, holder);

			break;
		case TYPE_ITEM:
			ItemHolder itemHolder = (ItemHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
			// Subtracts one because position 0 is the header: adapter position 1 binds
			// blogs.get(0), position 2 binds blogs.get(1).
			setItemData(position - 1, itemHolder);
			break;

		}
		return convertView;
	}

	/**
	 * 设置个人信息
	 * @param holder
	 */
	private void setInforData(int position, InforHolder holder) {
		holder.xiangce.setOnClickListener(this);
		ImageLoader.getInstance().displayImage(mUser.getImgurl(),holder.xcavatar,	options);
		String num=mUser.getNum();
		// Both an empty string and "0" show 0张; any other value from getNum is shown with the 张
		// suffix, so "12" becomes 12张.
		if (num.equals("")||num.equals("0")){
			holder.pictureNum.setText("0张");	
		}else{
			holder.pictureNum.setText(mUser.getNum()+"张");
		}
		String path=null;
		try {
			// The avatar goes through AvatarImageTask so it is drawn with rounded corners, and the
			// task is queued on listView keyed by this position and index 0; a malformed URL
			// clears the view so it does not keep an earlier image.
			path = mUser.getAvatar();
			URL url = new URL(path);
			AvatarImageTask task = new AvatarImageTask(holder.fishavatar, url,
					mContext, null);
			listView.addTask(position, 0, task);
		} catch (MalformedURLException  e) {
			holder.fishavatar.setImageBitmap(null);
		}
		holder.fishavatar.setOnClickListener(this);
		holder.layoutfriends.setOnClickListener(this);
	
		holder.tvage.setText(mUser.getAge());

		// Only the exact string 女 selects the female icon; any other value, null included, gets
		// the male icon.
		if("女".equals(mUser.getSex())){
			holder.ivsex.setImageResource(R.drawable.img_sex_female);
		}else{
			holder.ivsex.setImageResource(R.drawable.img_sex_male);
		}
		// This second setText replaces the one above, so the visible age carries the 岁 suffix, for
		// example 30 becomes 30岁.
		holder.tvage.setText(mUser.getAge()+"岁");
	
		holder.nickname.setText(mUser.getNickname());
		holder.ivlevel.setImageResource(DyhUtil.getLevelImage(mUser
				.getScore()));
		holder.tvchat.setOnClickListener(this);
		//群落
		holder.ciqunluo.setOnClickListener(this);
		holder.tvsign.setText("签名 : "+mUser.getSelfsign());
		
		String friendflag = mUser.getFriendflag();
		Log.d("friendflag", friendflag);
		if(mUser.getFriendflag().equals("1")){
			holder.tvchat.setVisibility(View.INVISIBLE);
			
		}else{
			holder.tvchat.setVisibility(View.INVISIBLE);
		}
		//数量    
		fishingPlaces.size();

		holder.tvgznums.setOnClickListener(this);
		//好友的头像
		int sizefriend = friendNums.size();
		// Fewer than two friends shows only the first slot and fills it only when there is exactly
		// one; exactly two shows and fills the first two slots; three or more hides both and shows
		// avatar3_f alone, into which no friend image is loaded here.
		if (sizefriend<2) {
			holder.avatar1_f.setVisibility(View.VISIBLE);
			holder.avatar2_f.setVisibility(View.GONE);
			holder.avatar3_f.setVisibility(View.GONE);
			if (sizefriend==1) {
				clientAvatar(friendNums.get(0), holder.avatar1_f,position);
			}
		} else if (sizefriend==2) {
			holder.avatar1_f.setVisibility(View.VISIBLE);
			holder.avatar2_f.setVisibility(View.VISIBLE);
			holder.avatar3_f.setVisibility(View.GONE);
			clientAvatar(friendNums.get(0), holder.avatar1_f,position);
			clientAvatar(friendNums.get(1), holder.avatar2_f,position);
		} else {
			holder.avatar1_f.setVisibility(View.GONE);
			holder.avatar2_f.setVisibility(View.GONE);
			holder.avatar3_f.setVisibility(View.VISIBLE);
		}


		holder.zujialllayout.setOnClickListener(this);
		holder.zujishuoming.setOnClickListener(this);
		holder.grrenchengjiu.setOnClickListener(this);
		
		
		ImageLoader.getInstance().displayImage(field_avatar,	holder.dcavatar, options);
		// field_name picks the footprint state: empty shows zujishuoming and hides the summary;
		// otherwise the field name, today's visitor count, the catch species and the italic rank
		// text are filled in.
		if (field_name.equals("")) {
			
			holder.zujilayout.setVisibility(View.GONE);
			holder.zujishuoming.setVisibility(View.VISIBLE);
		}else {
			holder.zujilayout.setVisibility(View.VISIBLE);
			holder.zujishuoming.setVisibility(View.GONE);
			holder.dcname.setText(field_name);
			holder.renshu.setText("今日垂钓"+field_client_count+"人");
			holder.ciyuhuo.setText(rankspecies);
			SpannableString ss=new SpannableString(rankrank);
			StyleSpan sp_blod=new StyleSpan(Typeface.ITALIC);    //设置字体样式
			// The italic span runs from 0 to the full length of rankrank, so the whole rank string
			// is styled.
			ss.setSpan(sp_blod, 0, rankrank.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.cipaiming.setText(ss);
			
			
			// Fills at most seven avatar slots from fieldClients in order, through the avas list
			// built by findViewInfor: with 10 clients only the first 7 are drawn, with 3 only avas
			// 0 to 2 are touched and the other slots keep what they held.
			if(fieldClients.size()>7){
				for(int i=0;i<7;i++){
					String path2 = fieldClients.get(i).getAvatar();
					ImageLoader.getInstance().displayImage(path2,	avas.get(i), options);
				}
			}else{
				for(int i=0;i<fieldClients.size();i++){
					String path2 = fieldClients.get(i).getAvatar();
					ImageLoader.getInstance().displayImage(path2,	avas.get(i), options);
				}
			}
		
		}
		
		
		
	}

	/**
	 * Loads a friend's avatar into the given view with rounding, through setAvatarImageview.
	 */
	private void clientAvatar(Client client, ImageView view, int position) {
		String path = client.getAvatar();
		setAvatarImageview(path, view);
	}
	
	/**
	 * Holds the seven field-visitor avatar views of the most recently inflated header, in slot
	 * order; setInforData indexes into it, so findViewInfor must have run first.
	 */
	ArrayList<ImageView>avas ;
	/**
	 * 添加个人信息view
	 * @param view
	 * @param inforHolder
	 */
	private void findViewInfor(View view, InforHolder inforHolder) {
		
		// Looks up every header child once and stores it in the holder, so later binds of a
		// recycled header skip findViewById.
		inforHolder.xiangce=view.findViewById(R.id.xiangce);
		inforHolder.xcavatar=(ImageView)view.findViewById(R.id.xcavatar);
		inforHolder.pictureNum=(TextView)view.findViewById(R.id.pictureNum);
		
		inforHolder.fishavatar = (ImageView) view.findViewById(R.id.fishavatar);
		inforHolder.nickname = (TextView) view.findViewById(R.id.nickname);
		inforHolder.ivsex = (ImageView) view.findViewById(R.id.ivsex);
		inforHolder.ivlevel = (ImageView) view.findViewById(R.id.ivlevel);
		inforHolder.tvage = (TextView) view.findViewById(R.id.tvage);
		inforHolder.tvchat = (TextView) view.findViewById(R.id.tvchat);
		inforHolder.tvsign = (TextView) view.findViewById(R.id.tvsign);
		inforHolder.ciqunluo = view.findViewById(R.id.ciqunluo);
		inforHolder.tvcdnums = (TextView) view.findViewById(R.id.tvcdnums);
		inforHolder.tvgznums = (TextView) view.findViewById(R.id.tvgznums);
		inforHolder.layoutfriends = view.findViewById(R.id.layoutfriends);
		inforHolder.tvfriendnums = (TextView) view
				.findViewById(R.id.tvfriendnums);
		inforHolder.avatar1_f = (ImageView) view.findViewById(R.id.avatar1_f);
		inforHolder.avatar2_f = (ImageView) view.findViewById(R.id.avatar2_f);
		inforHolder.avatar3_f = (ImageView) view.findViewById(R.id.avatar3_f);
		inforHolder.fujinjin = (TextView) view.findViewById(R.id.fujinjin);
		//私人足迹
		inforHolder.zujilayout = view.findViewById(R.id.zujilayout);//有历史记录时
		inforHolder.zujialllayout = view.findViewById(R.id.zujialllayout);
		inforHolder.dcavatar= (ImageView) view.findViewById(R.id.dcavatar);
		inforHolder.dcname = (TextView) view.findViewById(R.id.dcname);
		// 人数
		inforHolder.renshu = (TextView) view.findViewById(R.id.renshu);
		inforHolder.layoutavatar = view.findViewById(R.id.layoutavatar);
		// avas is cleared before the seven slots are added, so after this method it holds exactly
		// this header's avatar1 to avatar7 in that order.
		avas.clear();
		inforHolder.avatar1 = (ImageView ) view.findViewById(R.id.avatar1);
		inforHolder.avatar2 = (ImageView ) view.findViewById(R.id.avatar2);
		inforHolder.avatar3 = (ImageView ) view.findViewById(R.id.avatar3);
		inforHolder.avatar4 = (ImageView ) view.findViewById(R.id.avatar4);
		inforHolder.avatar5 = (ImageView ) view.findViewById(R.id.avatar5);
		inforHolder.avatar6 = (ImageView ) view.findViewById(R.id.avatar6);
		inforHolder.avatar7 = (ImageView ) view.findViewById(R.id.avatar7);
		avas.add(inforHolder.avatar1);
		avas.add(inforHolder.avatar2);
		avas.add(inforHolder.avatar3);
		avas.add(inforHolder.avatar4);
		avas.add(inforHolder.avatar5);
		avas.add(inforHolder.avatar6);
		avas.add(inforHolder.avatar7);
		
		inforHolder.zujishuoming = view.findViewById(R.id.zujishuoming);
		
		inforHolder.grrenchengjiu = view.findViewById(R.id.grrenchengjiu);
		inforHolder.ciyuhuo=(TextView)view.findViewById(R.id.ciyuhuo);
		inforHolder.cipaiming=(TextView)view.findViewById(R.id.cipaiming);
	}

	/**
	 * 赋值item
	 * @param position
	 * @param holder
	 */
	private void setItemData(int position, ItemHolder holder) {
		// A negative join count marks a post and selects layfishinfor2; zero or more marks an
		// activity and selects layfishinfor1. Integer.valueOf throws NumberFormatException for
		// text that is not an integer.
		Blog blog = blogs.get(position);
		// 判断是地点还是活动
		if (Integer.valueOf(blog.getJoincount()) < 0) {// 地点
			holder.layfishinfor2.setVisibility(View.VISIBLE);
			holder.layfishinfor1.setVisibility(View.GONE);
			// The sub-holders were attached to each sub-layout in findItemView, so they are
			// fetched here instead of looked up again.
			BlogHolder bh = (BlogHolder) holder.layfishinfor2
					.getTag(R.id.TAG_VIEWHOLDER);
			setBlogData(blog, bh,position);
		} else {// 活动
			holder.layfishinfor1.setVisibility(View.VISIBLE);
			holder.layfishinfor2.setVisibility(View.GONE);
			holder.layfishinfor1.setOnClickListener(this);
			holder.layfishinfor1.setTag(R.id.TAG, blog);
			ActivityHolder bHolder = (ActivityHolder) holder.layfishinfor1
					.getTag(R.id.TAG_VIEWHOLDER);
			setActivityData(position, bHolder);
		}
	}

	/**
	 * Image task whose setBitmap rounds the loaded bitmap with a corner radius of 100 through
	 * XtomImageUtil before passing it to the base class to display.
	 */
	private class AvatarImageTask extends XtomImageTask {
		public AvatarImageTask(ImageView imageView, URL url, Object context,
				Size size) {
			super(imageView, url, context, size);
		}

		@Override
		public void setBitmap(Bitmap bitmap) {
			super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap, 100));
		}
	}


	/**
	 * Builds a DyhImageTask from a URL string with rounding at 100 px and queues it on the
	 * activity's imageWorker; a malformed URL clears the view and prints the stack trace.
	 */
	private void setAvatarImageview(String path, ImageView iv) {
		try {
			URL url = new URL(path);
			DyhImageTask task = new DyhImageTask(iv, url,
					maActivity);
			task.setRound(true);
			task.setRoundPx(100);
			maActivity.imageWorker.loadImage(task);
		} catch (MalformedURLException e) {
			iv.setImageBitmap(null);
			e.printStackTrace();
		}
	}

	/**
	 * 赋值活动
	 * @param holder
	 */
	private void setActivityData(int position, ActivityHolder holder) {
		// Activity rows load the poster's avatar rounded at radius 100, with the system default
		// avatar from the init info passed as the fallback path.
		Blog blog = blogs.get(position);
		DyhImageTask task = new DyhImageTask(this.mContext, holder.avatar,
				blog.getAvatar(), DyhApplication.getInstance().getSysInitInfo()
						.getSys_default_avatar());
		task.setRound(true);
		task.setRoundPx(100.0F);
		maActivity.imageWorker.loadImage(task);
		holder.nickname.setText(blog.getNickname());
		holder.regdate.setText(DyhUtil.TransTime(blog.getRegdate()));
		holder.tvaddress.setText(blog.getAddress());
		holder.tvtitle.setText(blog.getName());
		holder.tvcontent.setText(blog.getContent());
		holder.tvhd.setText("活动时间：" + blog.getActivetime());
		holder.tvname.setText(blog.getAddress());
		holder.tvnum.setText(blog.getJoincount());
		if ("0".equals(blog.getJoinflag())) {// 没有参加
			// A joinflag of "0" means not yet joined and shows 参与 in text_green; any other value
			// shows 已参与 in text_g.
			holder.tvjoin.setText("参与");
			holder.tvjoin.setTextColor(maActivity.getResources().getColor(
					R.color.text_green));
		} else {
			holder.tvjoin.setText("已参与");
			holder.tvjoin.setTextColor(maActivity.getResources().getColor(
					R.color.text_g));
		}
		// tvjoin and the row both carry the Blog under R.id.TAG, so onClick can tell which
		// activity was joined or opened.
		holder.tvjoin.setOnClickListener(this);
		holder.tvjoin.setTag(R.id.TAG, blog);
		holder.layfishinfor1.setOnClickListener(this);
		holder.layfishinfor1.setTag(R.id.TAG, blog);
	}
	/**
	 * 绑定活动控件
	 * @param view
	 * @param bHolder
	 */
	private void findActivityView(View view, ActivityHolder bHolder) {
		bHolder.layfishinfor1 = view.findViewById(R.id.layfishinfor1);
		bHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
		bHolder.nickname = (TextView) view.findViewById(R.id.nickname);
		bHolder.regdate = (TextView) view.findViewById(R.id.regdate);
		bHolder.tvaddress = (TextView) view.findViewById(R.id.tvaddress);
		bHolder.tvname = (TextView) view.findViewById(R.id.tvname);
		bHolder.tvtitle = (TextView) view.findViewById(R.id.tvtitle);
		bHolder.tvcontent = (TextView) view.findViewById(R.id.tvcontent);
		bHolder.tvhd = (TextView) view.findViewById(R.id.tvhd);
		bHolder.tvnum = (TextView) view.findViewById(R.id.tvnum);
		bHolder.tvjoin = (TextView) view.findViewById(R.id.tvjoin);
	}
	/**
	 * 绑定地点和活动控件
	 * @param view
	 * @param holder
	 */
	private void findItemView(View view, ItemHolder holder) {
		// Each item row holds both the post layout and the activity layout with their holders;
		// setItemData only toggles which one is visible, so a recycled row can switch kinds
		// without inflating again.
		holder.layfishinfor1 = view.findViewById(R.id.layfishinfor1);
		holder.layfishinfor2 = view.findViewById(R.id.layfishinfor2);
		BlogHolder bh = new BlogHolder();
		findBlogView(holder.layfishinfor2, bh);
		holder.layfishinfor2.setTag(R.id.TAG_VIEWHOLDER, bh);
		ActivityHolder aHolder = new ActivityHolder();
		findActivityView(holder.layfishinfor1, aHolder);
		holder.layfishinfor1.setTag(R.id.TAG_VIEWHOLDER, aHolder);
	}
	/**
	 * 赋值地点
	 * @param blog
	 * @param holder
	 */
	private void setBlogData(final Blog blog, BlogHolder holder, final int position) {
		//头像赋值
		DyhImageTask task = new DyhImageTask(maActivity, 
				holder.avatar, blog.getAvatar(), 
				DyhApplication.getInstance().getSysInitInfo()
						.getSys_default_avatar());
		// The poster's avatar loads rounded at radius 100, with the system default avatar from the
		// init info passed as the fallback path.
		task.setRound(true); 		
		task.setRoundPx(100);
		maActivity.imageWorker.loadImage(task); 
		/**是否有标签*/
		tagTextViews.clear();
		// tagTextViews is refilled with this row's three tag views so they can be reached by index
		// in the loops below.
		tagTextViews.add(holder.bq1);	
		tagTextViews.add(holder.bq2);
		tagTextViews.add(holder.bq3);
		String biaoqian=blog.getTag();
		// Tags arrive as one comma-separated string and at most three are shown. For "a,0", bq1
		// shows a, bq2 is hidden because "0" counts as no tag, and bq3 is hidden by the second
		// loop since the split gave only two parts. String.split drops trailing empty parts, so
		// "a,b," gives two.
		String [] bqs=biaoqian.split(",");
		int l=bqs.length;
		if(l>=4){
			l=3;
		}
		for(int i=0;i<l;i++){
			if(isNull(bqs[i])||bqs[i].equals("0")){
				tagTextViews.get(i).setVisibility(View.GONE);
			}else{
				tagTextViews.get(i).setText(bqs[i]);
				tagTextViews.get(i).setVisibility(View.VISIBLE);
			}
		}
		// Hides the slots past the number of split parts; with three or more parts k starts at 3
		// or above and the loop does nothing.
		for(int k=bqs.length;k<3;k++){
			tagTextViews.get(k).setVisibility(View.GONE);
		}
		String keytype =blog.getKeytype();
		String species =blog.getSpecies();
		String num =blog.getNum();
		// Only keytype "7" shows the catch line with species and count (条); any other keytype
		// hides both views.
		if(keytype.equals("7")){
			holder.yuzhong.setVisibility(View.VISIBLE);
			holder.yuliang.setVisibility(View.VISIBLE);
			holder.yuzhong.setText("鱼种:"+species);
			holder.yuliang.setText("数量:"+num+"条");	
		}else{
			holder.yuzhong.setVisibility(View.GONE);
			holder.yuliang.setVisibility(View.GONE);
		}
		
		String imgcount =   blog.getImgcount();
		String video_img= blog.getVideo_img();
		// Integer division: a pingkuan of 720 gives 360, which becomes the target length of the
		// longer image side.
		int biaozhun = pingkuan/2;
		if(imgcount.equals("1")){ //只有一张图片
			String img_height = blog.getImg_height();
			String img_weight = blog.getImg_weight();
			float h_img = Float.valueOf(img_height);
			float w_img = Float.valueOf(img_weight);
			//原始比例
			float yuanshi = h_img/w_img;
			 // Scales so the longer side equals biaozhun and keeps the aspect ratio. With biaozhun
			 // 360, a tall 400 x 800 image gets bili 2.22 and becomes 180 x 360; a wide 1000 x 500
			 // image becomes 360 x 180; a square one becomes 360 x 360.
			 if(h_img>w_img){
				 float bili = h_img/biaozhun;
				 w_img = w_img/bili;
				 h_img = biaozhun;
			 }else if(w_img>h_img){
				 float bili = w_img/biaozhun;
				 h_img = h_img/bili;
				 w_img = biaozhun;
			 }else{
				 
				 w_img = h_img = biaozhun;
			 }
			 int hone = pxTodp(maActivity,h_img);
			 int wone = pxTodp(maActivity,w_img);
				// An empty video_img shows the still image in onepic; a non-empty one shows the
				// video's first-frame image in videoimg. Both get the scaled h_img and w_img as
				// pixel layout sizes.
				if(video_img.equals("")){//不是视频只显示一张图片
					holder.videolayout.setVisibility(View.GONE);
					holder.onlyonepicture.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams params = holder.onepic.getLayoutParams();
					params.height =(int) h_img;
					params.width = (int)w_img;
					ImageLoader.getInstance().displayImage(blog.getImgurl0(),	holder.onepic, options);
					holder.onepic.setLayoutParams(params);
					
					// Tapping the single image opens the large viewer with only the big version of
					// that image, at index 0.
					holder.onepic.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							images.clear();
							images.add(new Image(blog.getImgurl0big()));
							maActivity.showLargerDuoImageView(0, images);
							
						}
					});
				}else{//如果是视频
					holder.onlyonepicture.setVisibility(View.GONE);
					holder.videolayout.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams params = holder.videoimg.getLayoutParams();
					params.height =(int) h_img;
					params.width = (int)w_img;
					ImageLoader.getInstance().displayImage(video_img,	holder.videoimg, options);
					holder.videoimg.setLayoutParams(params);
				}
			
			
			
		}else{
			// Any imgcount other than "1" hides both the single-image and the video layouts.
			holder.onlyonepicture.setVisibility(View.GONE);
			holder.videolayout.setVisibility(View.GONE);
		}
		

		holder.nickname.setText(blog.getNickname());
		holder.regdate.setText(DyhUtil.TransTimeIOS(blog.getRegdate()));
		holder.tvname.setText(blog.getAddress());
		holder.content.setText(blog.getContent());
		holder.tvaddress.setText(blog.getAddress());
		
	
		
		String replycount = blog.getReplycount();
		// Zero or empty counts become blank text, so replies, likes and shares display a number
		// only when it is nonzero.
		if(replycount.equals("0")||replycount.equals("")){
			holder.replycount.setText("");
		}else{
			holder.replycount.setText(replycount);
		}
		String goodcount = blog.getGoodcount();
		if(goodcount.equals("0")||goodcount.equals("")){
			holder.goodcount.setText("");
		}else{
			holder.goodcount.setText(goodcount);
		}
		String sharecount = blog.getSharecount();
		if(sharecount.equals("0")||sharecount.equals("")){
			holder.share.setText("");
		}else{
			holder.share.setText(sharecount);
		}
		
		holder.shoucang.setText(blog.getLovecount());
	
		// The three-image grid: with no big first image all three are hidden; ivblog1 becomes
		// visible only together with ivblog2, when imgurl1 is set, and ivblog3 also needs imgurl2.
		// A post with one image shows nothing here and relies on the single-image branch above.
		if (isNull(blog.getImgurl0big())) {//把图片初始化为隐藏
			holder.ivblog1.setVisibility(View.GONE);
			holder.ivblog2.setVisibility(View.GONE);
			holder.ivblog3.setVisibility(View.GONE);
		}else{
			holder.ivblog1.setVisibility(View.GONE);
			setImageview(blog.getImgurl0(), holder.ivblog1);
			if (isNull(blog.getImgurl1())) {
				holder.ivblog2.setVisibility(View.GONE);
				holder.ivblog3.setVisibility(View.GONE);
			}else{
			holder.ivblog1.setVisibility(View.VISIBLE);
			holder.ivblog2.setVisibility(View.VISIBLE);
			setImageview(blog.getImgurl1(), holder.ivblog2);
				if (isNull(blog.getImgurl2())){
					holder.ivblog3.setVisibility(View.GONE);
				}else{
					holder.ivblog3.setVisibility(View.VISIBLE);
					setImageview(blog.getImgurl2(), holder.ivblog3);
				}
			}
		}
		
		// 成功就不让用户点了
		if (blog.isGoodEnable()) {
			// A true isGoodEnable disables the like button; setGoodAdd and setGoodRemove both set
			// that flag to false.
			holder.dogood.setEnabled(false);
		}
		// 点赞或者收藏
		if ("0".equals(blog.getLoveflag())) {
			// loveflag "0" means not favorited and shows the bg_blog_shoucang drawable, any other
			// value shows selected; goodflag below works the same way for the like icon.
			holder.shoucang.setCompoundDrawablesWithIntrinsicBounds(mContext
					.getResources().getDrawable(R.drawable.bg_blog_shoucang),
					null, null, null);
		} else {
			holder.shoucang.setCompoundDrawablesWithIntrinsicBounds(mContext
					.getResources().getDrawable(R.drawable.selected), null,
					null, null);
		}
		if ("0".equals(blog.getGoodflag())) {// 未点赞
			holder.img_good.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.dc_zan));
		} else {// 已点赞
			holder.img_good.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.dc_zanhou));

		}
		// Every actionable view gets the Blog under R.id.TAG, which onClick copies into the blog
		// field before dispatching on the view id.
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
		holder.doreplay.setOnClickListener(this);
		holder.doreplay.setTag(R.id.TAG, blog);

		holder.doshare.setOnClickListener(this);
		holder.doshare.setTag(R.id.TAG, blog);
		holder.share.setOnClickListener(this);
		holder.share.setTag(R.id.TAG, blog);
		// Opens DynamicDetailActivity with the post id and its blogs index as a string; starting
		// for result with request code 333 returns the outcome to maActivity's onActivityResult
		// under that code.
		holder.layfishinfor2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(maActivity,
						DynamicDetailActivity.class);
				intent.putExtra("id", blog.getId());
				intent.putExtra("position", position + "");
				maActivity.startActivityForResult(intent, 333);
			}
		});
	}
	/**
	 * Loads a grid image without rounding; a malformed URL clears the view and prints the stack
	 * trace.
	 */
	private void setImageview(String path, ImageView iv) {
		try {

			URL url = new URL(path);
			DyhImageTask task = new DyhImageTask(iv, url, maActivity);
			maActivity.imageWorker.loadImage(task);
		} catch (MalformedURLException e) {
			iv.setImageBitmap(null);
			e.printStackTrace();
		}

	}
	/**绑定地点控件*/
	private void findBlogView(View view, BlogHolder holder) {
		holder.layfishinfor2 = view.findViewById(R.id.layfishinfor2);
		holder.avatar = (ImageView) view.findViewById(R.id.avatar);
		holder.nickname = (TextView) view.findViewById(R.id.nickname);
		holder.regdate = (TextView) view.findViewById(R.id.regdate);
		holder.tvaddress = (TextView) view.findViewById(R.id.tvaddress);
		holder.tvname = (TextView) view.findViewById(R.id.tvname);
		holder.content = (TextView) view.findViewById(R.id.content);
		holder.ivblog1 = (ImageView) view.findViewById(R.id.ivblog1);
		holder.ivblog2 = (ImageView) view.findViewById(R.id.ivblog2);
		holder.ivblog3 = (ImageView) view.findViewById(R.id.ivblog3);
		holder.replycount = (TextView) view.findViewById(R.id.replycount);
		holder.shoucang = (TextView) view.findViewById(R.id.shoucang);
		holder.dogood = view.findViewById(R.id.dogood);
		holder.doreplay = view.findViewById(R.id.doreplay);
		holder.doshare = view.findViewById(R.id.doshare);
		holder.goodcount = (TextView) view.findViewById(R.id.goodcount);
		holder.img_good =(ImageView) view.findViewById(R.id.img_good);
		holder.share = (TextView) view.findViewById(R.id.share);
		//一张图片的布局
		holder.onlyonepicture =(ViewGroup) view.findViewById(R.id.onlyonepicture);
		holder.onepic = (ImageView) view.findViewById(R.id.onepic);
		holder.videolayout = view.findViewById(R.id.videolayout);
		holder.videoimg = (ImageView) view.findViewById(R.id.videoimg);
		//标签赋值
		holder.bq1=(TextView) view.findViewById(R.id.bq1);
		holder.bq2=(TextView) view.findViewById(R.id.bq2);
		holder.bq3=(TextView) view.findViewById(R.id.bq3);
		//钓获
		holder.yuzhong=(TextView) view.findViewById(R.id.yuzhong);
		holder.yuliang=(TextView) view.findViewById(R.id.yuliang);
	}
	/**绑定个人信息控件类*/
	private static class InforHolder {
		ImageView fishavatar;//头像
		TextView pictureNum;//图片数量
		TextView nickname;
		View xiangce;//相册
		ImageView xcavatar;
		TextView tvage;
		ImageView ivsex;
		ImageView ivlevel;
		TextView tvchat;// 聊天
		TextView tvsign;// 签名
		View ciqunluo;//群落
		TextView tvcdnums;//钓场数量
		TextView tvgznums;//关注的数量
		View layoutfriends;//好友信息
		TextView tvfriendnums;//好友数量
		ImageView avatar1_f;//好友头像1
		ImageView avatar2_f;//好友头像2
		ImageView avatar3_f;//好友头像3
		
		
		TextView fujinjin;//附近进
		
		//私人足迹有历史数据时
		View zujilayout;
		ImageView dcavatar;//钓场头像
		TextView dcname;//钓场名字
		TextView renshu;//人数
		ImageView avatar1,avatar2,avatar3,avatar4,avatar5,avatar6,avatar7;//头像
		View zujialllayout;
		//没有历史数据时私人足迹
		View zujishuoming;
		//个人成就
		View grrenchengjiu;
		TextView ciyuhuo;//次渔获
		TextView cipaiming;//次排名
		View layoutavatar;
	}

	/**
	 * Holds the two sub-layouts of one item row; each sub-layout carries its own detailed holder
	 * under R.id.TAG_VIEWHOLDER.
	 */
	private static class ItemHolder {// 地点和活动的View
		View layfishinfor1;
		View layfishinfor2;
	}

	// 添加地点的view
	private static class BlogHolder {
		View layfishinfor2;//地点layout背景
		ImageView avatar;//地点用户的头像
		TextView nickname;// 名字
		ImageView ivblog1;//图片1
		ImageView ivblog2;
		ImageView ivblog3;
		TextView regdate;//注册时间
		TextView tvaddress;//所在位置
		TextView tvname;
		TextView content;
		View dogood;//点赞按钮
		ImageView img_good;//点赞按钮图片
		View doreplay;//回复按钮组合
		View doshare;//分享按钮整体
		TextView shoucang;//收藏按钮
		TextView replycount;//回复数量
		TextView goodcount;//赞的数量
		TextView share;//分享次数
		ViewGroup onlyonepicture;//只有一张图片时的ViewGroup
		ImageView onepic;//显示低端图片图片
		View videolayout;//视频布局背景
		ImageView videoimg;//视频第一帧图片
		//渔获信息
		TextView yuzhong;
		TextView yuliang;
		//标签
		TextView bq1;
		TextView bq2;
		TextView bq3;
	}
	private static class ActivityHolder {//活动
		View layfishinfor1;
		ImageView avatar;
		TextView nickname;
		TextView regdate;
		TextView tvaddress;
		TextView tvname;
		TextView tvtitle;
		TextView tvcontent;
		TextView tvhd;
		TextView tvnum;
		TextView tvjoin;
	}
	
	/**
	 * Replaces the friend list behind the header avatars; the new list shows the next time the
	 * header is bound.
	 */
	public void setFriendNums(ArrayList<Client>friendNums){
		this.friendNums = friendNums;
	}
	
	public void setFishingPlaces(ArrayList<FishingPlace> fishingPlaces){
		this.fishingPlaces = fishingPlaces;
	}

	@Override
	public void onClick(View v) {
		// A click on a post's view stores that post (its R.id.TAG) in blog. Header views carry no
		// R.id.TAG and leave blog as it was. getBlog, showShare and the set callbacks always refer
		// to the last tapped post.
		if (v.getTag(R.id.TAG) != null)
			blog = (Blog) v.getTag(R.id.TAG);
		// Most actions first check for a logged-in user; without one they open LoginActivity with
		// is_comeactivity set to true and stop there.
		switch (v.getId()) {
		case R.id.layfishinfor1:// 活动
			maActivity.hideInput();
			User user = DyhApplication.getInstance().getUser();
			if (user == null) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.putExtra("is_comeactivity", true);
				maActivity.startActivity(intent);
				break;
			}
			Intent intent = new Intent(maActivity,ActiveDetailActivity.class);
			intent.putExtra("id", blog.getId());
			maActivity.startActivity(intent);
			break;
		

		case R.id.layfishinfor2:
			break;
		case R.id.doreplay:// 评论
			maActivity.showInput();
			break;
		case R.id.shoucang:// 收藏
			User users = DyhApplication.getInstance().getUser();
			if (users == null) {
				Intent intents = new Intent(mContext, LoginActivity.class);
				intents.putExtra("is_comeactivity", true);
				maActivity.startActivity(intents);
				break;
			}
			// Favorites are sent with type "2": loveflag "0" calls loveAdd, any other value calls
			// loveRemove with an extra "1". setLoveAdd and setLoveRemove update the tapped blog
			// locally.
			if ("0".equals(blog.getLoveflag())) {// 先判断是不是未收藏
				maActivity.getNetWorker().loveAdd(
						DyhApplication.getInstance().getUser().getToken(), "2",
						blog.getId());
			} else {// 已收藏
				maActivity.getNetWorker().loveRemove(
						DyhApplication.getInstance().getUser().getToken(), "2",
						blog.getId(), "1");
			}
			break;
		case R.id.dogood:// 点赞
			User userd = DyhApplication.getInstance().getUser();
			if (userd == null) {
				Intent intentd = new Intent(mContext, LoginActivity.class);
				intentd.putExtra("is_comeactivity", true);
				maActivity.startActivity(intentd);
				break;
			}
			// Same toggle for likes with type "2": goodflag "0" calls goodAdd, anything else
			// goodRemove; setGoodAdd and setGoodRemove update the blog locally.
			if ("0".equals(blog.getGoodflag())) {// 先判断是不是未点赞
				maActivity.getNetWorker().goodAdd(
						DyhApplication.getInstance().getUser().getToken(), "2",
						blog.getId());
			} else {// 已点赞
				maActivity.getNetWorker().goodRemove(
						DyhApplication.getInstance().getUser().getToken(), "2",
						blog.getId());
			}

			break;
		case R.id.doshare:// 分享
			showShare();
			break;

		// Header taps use mUser's id rather than a Blog. The avatar, album, footprint and
		// achievement screens open without a login check; the group, chat, followed fields,
		// friends and join actions require a user.
		case R.id.fishavatar://点击进入个人详情页面
			Intent fin = new Intent(mContext, ClientDetailActivity.class);
			fin.putExtra("id", mUser.getId());
			mContext.startActivity(fin);

			break;
		case R.id.ciqunluo:
			MobclickAgent.onEvent(mContext, "e_personinforhomepage_group");
			//跳转到群落
			User userc=DyhApplication.getInstance().getUser();
			if(userc==null){
				Intent intentc = new Intent(mContext, LoginActivity.class);
				intentc.putExtra("is_comeactivity", true);
				maActivity.startActivity(intentc);
				return;
			}
			Intent itAlbum = new Intent(mContext, MyQunLuoActivity.class);
			itAlbum.putExtra("client_id", mUser.getId());
			mContext.startActivity(itAlbum);
			break;
		case R.id.xiangce:
			//跳转到相册
			MobclickAgent.onEvent(mContext, "e_personinforhomepage_album");
			Intent itAlbum1 = new Intent(mContext, ClientAlbumActivity.class);
			itAlbum1.putExtra("keyid", mUser.getId());
			mContext.startActivity(itAlbum1);
			break;
		case R.id.tvchat:
			//融云聊天

			if(DyhApplication.getInstance().getUser()==null){
				Intent intentch = new Intent(mContext, LoginActivity.class);
				intentch.putExtra("is_comeactivity", true);
				maActivity.startActivity(intentch);
				return;
			}
			Intent it = new Intent(mContext, RongCloudChat.class);
			it.putExtra("to_client_id", mUser.getId());
			it.putExtra("to_nickname", mUser.getNickname());
			it.putExtra("to_avatar", mUser.getAvatar());
			mContext.startActivity(it);
			
			break;
		case R.id.tvgznums://进入钓场
			MobclickAgent.onEvent(mContext, "e_personinforhomepage_fishingfield");
			if(DyhApplication.getInstance().getUser()==null){
				Intent intentnum= new Intent(mContext, LoginActivity.class);
				intentnum.putExtra("is_comeactivity", true);
				maActivity.startActivity(intentnum);
				return;
			}
			Intent itFishingField = new Intent(mContext, MyFishingFieldActivity.class);
			itFishingField.putExtra("keyid", mUser.getId());
			mContext.startActivity(itFishingField);
			break;
		case R.id.layoutfriends:
			MobclickAgent.onEvent(mContext, "e_personinforhomepage_goodfriends");
			if(DyhApplication.getInstance().getUser()==null){
				Intent intentfr= new Intent(mContext, LoginActivity.class);
				intentfr.putExtra("is_comeactivity", true);
				maActivity.startActivity(intentfr);
				return;
			}
			//进入好友列表
			Intent itfriend = new Intent(mContext, FriendListActivity.class);
			itfriend.putExtra("keyid", mUser.getId());
			mContext.startActivity(itfriend);
			break;

		// Grid images rebuild images from the tapped post's URLs and open the viewer at index 0, 1
		// or 2 for ivblog1 to ivblog3.
		case R.id.ivblog1:
			initImages();
			maActivity.showLargerDuoImageView(0, images);
			break;
		case R.id.ivblog2:
			initImages();
			maActivity.showLargerDuoImageView(1, images);
			break;
		case R.id.ivblog3:
			initImages();
			maActivity.showLargerDuoImageView(2, images);
			break;
		case R.id.tvjoin:// 参与没有参与过的活动
			if(DyhApplication.getInstance().getUser()==null){
				Intent intentj = new Intent(mContext, LoginActivity.class);
				intentj.putExtra("is_comeactivity", true);
				maActivity.startActivity(intentj);
				return;
			}
			// Asks the activity to join the tapped activity by id; setJoinAdd updates that blog's
			// count and flag locally.
			maActivity.joidActivityAdd(blog.getId());
			break;
		// With no field history the explanation screen opens; otherwise the footprint list opens
		// for mUser's id. Each branch logs its own analytics event.
		case R.id.zujialllayout:
			
			//查看历史足迹
			if(field_name.equals("")){
				MobclickAgent.onEvent(mContext, "e_personinforhomepage_personfootmarkernodata");
				Intent intent1 = new Intent(maActivity,ShowZuJiActivity.class);
				maActivity.startActivity(intent1);
				
			}else{
				MobclickAgent.onEvent(mContext, "e_personinforhomepage_personfootmarkerhavedata");
				Intent intent1 = new Intent(maActivity,MyZuJIActivity.class);
				intent1.putExtra("client_id", mUser.getId());
				maActivity.startActivity(intent1);	
			}
			
			break;
		case R.id.zujishuoming://足迹说明
			MobclickAgent.onEvent(mContext, "e_personinforhomepage_personfootmarkernodata");
			Intent intent2 = new Intent(maActivity,ShowZuJiActivity.class);
			maActivity.startActivity(intent2);
			break;
		case R.id.grrenchengjiu://个人成就
			MobclickAgent.onEvent(mContext, "e_personinforhomepage_personranking");
			Intent intent3 = new Intent(maActivity,GeRenChengJiuActivity.class);
			intent3.putExtra("client_id", mUser.getId());
			maActivity.startActivity(intent3);
			break;
		}

	}

	/**
	 * Collects the non-empty imgurl0 to imgurl5 of the tapped post in order, so with imgurl0,
	 * imgurl1 and imgurl3 set the list holds those three and imgurl3 sits at index 2.
	 */
	private void initImages() {
		images.clear();
		if (!isNull(blog.getImgurl0()))
			images.add(new Image(blog.getImgurl0()));
		if (!isNull(blog.getImgurl1()))
			images.add(new Image(blog.getImgurl1()));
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
	 * Disables the group's first child and scales it from 1.0 to 1.5 around its center over 500
	 * ms, then notifies the list so the rows are bound again.
	 */
	private void startAnimation(ViewGroup group) {
		View v = group.getChildAt(0);
		v.setEnabled(false);

		ScaleAnimation animation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(500);
		v.startAnimation(animation);
		notifyDataSetChanged();
	}

	/**
	 * Last tapped post, set in onClick; it stays null until a view carrying R.id.TAG is clicked.
	 */
	private Blog blog;

	/**
	 * Exposes the last tapped post to callers of the adapter.
	 */
	public Blog getBlog() {
		return blog;
	}

	public void showShare() {
		//系统初始化信息 
		String url ;
		try {
			// The share link is sys_plugins plus share/sdk.php, with bid for a post (negative join
			// count) and aid for an activity; a join count that cannot be parsed falls back to
			// bid.
			Integer joinCount = Integer.valueOf(blog.getJoincount());
			if(joinCount<0){
				url = DyhApplication.getInstance().getSysInitInfo().getSys_plugins()+"share/sdk.php?bid="+blog.getId();
			}else{
				url = DyhApplication.getInstance().getSysInitInfo().getSys_plugins()+"share/sdk.php?aid="+blog.getId();
			}
		} catch (Exception e) {
			url = DyhApplication.getInstance().getSysInitInfo().getSys_plugins()+"share/sdk.php?bid="+blog.getId();
			e.printStackTrace();
		}
		
		oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher,
				maActivity.getString(R.string.app_name));
		// 自定义内容的显示
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

		// A post with no name gets a fixed default title instead.
		if (isNull(blog.getName())) {
			oks.setTitle("钓友汇");
		} else {
			oks.setTitle(blog.getName());
		}
		oks.setTitleUrl(url);

		oks.setText(blog.getContent());

		// 确定图片路径（用了两套，有url优先显示）
		String imageUrl = blog.getImgurl0();
		// Uses imgurl0 as the share image when present; otherwise the launcher icon file written
		// by initImagePath serves as both image and file path, and the image URL is set empty.
		if (imageUrl == null || imageUrl.equals("")) {
			oks.setImagePath(initImagePath());
			oks.setFilePath(initImagePath());
			oks.setImageUrl("");
		} else {
			oks.setImageUrl(imageUrl);
		}
		// 设置URL
		oks.setUrl(url);
		oks.setSiteUrl(url);

		// Location is attached only when both saved strings are non-empty; Float.valueOf parses
		// them.
		String lat = XtomSharedPreferencesUtil.get(mContext, "lat");//纬度
		String lng = XtomSharedPreferencesUtil.get(mContext, "lng");//经度
		if (!isNull(lat) && !isNull(lng)) {
			oks.setLatitude(Float.valueOf(lat));
			oks.setLongitude(Float.valueOf(lng));
		}
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		// 取消SSO授权
		oks.disableSSOWhenAuthorize();

		// On success the server count is bumped through sharecountUpdate and the local count is
		// increased and redrawn.
		oks.setOnShareSuccessListener(new OnekeyShare.OnShareSuccessListener() {

			@Override
			public void onSuccess() {
				//接口发送成功
				sharecountUpdate();
				//本地分享数量相加
				String sharecount = blog.getSharecount();
				// An empty count is treated as 0, so "" becomes "1" and "4" becomes "5".
				Integer count = "".equals(sharecount) ? 0 : Integer.valueOf(sharecount);
				count +=1;
				blog.setSharecount(""+count);
				notifyDataSetChanged();
			}
		});
		// 显示决策面板
		oks.show(mContext);
	}

	class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			// For WeChat Moments only, the title is replaced by the post content, cut to its first
			// 35 characters: a 50-character text keeps characters 0 to 34, a 20-character one is
			// used whole.
			if (WechatMoments.NAME.equals(platform.getName())) {
				String shareContent;
				String content = blog.getContent();
				int length = content.length();
				if (length < 35) {
					paramsToShare.setTitle(content);
				} else {
					shareContent = content.substring(0, 35);
					paramsToShare.setTitle(shareContent);
				}

			}
		}
	}

	/**
	 * Reports one more share of the tapped post to the server with type "2".
	 */
	public void sharecountUpdate() {// 分享
		maActivity.getNetWorker().sharecountUpdate("2", blog.getId());
	}

	// 初始化图片，为了分享真是存在
	private String initImagePath() {
		// Writes the launcher icon once as a PNG at quality 100 to images/icon.png under the cache
		// dir, creating the folder if needed; an existing file is reused, and any Throwable makes
		// the method return null.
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
				pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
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
		// 评论
		String address = XtomSharedPreferencesUtil.get(mContext, "sitename");
		User user = DyhApplication.getInstance().getUser();
		// Sends a reply built from the given blog's content, its from_id and id, the saved
		// sitename as address and fixed extra arguments, using the logged-in user's token.
		maActivity.getNetWorker().blogAdd(user.getToken(),
				blog.getContent(), address, "0", "无", "",
				blog.getFrom_id(), blog.getId());
	}
	/**
	 * Marks the tapped post as favorited, raises its favorite count through loveCountPp and
	 * redraws the list; setLoveRemove reverses both.
	 */
	public void setLoveAdd() {
		blog.setLoveflag("1");//已收藏
		blog.loveCountPp();
		notifyDataSetChanged();
	}

	public void setLoveRemove() {
		blog.setLoveflag("0");//未收藏
		blog.loveCountJj();
		notifyDataSetChanged();
	}

	// 参与活动
	public void setJoinAdd() {
		// Raises the tapped activity's join count, marks it joined so its button shows 已参与, and
		// redraws.
		blog.joinCountPp();
		blog.setJoinflag("1");
		notifyDataSetChanged();
	}

	// 点赞成功
	public void setGoodAdd() {
		// Marks the tapped post liked, raises its like count and sets goodEnable to false before
		// redrawing.
		blog.setGoodflag("1");
		blog.goodCountPp();
		blog.setGoodEnable(false);
		notifyDataSetChanged();
	}

	// 取消点赞
	public void setGoodRemove() {
		// Mirrors setGoodAdd: the flag goes back to "0", goodCountJj lowers the count, and
		// goodEnable is set to false as well.
		blog.setGoodflag("0");
		blog.goodCountJj();
		blog.setGoodEnable(false);
		notifyDataSetChanged();
	}
}
