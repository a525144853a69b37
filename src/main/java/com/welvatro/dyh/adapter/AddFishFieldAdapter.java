/*
 * Shows a list of FishingPlace entries inside SearchFishfildResultActivity, one row per place,
 * with a round avatar, the name, the address, the distance and a checkbox. When the list is null
 * or empty, a single row built by getEmptyView is shown instead. Tapping a row is handled in
 * onClick, where the `name` string given to the constructor decides what happens. For "tiezi" or
 * "yuhuo", the place's id and name are stored in DyhApplication and put in an Intent, and the
 * activity returns result code 321 and finishes. Avatars load through the activity's imageWorker.
 */
package com.welvatro.dyh.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.PublicNewBlogActivity;
import com.welvatro.dyh.activity.PublicYuHuoActivity;
import com.welvatro.dyh.activity.SearchFishfildResultActivity;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.hm_FrameWork.HemaAdapter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomImageUtil;

/**
 * 附近渔场的适配器
 *
 */
public class AddFishFieldAdapter extends HemaAdapter implements
        View.OnClickListener {
    /**
     * Position of the one row whose checkbox is checked. The start value -1 matches no position,
     * so no box is checked until setCurrentID is called.
     */
    public int currentID = -1;
    private ArrayList<FishingPlace> mFishingPlaces;
    private SearchFishfildResultActivity fragment;
    String name;
    /**
     * `name` picks the click behaviour: only "tiezi" and "yuhuo" lead anywhere. Any other value
     * makes row taps do nothing, and a null value would fail at name.equals in onClick.
     */
    public AddFishFieldAdapter(SearchFishfildResultActivity fragment,
                               ArrayList<FishingPlace> blogs, String name) {
        super(fragment);
        this.fragment = fragment;
        this.mFishingPlaces = blogs;
        this.name = name;
    }

    @Override
    public int getCount() {
        int i = mFishingPlaces == null ? 0 : mFishingPlaces.size();
        // Reports one row when there is no data, so the empty view has a slot; for example 0
        // places gives 1 and 3 places give 3.
        return i == 0 ? 1 : mFishingPlaces.size();
    }

    @Override
    public boolean isEmpty() {
        return (mFishingPlaces == null ? 0 : mFishingPlaces.size()) == 0;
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
    public View getView(int position, View view, ViewGroup parent) {
        if (isEmpty()) {
            return getEmptyView(parent);
        }
        ViewHolder holder;
        // A recycled view without a holder tag is inflated anew rather than cast.
        if (view == null || view.getTag(R.id.TAG_VIEWHOLDER) == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.listitem_fishingfield, null);
            holder = new ViewHolder();
            findView(view, holder);
            view.setTag(R.id.TAG_VIEWHOLDER, holder);
        } else {
            holder = (ViewHolder) view.getTag(R.id.TAG_VIEWHOLDER);
        }
        FishingPlace blog = mFishingPlaces.get(position);
        setData(position, holder, blog);
        return view;
    }

    private void setData(int position, ViewHolder holder, FishingPlace blog) {
        try {
            // 设置头像
            String path = blog.getAvatar();
            // A path that does not parse as a URL skips image loading; the catch clears the avatar
            // so a recycled row does not keep the previous place's image.
            URL url = new URL(path);
            DyhImageTask avatarTask = new DyhImageTask(holder.avatar,
                    url, fragment);
            avatarTask.setRound(true);
            avatarTask.setRoundPx(100f);
            fragment.imageWorker
                    .loadImage(avatarTask);
        } catch (MalformedURLException e) {
            holder.avatar.setImageDrawable(null);
            e.printStackTrace();
        }
        // Both branches set the checkbox because rows are reused; without the else, a checked
        // state would carry over to a different place.
        if (currentID==position) {
            holder.checkbox.setChecked(true);
        }else {
            holder.checkbox.setChecked(false);
        }
        holder.name.setText(blog.getName());

        holder.address.setText(blog.getAddress());
        // Distance is shown as the raw getDistanceDate value followed by "km", e.g. "2.5km".
        holder.position.setText(blog.getDistanceDate() + "km");
        holder.avatar.setTag(blog);
        // Avatar taps reach onClick, but only the allitem id is acted on there, so they have no
        // effect.
        holder.avatar.setOnClickListener(this);
        holder.allitem.setTag(blog);
        // The place goes under the default tag and the position under R.id.TAG; onClick reads each
        // from its own key.
        holder.allitem.setTag(R.id.TAG, position);
        holder.allitem.setOnClickListener(this);


    }


    private void findView(View view, ViewHolder holder) {
        holder.allitem = view.findViewById(R.id.allitem);

        holder.avatar = (ImageView) view.findViewById(R.id.avatar);
        holder.name = (TextView) view.findViewById(R.id.name);
        holder.address = (TextView) view.findViewById(R.id.address);
        holder.content = (TextView) view.findViewById(R.id.content);
        holder.position = (TextView) view.findViewById(R.id.position);
        holder.checkbox=(CheckBox) view.findViewById(R.id.checkbox);

    }

    @Override
    public void onClick(View v) {
        FishingPlace place = (FishingPlace) v.getTag();
        if (v.getId() == R.id.allitem) {
            // The position is read but not used in either branch below.
            int position = (Integer) v.getTag(R.id.TAG);
            if (name.equals("tiezi")) {
                Intent intent = new Intent(fragment, PublicNewBlogActivity.class);
                DyhApplication.getInstance().setIssearchfish(true);

                DyhApplication.getInstance().setField_id(place.getId());
                DyhApplication.getInstance().setSitenameto(place.getName());
                intent.putExtra("sitenameto", place.getName());
                intent.putExtra("field_id", place.getId());
                // The Intent only carries the result data back to the caller; it is not started,
                // although it names an activity class.
                fragment.setResult(321, intent);
                fragment.finish();

            }

            if (name.equals("yuhuo")) {
                Intent intent = new Intent(fragment, PublicYuHuoActivity.class);
                DyhApplication.getInstance().setIssearchfish(true);

                DyhApplication.getInstance().setField_id(place.getId());
                DyhApplication.getInstance().setSitenameto(place.getName());
                intent.putExtra("sitenameto", place.getName());
                intent.putExtra("field_id", place.getId());
                fragment.setResult(321, intent);
                fragment.finish();
            }
        }

    }

    private static class ViewHolder {
        ImageView avatar; // 头像
        TextView name; // 昵称
        TextView address;
        TextView content; // 内容
        TextView position;
        public CheckBox checkbox;
        View allitem;
    }

    /**
     * An image task that rounds each loaded bitmap's corners with a 100f radius before setting it.
     */
    private class AvatarImageTask extends XtomImageTask {

        public AvatarImageTask(ImageView imageView, URL url, Object target,
                               Size size) {
            super(imageView, url, target, size);
        }

        @Override
        public void setBitmap(Bitmap bitmap) {
            super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap, 100f));
        }
    }

    /**
     * Only updates the field; the checkboxes change when the rows are drawn again through getView.
     */
    public void setCurrentID(int checkeditem) {
this.currentID=checkeditem;
    }
}
