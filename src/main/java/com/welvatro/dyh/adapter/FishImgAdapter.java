/*
 * Grid adapter that shows a list of Image records as thumbnails, with an optional edit mode that
 * puts an "add" cell in front and a selection checkbox on each image. getCount, getItemViewType
 * and getView all shift by one cell when editing, so grid position 0 is the add button and
 * position n maps to image n-1. Clicks come back to the adapter's own onClick, which uses the view
 * id and the tag set during binding to open the image-source chooser on FishImgsActivity, show a
 * large preview, or toggle selection. Selection is kept both in selectImages and in each Image's
 * edit flag, and that flag picks the checkbox drawable.
 */
package com.welvatro.dyh.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.FishImgsActivity;
import com.welvatro.dyh.model.Image;
import com.welvatro.hm_FrameWork.view.ShowLargeImageView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import m.framework.ui.widget.pulltorefresh.ScrollableGridView;

import xtom.frame.XtomAdapter;
import xtom.frame.image.load.XtomImageTask;

public class FishImgAdapter extends XtomAdapter implements View.OnClickListener {
    private FishImgsActivity mActivity;
    /**
     * Held by reference from the caller, so selection changes write edit flags straight into these
     * objects.
     */
    private ArrayList<Image> mImages;
    /**
     * Images currently ticked, in click order, as returned by getSelectImages.
     */
    private ArrayList<Image> selectImages = new ArrayList<>();
    private static final int TYPE_ADD = 0;
    private static final int TYPE_IMAGE = 1;
    /**
     * Fixed at construction, it decides whether the add cell and the checkboxes exist.
     */
    private boolean isCanEdite = false;
    private ShowLargeImageView mView;
    private View rootView;
    private TextView emptyTextView;
    private String emptyString = "亲，暂无图片";
    private ScrollableGridView mGridView;

    public FishImgAdapter(FishImgsActivity mActivity, View rootView, ArrayList<Image> mImages, boolean canEdite) {
        super(mActivity);
        this.mActivity = mActivity;
        this.isCanEdite = canEdite;
        this.rootView = rootView;
        this.mImages = mImages;
    }

    /**
     * Adds one cell for the add button when editing, so an editable adapter with a null or empty
     * list still shows one cell and a read-only one shows none.
     */
    @Override
    public int getCount() {
        int result = 0;
        if (isCanEdite) {
            if (mImages == null) {
                result = 1;
            } else {
                result = mImages.size() + 1;
            }
        } else {
            if (mImages == null) {
                result = 0;
            } else {
                result = mImages.size();
            }
        }
        return result;
    }

    /**
     * Counts only images and ignores the add cell, so an editable grid with no images still
     * reports empty here.
     */
    @Override
    public boolean isEmpty() {
        return (mImages == null ? 0 : mImages.size()) == 0;
    }

    @Override
    public int getItemViewType(int position) {
        int result = 0;
        if (position == 0 && isCanEdite) {
            result = TYPE_ADD;
        } else {
            result = TYPE_IMAGE;
        }
        return result;
    }

    /**
     * Editing adds the add-button layout as a second kind of cell.
     */
    @Override
    public int getViewTypeCount() {
        int result = 1;
        if (!isCanEdite) {
            result = 1;
        } else {
            result = 2;
        }
        return result;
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
        // The placeholder is used only in read-only mode, because in edit mode the add cell takes
        // its place.
        if (isEmpty() && !isCanEdite) {
            return getEmptyView(parent);
        }
        ViewHolder holder = null;
        int iType = getItemViewType(position);
        // New views are inflated for their own type and their holder is stored under
        // TAG_VIEWHOLDER, so a recycled view is read back from that key.
        if (null == convertView) {
            switch (iType) {
                case TYPE_ADD:
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.griditem_sendfishimgs_add, null);
                    holder = new ViewHolder();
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
            }

        } else {
            holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
        }

        switch (iType) {
            case TYPE_ADD:
                setDataAdd(position, holder);
                break;
            case TYPE_IMAGE:
                // the add button occupies the first cell when editing
                if (isCanEdite)
                    position = position - 1;
                // For example, with editing on, grid position 3 binds mImages index 2.
                setDataImage(position, holder);
                break;
        }
        return convertView;
    }

    /**
     * The add cell carries no data and only routes its click to onClick.
     */
    private void setDataAdd(int position, ViewHolder holder) {
        holder.addButton.setOnClickListener(this);
    }

    /**
     * Loads the thumbnail through the hosting DyhActivity's imageWorker, so mContext must be a
     * DyhActivity.
     */
    private void setDataImage(int position, ViewHolder holder) {
        Image image = mImages.get(position);
        DyhActivity fisActivity = (DyhActivity) mContext;
        try {
            XtomImageTask task = new XtomImageTask(holder.imageView,
                    new URL(image.getImgurl()), mContext);
            fisActivity.imageWorker.loadImage(task);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // Clears the image so that a recycled cell does not keep its previous picture when the
            // URL cannot be parsed.
            holder.imageView.setImageDrawable(null);
        }

        if (isCanEdite) {
            holder.checkbox.setVisibility(View.VISIBLE);
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }
        // The drawable follows the Image's edit flag, which onClick keeps in step with
        // selectImages.
        if (!image.isEdite()) {
            holder.checkbox.setImageResource(R.drawable.bg_radio_album_n);
        } else {
            holder.checkbox.setImageResource(R.drawable.bg_radio_album_c);
        }
        // The URL and the Image are stored as tags so that onClick can tell which item was tapped
        // without knowing its position.
        holder.imageView.setTag(R.id.TAG, image.getImgurl());
        holder.imageView.setOnClickListener(this);
        holder.checkbox.setTag(R.id.TAG, image);
        holder.checkbox.setOnClickListener(this);
    }

    private void findView(View view, ViewHolder holder) {
        holder.addButton = (ImageView) view.findViewById(R.id.button);
        holder.imageView = (ImageView) view.findViewById(R.id.imageview);
        holder.checkbox = (ImageView) view.findViewById(R.id.checkbox);
    }

    private static class ViewHolder {
        ImageView addButton;
        ImageView imageView;
        ImageView checkbox;
    }

    /**
     * Dispatches on view id for the add button, the thumbnail and the checkbox.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                mActivity.showImageWay();
                break;
            case R.id.imageview:
                String iPath = (String) v.getTag(R.id.TAG);
                // A new preview is built on each tap, anchored to the root view given at
                // construction.
                mView = new ShowLargeImageView(mActivity, rootView);
                mView.setImagePath(iPath);
                mView.show();
                break;
            case R.id.checkbox:
                Image image = (Image) v.getTag(R.id.TAG);
                // Membership is checked with ArrayList.contains, so it follows Image.equals, and a
                // second tap on the same image unticks it.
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
     * Copies the clicked image's edit flag to every image in mImages with the same id, then
     * redraws the grid so the checkbox drawables update.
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

    /**
     * Builds a fresh placeholder as wide as the parent and as tall as the parent less 153 dp,
     * converted by DyhUtil.dip2px. The text view is kept so that setEmptyString can change it
     * later.
     */
    public View getEmptyView(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_empty, null);
        emptyTextView = (TextView) view.findViewById(R.id.textview);
        emptyTextView.setText(emptyString);
        int width = parent.getWidth();
        int height = parent.getHeight() - DyhUtil.dip2px(mContext, 153);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, height);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Changes the visible placeholder text if one was built, and stores the text for placeholders
     * built later.
     */
    public void setEmptyString(String emptyString) {
        if (emptyTextView != null) {
            emptyTextView.setText(emptyString);
        }
        this.emptyString = emptyString;
    }

}
