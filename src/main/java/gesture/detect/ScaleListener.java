package gesture.detect;

public interface ScaleListener
{
  /**
   * Called with '<code>true</code>' when a two-finger pinch begins and with
   * '<code>false</code>' when a pointer goes up.
   */
  void onScaleStateChanged (boolean zooming);

  /**
   * Called after span is set and before previousSpan is advanced, so span / previousSpan gives
   * this event's change.
   */
  void onScale (ScaleDetector detector);
}
