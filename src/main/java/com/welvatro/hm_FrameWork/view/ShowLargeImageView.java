/*
 * Puts a black, full-screen ImageView in a focusable popup. The image comes from a file or a URL,
 * and the popup stays centred over parent until it is tapped.
 */
package com.welvatro.hm_FrameWork.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.net.MalformedURLException;
import java.net.URL;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;

/** Shows one picture (local file or URL) full screen over parent; a tap closes it. */
public class ShowLargeImageView {
	private Context context;
	private View parent;
	private ImageView imageView;
	private PopupWindow window;

	public ShowLargeImageView(Context context, View parent) {
		this.context = context;
		this.parent = parent;
		imageView = new ImageView(context);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The last argument makes the popup focusable, so it takes touches and key presses while
		// it is open.
		window = new PopupWindow(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
	}

	public void show() {
		// parent must be attached to a window when this is called.
		window.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void setImagePath(String path) {
		// decodeFile returns null for a missing or unreadable file, which leaves the view empty.
		imageView.setImageBitmap(BitmapFactory.decodeFile(path));
	}

	public void setImageURL(String url) {
		try {
			new XtomImageWorker(context).loadImage(new XtomImageTask(imageView,
					new URL(url), context));
		} catch (MalformedURLException e) {
			// A malformed URL is only logged, and nothing is shown.
			e.printStackTrace();
		}
	}
}
