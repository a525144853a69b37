/*
 * Feeds a merchant's home page list. Row 0 is a header built from the Merchant passed in, and each
 * later row shows one Product from the shared list, so the product index is the position minus
 * one. getView inflates and caches a holder per row type, then binds the data and registers the
 * adapter itself as the click listener. onClick dispatches on view id and reads the Product stored
 * in the view's R.id.TAG slot. It then calls back into MerchantHomePageActivity for login, the
 * image viewer, reply input and network calls. The activity later calls setLoveAdd, setAddReply
 * and similar methods to update the remembered product and redraw the list.
 */
package com.welvatro.dyh.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.tencent.qq.QQ;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.LoginActivity;
import com.welvatro.dyh.activity.MerchantHomePageActivity;
import com.welvatro.dyh.activity.MerchantInforActivity;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.Image;
import com.welvatro.dyh.model.Merchant;
import com.welvatro.dyh.model.Product;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.cache.XtomImageCache;
import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.view.XtomListView;

/**
 * Acts as its own OnClickListener, so every clickable child of both row types goes to onClick,
 * which tells them apart only by view id.
 */
public class MerchantHomepageAdapter extends HemaAdapter implements View.OnClickListener{
	/**
	 * Row type codes; getItemViewType returns TYPE_INFOR only for position 0, and both values must
	 * stay below getViewTypeCount.
	 */
	private static final int TYPE_INFOR=0;
	private static final int TYPE_ITEM = 1;
	/**用来存放数据**/
	private ArrayList<Product> products;
	/**用来显示**/
	private XtomListView listView;
	/**
	 * Product from the most recent reply, favourite or share tap; setAddReply, the good methods
	 * and sharecountUpdate act on it, so it is null until one of those taps happens.
	 */
	private Product product;
	/**
	 * Separate reference for the favourite-tapped product, so a later reply or share tap, which
	 * overwrites product, does not move the favourite update onto another item.
	 */
	private Product loveProduct;
	private MerchantHomePageActivity maActivity;
	/**
	 * Replaced on every showShare call; only the latest share dialog is kept.
	 */
	private OnekeyShare oks;
	/**
	 * Reused list for the image viewer; initImages clears and refills it before each viewer call,
	 * so it only ever describes the last tapped product.
	 */
	private ArrayList<Image> images = new ArrayList<Image>();
	public MerchantHomepageAdapter(MerchantHomePageActivity maActivity,ArrayList<Product> blogs,XtomListView listView,Merchant mFishInfor) {
		super(maActivity);
		this.maActivity=maActivity;
		this.products = blogs;
		this.listView = listView;
		// Stored in the public field declared further down; header binding and the avatar clicks
		// read it, so it must be non-null before the first getView.
		merchantInfor = mFishInfor;
	}
	
	@Override
	public int getCount() {	
		// Adds one row for the header. Example: 3 products give 4 rows, with positions 1 to 3
		// mapping to products 0 to 2; a null or empty list still gives 1 row, so the header always
		// shows.
		return products!=null&&products.size()!=0?products.size()+1:1;
	}

	@Override
	public boolean isEmpty() {
		// Reports empty when there are no products, even though getCount still returns 1 for the
		// header row.
		int num = products==null?0:products.size();
		return num==0;
	}

	@Override
	public Object getItem(int position) {
		// Rows are not looked up by item; getView reads products directly and clicks read the view
		// tags.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0; 
	}
	
	@Override
	public int getItemViewType(int position) {
		return position==0?TYPE_INFOR:TYPE_ITEM;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		BlogHolder itemHolder=null;
	/**获取视图类型**/
	int type=getItemViewType(position);
	// Inflates and caches a holder only for fresh views; a recycled convertView already carries
	// the holder of its own type because getItemViewType keeps header and product views in
	// separate recycle pools.
	if (convertView == null) {
		switch (type) {
		case TYPE_INFOR:	
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_merchant_0, null);
			 InforHolder holder =new InforHolder();
			 findViewInfor(convertView,holder);
			 convertView.setTag(R.id.TAG_VIEWHOLDER,holder);
			break;
		case TYPE_ITEM:		
			convertView = 		 LayoutInflater.from(mContext).inflate(R.layout.listitem_merchant_1, null);
			 itemHolder=new BlogHolder();
			 findBlogView(convertView, itemHolder);
			 convertView.setTag(R.id.TAG_VIEWHOLDER, itemHolder);
			break;

		default:
			break;
		}
	}
	
