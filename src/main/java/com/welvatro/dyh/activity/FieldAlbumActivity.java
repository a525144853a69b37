/*
 * Shows a field's album as a grid loaded from the server and adds pictures to it: a picture picked
 * from the gallery or taken with the camera is cropped to 300x180, compressed off the main thread,
 * and uploaded. Control runs from onActivityResult through album or camera, editImage and
 * startPhotoZoom (request 3), then CompressPicTask and fileUpload. Each successful upload drops
 * the head of the images queue and uploads the next one, and an empty queue reloads the list. The
 * network callbacks switch on the request kind to show or hide progress, rebuild the adapter and
 * recompute orderby. The crop path and camera path are saved across recreation.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.FieldAlbum17Adapter;
import com.welvatro.dyh.model.Image17;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaImageWay;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import xtom.frame.util.XtomBaseUtil;
import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomImageUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 相册页面
 */
public class FieldAlbumActivity extends DyhActivity {
    private TextView titleText;
    private ImageButton titleLeft;
    private Button titleRight;
    private ProgressBar progressBar;
    private FieldAlbum17Adapter mAdapter;
    private View rootView;
    private RefreshLoadmoreLayout layout;
    private GridView mGridView;
    private HemaButtonDialog removeDialog;
    private ArrayList<Image17> mImages = new ArrayList<Image17>();
    /**
     * Starts as "0", and getExras falls back to "0" when isNull reports the extra empty. It is
     * compared with the current user's id in onCreate and sent as the id of a removal request.
     */
    private String keyid = "0";
    String keytype;
    private HemaImageWay imageWay;
    private String imagePathCamera;
    private String tempPath;
    private View layoutdelete;
    String field_id;
    /**
     * Queue of compressed file paths waiting to upload; fileUpload always sends index 0, and a
     * FILE_UPLOAD success removes it before the next one is sent.
     */
    private ArrayList<String> images = new ArrayList<String>();
    /**
     * Order value sent with the next upload. A list reload sets it to one more than the number of
     * non-empty URL slots in the first record, or to 1 for an empty list, and each upload request
     * adds one.
     */
    private Integer orderby = 0;
    /**
     * Non-empty URLs from the first record's six slots, rebuilt on each list load and used only to
     * count them for orderby.
     */
    private ArrayList<String> imgs = new ArrayList<String>();
    View picture;
    /**
     * "1" when keyid matches the logged-in user's id, else "0"; the adapter receives it on every
     * rebuild.
     */
    private String isChangzhu = "0";
    TextView picNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_albumimgs);
        super.onCreate(savedInstanceState);
        User user = DyhApplication.getInstance().getUser();
        String id = user.getId();
        // The "0" default means keyid is not null here unless getExras stored null. A null user id
        // just makes equals return false.
        if (keyid.equals(id)) {
            isChangzhu = "1";
        } else {
            isChangzhu = "0";
        }
        if (savedInstanceState == null) {
            imageWay = new HemaImageWay(mContext, 1, 2);
        } else {
            // The camera and crop paths are restored after a recreation, so a result arriving
            // afterwards still has its path. HemaImageWay is built the same way in both branches.
            imagePathCamera = savedInstanceState.getString("imagePathCamera");
            tempPath = savedInstanceState.getString("tempPath");
            imageWay = new HemaImageWay(mContext, 1, 2);
        }
        // Before the first load, the delete bar is hidden and the picture entry is shown.
        layoutdelete.setVisibility(View.GONE);
        picture.setVisibility(View.VISIBLE);
        getImgs();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera path is read from imageWay rather than from the field, so a photo that
        // camera() has not yet copied into imagePathCamera still survives a recreation.
        outState.putString("imagePathCamera", imageWay.getCameraImage());
        outState.putString("tempPath", tempPath);
    }

    /**
     * 获得图片
     */
    private void getImgs() {
        // The reply lands in the IMG_LIST_17 branch of callBackForServerSuccess. The same call
        // follows a finished upload queue, a successful removal and a pull-to-refresh.
        getNetWorker().ImageList17(getApplicationContext().getUser().getToken(), "17", field_id);
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        // Each request kind opens its own progress dialog here, and callAfterDataBack closes it
        // whatever the outcome.
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case FILE_UPLOAD:
                showProgressDialog("正在上传图片");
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
        switch (information) {
            case FILE_UPLOAD:
                cancelProgressDialog();
                break;
            case IMG_LIST:
                // The list layout is revealed and the initial spinner hidden once a list reply
                // arrives, on success or failure alike.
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
            case FILE_UPLOAD:
                // Drops the path that just finished uploading. The next queued path is uploaded,
                // or the list is reloaded when none remain.
                images.remove(0);
                if (images.size() > 0) {
                    fileUpload();
                } else {
                    getImgs();
                }
                break;
            case IMG_LIST_17:
                ArrayList<Image17> imageinfors = ((HemaPageArrayResult) baseResult)
                        .getObjects();
                Log.d("11111111111111111", imageinfors.toString());
                layout.refreshSuccess();
                // clear plus addAll keeps the same list instance. A new adapter is still built
                // each time and gets picNum and the owner flag.
                mImages.clear();
                mImages.addAll(imageinfors);
                mAdapter = new FieldAlbum17Adapter(this, rootView, mImages, true, field_id, isChangzhu, picNum);
                mGridView.setAdapter(mAdapter);
                // An empty result leaves orderby at 1 and breaks before get(0) could throw.
                if (imageinfors.isEmpty()) {
                    imgs.clear();
                    orderby = 1;
                    break;
                }
                // Only the first record's slots are counted, and each slot is checked separately.
                // For example, urls in slots 0, 1 and 3 give imgs.size() 3 and orderby 4.
                Image17 image17 = imageinfors.get(0);
                String imgurl0 = image17.getImgurl0();
                String imgurl1 = image17.getImgurl1();
                String imgurl2 = image17.getImgurl2();
                String imgurl3 = image17.getImgurl3();
                String imgurl4 = image17.getImgurl4();
                String imgurl5 = image17.getImgurl5();
                imgs.clear();
                if (!isNull(imgurl0)) {
                    imgs.add(imgurl0);
                }
                if (!isNull(imgurl1)) {
                    imgs.add(imgurl1);
                }
                if (!isNull(imgurl2)) {
                    imgs.add(imgurl2);
                }
                if (!isNull(imgurl3)) {
                    imgs.add(imgurl3);
                }
                if (!isNull(imgurl4)) {
                    imgs.add(imgurl4);
                }
                if (!isNull(imgurl5)) {
                    imgs.add(imgurl5);
                }

                // The next upload takes the position after the last filled slot; with all six
                // slots filled this gives 7.
                orderby = imgs.size() + 1;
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
        switch (information) {
            case IMG_LIST:
            case IMG_LIST_17:
                // refreshFailed ends the pull-down animation, and the server's own message is
                // shown. A transport failure reaches callBackForGetDataFailed instead, which does
                // nothing.
                layout.refreshFailed();
                showTextDialog(baseResult.getMsg());
                break;
            default:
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
        layout = (RefreshLoadmoreLayout) findViewById(R.id.refreshloadmorelayout);
        mGridView = (GridView) findViewById(R.id.listview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        picture = findViewById(R.id.picture);
        picNum = (TextView) findViewById(R.id.picNum);
    }

    @Override
    protected void getExras() {
        // A missing or empty keyid is replaced by "0", so later equals calls have a non-null
        // receiver.
        keyid = mIntent.getStringExtra("keyid");
        if (isNull(keyid)) {
            keyid = "0";
        }
        keytype = mIntent.getStringExtra("keytype");
        field_id = mIntent.getStringExtra("field_id");
    }

    /**
     * 去上传图片界面
     */
    public void goUploadimgs() {
        // Request code 1 routes the returned Intent to album(data), which reads the chosen image
        // Uri from it.
        Intent intent = new Intent(this, UploadImgsActivity.class);
        startActivityForResult(intent, 1);
    }

    public void showImageWay() {
        imageWay.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is dropped for every request code, so nothing is queued or
        // uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    album(data);
                    break;
                case 2:
                    camera();
                    break;
                case 3:
                    // The crop wrote its output to tempPath, which getTempFile set when the crop
                    // intent was built or which onCreate restored after a recreation.
                    new CompressPicTask().execute(tempPath);
                    break;
                default:
                    break;
            }
        }
    }

    private void camera() {
        // When imageWay returns null, the value restored from saved state in onCreate stays in
        // use.
        if (imageWay.getCameraImage() != null)
            imagePathCamera = imageWay.getCameraImage();
        log_i("imagePathCamera=" + imagePathCamera);
        editImage(imagePathCamera, 3);
    }

    private void album(Intent data) {
        if (null == data)
            return;
        Uri selectedImageUri1 = data.getData();
        // A file Uri already carries a path. Any other scheme is resolved through the media DATA
        // column of the first row of the query.
        if (selectedImageUri1.getScheme().startsWith("file")) {
            String imagepath = selectedImageUri1.getPath();
            editImage(imagepath, 3);
        } else {
            String[] proj1 = {MediaStore.Images.Media.DATA};
            Cursor cursor1 = getContentResolver().query(selectedImageUri1, proj1,
                    null, null, null);
            int column_index1 = cursor1
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor1.moveToFirst();
            String imagepath = cursor1.getString(column_index1);
            cursor1.close();
            editImage(imagepath, 3);
        }
    }


    /**
     * Gallery and camera pictures both go through the crop with request code 3, so every upload
     * starts from a cropped copy and the source file is never changed.
     */
    private void editImage(String path, int requestCode) {
        File file = new File(path);
        startPhotoZoom(Uri.fromFile(file), requestCode);
    }

    private void startPhotoZoom(Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // getTempUri creates a new file and sets tempPath as a side effect, which is why tempPath
        // names the crop output when request 3 returns.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 300:180 (5:3) crop frame whose output is scaled to 300 by 180 pixels.
        intent.putExtra("aspectX", 300);// 裁剪框比例
        intent.putExtra("aspectY", 180);
        intent.putExtra("outputX", 300);// 输出图片大小
        intent.putExtra("outputY", 180);
        // With return-data false, the cropped image is read back from the EXTRA_OUTPUT file rather
        // than from the result Intent.
        intent.putExtra("return-data", false);
        startActivityForResult(intent, requestCode);
    }

    private Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }

    private File getTempFile() {
        String savedir = XtomFileUtil
                .getTempFileDir(mContext);
        File dir = new File(savedir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Each call makes a new file name, so every crop writes its own file and tempPath always
        // points at the latest one.
        tempPath = savedir + XtomBaseUtil.getFileName() + ".jpg";
        File file = new File(tempPath);
        try {
            // A failed createNewFile is ignored, and the Uri is handed to the crop activity
            // anyway.
            file.createNewFile();
        } catch (IOException e) {
        }
        return file;

    }

    private void fileUpload() {
        String token = getApplicationContext().getUser().getToken();
        // Requires a non-empty queue. It always sends the head, which stays in place until the
        // FILE_UPLOAD success removes it.
        String imagePath = images.get(0);
        getNetWorker().fileUpload(token, "19",
                field_id, "0",
                orderby.toString(),
                "无",
                imagePath);
        // Adds one as soon as the request is sent, so a second queued picture gets the next
        // position before any reply arrives.
        orderby++;
        Log.d("orderby", orderby.toString());
    }


    private class CompressPicTask extends AsyncTask<String, Void, Integer> {
        String compressPath;

        @Override
        protected Integer doInBackground(String... params) {
            try {
                String path = params[0];
                String savedir = XtomFileUtil
                        .getTempFileDir(mContext);

                // Writes a compressed copy into the temp directory using the limits 1000, 1000 and
                // 100, and keeps its path in compressPath for onPostExecute.
                compressPath = XtomImageUtil.compressPictureWithSaveDir(path,
                        1000, 1000, 100, savedir, mContext);

            } catch (IOException e) {
                // Only IOException is mapped to the failure code 1; any other exception is not
                // caught here.
                return 1;
            }
            return 0;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog("正在压缩图片");
        }

        @Override
        protected void onPostExecute(Integer result) {
            cancelProgressDialog();
            // Code 0 is a successful compression and 1 is a failure, which shows a dialog and
            // uploads nothing.
            switch (result) {
                case 0:
                    // The queue is capped at six entries, and past that only a toast is shown;
                    // fileUpload runs after either branch and sends the current head.
                    if (images.size() < 6) {

                        images.add(compressPath);

                    } else {
                        Toast.makeText(mContext, "最多6张哦！", Toast.LENGTH_SHORT).show();
                    }
                    Log.d("1111", images.toString());
                    fileUpload();

                    break;
                case 1:
                    showTextDialog("图片压缩失败");
                    break;
            }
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
        layout.setOnStartListener(onStartListener);
        // Only pull-to-refresh is enabled, because a single IMG_LIST_17 request returns the whole
        // album.
        layout.setLoadmoreable(false);

        titleRight.setVisibility(View.GONE);


    }

    /**
     * Confirms a removal. The right button sends a remove request for keyid, whose success reloads
     * the list; the left button only closes the dialog.
     */
    private class RemoveButtonListener implements HemaButtonDialog.OnButtonListener {

        @Override
        public void onLeftButtonClick(HemaButtonDialog dialog) {
            removeDialog.cancel();
        }

        @Override
        public void onRightButtonClick(HemaButtonDialog dialog) {
            getNetWorker().dataRemove(DyhApplication.getInstance().getUser().getToken(), "2", keyid);
            removeDialog.cancel();
        }

    }

    /**
     * 下拉刷新时重新获取图片，不支持加载更多
     */
    private XtomRefreshLoadmoreLayout.OnStartListener onStartListener = new XtomRefreshLoadmoreLayout.OnStartListener() {

        @Override
        public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
            // Refetches the whole list, and the IMG_LIST_17 success or failure branch ends the
            // refresh animation.
            getImgs();
        }

        @Override
        public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {

        }
    };
}
