/*
 * Finds the tappable controls in a view tree that a user could not tap, and makes real taps by
 * touch events at a point that does reach a control. faults walks the visible tree through collect
 * and asks fault about each clickable view that has a listener. fault checks the view's size and
 * how much of it lies on screen, then uses place and hit to see whether any of 25 grid points
 * would deliver a touch to the control. tap throws an AssertionError when fault finds a problem;
 * otherwise it sends a down and an up at the point place chose and lets the main looper run.
 * describe and name only format views for text dumps.
 */
package com.veltaren.TweetPatrol;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/** The user's eye and finger on a 360 x 740 dp phone: the shown controls' faults, and taps at a control's place. */
public final class ScreenCheck {
	private ScreenCheck() {
	}

	/** Each shown control (a clickable view with a click listener) below root that is 0 px, off the window or covered by another. */
	public static List<String> faults(View root) {
		List<String> found = new ArrayList<String>();
		collect(root, root, found);
		return found;
	}

	private static void collect(View root, View v, List<String> found) {
		// && binds before ||. A view is skipped when it is hidden, or when it is a ViewPager page
		// whose left edge differs from the pager's scroll offset, which means it lies beside the
		// page shown. Children of a skipped view are never visited.
		if (v.getVisibility() != View.VISIBLE || v.getParent() instanceof android.support.v4.view.ViewPager
				&& v.getLeft() != ((View) v.getParent()).getScrollX()) {
			return; // hidden, or a page beside the one shown
		}
		// Only views that are both clickable and have a click listener count as controls. A
		// clickable view with no listener is not reported itself, but its children are still
		// walked.
		if (v.hasOnClickListeners() && v.isClickable()) {
			String fault = fault(root, v);
			if (fault != null) {
				found.add(name(v) + ": " + fault);
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(root, g.getChildAt(i), found);
			}
		}
	}

	/** Why a tap can't reach the control, or null when it can (a control in a list or scroll view may lie out of sight). */
	static String fault(View root, View v) {
		if (v.getWidth() == 0 || v.getHeight() == 0) {
			return "0 px (" + v.getWidth() + "x" + v.getHeight() + ")";
		}
		Rect seen = new Rect();
		// Less than half of either side in sight counts as not shown. For a view 101 px wide, 49
		// visible px fail and 50 pass, since 101 / 2 is 50 in integer division. Inside any
		// scrolling ancestor this is not a fault, since the user can scroll to it.
		if (!v.getGlobalVisibleRect(seen) || seen.width() < v.getWidth() / 2 || seen.height() < v.getHeight() / 2) {
			return scrolls(v) ? null : "off the screen";
		}
		if (place(root, v, seen) != null) {
			return null;
		}
		// Names the topmost clickable view under the centre of the seen part, which is what takes
		// the touch instead.
		View hit = hit(root, seen.centerX(), seen.centerY());
		return "covered by " + (hit == null ? "nothing that takes the touch" : name(hit));
	}

	/**
	 * A point of the seen part where a touch goes to the control itself (a row's own controls cover parts of it), or to
	 * the list that the control is a row of.
	 */
	private static int[] place(View root, View v, Rect seen) {
		for (int i = 0; i < 25; i++) {
			// The points sit at 10, 30, 50, 70 and 90 percent of each side, row by row. i = 7
			// gives column 2 and row 1, so on a seen rect from left 20 and 100 px wide, x = 20 +
			// 100 * 5 / 10 = 70, with y at 30 percent of the height.
			int x = seen.left + seen.width() * (2 * (i % 5) + 1) / 10, y = seen.top + seen.height() * (2 * (i / 5) + 1) / 10;
			View hit = hit(root, x, y);
			// A hit on the control's own list also counts, since touches on a row are handled by
			// the AbsListView that holds it.
			if (hit == v || hit instanceof AbsListView && v.getParent() == hit) {
				return new int[] { x, y };
			}
		}
		return null;
	}

	private static boolean scrolls(View v) {
		for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
			if (p instanceof ScrollView || p instanceof AbsListView || p instanceof android.widget.HorizontalScrollView
					|| p instanceof android.support.v4.view.ViewPager) {
				return true;
			}
		}
		return false;
	}

	/** The view that a touch at the window point goes to, as ViewGroup hands it on: the topmost clickable one. */
	static View hit(View v, int x, int y) {
		Rect r = new Rect();
		if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) {
			return null;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			// Children are tried from last to first, the order in which a ViewGroup hands touches
			// down when no custom order is set. A later child drawn over an earlier one therefore
			// wins. A child branch with nothing clickable returns null, and the sibling beneath it
			// is tried next.
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				View h = hit(g.getChildAt(i), x, y);
				if (h != null) {
					return h;
				}
			}
		}
		// Reached when no child took the point. The view itself counts only when it would take a
		// tap or a long press.
		return v.isClickable() || v.isLongClickable() ? v : null;
	}

	/** Taps the control at its place on the screen, by touch through the window's root; fails if the tap can't reach it. */
	public static void tap(View control) {
		View root = control.getRootView();
		String fault = fault(root, control);
		if (fault != null) {
			throw new AssertionError(name(control) + ": " + fault);
		}
		Rect seen = new Rect();
		control.getGlobalVisibleRect(seen);
		int[] at = place(root, control, seen);
		// Both events carry the same down time and event time, so the view sees a tap with no
		// movement and no delay.
		long t = android.os.SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(t, t, action, at[0], at[1], 0);
			root.dispatchTouchEvent(e);
			e.recycle();
		}
		// The click runs from the UP event through the main looper. Idling for 500 ms lets it, and
		// anything it posts soon after, run before the caller looks.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
	}

	/** One line for each shown view below v: its class, id, place on the screen, size and text. */
	public static void describe(View v, String indent, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		out.append(indent).append(name(v)).append(" @").append(at[0]).append(',').append(at[1]).append(' ')
				.append(v.getWidth()).append('x').append(v.getHeight());
		if (v instanceof android.widget.TextView) {
			out.append(" \"").append(((android.widget.TextView) v).getText()).append('"');
		}
		out.append('\n');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				describe(((ViewGroup) v).getChildAt(i), indent + "  ", out);
			}
		}
	}

	static String name(View v) {
		String id = "";
		// View.NO_ID is -1, so views without an id get no suffix. An id with no resource entry
		// falls back to "#" and its number.
		if (v.getId() > 0) {
			try {
				id = " " + v.getResources().getResourceEntryName(v.getId());
			} catch (android.content.res.Resources.NotFoundException e) {
				id = " #" + v.getId();
			}
		}
		return v.getClass().getSimpleName() + id;
	}
}
