/*
 * Feeds the large-picture pager from an "images" extra of Image objects, using each one's big
 * image URL in list order.
 */
package com.welvatro.dyh.activity;

import com.welvatro.dyh.model.Image;

import java.util.ArrayList;

/**
 * 多图浏览：图片由 images (Image 列表) 给出，显示各图的大图
 */
public class ShowLargeDuoPicActivity extends ShowLargePicActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList<String> getImages() {
		ArrayList<String> imagelist = new ArrayList<String>();
		for (Image image : (ArrayList<Image>) mIntent.getSerializableExtra("images"))
			imagelist.add(image.getImgurlbig());
		return imagelist;
	}
}
