/*
 * A FrameLayout that holds a map area above an HListView list and slides the list up over the map
 * or back down with a translate animation. onLayout reads the view's visible rectangle once and
 * CaculatePx derives every height from it. onInterceptTouchEvent claims touches that start in the
 * strip of list showing under the map, and onTouchEvent then opens the list on an upward drag. A
 * tap on the list header closes it again. The shared animation listener turns each finished
 * animation into real layout params and flips map_closed, while in_animation blocks drags until
 * then.
 */
package com.welvatro.dyh.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.welvatro.dyh.R;

public class MaplistView2 extends FrameLayout {
	private HListView hlistview;// 列表
	private View mapbottomlay;// 地图最底下的布局，里面放置了地图的缩放控件
	
    private Context mcontext; 
    private View mlistview; 
    private View mmapview;
    /**
     * Milliseconds; changed by setStretchAnimationDuration, but only animations not yet built pick
     * up the new value.
     */
    private int mAnimationDuration = 300; 
    private boolean isOpened = false;  
    /**
     * Visible rectangle of this view, filled in onLayout or on the first intercepted touch; a
     * bottom of 0 means layout has not measured it yet.
     */
    public Rect mrect = null;   
    public ImageView ivreturn;//返回按钮
    public ImageButton iblarge,ibsmall;//放大缩小按钮
    
    private int mheadheight = 0; //列表头布局高度
    private int mlistinitheight = 0; //列表头布局显示的高度
    private int mmapmoveheight = 0;//地图的移动高度
    private int mmoveupdelta = 0;//缩放地图时，上下划动的最小值
	private int mapheight = 0;//地图总高度
	private int mmargintop = 0;//listview的topmargin
    public int mlistviewheight = 0;//地图收起时，地图显示时列表的高度
    private int mlistviewmove = 0; //地图固定高度时，列表的移动距离
    public int topheight; //与列表的移动距离相同
    
    private final int down_area_map = 1;
    private final int down_area_list = 2;
    /**
     * Holds down_area_map, down_area_list, or 0 after ACTION_UP, so a drag is acted on only if its
     * down event was claimed.
     */
    private int down_area;
    private int delta_y = 100;
    /** 最后一次的触摸点的位置 */
    private int lastX, lastY;
    
    private int moveY;
    
    /**
     * False while the map is shown with the list below it; only onAnimationEnd changes it after
     * setup.
     */
    private boolean map_closed = false;
    /**
     * True from the moment an animation is requested until onAnimationEnd, so ACTION_MOVE is
     * ignored meanwhile.
     */
    private boolean in_animation = false;
    
    /**
     * 是否显示为小地图
     */
    private boolean mbsmallmap = false;
    /**
     * Built lazily on first use and reused, so their distance is fixed from mlistviewmove at that
     * time.
     */
    private TranslateAnimation downanimation = null, upanimation = null;
    public boolean bmapanimation = false;
    
