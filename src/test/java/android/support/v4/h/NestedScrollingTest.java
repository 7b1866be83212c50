/*
 * Builds a view 1000 pixels tall inside a LinearLayout inside a 100 by 200 ScrollView, then drives
 * the helper on that view and checks what the ScrollView does.
 */
package android.support.v4.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** NestedScrollingChildHelper hands a view's nested scrolling to the ScrollView that holds it. */
@RunWith(RobolectricTestRunner.class)
public class NestedScrollingTest {

    private ScrollView scrollView;
    private NestedScrollingChildHelper helper;

    @Before
    public void layOut() {
        Context context = RuntimeEnvironment.getApplication();
        View child = new View(context);
        LinearLayout content = new LinearLayout(context);
        content.addView(child, new LinearLayout.LayoutParams(100, 1000));
        scrollView = new ScrollView(context);
        scrollView.addView(content);
        // Measure and layout give the content its 1000-pixel height, so the ScrollView can scroll
        // by up to 1000 - 200 = 800; without them there would be nothing to scroll.
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 100, 200);
        helper = new NestedScrollingChildHelper(child);
    }

    @Test
    public void scrollGoesToTheScrollView() {
        helper.setNestedScrollingEnabled(true);
        // The LinearLayout declines and the ScrollView, two levels up, accepts the vertical
        // scroll.
        assertTrue(helper.startNestedScroll(View.SCROLL_AXIS_VERTICAL));
        assertTrue(helper.hasNestedScrollingParent());

        // 50 unconsumed pixels of dy are handed to the ScrollView, which scrolls by them.
        assertTrue(helper.dispatchNestedScroll(0, 0, 0, 50, null));
        assertEquals(50, scrollView.getScrollY());

        helper.stopNestedScroll();
        assertFalse(helper.hasNestedScrollingParent());
    }

    @Test
    public void disabledOrHorizontalScrollFindsNoParent() {
        assertFalse(helper.startNestedScroll(View.SCROLL_AXIS_VERTICAL));
        assertFalse(helper.hasNestedScrollingParent());

        helper.setNestedScrollingEnabled(true);
        // The ScrollView declines a horizontal scroll, so no parent is found.
        assertFalse(helper.startNestedScroll(View.SCROLL_AXIS_HORIZONTAL));
        assertFalse(helper.hasNestedScrollingParent());

        assertTrue(helper.startNestedScroll(View.SCROLL_AXIS_VERTICAL));
        // Disabling keeps the recorded parent but makes every dispatch return false, so the
        // ScrollView stays at 0.
        helper.setNestedScrollingEnabled(false);
        assertFalse(helper.dispatchNestedScroll(0, 0, 0, 50, null));
        assertFalse(helper.dispatchNestedFling(0f, 500f, false));
        assertEquals(0, scrollView.getScrollY());
    }
}
