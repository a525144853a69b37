// Stand-in for the xtom.frame base library's XtomListView: a ListView that loads its rows' images.
package xtom.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;

/** A ListView that runs the image tasks of its rows and reports size changes. */
public class XtomListView extends ListView {
	private final XtomImageWorker imageWorker;
	private XtomSizeChangedListener sizeChangedListener;

	public XtomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageWorker = new XtomImageWorker(context);
	}

	/** Loads the image of slot index in row position; a newer task for the same ImageView replaces it. */
	public void addTask(int position, int index, XtomImageTask task) {
		imageWorker.loadImage(task);
	}

	public void setXtomSizeChangedListener(XtomSizeChangedListener listener) {
		sizeChangedListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeChangedListener != null) {
			sizeChangedListener.onSizeChanged(this, w, h, oldw, oldh);
		}
	}

	public interface XtomSizeChangedListener {
		void onSizeChanged(XtomListView view, int w, int h, int oldw, int oldh);
	}
}
