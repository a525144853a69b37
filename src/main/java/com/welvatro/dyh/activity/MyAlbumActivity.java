/*
 * Shows the user's album images in a grid, lets the user add images from the album picker, the
 * camera or an upload screen, and deletes selected images. The intent's keytype picks the first
 * list request, and later reloads go through getImgs. Each picked image is compressed on its own
 * background task, queued in images, and uploaded one at a time. fileUpload sends the queue head,
 * and every upload callback, success or failure, either sends the next file or clears uploading
 * and reloads the list. Deletion joins the selected ids into keyid, which the confirm button of
 * the remove dialog then sends.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import com.welvatro.dyh.adapter.MyAlbumAdapter;
import com.welvatro.dyh.model.Image;
import com.welvatro.hm_FrameWork.HemaImageWay;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomImageUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 相册
 */
public class MyAlbumActivity extends DyhActivity {
    private ProgressBar progressBar;

    private GridView mGridView;
    private RefreshLoadmoreLayout layout;
    private MyAlbumAdapter mAdapter;

    private ImageButton titleLeft;
    private Button titleRight;
    private TextView titleText;

    private ArrayList<Image> mImages = new ArrayList<>();

    private View rootView;// 父容器

    private View layoutdelete;
    private HemaImageWay imageWay;
    String keytype;
    private String keyid = "0";
    private HemaButtonDialog removeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the layout views exist when the
        // superclass setup runs; layoutdelete is used right after it.
        setContentView(R.layout.activity_albumimgs);
        super.onCreate(savedInstanceState);
        // Only album() is overridden: it opens AlbumActivity capped at 4 picks, and the picks come
        // back through onActivityResult.
        imageWay = new HemaImageWay(mContext, 1,
                2) {
            @Override
            public void album() {// 相册
                Intent it = new Intent(mContext, AlbumActivity.class);
                it.putExtra("limitCount", 4);
                startActivityForResult(it, albumRequestCode);
            }
        };
        layoutdelete.setVisibility(View.VISIBLE);