	switch (type) {
	case TYPE_INFOR:
		 InforHolder holder =(InforHolder)convertView.getTag(R.id.TAG_VIEWHOLDER);
		 setInforData(position, holder);
		break;
	case TYPE_ITEM:
		 itemHolder=(BlogHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		// Shifts by one because position 0 is the header.
		setBlogData(products.get(position-1), itemHolder);
		break;

	default:
		break;
	}
	return convertView;
}
	/**
	 * Binds the header from merchantInfor on every call; the position argument does not change
	 * what is shown.
	 */
	private void setInforData(int position,InforHolder holder){
		setRoundAvatar2(merchantInfor.getAvatar(), holder.fishavatar);
		holder.fishavatar.setOnClickListener(this);
		holder.tvname.setText(merchantInfor.getName());
		// Loads the merchant's avatar_c image into ivavatar, rounded with radius 100, passing the
		// system default avatar from the init info as well.
		DyhImageTask task = new DyhImageTask(maActivity,holder.ivavatar,merchantInfor.getAvatar_c(),DyhApplication.getInstance().getSysInitInfo().getSys_default_avatar());
		task.setRound(true);
		task.setRoundPx(100);
		maActivity.imageWorker.loadImage(task);
		holder.tvfinsher.setText(merchantInfor.getNickname());
		holder.ivavatar.setOnClickListener(this);
		holder.tvzhuying.setText(merchantInfor.getMajorbusiness());
		holder.tvzhuying.setOnClickListener(this);
		// Each count is shown after a fixed label and a space, e.g. a reply count of 5 ends the
		// text with 5.
		holder.tvgznums.setText("评价 " + merchantInfor.getReplycount());
		holder.tvfriendnums.setText("收藏 " + merchantInfor.getLovecount());
		holder.ivavatar.setOnClickListener(this);
		holder.tvcdnums.setOnClickListener(this);
		holder.tvgznums.setOnClickListener(this);
		holder.tvfriendnums.setOnClickListener(this);
	}
	
