/*
 * Shows a map header as row 0, followed by one row per FishingPlace, so place rows sit one
 * position after their list index. getItemViewType separates the two row kinds. Each getView call
 * inflates a fresh layout, tags it with a ViewTop or ViewHolder, and for place rows passes the
 * record at position - 1 to setData. The header's views are only looked up here; nothing is bound
 * to them. Clicks on a place row's container forward its record to fragment.goInfor.
 */
package com.welvatro.dyh.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.fragment.FirstPageFragment;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.dyh.view.HListView;
import com.welvatro.hm_FrameWork.HemaAdapter;

import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomImageUtil;

public class FirstFishingPlaceAdapter3 extends HemaAdapter implements
        View.OnClickListener {

    /**
     * Android requires view types in the range 0 to getViewTypeCount() - 1, which these two
     * constants satisfy.
     */
    private static final int ITEM_MAP = 0;
    private static final int ITEM_INFOR = 1;
    private FirstPageFragment fragment;
    private HListView listView;

    public FirstFishingPlaceAdapter3(FirstPageFragment fragment,
                                    ArrayList<FishingPlace> blogs, HListView listView) {
        super(fragment);
        this.fragment = fragment;
        mFishingPlaces = blogs;
        this.listView = listView;
    }

    private ArrayList<FishingPlace> mFishingPlaces;

    @Override
    public int getCount() {
        int size = mFishingPlaces == null ? 0 : mFishingPlaces.size();
        // One extra row for the header: 4 places give 5 rows, and a null or empty list gives 1, so
        // only the map shows.
        return size == 0 ? 1 : mFishingPlaces.size() + 1;
    }

    @Override
    public boolean isEmpty() {
        // Adds the header row, then calls the list empty when only that row remains; getView does
        // not consult this and still draws the header.
        int size = mFishingPlaces == null ? 1 : mFishingPlaces.size() + 1;
        return size == 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // The first row holds the map, the rest are places
    @Override
    public int getItemViewType(int position) {
        return position == 0?ITEM_MAP :ITEM_INFOR;
    }

    /**
     * Two kinds, matching ITEM_MAP and ITEM_INFOR.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is replaced on every call, so no row is recycled; each holder is stored and
        // read back within the same call.
        int type =getItemViewType(position);
        switch (type) {
            case ITEM_MAP:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_fishingplace0, null);
                ViewTop viewtop = new ViewTop();
                findViewTop(convertView, viewtop);
                convertView.setTag(R.id.TAG_VIEWHOLDER,viewtop);
                break;
            case ITEM_INFOR:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_fishingplace, null);
                ViewHolder holder = new ViewHolder();
                findView(convertView, holder);
                convertView.setTag(R.id.TAG_VIEWHOLDER,holder);
                break;
            default:
                break;
        }
        switch (type) {
            case ITEM_MAP:
                // The header holder is fetched, but no map or button state is set on it here.
                ViewTop tag =(ViewTop) convertView.getTag(R.id.TAG_VIEWHOLDER);

                break;
            case ITEM_INFOR:
                ViewHolder holder = (ViewHolder) convertView
                        .getTag(R.id.TAG_VIEWHOLDER);

                // Row 0 is the header, so position 3 shows the place at index 2.
                FishingPlace blog = mFishingPlaces.get(position - 1);
                setData(position, holder, blog);
                break;
        }
        return convertView;
    }


    /**
     * Every row kind loads its avatar through the URL-string constructor with the system default
     * avatar as fallback. The text branches follow the same id order as elsewhere. Views a branch
     * does not set keep the freshly inflated layout's defaults.
     */
    private void setData(int position, ViewHolder holder, FishingPlace blog) {

        DyhImageTask task = new DyhImageTask(fragment.getActivity(),
                holder.avatar, blog.getAvatar(), DyhApplication.getInstance().getSysInitInfo().getSys_default_avatar());
        task.setRound(true);
        task.setRoundPx(100f);
        fragment.imageWorker.loadImage(task);


        String nums = "";
        if (!isNull(blog.getField_id())) {
            holder.ivlevel.setVisibility(View.INVISIBLE);
            holder.tvsex.setVisibility(View.INVISIBLE);
            nums = blog.getFish_num();
            holder.content.setText("垂钓中 " + nums + " 人");
            holder.name.setText(blog.getName());

        } else if (!isNull(blog.getMerchant_id())) {
            holder.ivlevel.setVisibility(View.INVISIBLE);
            holder.tvsex.setVisibility(View.INVISIBLE);
            holder.content.setText("主营 |  " + blog.getMajorbusiness());
            holder.name.setText(blog.getName());

        } else if (!isNull(blog.getClient_id())) {
            holder.ivlevel.setVisibility(View.VISIBLE);
            holder.tvsex.setVisibility(View.VISIBLE);
            holder.content.setText("垂钓中 ");
            holder.name.setText(blog.getNickname());
            
        } else if (!isNull(blog.getActive_id())) {
            holder.ivlevel.setVisibility(View.INVISIBLE);
            holder.tvsex.setVisibility(View.INVISIBLE);
            // Activity rows read their count from getFish_num, the same getter the fishing-place
            // branch uses.
            nums = blog.getFish_num();
            holder.content.setText("参加 " + nums + " 人");
            holder.name.setText(blog.getName());

        }

        // The level image is set for every row but is only visible in the client branch.
        holder.ivlevel
                .setImageResource(DyhUtil.getLevelImage(blog.getScore()));

        // Any sex value other than the male literal, including null, gets the female icon; bounds
        // must be set for setCompoundDrawables to draw it.
        if ("男".equals(blog.getSex())) {
            Drawable drawable = fragment.getResources().getDrawable(
                    R.drawable.img_sex_male);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.tvsex.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = fragment.getResources().getDrawable(
                    R.drawable.img_sex_female);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.tvsex.setCompoundDrawables(drawable, null, null, null);
        }
        // Address and distance are filled the same way for all four kinds.
        holder.address.setText(blog.getAddress());
        holder.position.setText(blog.getDistance());
        // The record is attached so onClick can read it back from the view.
        holder.avatar.setTag(blog);
        holder.avatar.setOnClickListener(this);
        holder.allitem.setTag(blog);
        holder.allitem.setOnClickListener(this);
    }

    private static class ViewHolder {
        TextView name;
        TextView address;
        View allitem;
        TextView content;
        ImageView avatar;
        TextView position;
        TextView tvsex;
        ImageView ivlevel;

    }

    /**
     * Holds the header's MapView and its three image controls as looked up by findViewTop.
     */
    private static class ViewTop {
        private MapView a_mapview;
        private ImageView ivreturn,ivadd,ivsub;
    }
    private void findView(View convertView, ViewHolder holder) {
        holder.allitem = convertView
                .findViewById(R.id.allitem);
        holder.avatar = (ImageView) convertView
                .findViewById(R.id.avatar);
        holder.name = (TextView) convertView
                .findViewById(R.id.name);
        holder.address = (TextView) convertView
                .findViewById(R.id.address);
        holder.content = (TextView) convertView
                .findViewById(R.id.content);
        holder.position = (TextView) convertView
                .findViewById(R.id.position);
        holder.tvsex = (TextView) convertView
                .findViewById(R.id.tvsex);
        holder.ivlevel = (ImageView) convertView
                .findViewById(R.id.ivlevel);

    }
    private void findViewTop(View convertView, ViewTop holder){
        holder.a_mapview = (MapView) convertView.findViewById(R.id.a_mapview);
        holder.ivreturn = (ImageView) convertView.findViewById(R.id.ivreturn);
        holder.ivadd = (ImageView) convertView.findViewById(R.id.ivadd);
        holder.ivsub = (ImageView) convertView.findViewById(R.id.ivsub);
    }

    @Override
    public void onClick(View v) {
        // Only the allitem id navigates; the avatar also has this listener but matches no case.
        final FishingPlace blog = (FishingPlace) v.getTag();
        switch (v.getId()) {
            case R.id.allitem:
                fragment.goInfor(blog);
                break;
        }
    }

    /**
     * Rounds each loaded bitmap with a 100 px corner radius before passing it to the base task.
     */
    private class AvatarImageTask extends XtomImageTask {

        public AvatarImageTask(ImageView imageView, URL url, Object object,
                               Size size) {
            super(imageView, url, object, size);
        }

        @Override
        public void setBitmap(Bitmap bitmap) {
            super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap, 100f));
        }

    }
}
