package gesture.detect;

import android.view.MotionEvent;

/**
 * Detects two-finger rotation gestures by comparing the slopes of the line
 * between both fingers before and after a move.
 */
public class RotationDetector
{
  private RotationListener rotationListener;

  /**
   * Latest first resp. second finger positions.
   */
  private float prevX1 = 0, prevY1 = 0, prevX2 = 0, prevY2 = 0;

  /** Defines whether first finger position is to be updated or not. */
  private boolean pendingReset = false;

  private float rotation;

  public RotationDetector (RotationListener listener)
  {
    rotationListener = listener;
  }

  /**
   * Returns the atan of the change between the two dx/dy slopes, or 10000 when either segment has
   * a zero x or y difference. Callers compare against 10000 exactly.
   */
  private static float angleBetween (float x1, float y1, float x2, float y2,
                                     float x3, float y3, float x4, float y4)
  {
    /*
     * Both slopes need non-zero x and y differences; 10000 marks no angle.
     */
    if (!(x2 - x1 != 0 && y2 - y1 != 0) || !(x4 - x3 != 0 && y4 - y3 != 0))
    {
      return 10000;
    }

    /*
     * Get first slope.
     */
    float r1 = (float) ((x2 - x1) / (y2 - y1));

    /*
     * Get second slope.
     */
    float r2 = (float) ((x4 - x3) / (y4 - y3));
    float alpha;

    /*
     * Verify that the second segment is not axis-parallel.
     */
    if (x4 - x3 != 0 && y4 - y3 != 0)
    {
      /*
       * Get angle between both slopes.
       */
      float r = (float) ((x4 - x3) / (y4 - y3));

      // A product of -1 makes the atan denominator zero, so that case gets a fixed value.
      alpha = r1 * r == -1.0f ? 90.0f : (float) Math.atan((r - r1) / (r * r1 + 1.0f));
    }
    else
    {
      return 10000;
    }

    return alpha;
  }

  public float getRotation ()
  {
    return rotation;
  }

  public synchronized boolean onTouchEvent (MotionEvent event)
  {
    // getX() and getY() read pointer index 0, the first finger of the event.
    float x = event.getX();
    float y = event.getY();
    float fx = 0;
    float fy = 0;
    int pointerCount = event.getPointerCount();

    switch (event.getAction() & MotionEvent.ACTION_MASK)
    {
      // Store the initial finger positions.
      case MotionEvent.ACTION_DOWN:
        prevX1 = x;
        prevY1 = y;
        if (pointerCount >= 2)
        {
          prevX2 = event.getX (1);
          prevY2 = event.getY (1);
        }
        break;

      // Update the rotation from the change of the line between both fingers.
      case MotionEvent.ACTION_MOVE:
        if (pointerCount >= 2)
        {
          fx = event.getX (1);
          fy = event.getY (1);

          float alpha = angleBetween (prevX1,
                                      prevY1,
                                      prevX2,
                                      prevY2,
                                      x,
                                      y,
                                      fx,
                                      fy);
          if (alpha != 10000)
          {
            // Converts the result from radians to degrees and adds it to a running total; nothing
            // in this class resets the total.
            rotation -= alpha * 180.0 / Math.PI;
          }

          // Use new coordinates of second finger for the next calculation.
          prevX2 = event.getX (1);
          prevY2 = event.getY (1);

          if (rotationListener != null)
          {
            rotationListener.onRotate (this);
          }
        }
        break;

      // When a finger is lifted, continue from the second finger's position.
      case MotionEvent.ACTION_POINTER_UP:
        // The unmasked action equals ACTION_POINTER_UP only for pointer index 0, so only the first
        // finger lifting sets the reset.
        switch (event.getAction())
        {
          case MotionEvent.ACTION_POINTER_UP:
            pendingReset = true;
            break;

          default:
            break;
        }
        break;

      // Store the position of the second finger as soon as it arrives.
      case MotionEvent.ACTION_POINTER_DOWN:
        prevX2 = event.getX (1);
        prevY2 = event.getY (1);
        break;
    }

    // This runs for every action. After index 0 lifts, the first-finger baseline takes the second
    // finger's last position; otherwise it takes the current primary position.
    if (pendingReset)
    {
      // Continue from the second finger's last position.
      pendingReset = false;
      prevX1 = prevX2;
      prevY1 = prevY2;
    }
    // Use first finger's most recent position for delta.
    else
    {
      prevX1 = x;
      prevY1 = y;
    }

    // Always consumes the event.
    return true;
  }
}