	public Merchant merchantInfor;
	/**
	 * Loads the client's avatar as a rounded image through setAvatarImageview.
	 */
	private void clientAvatar(Client client,ImageView view,int position){
		String path = client.getAvatar();
		setAvatarImageview(path, view);
	}
	/**
	 * Round avatar loader for the header; the overridden beforeload shows the default merchant
	 * picture while loading, and a string that is not a valid URL leaves that picture in place
	 * instead.
	 */
	private void setRoundAvatar2(String avatarurl,final ImageView avatar) {
		URL url;
		try {
			url = new URL(avatarurl);
			DyhImageTask task = new DyhImageTask(avatar, url, maActivity) {
				@Override
				public void beforeload() {
					super.beforeload();
					avatar.setImageResource(R.drawable.bg_merchant_default);
				}
			};
			task.setRound(true);
			task.setRoundPx(100);
			maActivity.imageWorker.loadImage(task);
		} catch (MalformedURLException e) {
			avatar.setImageResource(R.drawable.bg_merchant_default);
			e.printStackTrace();
		}

	}
	/**上面部分**/
	private void findViewInfor(View view,InforHolder holder){
		// Each lookup must match an id in listitem_merchant_0; an id that is not found leaves that
		// holder field null.
		holder.fishavatar =(ImageView) view.findViewById(R.id.fishavatar);
		holder.tvname =(TextView) view.findViewById(R.id.tvname);
		holder.layouthas =view.findViewById(R.id.layouthas);
		holder.ivavatar =(ImageView) view.findViewById(R.id.ivavatar);
		holder.tvfinsher =(TextView) view.findViewById(R.id.tvfinsher);
		holder.tvzhuying =(TextView) view.findViewById(R.id.tvzhuying);
		holder.tvcdnums =(TextView) view.findViewById(R.id.tvcdnums);
		holder.tvgznums =(TextView) view.findViewById(R.id.tvgznums);
		holder.tvfriendnums =(TextView) view.findViewById(R.id.tvfriendnums);
		holder.a_mapview =(ImageView) view.findViewById(R.id.a_mapview);
		holder.iconimg =(ImageView) view.findViewById(R.id.iconimg);
	}
	/**
	 * Binds one product row and stores the Product on each clickable child, so onClick can recover
	 * which item was tapped.
	 */
	private void setBlogData(Product blog, BlogHolder holder) {
		holder.allitem.setTag(blog);
		holder.allitem.setOnClickListener(this);
		holder.nickname.setText(blog.getName());
		holder.regdate.setText(DyhUtil.TransTime(blog.getRegdate()));
		holder.tvprice.setText("￥" + blog.getPrice());
		holder.content.setText(blog.getContent());

		holder.replycount.setText(blog.getReplycount());
		holder.shoucang.setText(blog.getLovecount()); 
		holder.share.setText(blog.getSharecount());
		holder.replycount.setOnClickListener(this);
		holder.shoucang.setOnClickListener(this);
		holder.share.setOnClickListener(this);
		// Image slots fill strictly in order: a later slot is shown only when every earlier big
		// image is present. Example: imgurl0big set and imgurl1big empty shows ivblog1 alone, even
		// if imgurl2big is set.
		if (isNull(blog.getImgurl0big())) {
			holder.ivblog1.setVisibility(View.GONE);
			holder.ivblog2.setVisibility(View.GONE);
			holder.ivblog3.setVisibility(View.GONE);
		} else {
			// Visibility is set both ways on every bind because the row view may be recycled from
			// a product with a different number of images.
			holder.ivblog1.setVisibility(View.VISIBLE);
			setImageview(blog.getImgurl0big(), holder.ivblog1);
			if (isNull(blog.getImgurl1big())) {
				holder.ivblog2.setVisibility(View.GONE);
				holder.ivblog3.setVisibility(View.GONE);
			} else {
				holder.ivblog2.setVisibility(View.VISIBLE);
				setImageview(blog.getImgurl1big(), holder.ivblog2);
				if (isNull(blog.getImgurl2big())) {
					holder.ivblog3.setVisibility(View.GONE);
				} else {
					holder.ivblog3.setVisibility(View.VISIBLE);
					setImageview(blog.getImgurl2big(), holder.ivblog3);
				}
			}
		}
		// 是否收藏
		if ("0".equals(blog.getLoveflag())) {
			// Only the flag "0" draws the plain favourite icon; any other value, null included,
			// draws the selected one.
			holder.shoucang.setCompoundDrawablesWithIntrinsicBounds(mContext
					.getResources().getDrawable(R.drawable.bg_blog_shoucang),
					null, null, null);
		} else {
			holder.shoucang.setCompoundDrawablesWithIntrinsicBounds(mContext
					.getResources().getDrawable(R.drawable.selected),
					null, null, null);
		}

		holder.ivblog1.setOnClickListener(this);
		// onClick reads this keyed tag for the image and action views, not the plain tag set on
		// allitem.
		holder.ivblog1.setTag(R.id.TAG, blog);
		holder.ivblog2.setOnClickListener(this);
		holder.ivblog2.setTag(R.id.TAG, blog);
		holder.ivblog3.setOnClickListener(this);
		holder.ivblog3.setTag(R.id.TAG, blog);
		holder.replycount.setOnClickListener(this);
		holder.shoucang.setOnClickListener(this);
		holder.share.setOnClickListener(this);
		holder.replycount.setTag(R.id.TAG, blog);
		holder.shoucang.setTag(R.id.TAG, blog);
		holder.share.setTag(R.id.TAG, blog);
	}
	/**
	 * Loads a product image. beforeload puts the default backdrop in place while loading, and an
	 * invalid URL clears the view, so a recycled row does not keep the previous product's picture.
	 */
	private void setImageview(String path, final ImageView iv) {
		URL url;
		try {
			url = new URL(path);
			DyhImageTask task = new DyhImageTask(iv, url, maActivity) {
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
	/**
	 * Same as setImageview but rounded with radius 100 and with no placeholder step.
	 */
	private void setAvatarImageview(String path, final ImageView iv) {
		URL url;
		try {
			url = new URL(path);
			DyhImageTask task = new DyhImageTask(iv, url, maActivity);
			task.setRound(true);
			task.setRoundPx(100);
			maActivity.imageWorker.loadImage(task);
		} catch (MalformedURLException e) {
			iv.setImageBitmap(null);
			e.printStackTrace();
		}	
	}
	

	private void findBlogView(View view,BlogHolder holder){
		// Ids must match those in listitem_merchant_1.
		holder.allitem = view.findViewById(R.id.allitem);
		holder.nickname =  (TextView) view.findViewById(R.id.nickname);
		holder.regdate = (TextView) view.findViewById(R.id.regdate);
		holder.tvprice = (TextView) view.findViewById(R.id.tvprice);
		holder.content = (TextView) view.findViewById(R.id.content);
		holder.ivblog1 = (ImageView) view.findViewById(R.id.ivblog1);
		holder.ivblog2 = (ImageView) view.findViewById(R.id.ivblog2);
		holder.ivblog3 = (ImageView) view.findViewById(R.id.ivblog3);
		holder.replycount = (TextView) view.findViewById(R.id.replycount);
		holder.shoucang = (TextView) view.findViewById(R.id.shoucang);
		holder.share = (TextView) view.findViewById(R.id.share);
		
	}


	/**
	 * Cached child views of the header row, filled once by findViewInfor.
	 */
	private static class InforHolder{
		ImageView fishavatar;
		TextView tvname;
		View layouthas;
		ImageView ivavatar;
		ImageView a_mapview;
		TextView tvfinsher;
		TextView tvzhuying;
		TextView tvcdnums;
		TextView tvgznums;
		TextView tvfriendnums;
		ImageView iconimg;
	}
	/**
	 * Cached child views of a product row, filled once by findBlogView.
	 */
	private static class BlogHolder {
		View allitem;// 整个item
		TextView nickname;
		TextView regdate;
		TextView tvprice;
		TextView content;
		ImageView ivblog1;
		ImageView ivblog2;
		ImageView ivblog3;
		TextView replycount;
		TextView shoucang;
		TextView share;
	}
@Override
public void onClick(View v) {
	// Dispatch is by id alone, so an id shared between the two row layouts would take the same
	// branch.
	int vid = v.getId();
	if (vid == R.id.allitem) {
		// 整个item的点击不做处理
	}else if (vid == R.id.fishavatar) {
		// Without a logged-in user, opens LoginActivity with the is_comeactivity flag instead of
		// the merchant page; the same gate guards ivavatar and the favourite action.
		User user = DyhApplication.getInstance().getUser();
		if(user==null){		
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.putExtra("is_comeactivity", true);
			maActivity.startActivity(intent);
		}else{
		Intent fin = new Intent(mContext, MerchantInforActivity.class);
		// Passes the whole Merchant as an extra, which compiles only because Merchant is
		// Serializable or Parcelable.
		fin.putExtra("merchantinfor", merchantInfor);
		mContext.startActivity(fin);	
		}
	} else if (vid == R.id.ivavatar) {
		User user = DyhApplication.getInstance().getUser();
		if(user==null){		
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.putExtra("is_comeactivity", true);
			maActivity.startActivity(intent);
		}else{
			Intent noticeintent =new Intent(mContext, ClientInfoActivity.class);
			// Opens the client profile using the merchant's client id rather than the merchant
			// itself.
			noticeintent.putExtra("id", merchantInfor.getClient_id());
			mContext.startActivity(noticeintent);
		}
		
	}else if(vid==R.id.layoutguanzhu){
		// 不做处理
	}else if(vid==R.id.a_mapview){
		// 不做处理
	}else if(vid==R.id.ivblog1){//////////////查看大图			
		// Rebuilds the image list from this product and opens the viewer at the tapped slot: 0, 1
		// or 2 for ivblog1 to ivblog3.
		Product blog = (Product) v.getTag(R.id.TAG);
		initImages(blog);  
		maActivity.showLargerDuoImageView(0, images);
	}else if(vid==R.id.ivblog2){		
		Product blog = (Product) v.getTag(R.id.TAG);
		initImages(blog);
		maActivity.showLargerDuoImageView(1, images);
	}else if(vid==R.id.ivblog3){		
		Product blog = (Product) v.getTag(R.id.TAG);
		initImages(blog);
		maActivity.showLargerDuoImageView(2, images);
	}else if(vid==R.id.replycount){/////////////////ListItem评论
		// Stores the tapped product so the reply callback below updates this one.
		product = (Product) v.getTag(R.id.TAG);
		maActivity.showInput();	
	}else if(vid==R.id.shoucang){///////////////收藏
		// Sets both fields; loveProduct is the one setLoveAdd and setLoveRemove later change.
		product = (Product) v.getTag(R.id.TAG);
		loveProduct = product;
		User user = DyhApplication.getInstance().getUser();
		if(user==null){		
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.putExtra("is_comeactivity", true);
			maActivity.startActivity(intent);
		}else{
		// The current flag picks the request: "0" sends loveAdd and anything else sends
		// loveRemove. The flag itself changes only when the activity calls setLoveAdd or
		// setLoveRemove.
		if ("0".equals(product.getLoveflag())) {		
			maActivity.getNetWorker().loveAdd(   
					DyhApplication.getInstance().getUser().getToken(),
					"1", product.getId());
		} else {
			maActivity.getNetWorker().loveRemove(DyhApplication.getInstance()
					.getUser().getToken(), "1", product.getId(),"1");
		}	}	
	}else if(vid==R.id.share){
		// Remembers the product so the share success callback updates its count.
		product = (Product) v.getTag(R.id.TAG);
		showShare();
	}
}
//查看图片
private void initImages(Product blog ){
	// Collects up to six non-empty image addresses in order, skipping gaps, so the viewer index
	// counts only the images that are present. Example: imgurl0 empty and imgurl1 set puts imgurl1
	// at index 0.
	images.clear(); 
	if(!isNull(blog.getImgurl0())){
		images.add(new Image(blog.getImgurl0()));
	}
	if(!isNull(blog.getImgurl1())){
		images.add(new Image(blog.getImgurl1()));
	}
	if(!isNull(blog.getImgurl2())){
		images.add(new Image(blog.getImgurl2()));
	}
	if(!isNull(blog.getImgurl3())){
		images.add(new Image(blog.getImgurl3()));
	}
	if(!isNull(blog.getImgurl4())){
		images.add(new Image(blog.getImgurl4()));
	}
	if(!isNull(blog.getImgurl5())){
		images.add(new Image(blog.getImgurl5()));
	}
}
public Product getProduct() {
	// Returns the product from the last reply, favourite or share tap, or null before any such
	// tap.
	return product;
}
/**
 * Marks the held product as favourited, raises its count and redraws; needs a favourite tap to
 * have set the product first.
 */
public void setLoveAdd() {
	loveProduct.setLoveflag("1");
	loveProduct.loveCountPp();  
	notifyDataSetChanged();
}
public void setLoveRemove() {
	// Reverse of setLoveAdd: resets the flag to "0", lowers the count and redraws; it also relies
	// on loveProduct having been set by a favourite tap.
	loveProduct.setLoveflag("0");
	loveProduct.loveCountJj();  
	notifyDataSetChanged();
}
public void setAddReply() {
	// Acts on product, so it must follow the reply tap that set it, with no other reply, favourite
	// or share tap in between.
	product.replyCountPp();  
	notifyDataSetChanged();
}
public void setGoodAdd() {
	// Both good methods disable the good action on the product after changing its flag and count.
	product.setGoodflag("1");
	product.goodCountPp();
	product.setGoodEnable(false);
	notifyDataSetChanged();
}
public void setGoodRemove() {
	product.setGoodflag("0");
	product.goodCountJj();
	product.setGoodEnable(false);
	notifyDataSetChanged();
}
public void showShare() {
	// The share link is the plugin base from the system init info, plus the share script and the
	// product id; e.g. base B and id 42 give B followed by share/sdk.php?pid=42.
	String url = DyhApplication.getInstance().getSysInitInfo().getSys_plugins() + "share/sdk.php?pid="+product.getId();
	oks = new OnekeyShare();
// 分享时Notification的图标和文字
	oks.setNotification(R.drawable.ic_launcher, maActivity.getString(R.string.app_name));
	// Falls back to a fixed app title when the product has no name.
	if(isNull(product.getName())){    
	 oks.setTitle("钓友汇");
	}else{
	 oks.setTitle(product.getName());
	}
// 标题的网络链接
	 oks.setTitleUrl(url);
// 分享文本
	 oks.setText(product.getContent());
	 String imageUrl = product.getImgurl0();
	 // Without a first image, shares the launcher icon that initImagePath writes to the cache;
	 // otherwise it uses the local path XtomImageCache gives for that image address.
	 if(isNull(imageUrl)){ 
	//没有图片时用默认图标。
		 oks.setImagePath(initImagePath());
		 oks.setFilePath(initImagePath());
		 oks.setImageUrl("");
	}else {
		String imagePath = XtomImageCache.getInstance(mContext).getPathAtLoacal(imageUrl);   
		oks.setImagePath(imagePath);//第一张图片的本地缓存路径
		oks.setFilePath(imagePath);
		 oks.setImageUrl(imageUrl);
	}
	 oks.setUrl(url);
	 oks.setSiteUrl(url);
	 // Location is attached only when both stored strings are non-empty; they are parsed with
	 // Float.valueOf.
	 String lat = XtomSharedPreferencesUtil.get(mContext, "lat");
	 String lng = XtomSharedPreferencesUtil.get(mContext, "lng");
	 if(!isNull(lat) && !isNull(lng)){
	 oks.setLatitude(Float.valueOf(lat));
	 oks.setLongitude(Float.valueOf(lng));
	 }
// 启动分享套件的时候，设置主题
	oks.setTheme(OnekeyShareTheme.CLASSIC);
// 设置对话框模式的分享菜单
	oks.setDialogMode();
// 在自动授权时可以禁用SSO方式
	oks.disableSSOWhenAuthorize();
// 屏蔽掉指定平台
	oks.addHiddenPlatform(QQ.NAME); 
	
// The callback reads product when it fires, not when the dialog opened.
oks.setOnShareSuccessListener(new OnekeyShare.OnShareSuccessListener(){
	@Override
	public void onSuccess() {		
	sharecountUpdate();
	}
});
	oks.show(mContext);
}  
/**
 * Writes the launcher icon once as a PNG to images/icon.png under the cache dir, creating the
 * folder if needed, and returns that path; any error is logged and gives null.
 */
private String initImagePath() {
    String imagePath = null;
    try {
        String cachePath_internal = XtomFileUtil.getCacheDir(maActivity)+"/images/";
        File dirFile = new File(cachePath_internal);
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }
        imagePath = cachePath_internal + "icon.png";
        File file = new File(imagePath);
        if(!file.exists()) {
            file.createNewFile();
            Bitmap pic = BitmapFactory.decodeResource(maActivity.getResources(), R.drawable.ic_launcher);
            FileOutputStream fos = new FileOutputStream(file);
            pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        }
    } catch(Throwable t) {
        t.printStackTrace();
        imagePath = null;
    }
    log_i("imagePath="+imagePath);
    return imagePath;
}
public void sharecountUpdate(){
	// Sends the share count update with "1" and the id of the product held at call time.
	maActivity.getNetWorker().sharecountUpdate("1", product.getId());
}
}
