package com.welvatro.hm_FrameWork;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import xtom.frame.util.XtomBaseUtil;
import xtom.frame.util.XtomFileUtil;

/**
 * Lets the user take a photo or pick one from the gallery. The activity mContext gets the result
 * under albumRequestCode (gallery Uri in the data) or cameraRequestCode (photo at getCameraImage()).
 */
public class HemaImageWay {
	protected Context mContext;
	protected int albumRequestCode;
	protected int cameraRequestCode;
	private String cameraImage;

	public HemaImageWay(Context mContext, int albumRequestCode,
			int cameraRequestCode) {
		this.mContext = mContext;
		this.albumRequestCode = albumRequestCode;
		this.cameraRequestCode = cameraRequestCode;
	}

	/** Offers the two ways. */
	public void show() {
		new AlertDialog.Builder(mContext).setItems(
				new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0)
							camera();
						else
							album();
					}
				}).show();
	}

	public void album() {
		Intent it = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		((Activity) mContext).startActivityForResult(it, albumRequestCode);
	}

	public void camera() {
		cameraImage = XtomFileUtil.getTempFileDir(mContext) + XtomBaseUtil.getFileName() + ".jpg";
		Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImage)));
		((Activity) mContext).startActivityForResult(it, cameraRequestCode);
	}

	/** Path of the last photo asked for by camera(). */
	public String getCameraImage() {
		return cameraImage;
	}
}
