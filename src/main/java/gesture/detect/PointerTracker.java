package gesture.detect;

import android.util.Log;
import android.view.MotionEvent;

import gesture.widget.OnSingleTapListener;

import java.util.HashMap;

/** Tracks the movement of the active pointer on the screen.
 * <p>On each move the delta between the current position and the stored
 * position of the active pointer is reported to the listener. An up event
 * after fewer than five moves is reported as a single tap.
 */
public class PointerTracker
{
  public static final String TAG = PointerTracker.class.getName();

  private PointerTrackerListener listener;

  private HashMap<Integer, TrackedPoint> pointers;

  private int activePointer;
  private float deltaX = 0;
  private float deltaY = 0;

  private int moveCount = 0;

  private OnSingleTapListener tapListener = null;

  public PointerTracker (PointerTrackerListener listener)
  {
    pointers = new HashMap<Integer, TrackedPoint> ();

    this.listener = listener;

    // Slot 0 exists from the start, so the first ACTION_DOWN updates it instead of creating it.
    pointers.put (0, createPointer (0, 0));
    this.activePointer = 0;
  }

  private TrackedPoint createPointer (float x, float y)
  {
    return new TrackedPoint (this, x, y);
  }

  public float getDeltaX ()
  {
    return deltaX;
  }

  public void setTapListener (OnSingleTapListener listener)
  {
    tapListener = listener;
  }

  public synchronized boolean onTouchEvent(MotionEvent event)
  {
    float x;
    float y;
    TrackedPoint pointer;
    int pointerId;

    // Events with three or more pointers are skipped entirely, and the method still returns false.
    if (event.getPointerCount() < 3)
    {
      // activePointer is passed to getX/getY as a pointer index, and the same number is used as
      // the key into pointers.
      x = event.getX(activePointer);
      y = event.getY(activePointer);

      int action = event.getAction() & MotionEvent.ACTION_MASK;
      // index still holds the shifted bits; the pointer cases shift it down before use.
      int index  = event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK;

      switch (action)
      {
        case MotionEvent.ACTION_DOWN:
          // The first finger touch event.
          pointer = pointers.get(0);
          if (pointer != null)
          {
            pointer.update(x, y);
          }
          else
          {
            pointer = createPointer(x, y);
            pointers.put (0, pointer);
          }

          // A new gesture starts on slot 0 with the move count at zero, so the tap check counts
          // only this gesture's moves.
          activePointer = 0;
          moveCount = 0;
          break;

        case MotionEvent.ACTION_POINTER_DOWN:
          // Store the position of the additional pointer.
          pointerId = index >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
          x = event.getX (pointerId);
          y = event.getY (pointerId);

          pointer = pointers.get(pointerId);
          if (pointer != null)
          {
            pointer.pointX = x;
            pointer.pointY = y;
          }
          else
          {
            pointers.put (pointerId, createPointer(x, y));
          }
          break;

        case MotionEvent.ACTION_POINTER_UP:
          // If the active pointer went up, continue with another tracked one.
          pointerId = index >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

          Log.d (TAG, "ACTION_POINTER_UP id : " + pointerId);

          if (activePointer == pointerId)
          {
            Log.d (TAG, "ACTION_POINTER_UP orig up");
            // The lifted pointer's entry is dropped, then the first other tracked slot below the
            // current pointer count becomes active. Its position is refreshed so the next delta
            // starts there. If no slot matches, activePointer keeps the removed key and moves
            // report nothing.
            pointers.remove (pointerId);
            for (int i=0; i < event.getPointerCount(); i++)
            {
              if (activePointer != i)
              {
                pointer = pointers.get(i);
                if (pointer != null)
                {
                  pointer.update (event.getX(i), event.getY(i));
                  activePointer = i;
                  break;
                }
              }
            }
          }
          break;

        case MotionEvent.ACTION_MOVE:
          pointer = pointers.get(activePointer);
          if (pointer != null)
          {
            // The stored position is not updated on moves, so deltas grow from the last down or
            // refresh. For example, a down at (10,10) followed by moves to (15,10) and (20,10)
            // gives deltaX 5, then 10.
            deltaX = x - pointer.pointX;
            deltaY = y - pointer.pointY;
            
            // The listener reads the deltas from this object.
            if (listener != null)
            {
              listener.onPointerMoved (this);
            }
          }

          // The move is counted even when no tracked pointer was found.
          moveCount ++;
          break;

        case MotionEvent.ACTION_UP:
          // An up after 0 to 4 moves counts as a tap; 5 or more does not.
          if (moveCount < 5)
          {
            if (tapListener != null)
            {
              // Fewer than five moves count as a single tap.
              tapListener.onSingleTap ();
            }
          }
          break;

        default:
          break;
      }
    }

    // Does not consume the event.
    return false;
  }

  /** Gets the Y delta of the last move.
   */
  public float getDeltaY ()
  {
    return deltaY;
  }
}
