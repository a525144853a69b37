/*
 * Shows a grid album of one user's images and, when the album belongs to the logged-in user, lets
 * them delete selected images. The user id comes from the "keyid" intent extra and is sent with
 * the list request. The fetch triggered at creation drives the callbacks: a progress dialog opens
 * before each request, closes after it, and a successful list fills the grid. A successful delete,
 * or a successful return from the upload screen, starts the same fetch again so the grid stays
 * current. The selected ids are stored in a field when the delete area is clicked and later read
 * by the confirm button's listener.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.ClientAlbumAdapter;
import com.welvatro.dyh.model.FishingInfor;
import com.welvatro.dyh.model.Image;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

/**
 * 集合的图片浏览
 */
public class ClientAlbumActivity extends DyhActivity {
    private ProgressBar progressBar;
    private TextView titleText;
    private ImageButton titleLeft;
    private Button titleRight;
    private ClientAlbumAdapter mAdapter;
    private View rootView, layoutdelete;
    /**
     * Backing list handed to every adapter; it is cleared and refilled in place on each successful
     * fetch.
     */
    private ArrayList<Image> mImages = new ArrayList<Image>();

    private GridView mGridView;
    /**
     * Owner of the album; "0" is used when no usable id arrives in the intent.
     */
    private String keyid = "0";
    /**
     * Comma-joined ids of the selected images, set when the delete area is clicked and sent when
     * deletion is confirmed.
     */
    private String removeIds;
    private FishingInfor fishinfor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_themeimgs);
        super.onCreate(savedInstanceState);
        // layoutdelete and keyid must already be set once super.onCreate returns, since they are
        // used here.
        if (isSelf()) {
            layoutdelete.setVisibility(View.VISIBLE);
        }
        getImgs();
    }

    /**
     * With keyid defaulting to "0", this is true only if the current user's id is also "0".
     */
    private boolean isSelf() {
        return DyhApplication.getInstance().getUser().getId().equals(keyid);
    }

    private void getImgs() {
        // Sends the token, the fixed type "16" and keyid; the result arrives in the callbacks
        // below as IMG_LIST.
        getNetWorker().ImageList(getApplicationContext().getUser().getToken(),
                "16", keyid);
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case IMG_LIST:
                showProgressDialog("正在获取图片");
                break;
            case DATA_REMOVE:
                showProgressDialog("正在删除图片");
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case IMG_LIST:
                progressBar.setVisibility(View.GONE);
                cancelProgressDialog();
                break;
            case DATA_REMOVE:
                cancelProgressDialog();
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case IMG_LIST:
                // The whole result replaces the old list, and a new adapter is built so the
                // delete-permission flag from isSelf is applied again.
                ArrayList<Image> imageinfors = ((HemaPageArrayResult<Image>) baseResult)
                        .getObjects();
                mImages.clear();
                mImages.addAll(imageinfors);
                mAdapter = new ClientAlbumAdapter(this, rootView, mImages,
                        isSelf());
                mGridView.setAdapter(mAdapter);
                break;
            case DATA_REMOVE:
                // Refetching after a delete makes the removed images disappear from the grid.
                getImgs();
                break;
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            // Only a failed list request shows the server's message; a failed delete only closes
            // its dialog in callAfterDataBack.
            case IMG_LIST:
                showTextDialog(baseResult.getMsg());
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
    }

    @Override
    protected void findView() {
        titleText = (TextView) findViewById(R.id.text_title);
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        titleRight = (Button) findViewById(R.id.button_title_right);
        rootView = findViewById(R.id.father);
        layoutdelete = findViewById(R.id.layoutdelete);
        mGridView = (GridView) findViewById(R.id.listview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    protected void getExras() {
        fishinfor = (FishingInfor) mIntent.getSerializableExtra("fishinfor");
        keyid = mIntent.getStringExtra("keyid");
        // A missing or empty extra falls back to "0", so isSelf and getImgs never work with null.
        if (isNull(keyid))
            keyid = "0";
    }

    public void goUploadimgs() {
        Intent intent = new Intent(ClientAlbumActivity.this,
                UploadImgsActivity.class);
        // Request code 1 is the one onActivityResult checks before reloading the album.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK skip both the reload and the call to the parent handler.
        if (RESULT_OK == resultCode) {
            if (1 == requestCode) {
                getImgs();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void setListener() {
        titleText.setText("相册");
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRight.setVisibility(View.GONE);
        layoutdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No adapter exists until the first list succeeds, so nothing can be selected
                // before then.
                if (mAdapter == null) {showTextDialog("请选择要删除的图片");return;}
                final ArrayList<Image> images = mAdapter.getSelectImages();
                int size = images.size();
                // This early return keeps the list non-empty, so lastIndexOf below always finds a
                // comma.
                if (size == 0) {showTextDialog("请选择要删除的图片");return;}
                StringBuffer sb = new StringBuffer();
                for (Image img : images) {
                    sb.append(img.getId()).append(",");
                }
                // Drops the trailing separator: selected ids 5 and 9 give "5,9," and then "5,9".
                sb.deleteCharAt(sb.lastIndexOf(","));
                removeIds=sb.toString();
                removeDialog = new HemaButtonDialog(mContext);
                // The count in the prompt is the same selection whose ids are stored in removeIds.
                removeDialog.setText("确定要删除这 " + images.size()
                        + "张图片吗？");
                removeDialog.setLeftButtonText("取消");
                removeDialog.setRightButtonText("确定");
                removeDialog.setButtonListener(new RemoveButtonListener());
            }
        });
    }

    /**
     * A fresh dialog is assigned on each delete click; the listener always acts on the most recent
     * one.
     */
    private HemaButtonDialog removeDialog;

    private class RemoveButtonListener implements HemaButtonDialog.OnButtonListener {
        @Override
        public void onLeftButtonClick(HemaButtonDialog dialog) {
            removeDialog.cancel();
        }

        @Override
        public void onRightButtonClick(HemaButtonDialog dialog) {
            // Sends the stored ids with the fixed type "2"; a successful reply arrives as
            // DATA_REMOVE and triggers a reload.
            getNetWorker().dataRemove(
                    DyhApplication.getInstance().getUser().getToken(),
                    "2",
                    removeIds);
            removeDialog.cancel();
        }
    }
}
