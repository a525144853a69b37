/*
 * Draws a movable, resizable capture box over the view. Everything outside the box is dimmed, each
 * corner of the box gets a drawable, and while the box is being resized arrows mark the midpoint
 * of each edge. onLayout creates viewRect and captureRect, so it has to run before onDraw or
 * onTouchEvent, because both read them. A touch down is hit-tested by getGrow; each later move
 * feeds the finger delta through handleMotion into moveBy or growBy, and up or cancel ends the
 * drag. Every touch event also goes to a DoubleClickOperator, and the corner and centre points are
 * recomputed after layout and after each drag step.
 */
package com.zxing.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welvatro.dyh.R;

public class CaptureView extends View {
    /**
     * Current interaction state; onDraw draws the stretch arrows only in Grow.
     */
    private enum ActionMode {
        None,
        Move,
        Grow
    }
    private OnDoubleClickListener clickListener;
    /**
     * Notified from onTouchEvent when two touch downs come less than a second apart; the same
     * event still goes through the normal drag handling afterwards.
     */
    public interface OnDoubleClickListener{
        void onDoubleClick();
    }
    public void setClickListener(OnDoubleClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public CaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineCapturePaint.setStrokeWidth(3);
        lineCapturePaint.setStyle(Paint.Style.STROKE);
        lineCapturePaint.setAntiAlias(true);
        lineCapturePaint.setColor(Color.BLACK);
        Resources res = context.getResources();
        horStretchArrows = res.getDrawable(R.drawable.hor_stretch_arrows);
        verStretchArrows = res.getDrawable(R.drawable.ver_stretch_arrows);
        // Half sizes are precomputed so onDraw can centre each arrow on an edge midpoint; integer
        // division rounds odd sizes down.
        horStretchArrowsHalfWidth = horStretchArrows.getIntrinsicWidth() / 2;
        horStretchArrowsHalfHeigth = horStretchArrows.getIntrinsicHeight() / 2;
        verStretchArrowsHalfWidth = verStretchArrows.getIntrinsicWidth() / 2;
        verStretchArrowsHalfHeigth = verStretchArrows.getIntrinsicHeight() / 2;

        leftTopDrawable = res.getDrawable(R.drawable.bg_left_top);
        leftBottomDrawable = res.getDrawable(R.drawable.bg_left_bottom);
        rightTopDrawable = res.getDrawable(R.drawable.bg_right_top);
        rightBottomDrawable = res.getDrawable(R.drawable.bg_right_bottom);
        // Only the bottom-left drawable's width is read, and onDraw uses it as both width and
        // height for all four corner drawables.
        drawableWidthAndHeight = leftBottomDrawable.getIntrinsicWidth();
        // Starts with the translucent gray overlay rather than the opaque black one.
        setFullScreen(true);
    }
    private int captureX;
    private int captureY;
    private Rect captureRect;
    private Rect viewRect;

