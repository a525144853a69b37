/*
 * Lets the user pick or shoot images, compresses each one on a background task into a temp
 * directory, shows them in a grid, and uploads them in a chain. Picker and camera results come
 * back through onActivityResult, and each path goes through CompressPicTask. Each successful
 * compression is appended to images, the list also handed to the grid adapter. The upload button
 * calls fileUpload on the head of images. Each server success deletes that file and starts the
 * next upload until the list is empty, then the activity finishes with RESULT_OK.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.AlbumSendImageAdapter;
import com.welvatro.hm_FrameWork.HemaImageWay;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomImageUtil;

/**
 * 图片上传
 */
public class UploadImgsActivity extends DyhActivity {
    private TextView titleText;
    private ImageButton titleLeft;
    private Button titleRight;
    private HemaImageWay imageWay;
    private View rootView;
    private GridView gridView;
    private AlbumSendImageAdapter imageAdapter;
    /**
     * Holds compressed temp-file paths, and index 0 is the next to upload. It is passed to
     * imageAdapter at creation, and each add here is followed by notifyDataSetChanged so the grid
     * shows it.
     */
    private ArrayList<String> images = new ArrayList<String>();
    private String field_id;
    private Integer orderby = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sendimgs);
        super.onCreate(savedInstanceState);
        // The album override opens AlbumActivity with a limit of 4 under albumRequestCode.
        // onActivityResult treats request code 1 as an album result carrying an "images" list and
        // 2 as a camera shot.
        imageWay = new HemaImageWay(mContext, 1, 2) {

            public void album() {
                Intent it = new Intent(mContext, AlbumActivity.class);
                it.putExtra("limitCount", 4);
                startActivityForResult(it, albumRequestCode);
            }
        };
        // gridView is only assigned in findView, so that must already have run by here or
        // setAdapter would fail on null.
        imageAdapter = new AlbumSendImageAdapter(mContext, rootView, images);
        gridView.setAdapter(imageAdapter);
    }

    /**
     * 显示图片获取控件
     */
    public void showImageWay() {
        imageWay.show();
    }

    @Override
    protected void onDestroy() {
        deleteCompressPics();//删除压缩后的图片
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks fall through with nothing added.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    album(data);
                    break;
                case 2:
                    camera();
                    break;
                default:
                    break;
            }
        }
    }

    // 从相机获取
    private void camera() {
        // The captured file's path is read back from imageWay; the result Intent is not looked at
        // in this branch.
        String imagepath = imageWay.getCameraImage();
        new CompressPicTask().execute(imagepath);
    }

    // 从相册中获取
    private void album(Intent data) {
        if (data != null) {
            ArrayList<String> imgList;
            imgList = data.getStringArrayListExtra("images");
            if (imgList != null) {
                // Each path gets its own task, so one pick can queue several compressions, and
                // each finished one appends on its own.
                for (String img : imgList) {
                    log_i(img);
                    new CompressPicTask().execute(img);
                }
            }
        }
    }

    private void albumSystem(Intent data) {
        if (data != null) {
            Uri selectedImageUri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            // Resolves a content Uri to a file path by loading its DATA column through a
            // CursorLoader. The listener takes the first row's path, starts compression, then
            // stops the loader and closes the cursor in finally, so both happen even if reading
            // throws.
            final CursorLoader loader = new CursorLoader(mContext);
            loader.setUri(selectedImageUri);
            loader.setProjection(proj);
            loader.registerListener(
                    0,
                    new Loader.OnLoadCompleteListener<Cursor>() {

                        @Override
                        public void onLoadComplete(Loader<Cursor> loader,
                                                   Cursor cursor) {
                            // A null cursor means there is no result to read, but the loader is
                            // still stopped.
                            if (cursor == null) {
                                loader.stopLoading();
                                return;
                            }
                            try {
                                int column_index = cursor
                                        .getColumnIndex(MediaStore.Images.Media.DATA);
                                // A missing column gives -1 and an empty cursor fails moveToFirst;
                                // in either case nothing is compressed.
                                if (column_index >= 0 && cursor.moveToFirst()) {
                                    String imagepath = cursor.getString(column_index);
                                    new CompressPicTask().execute(imagepath);
                                }
                            } finally {
                                loader.stopLoading();
                                cursor.close();
                            }
                        }
                    });
            loader.startLoading();
        }
    }

    /**
     * 图片压缩Task
     */
    private class CompressPicTask extends AsyncTask<String, Void, Integer> {

        /**
         * Written in doInBackground and read in onPostExecute. Each task instance has its own
         * copy, so tasks running at once don't overwrite each other's path.
         */
        String compressPath;

        @Override
        protected Integer doInBackground(String... params) {
            Integer code;
            try {
                // Only the first argument is used.
                String path = params[0];
                String savedir = XtomFileUtil.getTempFileDir(mContext);
                compressPath = XtomImageUtil.compressPictureWithSaveDir(path,
                        200, 200, 100, savedir, mContext);
                // 0 signals success and 1 an IOException, and onPostExecute switches on these two
                // codes.
                code = 0;
            } catch (IOException e) {
                code = 1;
            }
            return code;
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
                    // Appends to the tail, so a path compressed while uploads are under way queues
                    // behind the current head.
                    images.add(compressPath);
                    imageAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    showTextDialog("图片压缩失败");
                    break;
            }
        }
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        // Only these two request types get a progress dialog, and callAfterDataBack closes it for
        // the same two.
        switch (information) {
            case FILE_UPLOAD:
                showProgressDialog("正在上传图片");
                break;
            case BLOG_ADD:
                showProgressDialog("正在保存帖子内容");
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case FILE_UPLOAD:
            case BLOG_ADD:
                cancelProgressDialog();
                break;
        }
    }

    /**
     * Uploads the first pending image; it is dropped from the list once the server accepts it. orderby starts at 0 and rises
     * by one per upload, so three images go out with orderby 0, 1 and 2. It is never reset, so a
     * retry after a failure carries on from the next number.
     */
    private void fileUpload() {
        String token = getApplicationContext().getUser().getToken();
        // Requires a non-empty list, which SendListener and the success callback both check before
        // calling. The head stays in the list until the server accepts it, so after a failure it
        // is still at index 0 for the next tap.
        String imagePath = images.get(0);
        getNetWorker().fileUpload(token, "16", getApplicationContext().getUser().getId(), "0", "无", orderby.toString(), imagePath);
        orderby++;
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case FILE_UPLOAD:
                // Removes the uploaded head and deletes its compressed file in one step, so the
                // next fileUpload call picks up the following image.
                new File(images.remove(0)).delete();
                log_i(images.size() + "----------size");
                // The next request starts only after the previous one succeeds. For example, with
                // three images, the third success empties the list, sets RESULT_OK and finishes.
                if (images.size() > 0) {
                    fileUpload();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case FILE_UPLOAD:
                // The image list is left as it is, so pressing upload again resends the same head
                // image.
                showTextDialog(baseResult.getMsg());
                break;
            case BLOG_ADD:
                showTextDialog(baseResult.getMsg());
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case FILE_UPLOAD:
                showTextDialog("图片上传失败");
                break;
            case BLOG_ADD:
                showTextDialog("帖子内容保存失败");
                break;
        }
    }

    @Override
    protected void findView() {
        titleText = (TextView) findViewById(R.id.text_title);
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        titleRight = (Button) findViewById(R.id.button_title_right);
        rootView = findViewById(R.id.father);
        gridView = (GridView) findViewById(R.id.gridview);
    }

    @Override
    protected void getExras() {
    }

    @Override
    protected void setListener() {
        titleText.setText("上传图片");
        titleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing leads to onDestroy, which deletes any compressed files not yet
                // uploaded.
                finish();
            }
        });
        titleRight.setText("上传");
        titleRight.setOnClickListener(new SendListener());
    }

    private class SendListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Guards fileUpload, which reads index 0 without checking the list size itself.
            if (images.size() > 0) {
                fileUpload();
            } else {
                showTextDialog("没有要上传的图片");
            }

        }
    }

    //删除压缩后的图片
    private void deleteCompressPics() {
        // Only paths still in images are deleted. Each uploaded path's file was already deleted
        // when its upload succeeded.
        for (String image : images) {
            File file = new File(image);
            // The result of delete is ignored, so a file that cannot be removed is skipped without
            // notice.
            file.delete();
        }
    }
}
