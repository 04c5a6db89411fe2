/*
 * Turns a ListView into a drag-to-reorder list, active only after setSortable(true). A drag starts
 * on a long click when the trigger is 0, or on touch-down when it is 1. The touched row is drawn
 * into a bitmap that is shown in a separate overlay window added through the WindowManager.
 * onTouchEvent sends each event through updatePosition, which stores coordinates, the row under
 * the finger and the gesture duration in fields. startDrag, updateDrag and stopDrag then read
 * those fields. Index bookkeeping goes to the IndexMapper: mapIndex when the drag starts,
 * mapIndexRange on each move and isIndexValid on a committed drop.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veltaren.TweetPatrol.util.AppLog;

public class SortableListView extends ListView implements AdapterView.OnItemLongClickListener {
    private static final String TAG = SortableListView.class.getSimpleName();
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    private boolean mSortable = false;
    private boolean mDragging = false;

    /**
     * When false, the overlay keeps its horizontal position and follows the finger only
     * vertically.
     */
    private boolean mDragDirectionX = true;

    /**
     * 0 starts a drag from onItemLongClick; 1 starts it right away on ACTION_DOWN.
     */
    private int mDragStartTrigger = 0;

    private IndexMapper mDragListener = new DefaultIndexMapper();

    private LinearLayout mDragContainerLayout;

    private int mDragBackgroundColor = Color.argb(0xc8, 0, 0xd4, 0xff);
    private Bitmap mDragBitmap = null;
    private ImageView mDragImageView = null;
    private WindowManager.LayoutParams mDragLayoutParams = null;

    /**
     * Adapter positions for the gesture: start is fixed at touch-down, from is remapped by the
     * listener while dragging, and to follows the finger.
     */
    private int mPositionStart = -1;
    private int mPositionFrom = -1;
    private int mPositionTo = -1;

    private int mX = -1;
    private int mY = -1;
    private int mRawX = -1;
    private int mRawY = -1;
    private View mDragView = null;

    /**
     * Distance from the finger to the overlay's top-left corner, fixed in createDragImage so the
     * image keeps its place under the finger.
     */
    private int mDragOffsetX = 0;
    private int mDragOffsetY = 0;

    /**
     * Milliseconds since the gesture's down event; updateDrag uses it to hold off auto-scroll for
     * the first 500 ms.
     */
    private long mDurationEvent = 0;

    public SortableListView(Context context) {
        super(context);
        init(context);
    }

    public SortableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SortableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOnItemLongClickListener(this);
    }

    /**
     * Records raw and view-relative coordinates and the touched row, and returns its adapter
     * position.
     */
    private int updatePosition(MotionEvent event) {
        mRawX = (int) event.getRawX();
        mRawY = (int) event.getRawY();

        mX = (int) event.getX();
        mY = (int) event.getY();
        int position = pointToPosition(mX, mY);
        // The finger may be on a divider or below the last row. Rows that are not on screen give
        // null, so the scan picks the first visible row whose top is below the finger, or else the
        // last visible row. If no rows are visible, the result stays INVALID_POSITION.
        if (position == ListView.INVALID_POSITION) {
            for (int i = 0; i < getCount(); i++) {
                View child = getChildViewAt(i);
                if (child != null) {
                    if (child.getTop() > mY) {
                        position = i;
                        break;
                    } else {
                        position = i;
                    }
                }
            }
        }
        mDragView = getChildViewAt(position);
        mDurationEvent = event.getEventTime() - event.getDownTime();
        AppLog.debug(TAG, "SortableListView#setEvent() mRawX=" + mRawX + ",mRawY=" + mRawY);
        AppLog.debug(TAG, "SortableListView#setEvent() mX=" + mX + ",mY=" + mY);
        AppLog.debug(TAG, "SortableListView#setEvent() position=" + position);

        return position;
    }

    /**
     * Turns an adapter position into a child index. For example, with first visible position 10,
     * position 12 maps to child 2. Off-screen positions give null.
     */
    private View getChildViewAt(int position) {
        return getChildAt(position - getFirstVisiblePosition());
    }

    /**
     * Needs a valid start row and its view. mDragging is set before the overlay is built so that
     * the closing updateDrag call places it at once.
     */
    private boolean startDrag() {
        AppLog.debug(TAG, "SortableListView#startDrag() mPositionFrom=" + mPositionFrom);
        boolean result = false;
        if (mPositionFrom >= 0 && mDragView != null) {
            mDragging = true;
            createDragImage();
            if (mDragListener != null) {
                mPositionFrom = mDragListener.mapIndex(mPositionFrom);
            }
            result = updateDrag();
        }
        return result;
    }

    /**
     * Returns true only when a drag was active, so onTouchEvent consumes the event. The drop
     * animation runs before the overlay window is removed. isCommit is true only for ACTION_UP, so
     * cancel and outside events skip the listener.
     */
    private boolean stopDrag(MotionEvent event, boolean isCommit) {
        boolean result = false;
        if (mDragging && mDragView != null) {
            AppLog.debug(TAG, "SortableListView#stopDrag()");
            AppLog.debug(TAG, "mPositionTo=" + mPositionTo);

            AppLog.debug(TAG, "getTop()=" + getTop());
            AppLog.debug(TAG, "mRawY=" + mRawY);
            AppLog.debug(TAG, "mY=" + mY);

            AppLog.debug(TAG, "mPositionTo=" + mPositionTo);
            AppLog.debug(TAG, "Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);

            animateDrop();

            if (isCommit && mDragListener != null) {
                mDragListener.isIndexValid(mPositionStart, mPositionTo);
            }
            mDragging = false;

            if (mDragContainerLayout != null) {
                getWindowManager().removeView(mDragContainerLayout);
                mDragContainerLayout = null;
                mDragImageView = null;
                mDragBitmap = null;
            }
            result = true;
        }
        return result;
    }

    /**
     * Auto-scrolls near the edges and moves the overlay to the finger. With height 900, the band
     * values are 100 (ninth) and 225 (quarter). mY 50 gives -25, mY 150 gives -8, mY 700 gives 8
     * and mY 850 gives 25.
     */
    private boolean updateDrag() {
        boolean result = false;
        if (mDragging && mDragImageView != null) {
            AppLog.debug(TAG, "SortableListView#duringDrag() mX=" + mX + " mY=" + mY);
            int velocityY = 0;

            int height = getHeight();
            int half_height = height / 2;
            int ninth_height = height / 9;
            int quarter_height = height / 4;

            if (mDurationEvent < 500) {
                velocityY = 0;
            } else if (mY < quarter_height) {
                velocityY = (mY < ninth_height) ? -25 : -8;
            } else if (mY > height - quarter_height) {
                velocityY = mY > height - ninth_height ? 25 : 8;
            }

            // Scrolls by taking the row at the vertical middle and re-anchoring it velocityY
            // pixels away. A negative velocity raises its top, which brings earlier rows into
            // view. If the middle lands on a divider, a point one divider lower is tried.
            if (velocityY != 0) {
                int pos = pointToPosition(0, half_height);
                if (pos == ListView.INVALID_POSITION) {
                    pos = pointToPosition(0, getDividerHeight() + half_height);
                }

                View v = getChildViewAt(pos);
                if (v != null) {
                    int newTop = v.getTop() - velocityY;
                    setSelectionFromTop(pos, newTop);
                }
            }

            if (mDragImageView.getHeight() < 0) {
                mDragImageView.setVisibility(View.INVISIBLE);
            } else {
                mDragImageView.setVisibility(View.VISIBLE);
            }

            mDragLayoutParams.y = mRawY - mDragOffsetY;
            if (mDragDirectionX) {
                mDragLayoutParams.x = mRawX - mDragOffsetX;
            }
            getWindowManager().updateViewLayout(mDragContainerLayout, mDragLayoutParams);

            // Vibrates while the target differs from the source, but not during fast edge
            // scrolling.
            if (mPositionFrom != mPositionTo && Math.abs(velocityY) <= 8) {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }

            AppLog.debug(TAG, "mPositionStart=" + mPositionStart);
            AppLog.debug(TAG, "mPositionTo=" + mPositionTo);
            if (mDragListener != null) {
                mPositionFrom = mDragListener.mapIndexRange(mPositionFrom, mPositionTo);
            }
            result = true;
        }
        return result;
    }

    /**
     * Snapshots the dragged row and shows it in a new overlay window. Any earlier overlay is
     * removed first. The layout params are created once and reused.
     */
    private void createDragImage() {
        WindowManager windowManager = getWindowManager();
        Canvas canvas = new Canvas();

        int height = mDragView.getHeight();
        int width = mDragView.getWidth();
        int top = mDragView.getTop();
        // This works out to mY - top + height/2. For example, height 100, top 200 and mY 230 give
        // 80, so the overlay sits at rawY - 80.
        mDragOffsetY = height + mY - top - height / 2;
        mDragOffsetX = mX;

        mDragBitmap = Bitmap.createBitmap(mDragView.getWidth(), mDragView.getHeight(), bitmapConfig);
        canvas.setBitmap(mDragBitmap);
        mDragView.draw(canvas);

        if (mDragContainerLayout != null) {
            windowManager.removeView(mDragContainerLayout);
        }

        if (mDragLayoutParams == null) {
            initDragLayoutParams();
        }

        mDragImageView = new ImageView(getContext());
        mDragImageView.setBackgroundColor(mDragBackgroundColor);
        mDragImageView.setImageBitmap(mDragBitmap);

        mDragContainerLayout = new LinearLayout(getContext());
        mDragContainerLayout.addView(mDragImageView);
        windowManager.addView(mDragContainerLayout, mDragLayoutParams);

        AnimationSet animationSet = new AnimationSet(true);
        // A 50 ms pulse to 107% around the row centre. CycleInterpolator(1) makes it grow and
        // return to normal size.
        ScaleAnimation scale = new ScaleAnimation(1.0f, 1.07f, 1.0f, 1.07f, width / 2, height / 2);
        scale.setDuration(50);
        scale.setInterpolator(new CycleInterpolator(1));
        animationSet.addAnimation(scale);
        mDragImageView.startAnimation(animationSet);
    }

    /**
     * Animates the row from the finger's offset back into its slot over 100 ms, with a slight
     * pulse. A tiny rotation is signed by whether the drop is above or below the row's centre.
     */
    private void animateDrop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && mDragView != null) {
            int top = mDragView.getTop();
            int height = mDragView.getHeight();
            int height_half = height / 2;
            int width = mDragView.getWidth();

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                AppLog.debug(TAG, "Build.VERSION.SDK_INT=8");
                mDragView = getChildViewAt(getCount() - mPositionTo - 1);
            }

            AnimationSet animationSet = new AnimationSet(true);

            // The vertical distance from the row's centre to the finger, used as the translation
            // start and the rotation sign.
            int y = mY - height_half - top;

            AppLog.debug(TAG, "top=" + top);
            AppLog.debug(TAG, "height=" + height);
            AppLog.debug(TAG, "middle=" + height_half);
            AppLog.debug(TAG, "width=" + width);
            AppLog.debug(TAG, "y=" + y);
            int x = mRawX - mDragOffsetX;
            AppLog.debug(TAG, "TranslateAnimation(" + x + ", 0, " + y + ", 0)");

            TranslateAnimation translate = new TranslateAnimation(mRawX - mDragOffsetX, 0, y, 0);
            translate.setDuration(100);

            animationSet.addAnimation(translate);
            AppLog.debug(TAG, "ScaleAnimation");
            ScaleAnimation scale = new ScaleAnimation(1.0f, 1.02f, 1.0f, 1.02f, width / 2,
                    height_half);
            scale.setDuration(100);
            scale.setInterpolator(new CycleInterpolator(2));
            animationSet.addAnimation(scale);

            float degrees = (y < 0) ? -0.2f : 0.2f;
            AppLog.debug(TAG, "RotateAnimation");

            final RotateAnimation rotate = new RotateAnimation(degrees, 0f, 10f, 10f);
            rotate.setDuration(100);
            rotate.setInterpolator(new CycleInterpolator(1));
            animationSet.addAnimation(rotate);
            AppLog.debug(TAG, "startAnimation");
            mDragView.startAnimation(animationSet);
        }
    }

    /**
     * The overlay is not focusable and not touchable, so touch events keep reaching this list.
     * TOP|LEFT gravity makes x and y absolute window offsets.
     */
    private void initDragLayoutParams() {
        mDragLayoutParams = new WindowManager.LayoutParams();
        mDragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        mDragLayoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
        mDragLayoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        mDragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        mDragLayoutParams.format = PixelFormat.TRANSLUCENT;
        mDragLayoutParams.windowAnimations = 0;

        mDragLayoutParams.x = getLeft();
        mDragLayoutParams.y = getTop();
    }

    public boolean getSortable() {
        return mSortable;
    }

    protected WindowManager getWindowManager() {
        return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Declines the long click when another trigger is set. Otherwise the long click is consumed
     * only if a drag actually started.
     */
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        if (mDragStartTrigger != 0) {
            return false;
        }
        return startDrag();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stays true when a branch breaks, meaning this view consumed the event itself.
        boolean result = true;
        if (! mSortable)
            return super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                AppLog.debug(TAG, "onTouchEvent() action = MotionEvent.ACTION_DOWN");
                // All three positions begin at the touched row. stopDrag reports mPositionStart
                // rather than the remapped from.
                mPositionFrom = updatePosition(event);
                mPositionTo = mPositionFrom;
                mPositionStart = mPositionFrom;

                if (mDragStartTrigger == 1) {
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    if (startDrag())
                        break;
                }
                // Passes the down event on when no drag started, so the list can still detect the
                // long press that triggers mode 0.
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_UP:
                AppLog.debug(TAG, "onTouchEvent() action = MotionEvent.ACTION_UP");
                mPositionTo = updatePosition(event);
                if (stopDrag(event, true))
                    break;
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                AppLog.debug(TAG, "onTouchEvent() action = MotionEvent.ACTION_CANCEL or ACTION_OUTSIDE");
                mPositionTo = updatePosition(event);
                if (stopDrag(event, false))
                    break;
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_MOVE:
                AppLog.debug(TAG, "onTouchEvent() action = MotionEvent.ACTION_MOVE");
                mPositionTo = updatePosition(event);
                if (updateDrag())
                    break;
                return super.onTouchEvent(event);

            default:
                result = super.onTouchEvent(event);
        }

        return result;
    }


    @Override
    public void setBackgroundColor(int color) {
        mDragBackgroundColor = color;
    }

    public void setDragDirectionX(boolean enableX) {
        mDragDirectionX = enableX;
    }

    public void setDragListener(IndexMapper listener) {
        mDragListener = listener;
    }

    public void setDragStartTrigger(int trigger) {
        mDragStartTrigger = trigger;
    }

    public void setSortable(boolean sortable) {
        mSortable = sortable;
    }
}
