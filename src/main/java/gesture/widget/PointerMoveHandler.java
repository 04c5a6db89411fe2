/*
 * Moves the view by each delta that PointerTracker reports, after turning it by the view's
 * rotation and multiplying it by the view's scale, and tells the view's tap listener when the
 * position changed.
 */
package gesture.widget;

import android.graphics.PointF;

import gesture.detect.PointerTracker;
import gesture.detect.PointerTrackerListener;

class PointerMoveHandler implements PointerTrackerListener
{
  final GestureImageView view;
  
  PointerMoveHandler (GestureImageView view)
  {
    this.view = view;
  }
  
  @Override
  public synchronized void onPointerMoved (PointerTracker tracker)
  {
    // Dragging works only after a pinch has set scaled; reset clears it.
    if (view.gesturePossible && view.scaled)
    {
      boolean notify = false;

      // Use local copies.
      float dx = tracker.getDeltaX();
      float dy = tracker.getDeltaY();

      // Rotating (10, 0) by 90 degrees about the origin gives about (0, 10).
      PointF p2 = view.rotatePoint(0, 0, view.rotation, dx, dy);
      dx = p2.x;
      dy = p2.y;

      // Apply the deltas, but take current scale factor into account.
      dx = view.getX() + dx * view.currentScale;
      dx = view.clampX(dx);

      if (view.getX() != dx)
      {
        view.setX(dx);
        notify = true;
      }

      dy = view.getY() + dy * view.currentScale;
      dy = view.clampY(dy);

      if (view.getY() != dy)
      {
        view.setY(dy);
        notify = true;
      }

      // The listener is called once, even when both axes moved.
      if (notify)
      {
        view.notifyTapListener();
      }
    }
  }
}