        // keytype "17" uses the separate ImageList17 request and "16" uses ImageList; any other
        // value sends no first request.
        if (keytype.equals("17")) {
            getNetWorker().ImageList17(getApplicationContext().getUser().getToken(), "17", "0");
        }
        if (keytype.equals("16")) {
            getNetWorker().ImageList(getApplicationContext().getUser().getToken(), "16",
                    "0");
        }

    }

    /**
     * Reloads with ImageList and the current keytype; called when the upload queue drains, after a
     * removal succeeds and on pull-to-refresh.
     */
    private void getImgs() {
        getNetWorker().ImageList(getApplicationContext().getUser().getToken(), keytype,
                "0");
    }

    /**
     * Opens a progress dialog whose text matches the request; callAfterDataBack closes it for the
     * same four requests.
     */
    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case FILE_UPLOAD:
                showProgressDialog("正在上传图片");
                break;
            case IMG_LIST:
                showProgressDialog("正在获取图片");
                break;
            case IMG_LIST_17:
                showProgressDialog("正在获取图片");
                break;
            case DATA_REMOVE:
                showProgressDialog("正在删除图片");
                break;
            default:
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        // For both list requests the grid container is revealed and the spinner hidden, whatever
        // the outcome.
        switch (information) {
            case FILE_UPLOAD:
                cancelProgressDialog();
                break;
            case IMG_LIST:
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                cancelProgressDialog();
                break;
            case IMG_LIST_17:
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                cancelProgressDialog();
                break;
            case DATA_REMOVE:
                cancelProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            // With more files queued the next upload starts at once, so the list is reloaded only
            // once, after the last file.
            case FILE_UPLOAD:
                if (images.size() > 0) {
                    fileUpload();
                } else {
                    uploading = false;
                    getImgs();
                }
                break;
            case IMG_LIST:// 获取相冊（16）
                // mImages is cleared and refilled in place while a new adapter is built each time;
                // orderby goes back to 0 so the next batch of uploads numbers from 0 again.
                ArrayList<Image> imageinors = ((HemaPageArrayResult<Image>) baseResult)
                        .getObjects();
                layout.refreshSuccess();
                mImages.clear();
                mImages.addAll(imageinors);
                mAdapter = new MyAlbumAdapter(MyAlbumActivity.this, rootView,
                        mImages, true);
                mGridView.setAdapter(mAdapter);
                orderby = 0;
                break;
            case DATA_REMOVE:
                getImgs();
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        // List, upload and removal failures are reported. Other server failures end silently once
        // callAfterDataBack has closed the progress dialog.
        switch (information) {
            case IMG_LIST:
                layout.refreshFailed();
                showTextDialog(baseResult.getMsg());
                break;
            // A failed upload still moves on through the queue, so one bad file does not stall the
            // rest.
            case FILE_UPLOAD:
                showTextDialog(baseResult.getMsg());
                if (images.size() > 0) {
                    fileUpload();
                } else {
                    uploading = false;
                    getImgs();
                }
                break;
            case DATA_REMOVE:
                showTextDialog(baseResult.getMsg());
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        // Only uploads react here, and they continue the queue the same way as the server-failure
        // path.
        if ((DyhHttpInformation) netTask.getHttpInformation() == DyhHttpInformation.FILE_UPLOAD) {
            showTextDialog("上传图片失败");
            if (images.size() > 0) {
                fileUpload();
            } else {
                uploading = false;
                getImgs();
            }
        }
    }

    @Override
    protected void findView() {
        titleText = (TextView) findViewById(R.id.text_title);
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        titleRight = (Button) findViewById(R.id.button_title_right);
        rootView = findViewById(R.id.father);
        layoutdelete = findViewById(R.id.layoutdelete);
        layout = (RefreshLoadmoreLayout) findViewById(R.id.refreshloadmorelayout);
        mGridView = (GridView) findViewById(R.id.listview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    protected void getExras() {
        // keyid falls back to "0" when isNull reports it, and the delete flow overwrites it before
        // any removal is sent.
        keyid = mIntent.getStringExtra("keyid");
        if (isNull(keyid))
            keyid = "0";
        keytype = mIntent.getStringExtra("keytype");
    }

    public void goUploadimgs() {
        Intent intent = new Intent(this, UploadImgsActivity.class);
        // Uses request code 1, which onActivityResult treats as an album result, so this screen's
        // result is read through album(data) and its "images" extra.
        startActivityForResult(intent, 1);
    }

    public void showImageWay() {
        imageWay.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK return before super.onActivityResult, so the superclass
        // sees only successful results.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 1://相册
                album(data);
                break;
            case 2://拍照
                camera();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void camera() {
        String imagepath = imageWay.getCameraImage();
        new CompressPicTask().execute(imagepath);
    }

    private void album(Intent data) {
        if (data == null)
            return;
        ArrayList<String> imgList = data.getStringArrayListExtra("images");
        if (imgList != null) {
            // Each path gets its own CompressPicTask, so compressions may finish in any order, and
            // the upload queue takes them in finishing order.
            for (String img : imgList) {
                log_i(img);
                new CompressPicTask().execute(img);
            }
        }
    }

    private class CompressPicTask extends AsyncTask<String, Void, Integer> {
        /**
         * Written in doInBackground and read in onPostExecute; it stays unset when compression
         * throws, but result 1 then skips it.
         */
        String compressPath;

        @Override
        protected Integer doInBackground(String... params) {
            // 0 means compressed and 1 means an IOException; onPostExecute switches on these two
            // values.
            int Picresult = 0;
            try {
                String path = params[0];
                String savedir = XtomFileUtil.getTempFileDir(mContext);
                compressPath = XtomImageUtil.compressPictureWithSaveDir(path,
                        200, 200, 100, savedir, mContext);
            } catch (IOException e) {
                Picresult = 1;
            }
            return Picresult;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog("正在压缩图片");
        }

        @Override
        protected void onPostExecute(Integer result) {
            cancelProgressDialog();
            switch (result) {
                case 0:
                    // Queues the compressed file and, unless an upload is running, starts one from
                    // the head of the queue.
                    images.add(compressPath);
                    if (!uploading)
                        fileUpload();
                    break;
                case 1:
                    showTextDialog("图片压缩失败");
                    break;
            }
        }
    }

    /**
     * Sequence number sent with each upload, incremented per file and reset to 0 on every
     * successful IMG_LIST load.
     */
    private Integer orderby = 0;
    /**
     * Queue of compressed file paths waiting to upload, with the next one at index 0.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * True from the first fileUpload until an upload callback finds the queue empty; it stops
     * onPostExecute from starting a second upload while one is running.
     */
    private boolean uploading = false;

    /**
     * Precondition: images is non-empty, since every caller checks the size or has just added a
     * path. Example with two picks A and B where A compresses first: A is sent with orderby 0, and
     * B is only queued because uploading is true. A's callback then sends B with orderby 1. B's
     * callback finds the queue empty, clears uploading and reloads, and that reload resets orderby
     * to 0.
     */
    private void fileUpload() {
        String token = getApplicationContext().getUser().getToken();
        String imagePath = images.get(0);
        uploading = true;
        // Always sends type "16", whatever keytype is.
        getNetWorker().fileUpload(token, "16",
                getApplicationContext().getUser().getId(), "0",
                orderby.toString(), "无", imagePath);
        orderby++;
        Log.d("orderby", orderby.toString());
        // Removing by value drops the first equal string, which is the head just sent, because
        // get(0) returned it.
        images.remove(imagePath);
    }

    /**
     * 事件监听类
     */
    private XtomRefreshLoadmoreLayout.OnStartListener onStartListener = new XtomRefreshLoadmoreLayout.OnStartListener() {

        @Override
        public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
            getImgs();
        }

        // Empty because setListener turns load-more off with setLoadmoreable(false).
        @Override
        public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
        }
    };

    @Override
    protected void setListener() {
        titleText.setText("相册");
        titleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layout.setOnStartListener(onStartListener);
        layout.setLoadmoreable(false);// 不需要加载更多
        titleRight.setVisibility(View.GONE);

        layoutdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "mine_album_del");
                // mAdapter stays null until the first IMG_LIST success, so nothing can be selected
                // before then.
                if (mAdapter == null) {
                    showTextDialog("请选择要删除的图片");
                    return;
                }
                // This local images shadows the upload-queue field of the same name.
                ArrayList<Image> images = mAdapter.getSelectImages();
                int size = images.size();
                if (size == 0) {
                    showTextDialog("请选择要删除的图片");
                    return;
                }
                // Example: selected ids 5 and 9 build "5,9," and deleting the last comma leaves
                // "5,9"; size is at least 1 here, so a comma always exists.
                StringBuffer sb = new StringBuffer();
                for (Image img : images) {
                    sb.append(img.getId()).append(",");
                }
                sb.deleteCharAt(sb.lastIndexOf(","));
                // Stored in the field because RemoveButtonListener reads keyid when the confirm
                // button is pressed.
                keyid = sb.toString();
                removeDialog = new HemaButtonDialog(
                        mContext);
                removeDialog.setText("确定要删除这 " + images.size() + "张图片吗？");
                removeDialog.setLeftButtonText("取消");
                removeDialog.setRightButtonText("确定");
                removeDialog.setButtonListener(new RemoveButtonListener());
            }
        });
    }

    private class RemoveButtonListener implements
            HemaButtonDialog.OnButtonListener {
        @Override
        public void onLeftButtonClick(HemaButtonDialog dialog) {
            removeDialog.cancel();
        }

        @Override
        public void onRightButtonClick(HemaButtonDialog dialog) {
            // Sends type "2" with the joined ids; a DATA_REMOVE success reloads the list through
            // getImgs.
            getNetWorker().dataRemove(
                    DyhApplication.getInstance().getUser().getToken(), "2", keyid);
            removeDialog.cancel();
        }

    }

}
