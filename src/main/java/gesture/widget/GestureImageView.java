package gesture.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import gesture.detect.PointerTracker;
import gesture.detect.RotationDetector;
import gesture.detect.ScaleDetector;

/**
 * Image view that can be dragged, rotated and scaled by touch gestures.
 */
public class GestureImageView extends ImageView implements View.OnTouchListener
{
  public static final String TAG = GestureImageView.class.getName();

  private RotationDetector rotationDetector;

  private PointerTracker pointerTracker;

  private ScaleDetector scaleDetector;

  /** Rotation in degrees. */
  float rotation;

  /** Current scale factor. */
  float currentScale;

  /**
   * Inclusive bounds that ScaleHandler checks before it accepts a new scale.
   */
  float maxScale = 2.7f;
  float minScale = 0.5f;

  /**
   * Set once a scale has been applied. Dragging works only while this is true, and reset clears
   * it.
   */
  boolean scaled = false;
  boolean gesturePossible = true;

  /** Optional listener to actual single tap detection callback. */
  OnSingleTapListener singleTapListener = null;

  public GestureImageView (Context context, int gestureFlags)
  {
    super(context);

    currentScale = 1.0f;

    setupGestures(context, gestureFlags);
  }

  /**
   * Returns x unchanged; every new X from a drag passes through here.
   */
  final float clampX (float x)
  {
    float cx = x;
    return cx;
  }

  /* Rotates the point (px, py) around (cx, cy) by the given angle in degrees. */
  final PointF rotatePoint(float cx, float cy, float angle, float px, float py) {
    double s = Math.sin(Math.toRadians(angle));
    double c = Math.cos(Math.toRadians(angle));

    // Translate point back to origin.
    px -= cx;
    py -= cy;

    // Rotate point.
    double rotX = px * c - py * s;
    double rotY = px * s + py * c;

    // Translate point back.
    px = (float) (rotX + cx);
    py = (float) (rotY + cy);

    return new PointF(px, py);
  }

  /** Links pointer events from touch to local implementations. */
  private void setupGestures (Context context, int flags)
  {
    // Set this as basic touch listener mechanism.
    setOnTouchListener(this);

    // Bit 1: dragging and single taps.
    if ((flags & 1) == 1)
    {
      pointerTracker = new PointerTracker(new PointerMoveHandler(this));

      pointerTracker.setTapListener(new SingleTapAdapter(this));
    }

    // Bit 2: rotation.
    if ((flags & 2) == 2)
    {
      rotationDetector = new RotationDetector(new RotationHandler(this));
    }

    // Bit 4: scaling.
    if ((flags & 4) == 4)
    {
      scaleDetector = new ScaleDetector(new ScaleHandler(this));
    }
  }

  final float clampY (float y)
  {
    float cy = y;
    return cy;
  }

  final void notifyTapListener ()
  {
    if (null != singleTapListener)
    {
      Rect bounds = new Rect();
      Point offset = new Point();
      // Only left and right are replaced below; top and bottom keep the visible rect's values.
      getGlobalVisibleRect(bounds, offset);

      bounds.left = offset.x;
      // The right edge uses the scaled width. For example, an offset of 100, a width of 200 and a
      // scale of 1.5 give 400.
      bounds.right = (int) ((float) offset.x + (float) getWidth() * currentScale);

      // pointerTracker is null when bit 1 was not set.
      singleTapListener.onPointerMoved(pointerTracker, bounds, offset);
    }
  }

  public void reset ()
  {
    currentScale = 1.0f;
    setScaleX(currentScale);
    setScaleY(currentScale);

    rotation = 0;
    setRotation(rotation);

    setX(0.0f);
    setY(0.0f);

    scaled = false;

    // A reset notifies the listener just like a drag does.
    notifyTapListener();
  }

  /**
   * Calls event detectors with the passed through motion event.
   *
   * @param view  The view that received the touch event.
   * @param event The corresponding touch event.
   *
   * @return always true.
   */
  @Override
  public boolean onTouch (View view, MotionEvent event)
  {
    // Each enabled detector sees every event, in this order, and the event is always consumed.
    if (null != rotationDetector)
    {
      rotationDetector.onTouchEvent(event);
    }

    if (null != pointerTracker)
    {
      pointerTracker.onTouchEvent(event);
    }

    if (null != scaleDetector)
    {
      scaleDetector.onTouchEvent (event);
    }

    return true;
  }

  /** Enables or disables gesture manipulation. */
  public void setGesturePossible(boolean flag)
  {
    gesturePossible = flag;
  }

  public void setLimitScaleMax (float scale)
  {
    maxScale = scale;
  }

  public void setLimitScaleMin (float scale)
  {
    minScale = scale;
  }

  public void setOnSingleTapListener (OnSingleTapListener listener)
  {
    singleTapListener = listener;
  }
}