	@SuppressLint("NewApi")
	public MaplistView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context,attrs);
	}
	
	public MaplistView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context,attrs);
	}
	
	public MaplistView2(Context context) {
		super(context);
		this.init(context, null);
	}
	
	/** 像素密度 */
    private float scale;  
	
	private void init(Context context, AttributeSet attrs) {
		mcontext = context;
		scale = getResources().getDisplayMetrics().density; 
        
        // Index 1 of the styleable gives small-map mode; with null attrs from the one-argument
        // constructor the default false is used.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.maplistviewattr);
        mbsmallmap = ta.getBoolean(1, false);
        
        ta.recycle();
	}
	
	public void setbesmallmap(boolean besmallmap){
		mbsmallmap = besmallmap;
	}
	
	public boolean getbesmallmap(){
		return mbsmallmap;
	}
	
	public int getlistview_minheight(){
		return this.mlistviewheight;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		hlistview = (HListView) findViewById(R.id.listview);
		mapbottomlay = findViewById(R.id.mapbottomlay);
		ivreturn = (ImageView) findViewById(R.id.ivreturn);
		iblarge = (ImageButton) findViewById(R.id.iblarge);
		ibsmall = (ImageButton) findViewById(R.id.ibsmall);
		// A header click closes the list back down, and the list keeps a reference to this view.
		hlistview.setHeadViewListener(listheadListener);
		hlistview.setMaplistView(this);
	}

	 @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
    }
	    
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Only a rect whose bottom is still 0 is measured again; a bottom of 300 px or less is
		// kept and never triggers CaculatePx later.
		if(mrect == null || mrect.bottom == 0){
			if(mrect == null){
				mrect = new Rect();
			}
			this.getGlobalVisibleRect(mrect);
			if(mrect.bottom > 300){
				CaculatePx();
				// Small-map mode starts closed with the header set; otherwise the list sits below
				// the map at mmargintop with height mlistviewheight.
				if(mbsmallmap){
					hlistview.setHeadheight(mheadheight);
					map_closed = true;
				}
				else{
					map_closed = false;
					LayoutParams params = (LayoutParams) hlistview.getLayoutParams();
		    		params.setMargins(0, mmargintop, 0, 0);
		    		params.height = mlistviewheight;
		    		hlistview.setLayoutParams(params);
				}
			}
		}
	}
	
	public void onResume(){
	}
	
	/**
	 * 计算屏幕上各个元素的位置
	 */
	public void CaculatePx() {
		// The dp values are converted with rounding; e.g. scale 2 and a rect 1600 px tall give
		// head 320, list strip 160, map 1440, map move 560, list height 1280, list move 1120,
		// margin 1440, drag threshold 10.
		mheadheight = (int)(160 * scale + 0.5f);  
		mlistinitheight = (int)(80 * scale + 0.5f);  
		mapheight = mrect.bottom-mrect.top-mlistinitheight;
		mmapmoveheight = mrect.bottom-mrect.top-mlistinitheight-mheadheight;
		mmapmoveheight = mmapmoveheight/2;
		mlistviewheight = mrect.bottom-mrect.top-mheadheight;
		mlistviewmove = (mrect.bottom-mrect.top) - (int)(240 * scale + 0.5f);
		topheight = mlistviewmove;
		mmargintop = mrect.bottom-mrect.top-mlistinitheight;
		mmoveupdelta = (int)(5 * scale + 0.5f);  
	}
  
    /** 重写onTouchEvent，处理列表区域的拖动 */  
    @Override
    @SuppressLint("ClickableViewAccessibility")  
    public boolean onTouchEvent(MotionEvent event) { 
        switch (event.getAction()) {  
	        case MotionEvent.ACTION_DOWN:  
	            break;  
	        case MotionEvent.ACTION_MOVE:  
	        	if(!in_animation){
	        		if(down_area == down_area_map){  
	        			break;
	                }  
	                else if(down_area == down_area_list){//处理listview拖动 
	                	 // lastY is set only on ACTION_DOWN, so dy is the total distance from the
	                	 // down point, not from the last move.
	                	 int dy = (int)event.getRawY() - lastY;
	                	 moveY = (int)event.getRawY();
	                     if (dy != 0) {
	                         // An upward drag of at least mmoveupdelta pixels while the map is
	                         // open starts the list animation; in_animation then blocks further
	                         // moves.
	                         if (Math.abs(dy) >= mmoveupdelta){
	                        	 if (!map_closed && dy < 0) {
	                        		 openStretchView2();
	                             } else if (!map_closed) {
	                     		}
	                         }
	                         break;
	                     }
	                     else{
	                     	if (!map_closed){
		                     	
	                     	}
	                     }
	                }
                }
                break;  
	        case MotionEvent.ACTION_UP:  
	        default:  
	        	down_area = 0;  
	        	break;  
        }  
        // Returning true keeps this view receiving the rest of the gesture.
        return true;  
    }
    
    /** 重写onInterceptTouchEvent，判断用户是否是拖拽列表区域 */  
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) { 
    	// Creates mrect if a touch arrives before onLayout has filled it.
    	if(mrect == null){
			mrect = new Rect();
			this.getGlobalVisibleRect(mrect);
		}
        boolean result = false;  
        switch (ev.getAction()) {  
	    	case MotionEvent.ACTION_DOWN:  
	    		lastX = (int)ev.getRawX();  
	            lastY = (int)ev.getRawY();
	            // Only a down event in the bottom mlistinitheight strip while the map is open is
	            // stolen from the children, which sends later events to onTouchEvent.
	            if(!map_closed && lastY > mrect.bottom-mlistinitheight){  
	            	down_area = down_area_list;  
	            	result = true;  
	            }
	    		break;
        }  
        return result;  
    }  
	
	public void openStretchView2() {  
		if(hlistview != null){
	        // The animation starts on a later pass of the UI loop, but the bottom controls are
	        // hidden and in_animation set right away.
	        post(new Runnable(){
	        	public void run() {
	        		if(upanimation == null){
	        			int i = mrect.bottom-mrect.top-mheadheight;
		        		float fromymove = 0;
		            	// With the example numbers the list top moves from margin 1440 up by 1120
		            	// to 320, which equals the header height applied when the animation ends.
		            	float toymove = 0 - mlistviewmove;
		            	upanimation = new TranslateAnimation(0, 0, fromymove, toymove);
		                upanimation.setDuration(mAnimationDuration);
		                upanimation.setAnimationListener(animationListener);
	        		}
	        		hlistview.startAnimation(upanimation);
	    		    upanimation.startNow();
	        	}
	        });
		    mapbottomlay.setVisibility(View.GONE);
	        in_animation = true;  
		}
    } 
	
	public void closeStretchView2() {  
		if(hlistview != null){
	        post(new Runnable(){
	        	public void run() {
	        		// Scrolls the list back to its first item before it slides down by
	        		// mlistviewmove.
	        		hlistview.smoothScrollToPosition(0);
	        		if(downanimation == null){
		            	float toymove = mlistviewmove;
		            	downanimation = new TranslateAnimation(0, 0, 0, toymove);
		            	downanimation.setDuration(mAnimationDuration);
		            	downanimation.setAnimationListener(animationListener);
	        		}
	        		hlistview.startAnimation(downanimation);
	    		    downanimation.startNow();
	        	}
	        });
		    mapbottomlay.setVisibility(View.VISIBLE);
	        in_animation = true;  
		}
    }
	
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
            in_animation = false;
			// clearAnimation drops the translated position, so the following layout params must
			// reproduce where the animation left the list.
			hlistview.clearAnimation();
			if(map_closed){
				hlistview.setHeadheight(0);
        		LayoutParams params = (LayoutParams) hlistview.getLayoutParams();
        		params.setMargins(0, mmargintop, 0, 0);
        		params.height = mlistviewheight;
        		hlistview.setLayoutParams(params);
            }
            else{
        		hlistview.setHeadheight(mheadheight);
        		LayoutParams params = (LayoutParams) hlistview.getLayoutParams();
        		params.setMargins(0, 0, 0, 0);
        		params.height = LayoutParams.FILL_PARENT;
        		hlistview.setLayoutParams(params);
            }
			// Flipped only here, so map_closed still describes the state before the animation
			// until it finishes.
			map_closed = !map_closed;
		}
	};
	
	private OnClickListener listheadListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			closeStretchView2();
		}
	};
	
	public HListView getXlistview(){
		return hlistview;
	}
	
	public View getmapContentView() {
		return this.mmapview;
	}
	
	public View getlistContentView(){
		return mlistview;
	}
	
	public boolean isStretchViewOpened() {
		return this.isOpened;
	}
	
	public int getmapheight(){
		return mapheight;
	}
	
	/** 
     * Set the animation duration in milliseconds. 
     */  
	public void setStretchAnimationDuration(final int durationMs) {  
        if (durationMs < 0) {  
            throw new IllegalArgumentException(  
                    "Animation duration cannot be negative");  
        } 
        mAnimationDuration = durationMs;  
    } 
	 
	public ImageView getIvreturn() {
		return ivreturn;
	}
	
}