    private Paint outsideCapturePaint = new Paint();
    private Paint lineCapturePaint = new Paint();
    private Point leftToppoint;
    private Point rightBottompoint;
    private Point centrepoint;
    /**
     * Set to this view by a touch down that hits the box and cleared on up or cancel, so a
     * non-null value means a drag is in progress.
     */
    private CaptureView mCaptureView;
    /**
     * Finger position of the previous event, so each move passes only the delta since the last
     * one.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Hit-test bits from getGrow captured at touch down and reused for every move of the same
     * drag.
     */
    private int mMotionEdge;
    private DoubleClickOperator doubleClicker = new DoubleClickOperator();
    private ActionMode mMode = ActionMode.None;
    private Drawable horStretchArrows, verStretchArrows;
    private int horStretchArrowsHalfWidth, horStretchArrowsHalfHeigth;
    private int verStretchArrowsHalfWidth, verStretchArrowsHalfHeigth;
    private Drawable leftTopDrawable, leftBottomDrawable, rightTopDrawable, rightBottomDrawable;
    private int drawableWidthAndHeight;
    /**
     * Every layout recentres and resizes the box, which discards any move or resize done by touch.
     * Example: a 1080 by 1920 view gives a box 648 wide (the smaller side times 3/5) and 768 high
     * (the height times 2/5), placed at 216, 576, so captureRect becomes 216, 576, 864, 1344.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // viewRect holds the view's own bounds in local coordinates. moveBy and growBy keep the box
        // inside it.
        viewRect = new Rect(0, 0, right - left, bottom - top);
        int width = right - left;
        int height = bottom - top;
        int tempWidth = Math.min(width, height)*3/5;
        int tempHeight = height*2/5;
        captureX = (width - tempWidth)/2;
        captureY = (height - tempHeight)/2;
        captureRect = new Rect(captureX, captureY, captureX + tempWidth, captureY + tempHeight);
        leftToppoint = new Point(captureRect.left,captureRect.top);
        rightBottompoint =new Point(captureRect.right,captureRect.bottom );
        centrepoint = new Point(captureRect.left+captureRect.width()/2,captureRect.top+captureRect.height()/2);
    }
    /**
     * Clipping with DIFFERENCE makes the fill cover only the area outside the box. The outline is
     * stroked while that clip is still active, so only the part of the 3 px stroke lying outside
     * the box shows. restore must come before the corner drawables, which sit inside the box and
     * would otherwise be clipped away.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        Path path = new Path();
        path.addRect(new RectF(captureRect), Path.Direction.CW);
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawRect(viewRect, this.outsideCapturePaint);
        canvas.drawPath(path, this.lineCapturePaint);
        canvas.restore();
        int left = captureRect.left;
        int top = captureRect.top;
        int right = captureRect.left + captureRect.width();
        int top2 = captureRect.top;
        int lb = captureRect.left;
        int bb = captureRect.top + captureRect.height();
        int rb = captureRect.left + captureRect.width();
        int bb2 = captureRect.top + captureRect.height();
        // Each corner drawable is a drawableWidthAndHeight square anchored inside the box at its
        // corner.
        this.leftTopDrawable.setBounds(left, top, drawableWidthAndHeight + left, drawableWidthAndHeight+ top);
        this.leftTopDrawable.draw(canvas);
        this.leftBottomDrawable.setBounds(lb, bb-drawableWidthAndHeight, drawableWidthAndHeight + lb, bb);
        this.leftBottomDrawable.draw(canvas);
        this.rightTopDrawable.setBounds(right-drawableWidthAndHeight, top2, right, drawableWidthAndHeight + top2);
        this.rightTopDrawable.draw(canvas);
        this.rightBottomDrawable.setBounds(rb-drawableWidthAndHeight, bb2-drawableWidthAndHeight, rb, bb2);
        this.rightBottomDrawable.draw(canvas);
        // The arrows are centred on the midpoint of each edge, so half of each arrow lies outside
        // the box.
        if (this.mMode == ActionMode.Grow) {
            int middleX = captureRect.left + captureRect.width() / 2;
            int middleY = captureRect.top + captureRect.height() / 2;
            this.horStretchArrows.setBounds(
                    captureRect.left - this.horStretchArrowsHalfWidth,
                    middleY - this.horStretchArrowsHalfHeigth,
                    captureRect.left + this.horStretchArrowsHalfWidth,
                    this.horStretchArrowsHalfHeigth + middleY);
            this.horStretchArrows.draw(canvas);
            this.horStretchArrows.setBounds(
                    captureRect.right - this.horStretchArrowsHalfWidth,
                    middleY - this.horStretchArrowsHalfHeigth,
                    captureRect.right + this.horStretchArrowsHalfWidth,
                    this.horStretchArrowsHalfHeigth + middleY);
            this.horStretchArrows.draw(canvas);
            this.verStretchArrows.setBounds(
                    middleX - this.verStretchArrowsHalfWidth,
                    captureRect.top - this.verStretchArrowsHalfHeigth,
                    this.verStretchArrowsHalfWidth + middleX,
                    captureRect.top + this.verStretchArrowsHalfHeigth);
            this.verStretchArrows.draw(canvas);
            this.verStretchArrows.setBounds(
                    middleX - this.verStretchArrowsHalfWidth,
                    captureRect.bottom - this.verStretchArrowsHalfHeigth,
                    this.verStretchArrowsHalfWidth + middleX,
                    captureRect.bottom + this.verStretchArrowsHalfHeigth);
            this.verStretchArrows.draw(canvas);
        }
    }
    /**
     * Always returns true, so the view keeps receiving the rest of the gesture even when the down
     * missed the box. The double-click check runs first on every event, whether or not a drag
     * starts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(doubleClicker.checkDoubleClick(this, event)){
            if (clickListener != null) {
                clickListener.onDoubleClick();
            }
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            // Only a down on an edge band or inside the box starts a drag; any other down leaves
            // mCaptureView null, so the moves that follow are ignored.
            int edge = this.getGrow(event.getX(), event.getY());
            if (edge != GROW_NONE) {
                this.mCaptureView = this;
                this.mMotionEdge = edge;
                this.mLastX = event.getX();
                this.mLastY = event.getY();
                // An edge hit, including a corner hit that sets two edge bits, selects Grow; a hit
                // inside the box away from the edges selects Move.
                this.mCaptureView.setMode(edge == GROW_MOVE
                        ? ActionMode.Move
                        : ActionMode.Grow);
            }
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            if (this.mCaptureView != null) {
                this.handleMotion(this.mMotionEdge, event.getX() - this.mLastX,
                        event.getY() - this.mLastY);
                this.mLastX = event.getX();
                this.mLastY = event.getY();
            }
            break;
        }
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP: {
            // Going back to None hides the stretch arrows through setMode's invalidate.
            if (this.mCaptureView != null) {
                this.setMode(ActionMode.None);
                this.mCaptureView = null;
            }
            break;
        }
        }
        return true;
    }
    /**
     * true gives a translucent gray overlay with alpha 100; false gives an opaque black one that
     * hides the content outside the box.
     */
    public void setFullScreen(boolean enable) {
        if (enable)
        {
            this.outsideCapturePaint.setARGB(100, 50, 50, 50);
        }
        else
        {
            this.outsideCapturePaint.setARGB(255, 0, 0, 0);
        }
    }
    /**
     * Redraws only when the mode actually changes, since only the arrows depend on it.
     */
    private void setMode(ActionMode mode) {
        if (mode != this.mMode) {
            this.mMode = mode;
            this.invalidate();
        }
    }
    /**
     * GROW_NONE occupies bit 0 and stays set when edge bits are ORed onto it, so an edge hit
     * yields values such as 3 (left) or 11 (left and top). GROW_MOVE is only ever returned on its
     * own.
     */
    public static final int GROW_NONE = 1;
    public static final int GROW_LEFT_EDGE = (1 << 1);
    public static final int GROW_RIGHT_EDGE = (1 << 2);
    public static final int GROW_TOP_EDGE = (1 << 3);
    public static final int GROW_BOTTOM_EDGE = (1 << 4);
    public static final int GROW_MOVE = (1 << 5);
    
