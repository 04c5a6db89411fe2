/*
 * Relays single taps from PointerTracker to the view's own listener, when one is set.
 */
package gesture.widget;

import android.graphics.Point;
import android.graphics.Rect;

import gesture.detect.PointerTracker;
import gesture.detect.ScaleDetector;

class SingleTapAdapter implements OnSingleTapListener
{
  final GestureImageView view;
  
  SingleTapAdapter (GestureImageView view)
  {
    this.view = view;
  }
  
  @Override
  public void onSingleTap ()
  {
    if (null != view.singleTapListener)
    {
      // Forward the tap to the view's listener.
      view.singleTapListener.onSingleTap();
    }
  }

  /**
   * Left empty because the view sends move and scale notices straight to its own listener, not
   * through this adapter.
   */
  @Override
  public void onPointerMoved(PointerTracker tracker, Rect bounds, Point offset)
  {
  }

  @Override
  public void onScaleChanged(ScaleDetector detector, Rect bounds, Point offset)
  {
  }
}
