/*
 * Receives each move from PointerTracker, which exposes the new deltas.
 */
package gesture.detect;

public interface PointerTrackerListener
{
  void onPointerMoved (PointerTracker tracker);
}
