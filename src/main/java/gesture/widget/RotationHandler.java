/*
 * Applies the rotation from RotationDetector to the view while gestures are enabled.
 */
package gesture.widget;

import gesture.detect.RotationDetector;
import gesture.detect.RotationListener;

class RotationHandler implements RotationListener
{
  final GestureImageView view;
  
  RotationHandler (GestureImageView view)
  {
    this.view = view;
  }
  
  @Override
  public void onRotate (RotationDetector detector)
  {
    if (view.gesturePossible)
    {
      // The field and the View's rotation each add the detector's running total.
      view.rotation += detector.getRotation();
      view.setRotation(view.getRotation() + detector.getRotation());
    }
  }
}
