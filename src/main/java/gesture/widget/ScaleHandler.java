/*
 * Turns each span ratio from ScaleDetector into a new view scale, keeps it within the view's
 * limits, marks the view as scaled and reports the new bounds to the tap listener.
 */
package gesture.widget;

import android.graphics.Point;
import android.graphics.Rect;

import gesture.detect.ScaleDetector;
import gesture.detect.ScaleListener;

class ScaleHandler implements ScaleListener
{
  final GestureImageView view;
  
  ScaleHandler (GestureImageView view)
  {
    this.view = view;
  }
  
  @Override
  public void onScaleStateChanged (boolean zooming)
  {
  }
  
  @Override
  public void onScale (ScaleDetector detector)
  {
    if (view.gesturePossible)
    {
      // Apply the span ratio of the current event to the current scale.
      float scale = detector.getSpan() / detector.getPreviousSpan() * view.currentScale;

      // Limit the scale.
      if (view.minScale <= scale && scale <= view.maxScale)
      {
        // Span 200, previous span 100 and scale 1.2 give 2.4, which is accepted; a zero previous
        // span gives infinity or NaN, which fails the range test.
        view.currentScale = scale;
        view.setScaleX(view.currentScale);
        view.setScaleY(view.currentScale);

        // This lets PointerMoveHandler start dragging.
        view.scaled = true;

        if (null != view.singleTapListener)
        {
          Rect bounds = new Rect();
          Point offset = new Point();
          view.getGlobalVisibleRect(bounds, offset);

          bounds.left = offset.x;
          // The right edge lies at the offset plus the width times the scale.
          bounds.right = (int) ((float) offset.x + (float) view.getWidth() * view.currentScale);

          view.singleTapListener.onScaleChanged(detector, bounds, offset);
        }
      }
    }
  }
}
