/*
 * Binds a list of fishing places to rows that show an avatar, name, address and distance, plus a
 * checkbox that appears only on the row whose index matches the string dijige. When the list is
 * null or empty, getView draws the framework's empty view instead of any data. Otherwise it
 * inflates a row or reuses one tagged with a ViewHolder, and setData fills it and attaches the
 * click and check listeners. Tapping a row records its index in currentID, redraws the list and
 * sends the place's name, address, id and index string to the activity's backActivity. Unchecking
 * the checkbox sends empty values and "-1" instead.
 */
package com.welvatro.dyh.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ToLocationActivity;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.hm_FrameWork.HemaAdapter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomImageUtil;

public class ToLocationAdapter extends HemaAdapter implements
        View.OnClickListener {

    /**
     * The owning activity serves as the image-task context, as the source of imageWorker, and as
     * the receiver of every backActivity callback.
     */
    private ToLocationActivity fragment;
    private ArrayList<FishingPlace> mFishingPlaces;
    /**
     * String form of the row index that shows the checkbox; setData compares it with
     * String.valueOf(position), so "2" marks the third row. It must not be null, because equals is
     * called on it.
     */
    String dijige;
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
     * Index of the last row reported through onClick, or -1 when none has been. A second tap on
     * the same row sends no new callback until setCurrentID changes this value.
     */
    public int currentID = -1;

    public ToLocationAdapter(ToLocationActivity fragment,
                           ArrayList<FishingPlace> blogs, String dijige) {
        super(fragment);
        this.fragment = fragment;
        this.mFishingPlaces = blogs;
        this.dijige = dijige;
    }

    @Override
    public int getCount() {
        int count = mFishingPlaces == null ? 0 : mFishingPlaces.size();
        // An empty or null list still reports one row, so that getView is asked to draw the empty
        // placeholder.
        return (count == 0) ? 1 : mFishingPlaces.size();
    }


    /**
     * getView checks this before touching mFishingPlaces, so a null list is never indexed.
     */
    public boolean isEmpty() {
        int count = mFishingPlaces == null ? 0 : mFishingPlaces.size();
        return count == 0;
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
    public View getView(int position, View itemview, ViewGroup parent) {
        View view;
        if (isEmpty()) {
            view = getEmptyView(parent);
        } else {
            ViewHolder viewHolder;
            // A recycled view is reused only if it carries a ViewHolder under TAG_VIEWHOLDER; any
            // other view gets a fresh inflate.
            if (itemview == null || itemview.getTag(R.id.TAG_VIEWHOLDER) == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.listitem_fishingfield, null);
                viewHolder = new ViewHolder();
                findView(view, viewHolder);
                view.setTag(R.id.TAG_VIEWHOLDER, viewHolder);
            } else {
                view = itemview;
                viewHolder = (ViewHolder) view
                        .getTag(R.id.TAG_VIEWHOLDER);
            }
            FishingPlace blog = mFishingPlaces.get(position);
            setData(position, viewHolder, blog);
        }
        return view;
    }

    private void setData(int position, ViewHolder viewHolder, FishingPlace blog) {
        try {
            // A malformed avatar URL clears the image, so a recycled row doesn't keep the previous
            // place's picture.
            URL url = new URL(blog.getAvatar());
            DyhImageTask task = new DyhImageTask(viewHolder.avatar, url,
                    fragment);
            task.setRound(true);
            task.setRoundPx(100);
            fragment.imageWorker.loadImage(task);
        } catch (MalformedURLException e) {
            viewHolder.avatar.setImageDrawable(null);
            e.printStackTrace();
        }
        String sPosition = String.valueOf(position);
        // The checkbox shows only on the row matching dijige; INVISIBLE on the other rows keeps
        // their layout the same width.
        if (dijige.equals(sPosition)) {
            viewHolder.checkbox.setVisibility(View.VISIBLE);
            viewHolder.checkbox.setChecked(true);
        } else {
            viewHolder.checkbox.setVisibility(View.INVISIBLE);
            viewHolder.checkbox.setChecked(true);
        }

        viewHolder.name.setText(blog.getName());
        viewHolder.address.setText(blog.getAddress());
        viewHolder.position.setText(blog.getDistanceDate() + "km");
        // The avatar is tagged and listens too, but onClick acts only on the allitem id, so an
        // avatar tap produces no callback.
        viewHolder.avatar.setTag(blog);
        viewHolder.avatar.setOnClickListener(this);

        //集中点击事件
        viewHolder.allitem.setTag(blog);
        // The index is stored under R.id.TAG next to the plain tag, so onClick can read both the
        // place and its position from one view.
        viewHolder.allitem.setTag(R.id.TAG, position);
        viewHolder.allitem.setOnClickListener(this);

        //设置checkbox监听事件
        viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    fragment.backActivity("", "", "", "-1");
                }
            }
        });


    }

    private void findView(View view, ViewHolder viewHolder) {
        viewHolder.allitem = view.findViewById(R.id.allitem);
        viewHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
        viewHolder.name = (TextView) view.findViewById(R.id.name);
        viewHolder.address = (TextView) view.findViewById(R.id.address);
        viewHolder.content = (TextView) view.findViewById(R.id.content);
        viewHolder.position = (TextView) view.findViewById(R.id.position);
        viewHolder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
    }


    @Override
    public void onClick(View v) {
        // The plain tag holds the FishingPlace set in setData, and it is read before the id is
        // checked.
        FishingPlace blog = (FishingPlace) v.getTag();
        int vId = v.getId();
        if (vId == R.id.allitem) {
            int position = (int) v.getTag(R.id.TAG);
            // When a new row is picked, currentID changes and the list is redrawn before the
            // activity is told.
            if (currentID != position) {
                currentID = position;
                notifyDataSetChanged();
                String name = blog.getName();
                String loc = blog.getAddress();
                String id = blog.getId();
                // The index goes out as a string, in the same form as dijige; row 3 becomes "3".
                String weizhi = String.valueOf(position);
                fragment.backActivity(name, loc, id, weizhi);
            }
        }

    }

    private static class ViewHolder {
        View allitem;
        ImageView avatar;
        TextView name, address, content, position;
        CheckBox checkbox;
    }

    public void setCurrentID(int currentID) {
        this.currentID = currentID;
    }
}
