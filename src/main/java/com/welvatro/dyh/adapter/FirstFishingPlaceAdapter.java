/*
 * Adapts a mixed list of FishingPlace entries for the first-page fragment; each entry is a fishing
 * field, a shop, a user or an activity. getView either returns the inherited empty view or binds a
 * recycled row. setData picks the entry kind from which id is present, then fills text and starts
 * round avatar loads through the fragment's imageWorker. The fragment supplies the activity,
 * resources, image worker and the goInfor navigation target, so it must stay attached while rows
 * are bound. Row clicks arrive at this adapter's onClick, which reads the FishingPlace stored as
 * the clicked view's tag.
 */
package com.welvatro.dyh.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.fragment.FirstPageFragment;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.dyh.model.ListItem;
import com.welvatro.dyh.view.HListView;
import com.welvatro.hm_FrameWork.HemaAdapter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomImageUtil;

public class FirstFishingPlaceAdapter extends HemaAdapter implements
        View.OnClickListener {
    /**
     * Owning fragment; it supplies getActivity, getResources, imageWorker and goInfor.
     */
    private FirstPageFragment fragment;
    private ArrayList<FishingPlace> mFishingPlaces;
    private HListView listView;

    public FirstFishingPlaceAdapter(FirstPageFragment fragment,
                                    ArrayList<FishingPlace> blogs, HListView listView) {
        super(fragment);
        this.fragment = fragment;
        this.mFishingPlaces = blogs;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        // A null or empty list still reports one row, so the list shows the single empty view that
        // getView returns when isEmpty is true.
        int count = mFishingPlaces == null ? 0 : mFishingPlaces.size();
        return count == 0 ? 1 : mFishingPlaces.size();
    }

    @Override
    public boolean isEmpty() {
        // True for a null list as well as an empty one; getView relies on this before indexing
        // into the list.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isEmpty()) {
            return getEmptyView(parent);
        }
        // The holder is stored under the R.id.TAG_VIEWHOLDER key. A recycled view without that
        // tag, such as the empty view, is replaced rather than cast, which avoids a
        // ClassCastException.
        if (convertView == null || convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listitem_fishingplace, null);
            ViewHolder holder = new ViewHolder();
            findView(convertView, holder);
            convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
        }

        ViewHolder holder = (ViewHolder) convertView
                .getTag(R.id.TAG_VIEWHOLDER);
        FishingPlace entity = mFishingPlaces.get(position);
        setData(position, holder, entity);

        return convertView;
    }

    /**
     * The kind is chosen by the first of field_id, merchant_id, client_id and active_id for which
     * isNull is false, checked in that order. If none match, the kind-specific views keep whatever
     * the recycled row last showed. Fields list fishClients and activities list joinClients; shops
     * hide the avatar strip.
     */
    private void setData(int position, ViewHolder holder, FishingPlace entity) {
        ArrayList<ListItem> fishClients = entity.getFishClients();
        ArrayList<ListItem> joinClients = entity.getJoinClients();
        // The age text is set for every kind, but tvsex is shown only in the user branch.
        holder.tvsex.setText(entity.getAge());
        String fishnum;
        if (!isNull(entity.getField_id())) {// 钓场
            holder.ivlevel.setVisibility(View.GONE);
            holder.tvsex.setVisibility(View.GONE);
            fishnum = entity.getFish_num();
            holder.content.setText("加入 " + fishnum + " 人");
            holder.name.setText(entity.getName());
            holder.address.setText(entity.getAddress());
            setAvatar(fishClients, holder);
            setRoundAvatar2(entity, holder.avatar);
        } else if (!isNull(entity.getMerchant_id())) {// 商铺
            holder.ivlevel.setVisibility(View.GONE);
            holder.tvsex.setVisibility(View.GONE);
            holder.content.setText("主营 |  " + entity.getMajorbusiness());
            holder.name.setText(entity.getName());
            holder.address.setText(entity.getAddress());
            holder.layavatars.setVisibility(View.GONE);
            setRoundAvatar2(entity, holder.avatar);
        } else if (!isNull(entity.getClient_id())) {// 用户
            holder.ivlevel.setVisibility(View.VISIBLE);
            holder.tvsex.setVisibility(View.VISIBLE);
            holder.content.setText("在线 ");
            holder.name.setText(entity.getNickname());
            holder.address.setText(entity.getDistrict_name());
            holder.ivlevel.setImageResource(DyhUtil.getLevelImage(entity
                    .getScore()));
            setAvatar(fishClients, holder);
            // For users, the app's default avatar from the system init info is passed to the image
            // task, and the image is rounded with a 100px radius.
            DyhImageTask imageTask = new DyhImageTask(fragment.getActivity(),
                    holder.avatar, entity.getAvatar(), DyhApplication
                    .getInstance().getSysInitInfo().getSys_default_avatar());
            imageTask.setRound(true);
            imageTask.setRoundPx(100f);
            fragment.imageWorker.loadImage(imageTask);
        } else if (!isNull(entity.getActive_id())) {// 活动
            holder.ivlevel.setVisibility(View.GONE);
            holder.tvsex.setVisibility(View.GONE);
            fishnum = entity.getJoincount();
            holder.content.setText("参加 " + fishnum + " 人");
            holder.name.setText(entity.getName());
            holder.address.setText(entity.getActiveaddress());
            setAvatar(joinClients, holder);
            setRoundAvatar2(entity, holder.avatar);
        }
        // Only the exact value "男" picks the male icon; any other value, including null, picks the
        // female icon. setCompoundDrawables draws using the drawable's bounds, so bounds are set
        // to its minimum size first, or the icon would not appear.
        if ("男".equals(entity.getSex())) {
            Drawable leftDrawable = fragment.getResources().getDrawable(
                    R.drawable.img_sex_male);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
                    leftDrawable.getMinimumHeight());
            holder.tvsex.setCompoundDrawables(leftDrawable, null, null, null);
        } else {
            Drawable leftDrawable = fragment.getResources().getDrawable(
                    R.drawable.img_sex_female);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
                    leftDrawable.getMinimumHeight());
            holder.tvsex.setCompoundDrawables(leftDrawable, null, null, null);
        }
        holder.position.setText(entity.getDistance());
        // The entity is stored as the tag so onClick can recover it. avatar gets the listener too,
        // but onClick acts only on the allitem id.
        holder.avatar.setTag(entity);
        holder.avatar.setOnClickListener(this);
        holder.allitem.setTag(entity);
        holder.allitem.setOnClickListener(this);
    }

    /**
     * Shows at most three avatars. For example, one client shows slot 1 only, two clients show
     * slots 1–2, and five clients show slots 1–3 from the first three entries. A null or empty
     * list hides the whole strip.
     */
    private void setAvatar(ArrayList<ListItem> clients, ViewHolder holder) {
        if (clients != null && clients.size() > 0) {
            int size = clients.size();
            holder.layavatars.setVisibility(View.VISIBLE);
            if (size == 1) {
                holder.avatar1.setVisibility(View.VISIBLE);
                holder.avatar2.setVisibility(View.GONE);
                holder.avatar3.setVisibility(View.GONE);
                setRoundAvatar(clients.get(0), holder.avatar1);
            } else if (size == 2) {
                holder.avatar1.setVisibility(View.VISIBLE);
                holder.avatar2.setVisibility(View.VISIBLE);
                holder.avatar3.setVisibility(View.GONE);
                setRoundAvatar(clients.get(0), holder.avatar1);
                setRoundAvatar(clients.get(1), holder.avatar2);
            } else {
                holder.avatar1.setVisibility(View.VISIBLE);
                holder.avatar2.setVisibility(View.VISIBLE);
                holder.avatar3.setVisibility(View.VISIBLE);
                setRoundAvatar(clients.get(0), holder.avatar1);
                setRoundAvatar(clients.get(1), holder.avatar2);
                setRoundAvatar(clients.get(2), holder.avatar3);
            }
        } else {
            holder.layavatars.setVisibility(View.GONE);
        }
    }

    /**
     * Loads one client avatar, rounded with a 100px radius, through the fragment's imageWorker,
     * with the app's default avatar supplied as the fallback.
     */
    private void setRoundAvatar(ListItem entity, ImageView avatar) {
        DyhImageTask imageTask = new DyhImageTask(fragment.getActivity(),
                avatar, entity.getAvatar(), DyhApplication.getInstance()
                .getSysInitInfo().getSys_default_avatar());
        imageTask.setRound(true);
        imageTask.setRoundPx(100f);
        fragment.imageWorker.loadImage(imageTask);
    }

    /**
     * If the avatar string cannot be parsed as a URL, the kind-specific default drawable is shown
     * at once. Otherwise the beforeload override puts the same default in place before the network
     * image arrives, so a recycled row does not briefly show another entry's picture.
     */
    private void setRoundAvatar2(final FishingPlace entity, final ImageView avatar) {
        try {
            URL req = new URL(entity.getAvatar());
            DyhImageTask imageTask = new DyhImageTask(avatar, req,
                    fragment.getActivity()) {
                @Override
                public void beforeload() {
                    super.beforeload();
                    FirstFishingPlaceAdapter.this.setAvatarDefault(entity, avatar);
                }
            };
            imageTask.setRound(true);
            imageTask.setRoundPx(100f);
            fragment.imageWorker.loadImage(imageTask);

        } catch (MalformedURLException e) {
            setAvatarDefault(entity, avatar);
            e.printStackTrace();
        }
    }

    /**
     * Uses the same id priority as setData, so the placeholder always matches the kind chosen for
     * the row.
     */
    private void setAvatarDefault(FishingPlace entity, ImageView avatar) {
        if (!isNull(entity.getField_id())) {
            avatar.setImageResource(R.drawable.bg_fishing_default);
        } else if (!isNull(entity.getMerchant_id())) {
            avatar.setImageResource(R.drawable.bg_merchant_default);
        } else if (!isNull(entity.getClient_id())) {
            avatar.setImageResource(R.drawable.img_choicepic_gray);
        } else if (!isNull(entity.getActive_id())) {
            avatar.setImageResource(R.drawable.bg_activity_default);
        }
    }

    /**
     * Runs once per inflated row. Later binds reuse these references through the tagged holder.
     */
    private void findView(View convertView, ViewHolder holder) {
        holder.allitem = convertView.findViewById(R.id.allitem);
        holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
        holder.name = (TextView) convertView.findViewById(R.id.name);
        holder.address = (TextView) convertView.findViewById(R.id.address);
        holder.content = (TextView) convertView.findViewById(R.id.content);
        holder.position = (TextView) convertView.findViewById(R.id.position);
        holder.tvsex = (TextView) convertView.findViewById(R.id.tvsex);
        holder.ivlevel = (ImageView) convertView.findViewById(R.id.ivlevel);
        holder.layavatars = convertView.findViewById(R.id.layavatars);
        holder.avatar1 = (ImageView) convertView.findViewById(R.id.avatar1);
        holder.avatar2 = (ImageView) convertView.findViewById(R.id.avatar2);
        holder.avatar3 = (ImageView) convertView.findViewById(R.id.avatar3);
    }

    /**
     * Only the whole-row view navigates, through fragment.goInfor; clicks on the avatar fall to
     * default and do nothing.
     */
    @Override
    public void onClick(View v) {
        FishingPlace info = (FishingPlace) v.getTag();
        switch (v.getId()) {
            case R.id.allitem:
                fragment.goInfor(info);
                break;
            default:
                break;
        }
    }

    private static class ViewHolder {
        View allitem;
        ImageView avatar;
        TextView name;
        TextView address;
        TextView content;
        TextView position;
        TextView tvsex;
        ImageView ivlevel;
        View layavatars;
        ImageView avatar1;
        ImageView avatar2;
        ImageView avatar3;

    }

    /**
     * Image task that rounds the loaded bitmap's corners with a 100px radius before handing it to
     * the base setBitmap.
     */
    private class AvatarImageTask extends XtomImageTask {
        public AvatarImageTask(ImageView iv, URL req, Object context,
                               XtomImageTask.Size size) {
            super(iv, req, context, size);
        }

        @Override
        public void setBitmap(Bitmap bitmap) {
            super.setBitmap(XtomImageUtil
                    .getRoundedCornerBitmap(bitmap, 100.0f));
        }
    }
}