    /**
     * Each edge has a 20 px band on both sides of it, limited to the edge's span plus 20 px, so a
     * corner can match two edges. Example: with the box at 216, 576, 864, 1344, a touch at 230,
     * 700 is 14 px from the left edge and its y lies between 556 and 1364, so the result is
     * GROW_NONE | GROW_LEFT_EDGE = 3. A point inside the box that matches no band gives GROW_MOVE;
     * any other point returns GROW_NONE.
     */
    private int getGrow(float x, float y) {
        int retval = CaptureView.GROW_NONE;
        boolean verticalCheck = false;
        boolean horizontalCheck = false;
        int left = captureRect.left;
        int right = captureRect.right;
        int top = captureRect.top;
        int bottom = captureRect.bottom;
        int verticalMiddleSegment = 20;
        int horizontalMiddleSegment = 20;
        verticalCheck = (y >= top - verticalMiddleSegment)
                && (y < (bottom + verticalMiddleSegment));
        horizontalCheck = (x >= left - horizontalMiddleSegment)
                && (x < (right + horizontalMiddleSegment));
        if ((Math.abs(left - x) < horizontalMiddleSegment) && verticalCheck) {
            retval |= CaptureView.GROW_LEFT_EDGE;
        }
        if ((Math.abs(right - x) < horizontalMiddleSegment) && verticalCheck) {
            retval |= CaptureView.GROW_RIGHT_EDGE;
        }
        if ((Math.abs(top - y) < verticalMiddleSegment) && horizontalCheck) {
            retval |= CaptureView.GROW_TOP_EDGE;
        }
        if ((Math.abs(bottom - y) < verticalMiddleSegment) && horizontalCheck) {
            retval |= CaptureView.GROW_BOTTOM_EDGE;
        }
        if ((retval == CaptureView.GROW_NONE)
                && (captureRect.contains((int) x, (int) y))) {
            retval = CaptureView.GROW_MOVE;
        }
        return retval;
    }
    /**
     * Turns the finger delta into symmetric growth. A left or top edge flips the sign so that
     * dragging it outward is positive, and an axis with no edge bit gets 0. Example: dragging the
     * left edge 10 px to the left gives dx of -10, which becomes growBy(10, 0) and widens the box
     * by 10 px on each side.
     */
    private void handleMotion(int edge, float dx, float dy) {
        if (edge == CaptureView.GROW_NONE) {
            return;
        } else if (edge == CaptureView.GROW_MOVE) {
            this.moveBy(dx, dy);
        } else {
            this.growBy((((edge & CaptureView.GROW_LEFT_EDGE) != 0) ? -1
                    : 1)
                    * (((edge & (CaptureView.GROW_LEFT_EDGE | CaptureView.GROW_RIGHT_EDGE)) == 0) ? 0
                            : dx),
                    (((edge & CaptureView.GROW_TOP_EDGE) != 0) ? -1 : 1)
                            * (((edge & (CaptureView.GROW_TOP_EDGE | CaptureView.GROW_BOTTOM_EDGE)) == 0) ? 0
                                    : dy));
        }
        // Kept in step with captureRect so the getters report the box after this step.
        leftToppoint = new Point(captureRect.left,captureRect.top);
        rightBottompoint =new Point(captureRect.right,captureRect.bottom );
        centrepoint = new Point(captureRect.left+captureRect.width()/2,captureRect.top+captureRect.height()/2);
    }
    /**
     * These points are null until the first layout.
     */
    public Point getLeftToppoint() {
        return leftToppoint;
    }
    
