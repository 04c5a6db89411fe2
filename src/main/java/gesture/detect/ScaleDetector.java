package gesture.detect;

import android.view.MotionEvent;

/**
 * Detects two-finger pinch gestures by measuring the distance between the
 * two pointers and reports it to a {@link ScaleListener}.
 */
public class ScaleDetector
{
  public static final String TAG = ScaleDetector.class.getName();

  private ScaleListener listener;

  private float span;
  private float previousSpan;
  private float scaleFactor;

  /**
   * The listener must be non-null, because the callbacks are made without a check.
   */
  public ScaleDetector (ScaleListener listener)
  {
    scaleFactor = 1;
    this.listener = listener;
  }

  private float distance(float x, float y, float pivotX, float pivotY)
  {
    float dx = x - pivotX;
    float dy = y - pivotY;
    return (float) Math.sqrt(dx * dx + dy * dy);
  }

  public float getSpan ()
  {
    return span;
  }

  public float getPreviousSpan ()
  {
    return previousSpan;
  }

  /**
   * Processes a touch event. Never consumes the event.
   *
   * @param event Motion event, typically from {@link android.view.View.OnTouchListener}.
   */
  public synchronized boolean onTouchEvent (MotionEvent event)
  {
    // Coordinates are multiplied by the accumulated factor, so spans are measured in scaled units.
    float x = event.getX() * scaleFactor;
    float y = event.getY() * scaleFactor;
    int pointerCount = event.getPointerCount();
    int action = event.getAction() & MotionEvent.ACTION_MASK;
    int index  = event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK;

    switch (action)
    {
      case MotionEvent.ACTION_POINTER_DOWN:
        // Only the arrival of the second pointer starts a pinch; a third pointer does not.
        if (pointerCount == 2)
        {
          // Notify that a pinch has begun.
          listener.onScaleStateChanged(true);

          int pointerId = index >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

          span = distance(x, y, event.getX(pointerId) * scaleFactor,
                                event.getY(pointerId) * scaleFactor);

          // Report the initial span.
          listener.onScale(this);

          previousSpan = span;
        }
        break;

      case MotionEvent.ACTION_POINTER_UP:
        // A pointer went up: the pinch ends and the state is cleared.
        listener.onScaleStateChanged(false);

        span = 0;
        previousSpan = 0;
        scaleFactor = 1;
        
        break;

      case MotionEvent.ACTION_MOVE:
        if (pointerCount == 2)
        {
          span = distance(x, y, event.getX(1) * scaleFactor,
                  event.getY(1) * scaleFactor);

          // A zero previous span would divide by zero below, so the first move after a reset uses
          // a ratio of 1.
          if (previousSpan == 0)
            previousSpan = span;

          // The listener sees the new span together with the old previousSpan.
          listener.onScale(this);

          // Accumulate a factor that is applied to the pointer coordinates.
          scaleFactor *= span / previousSpan;
          previousSpan = span;
        }
        break;
    }

    // The event is not consumed.
    return false;
  }
}
