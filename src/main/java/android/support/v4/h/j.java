package android.support.v4.h;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewParentCompat;
import android.view.View;
import android.view.ViewParent;

public class j {
    private final View c;
    private boolean d;
    private ViewParent b;
    private ViewParent a;
    private int[] e;

    public j(View view) {
        this.c = view;
    }

    // type 0 is the touch parent, type 1 the non-touch parent
    private void a(int type, ViewParent parent) {
        switch (type) {
            case 0:
                this.a = parent;
                break;
            case 1:
                this.b = parent;
                break;
        }
    }

    private ViewParent d(int type) {
        switch (type) {
            case 0:
                return this.a;
            case 1:
                return this.b;
        }
        return null;
    }

    public void a(boolean enabled) {
        if (this.d)
            ViewCompat.stopNestedScroll(this.c);
        this.d = enabled;
    }

    public boolean a() {
        return this.d;
    }

    public boolean a(float velocityX, float velocityY) {
        if (a()) {
            ViewParent parent = d(0);
            if (parent != null)
                return ViewParentCompat.onNestedPreFling(parent, this.c, velocityX, velocityY);
        }
        return false;
    }

    public boolean a(float velocityX, float velocityY, boolean consumed) {
        if (a()) {
            ViewParent parent = d(0);
            if (parent != null)
                return ViewParentCompat.onNestedFling(parent, this.c, velocityX, velocityY, consumed);
        }
        return false;
    }

    public boolean a(int type) {
        return d(type) != null;
    }

    public boolean a(int axes, int type) {
        if (a(type))
            return true;
        if (a()) {
            ViewParent parent;
            View child;
            for (parent = this.c.getParent(), child = this.c; parent != null; parent = parent.getParent()) {
                if (ViewParentCompat.onStartNestedScroll(parent, child, this.c, axes, type)) {
                    a(type, parent);
                    ViewParentCompat.onNestedScrollAccepted(parent, child, this.c, axes, type);
                    return true;
                }
                if ((parent instanceof View))
                    child = (View) parent;
            }
        }
        return false;
    }

    public boolean a(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return a(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0);
    }

    public boolean a(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        if (a()) {
            ViewParent parent = d(type);
            if (parent == null)
                return false;
            if ((dxConsumed != 0) || (dyConsumed != 0) || (dxUnconsumed != 0) || (dyUnconsumed != 0)) {
                int i = 0;
                int j = 0;
                if (offsetInWindow != null) {
                    this.c.getLocationInWindow(offsetInWindow);
                    i = offsetInWindow[0];
                    j = offsetInWindow[1];
                }
                ViewParentCompat.onNestedScroll(parent, this.c, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
                if (offsetInWindow != null) {
                    this.c.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= i;
                    offsetInWindow[1] -= j;
                }
                return true;
            }
            if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    public boolean a(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return a(dx, dy, consumed, offsetInWindow, 0);
    }

    public boolean a(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        if (a()) {
            ViewParent parent = d(type);
            if (parent == null)
                return false;
            if ((dx != 0) || (dy != 0)) {
                int i = 0;
                int j = 0;
                if (offsetInWindow != null) {
                    this.c.getLocationInWindow(offsetInWindow);
                    i = offsetInWindow[0];
                    j = offsetInWindow[1];
                }
                if (consumed == null) {
                    if (this.e == null)
                        this.e = new int[2];
                    consumed = this.e;
                }
                consumed[0] = 0;
                consumed[1] = 0;
                ViewParentCompat.onNestedPreScroll(parent, this.c, dx, dy, consumed, type);
                if (offsetInWindow != null) {
                    this.c.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= i;
                    offsetInWindow[1] -= j;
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

    public boolean b() {
        return a(0);
    }

    public boolean b(int axes) {
        return a(axes, 0);
    }

    public void c() {
        c(0);
    }

    public void c(int type) {
        ViewParent parent = d(type);
        if (parent != null) {
            ViewParentCompat.onStopNestedScroll(parent, this.c, type);
            a(type, null);
        }
    }
}
