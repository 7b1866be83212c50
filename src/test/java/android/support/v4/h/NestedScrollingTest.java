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

/** Job 15: j hands a view's nested scrolling to the ScrollView that holds it. */
@RunWith(RobolectricTestRunner.class)
public class NestedScrollingTest {

    private ScrollView scrollView;
    private j helper;

    @Before
    public void layOut() {
        Context context = RuntimeEnvironment.getApplication();
        View child = new View(context);
        LinearLayout content = new LinearLayout(context);
        content.addView(child, new LinearLayout.LayoutParams(100, 1000));
        scrollView = new ScrollView(context);
        scrollView.addView(content);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 100, 200);
        helper = new j(child);
    }

    @Test
    public void scrollGoesToTheScrollView() {
        helper.a(true);
        assertTrue(helper.b(View.SCROLL_AXIS_VERTICAL));
        assertTrue(helper.b());

        assertTrue(helper.a(0, 0, 0, 50, null));
        assertEquals(50, scrollView.getScrollY());

        helper.c();
        assertFalse(helper.b());
    }

    @Test
    public void disabledOrHorizontalScrollFindsNoParent() {
        assertFalse(helper.b(View.SCROLL_AXIS_VERTICAL));
        assertFalse(helper.b());

        helper.a(true);
        assertFalse(helper.b(View.SCROLL_AXIS_HORIZONTAL));
        assertFalse(helper.b());

        assertTrue(helper.b(View.SCROLL_AXIS_VERTICAL));
        helper.a(false);
        assertFalse(helper.a(0, 0, 0, 50, null));
        assertFalse(helper.a(0f, 500f, false));
        assertEquals(0, scrollView.getScrollY());
    }
}
