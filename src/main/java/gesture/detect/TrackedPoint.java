/*
 * Mutable position of one pointer; PointerTracker writes pointX and pointY directly or through
 * update, which returns this.
 */
package gesture.detect;

class TrackedPoint
{
  final PointerTracker owner;
  public float pointX;
  public float pointY;
  
  public TrackedPoint (PointerTracker owner, float x, float y)
  {
    this.owner = owner;
    this.pointX = x;
    this.pointY = y;
  }
  
  public TrackedPoint update (float x, float y)
  {
    this.pointX = x;
    this.pointY = y;
    return this;
  }
}
