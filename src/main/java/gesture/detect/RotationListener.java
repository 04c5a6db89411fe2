/*
 * Receives each two-finger move from RotationDetector, which exposes its running rotation.
 */
package gesture.detect;

public interface RotationListener
{
  void onRotate (RotationDetector detector);
}