    public Point getRightBottompoint() {
        return rightBottompoint;
    }
    public Point getCentrepoint() {
        return centrepoint;
    }
    /**
     * The box is shifted by the whole-pixel part of the delta, then pushed back so that no side
     * leaves viewRect. Example: a left side at 10 moved by -30 lands at -20, and the first
     * correction offsets it by 20 back to 0.
     */
    private void moveBy(float dx, float dy) {
        Rect invalRect = new Rect(captureRect);
        captureRect.offset((int) dx, (int) dy);
        captureRect.offset(Math.max(0, this.viewRect.left - captureRect.left),
                Math.max(0, this.viewRect.top - captureRect.top));
        captureRect.offset(Math.min(0, this.viewRect.right - captureRect.right),
                Math.min(0, this.viewRect.bottom - captureRect.bottom));
        // The union of the old and new box, enlarged by 100 px on each side, is invalidated so
        // both positions repaint.
        invalRect.union(captureRect);
        invalRect.inset(-100, -100);
        invalidate(invalRect);
    }
    /**
     * Insetting by the negated deltas moves both sides, so a positive delta adds twice its value
     * to the width or height. Growth is refused on an axis where the new size would reach the
     * view's size. A shrink stops at 50 px by widening the box back around its centre, and the
     * result is shifted back inside viewRect. Example: a width of 60 with dx of -10 becomes 40,
     * then is widened by 5 on each side to 50.
     */
    private void growBy(float dx, float dy) {
        float minWidth = 50;
        float minHeight = 50;
        RectF r = new RectF(captureRect);
        dx = ((dx > 0.0f) && (r.width() + (2.0f * dx) >= this.viewRect.width()))
                ? 0.0f
                : dx;
        dy = ((dy > 0.0f) && (r.height() + (2.0f * dy) >= this.viewRect
                .height())) ? 0.0f : dy;
        r.inset(-dx, -dy);
        if (r.width() <= minWidth) {
            r.inset(-(minWidth - r.width()) / 2.0f, 0.0f);
        }
        if (r.height() <= minHeight) {
            r.inset(0.0f, -(minHeight - r.height()) / 2.0f);
        }
        // Only one side per axis is corrected; a single offset brings the box back inside when it
        // is narrower than the view.
        if (r.left < this.viewRect.left) {
            r.offset(this.viewRect.left - r.left, 0.0f);
        } else if (r.right > this.viewRect.right) {
            r.offset(-(r.right - this.viewRect.right), 0.0f);
        }
        if (r.top < this.viewRect.top) {
            r.offset(0.0f, this.viewRect.top - r.top);
        } else if (r.bottom > this.viewRect.bottom) {
            r.offset(0.0f, -(r.bottom - this.viewRect.bottom));
        }
        // The casts truncate toward zero, so fractional edges are dropped when they are written
        // back to the integer Rect.
        captureRect.set((int) r.left, (int) r.top, (int) r.right,
                (int) r.bottom);
        this.invalidate();
    }
    /**
     * Returns the Rect the view edits and draws, not a copy; each layout replaces it with a new
     * instance.
     */
    public Rect getCaptureRect() {
        return this.captureRect;
    }
}
