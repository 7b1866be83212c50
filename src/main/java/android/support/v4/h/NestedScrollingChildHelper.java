/*
 * Tracks, for one view, which ancestor has agreed to take part in its nested scrolls, keeping one
 * parent for touch-driven scrolls and one for non-touch scrolls. startNestedScroll walks up the
 * view tree to find and record that parent. The dispatch methods then forward scroll and fling
 * amounts to it through ViewParentCompat and report whether it acted. stopNestedScroll notifies
 * the parent and forgets it. Every dispatch checks the enabled flag first, so the view must enable
 * nested scrolling and then start, dispatch and stop, in that order, for its parent to see
 * anything.
 */
package android.support.v4.h;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewParentCompat;
import android.view.View;
import android.view.ViewParent;

public class NestedScrollingChildHelper {
    private final View mView;
    private boolean mIsNestedScrollingEnabled;
    private ViewParent mNestedScrollingParentNonTouch;
    private ViewParent mNestedScrollingParentTouch;
    /**
     * Scratch array for dispatchNestedPreScroll when the caller passes no consumed array; it is
     * made on first need and reused on every later call.
     */
    private int[] mTempNestedScrollConsumed;

    public NestedScrollingChildHelper(View view) {
        this.mView = view;
    }

    // type 0 is the touch parent, type 1 the non-touch parent
    private void setNestedScrollingParentForType(int type, ViewParent parent) {
        // Any type other than touch or non-touch is ignored, so nothing is recorded for it.
        switch (type) {
            case ViewCompat.TYPE_TOUCH:
                this.mNestedScrollingParentTouch = parent;
                break;
            case ViewCompat.TYPE_NON_TOUCH:
                this.mNestedScrollingParentNonTouch = parent;
                break;
        }
    }

    private ViewParent getNestedScrollingParentForType(int type) {
        switch (type) {
            case ViewCompat.TYPE_TOUCH:
                return this.mNestedScrollingParentTouch;
            case ViewCompat.TYPE_NON_TOUCH:
                return this.mNestedScrollingParentNonTouch;
        }
        // Unknown types have no parent, so hasNestedScrollingParent reports false for them and
        // every dispatch with them returns false.
        return null;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        // Only the view's own stopNestedScroll is called here; the parents recorded in this helper
        // are not cleared, but every dispatch returns false once the flag is false.
        if (this.mIsNestedScrollingEnabled)
            ViewCompat.stopNestedScroll(this.mView);
        this.mIsNestedScrollingEnabled = enabled;
    }

    public boolean isNestedScrollingEnabled() {
        return this.mIsNestedScrollingEnabled;
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (isNestedScrollingEnabled()) {
            // Flings always go to the touch parent, whatever type started the scroll; with no
            // touch parent recorded the result is false.
            ViewParent parent = getNestedScrollingParentForType(ViewCompat.TYPE_TOUCH);
            if (parent != null)
                return ViewParentCompat.onNestedPreFling(parent, this.mView, velocityX, velocityY);
        }
        return false;
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getNestedScrollingParentForType(ViewCompat.TYPE_TOUCH);
            if (parent != null)
                return ViewParentCompat.onNestedFling(parent, this.mView, velocityX, velocityY, consumed);
        }
        return false;
    }

    public boolean hasNestedScrollingParent(int type) {
        return getNestedScrollingParentForType(type) != null;
    }

    public boolean startNestedScroll(int axes, int type) {
        // A parent already recorded for this type counts as success without a new search, even if
        // nested scrolling was disabled since.
        if (hasNestedScrollingParent(type))
            return true;
        if (isNestedScrollingEnabled()) {
            ViewParent parent;
            View child;
            // child is always the direct child of parent on the path up from mView. Example: mView
            // in a LinearLayout in a ScrollView; the LinearLayout is asked first with child mView,
            // and if it refuses, the ScrollView is asked with child the LinearLayout and target
            // mView.
            for (parent = this.mView.getParent(), child = this.mView; parent != null; parent = parent.getParent()) {
                if (ViewParentCompat.onStartNestedScroll(parent, child, this.mView, axes, type)) {
                    // The first ancestor that accepts is recorded and told before returning, so
                    // ancestors above it are never asked.
                    setNestedScrollingParentForType(type, parent);
                    ViewParentCompat.onNestedScrollAccepted(parent, child, this.mView, axes, type);
                    return true;
                }
                // A parent that is not a View leaves child unchanged for the next level up.
                if ((parent instanceof View))
                    child = (View) parent;
            }
        }
        return false;
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, ViewCompat.TYPE_TOUCH);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getNestedScrollingParentForType(type);
            if (parent == null)
                return false;
            // With all four deltas zero the parent is not called and the result is false.
            if ((dxConsumed != 0) || (dyConsumed != 0) || (dxUnconsumed != 0) || (dyUnconsumed != 0)) {
                int startX = 0;
                int startY = 0;
                // offsetInWindow doubles as scratch: the window position before the call is saved,
                // and afterwards the array holds how far mView moved while the parent scrolled.
                // Example: top at y 300 before, the parent scrolls by 50 and moves it to 250, so
                // offsetInWindow[1] becomes -50.
                if (offsetInWindow != null) {
                    this.mView.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }
                ViewParentCompat.onNestedScroll(parent, this.mView, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
                if (offsetInWindow != null) {
                    this.mView.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                return true;
            }
            // Zero deltas still reset the offset, so the caller can subtract it every time; when
            // nested scrolling is disabled the array is left as passed.
            if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, ViewCompat.TYPE_TOUCH);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getNestedScrollingParentForType(type);
            if (parent == null)
                return false;
            if ((dx != 0) || (dy != 0)) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    this.mView.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }
                // With no array from the caller, the shared scratch array receives the parent's
                // consumption, which then only decides the return value.
                if (consumed == null) {
                    if (this.mTempNestedScrollConsumed == null)
                        this.mTempNestedScrollConsumed = new int[2];
                    consumed = this.mTempNestedScrollConsumed;
                }
                // Zeroed first because the parent reports what it takes by writing into this
                // array. Example: dy 30 with the parent taking 20 leaves consumed[1] at 20 and
                // returns true, leaving 10 for the view itself.
                consumed[0] = 0;
                consumed[1] = 0;
                ViewParentCompat.onNestedPreScroll(parent, this.mView, dx, dy, consumed, type);
                if (offsetInWindow != null) {
                    this.mView.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                return (consumed[0] != 0) || (consumed[1] != 0);
            }
            if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    public boolean hasNestedScrollingParent() {
        return hasNestedScrollingParent(ViewCompat.TYPE_TOUCH);
    }

    public boolean startNestedScroll(int axes) {
        return startNestedScroll(axes, ViewCompat.TYPE_TOUCH);
    }

    public void stopNestedScroll() {
        stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }

    public void stopNestedScroll(int type) {
        ViewParent parent = getNestedScrollingParentForType(type);
        // No-op when no parent of this type is recorded; otherwise the parent is told and the slot
        // cleared, so the next startNestedScroll searches again.
        if (parent != null) {
            ViewParentCompat.onStopNestedScroll(parent, this.mView, type);
            setNestedScrollingParentForType(type, null);
        }
    }
}
