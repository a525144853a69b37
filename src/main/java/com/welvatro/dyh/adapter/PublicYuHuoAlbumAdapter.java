/*
 * Feeds a grid whose cell 0 is always an add tile, with each later cell showing one image path
 * from the supplied list, so there is always one more cell than there are paths. Tapping the add
 * tile asks the hosting PublicYuHuoActivity to offer image sources. Tapping an image opens a
 * two-item dialog that either shows it enlarged or deletes it. The path list given to the
 * constructor is held by reference, so deletions here also change the caller's list, and emptying
 * it calls back into the activity. The context must be a PublicYuHuoActivity, because several
 * handlers cast it to that type.
 */
package com.welvatro.dyh.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.PublicYuHuoActivity;
import com.welvatro.dyh.model.Image;
import com.welvatro.hm_FrameWork.view.ShowLargeImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

import xtom.frame.XtomAdapter;

public class PublicYuHuoAlbumAdapter extends XtomAdapter implements
        View.OnClickListener {

    private static final int TYPE_ADD = 0;//添加按钮
    private static final int TYPE_IMAGE = 1;//渔获图片
    /**
     * May be null; the grid then still shows the add tile alone.
     */
    ArrayList<String> images;

    private View rootView;
    private ShowLargeImageView mView;
    /**
     * Holds images toggled through the checkbox case of onClick; getSelectImages hands out this
     * same live list.
     */
    private ArrayList<Image> selectImages = new ArrayList<Image>();
    private ArrayList<Image> mImages;
    private boolean isCanEdite;
    BitmapUtils bitmapUtils;

    public PublicYuHuoAlbumAdapter(Context mContext, View rootView,
                                   ArrayList<String> images, boolean isCanEdite) {
        super(mContext);
        this.isCanEdite = isCanEdite;
        this.rootView = rootView;
        this.images = images;
        bitmapUtils = new BitmapUtils(mContext);
    }

    /**
     * Adds one cell for the add tile: 3 paths give 4 cells, and a null list gives 1.
     */
    @Override
    public int getCount() {
        if (this.images == null) {
            return 1;
        }
        return this.images.size() + 1;
    }

    /**
     * Looks only at the image count and ignores the add tile, so the adapter reports empty while
     * getCount still returns 1.
     */
    @Override
    public boolean isEmpty() {
        int n;
        if (images == null) {
            n = 0;
        } else {
            n = images.size();
        }
        return n == 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_ADD : TYPE_IMAGE;
    }


    @Override
    public int getViewTypeCount() {
        return 2;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        ViewHolder holder = null;
        if (convertView == null) {
            switch (type) {
                case TYPE_ADD:
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.griditem_sendfishimgs_add, null);
                    holder = new ViewHolder();
                    // Both layouts share one holder type; views missing from a layout come back
                    // null from findViewById.
                    findView(convertView, holder);
                    convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
                    break;
                case TYPE_IMAGE:
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.griditem_sendfishimgs, null);
                    holder = new ViewHolder();
                    findView(convertView, holder);
                    convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
                    break;
                default:
                    break;
            }
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
        }
        switch (type) {
            case TYPE_ADD:
                setDataAdd(position, holder);
                break;
            case TYPE_IMAGE:
                // Shifts past the add tile, so grid cell 3 maps to images index 2.
                setDataImage(position - 1, holder);
                break;
            default:
                break;
        }
        return convertView;
    }

    private void setDataAdd(int position, ViewHolder holder) {
        // The adapter itself is the listener and onClick dispatches on the view id.
        holder.addButton.setOnClickListener(this);
    }

    /**
     * The index is captured as final, so the dialog acts on the index this cell had when it was
     * bound; BitmapUtils loads the path into the view.
     */
    private void setDataImage(final int position, ViewHolder holder) {
        String path = images.get(position);
        bitmapUtils.display(holder.imageView, path);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("编辑图片");
                builder.setItems(R.array.editpicture, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which follows the item order in R.array.editpicture: 0 shows the image
                        // enlarged, 1 deletes it.
                        switch (which) {
                            case 0://查看大图

                                String path = images.get(position);
                                mView = new ShowLargeImageView((Activity) mContext, rootView);
                                mView.show();
                                mView.setImagePath(path);
                                break;
                            case 1://删除图片

                                // Removes from the caller's shared list. notifyDataSetChanged then
                                // rebinds every cell so later images shift down one index and
                                // their captured positions are refreshed.
                                images.remove(position);
                                if (images.size() == 0) {
                                    ((PublicYuHuoActivity) mContext).setAddVideoVisible();
                                }
                                notifyDataSetChanged();
                                break;
                        }
                    }
                });
                builder.show();
            }
        });
    }

    private void findView(View view, ViewHolder holder) {
        holder.addButton = (ImageView) view.findViewById(R.id.button);
        holder.imageView = (ImageView) view.findViewById(R.id.imageview);
        holder.checkbox = (ImageView) view.findViewById(R.id.checkbox);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the image and checkbox cases read their data from
        // the view's R.id.TAG tag.
        switch (v.getId()) {

            case R.id.button://添加按钮
                PublicYuHuoActivity activity = (PublicYuHuoActivity) mContext;
                activity.showImageWay();
                break;

            case R.id.imageview://查看大图
                String iPath = (String) v.getTag(R.id.TAG);
                mView = new ShowLargeImageView((Activity) mContext, v);
                mView.show();
                mView.setImagePath(iPath);
                break;

            case R.id.checkbox:
                Image image = (Image) v.getTag(R.id.TAG);
                // Toggles selection: an image not yet selected gets its edit flag set and is
                // added, otherwise the flag is cleared and it is removed; contains relies on
                // Image.equals.
                if (!selectImages.contains(image)) {
                    image.setEdite(true);
                    conImges(image);
                    selectImages.add(image);
                } else {
                    image.setEdite(false);
                    conImges(image);
                    selectImages.remove(image);
                }
                break;
        }
    }

    /**
     * Copies the edit flag onto every entry of mImages with the same id, then redraws the grid.
     */
    private void conImges(Image image) {
        for (Image img : mImages) {
            if (image.getId().equals(img.getId())) {
                img.setEdite(image.isEdite());
            }
        }

        notifyDataSetChanged();
    }

    public ArrayList<Image> getSelectImages() {
        return selectImages;
    }

    private static class ViewHolder {
        ImageView addButton;
        ImageView imageView;
        ImageView checkbox;
    }
}
