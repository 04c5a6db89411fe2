package gesture.widget;

import android.graphics.Point;
import android.graphics.Rect;

import gesture.detect.PointerTracker;
import gesture.detect.ScaleDetector;

import java.util.EventListener;

/**
 * Callbacks from GestureImageView. In bounds, left is the view's global x offset and right is left
 * plus the width times the current scale; top and bottom come from the visible rect.
 */
public interface OnSingleTapListener extends EventListener
{
  /** Notifies observer of a single tap on the view.
   */
  void onSingleTap ();

  /** Signals that the view was moved or reset.
   *
   * @param tracker The pointer tracker.
   * @param bounds  Rect containing the tracked view.
   * @param offset  Offset of the containing view in global screen coordinates.
   */
  void onPointerMoved (PointerTracker tracker, Rect bounds, Point offset);

  /** Signals a change of the internal scaling factor of the tracked view.
   *
   * @param detector The scale detector tracking the involved views.
   * @param bounds   Rect containing the tracked view.
   * @param offset   Offset of the containing view in global screen coordinates.
   */
  void onScaleChanged (ScaleDetector detector, Rect bounds, Point offset);
}
