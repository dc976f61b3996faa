/*
 * Tests the scroll behaviours: the banner hiding in MainActivity on real drags,
 * ScrollingFlingBehavior padding its content by what the app bar can still collapse, and
 * FlingBehavior turning the CoordinatorLayout off during some flings. The first test loads list
 * pages from the stub server through the proxy rule and drives touch events through drag; the
 * other two call the behaviour callbacks directly on views built in a plain activity.
 */
package com.renbevo.base.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renbevo.base.ApiServerRule;
import com.renbevo.base.AppConfig;
import com.renbevo.base.ui.MainActivity;
import com.renbevo.base.ui.MainActivityTest;
import com.renbevo.hanfood.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import launcher.Host;

@RunWith(RobolectricTestRunner.class)
public class BehaviorsTest {
    /**
     * The first test waits for MainActivity's lists to fill, which needs the stub server behind
     * the proxy setting.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final CoordinatorLayout coordinator = new CoordinatorLayout(activity);

    /** Drags a finger dy pixels up (down when negative) over the shown page, as a user does. */
    private static void drag(Activity main, int dy) {
        long t = SystemClock.uptimeMillis();
        // Starts low for an upward drag and high for a downward one, so a 160 px drag runs from
        // 330 to 170 and a −30 px drag from 170 to 200.
        float x = 100, y = dy > 0 ? 330 : 170;
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart each cover a tenth of dy; for 160 px the finger passes 314,
            // 298 and so on down to 170.
            main.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - dy * i / 10f, 0));
        }
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y - dy, 0));
        // Advances the main looper 500 ms so posted work and animations run before the caller
        // checks the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void theBannerHidesOnADragUpTheLatestListAndComesBackOnADragDown() throws Exception {
        MainActivity without = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the second activity is created after a banner image is stored, so without shows the
        // case with no banner.
        AppConfig.SetUser(RuntimeEnvironment.getApplication(), "BANNER_IMG", "http://203.0.113.10/img/banner_hanfood.png");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (MainActivity screen : new MainActivity[]{without, main}) {
            ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1, false);
            final RecyclerView latest = MainActivityTest.list(screen, 1, R.id.recyclerView);
            assertTrue(Host.runUntil(() -> MainActivityTest.count(latest) == 10));
        }
        View banner = main.findViewById(R.id.banner_image);

        // A 160 px drag up is expected to hide the banner and leave it shifted 60 px; a 30 px drag
        // down brings it back at zero offset.
        drag(main, 160);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(60f, banner.getTranslationY(), 0f);
        drag(main, -30);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(0f, banner.getTranslationY(), 0f);

        drag(without, 160);
        drag(without, -30);
        // Without a stored image the banner stays gone whatever the drags do.
        assertEquals(View.GONE, without.findViewById(R.id.banner_image).getVisibility());
    }

    @Test
    public void theScrollingViewIsPaddedByWhatTheAppBarCanStillCollapse() {
        AppBarLayout appBar = new AppBarLayout(activity);
        View bar = new View(activity);
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50);
        // One 50 px child with the scroll flag gives the app bar a 50 px collapse range.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        appBar.addView(bar, params);
        View content = new View(activity);
        coordinator.addView(appBar, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        coordinator.addView(content, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        coordinator.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        coordinator.layout(0, 0, 300, 500);

        ScrollingFlingBehavior behavior = new ScrollingFlingBehavior();
        assertTrue(behavior.onDependentViewChanged(coordinator, content, appBar));
        assertEquals(50, content.getPaddingBottom());
        // Moving the app bar up 20 px leaves 30 px to collapse, and the padding follows.
        appBar.offsetTopAndBottom(-20);
        behavior.onDependentViewChanged(coordinator, content, appBar);
        assertEquals(30, content.getPaddingBottom());
    }

    @Test
    public void anUpwardFlingFromAListSwitchesTheCoordinatorOffUntilTheScrollStops() {
        AppBarLayout appBar = new AppBarLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        FlingBehavior behavior = new FlingBehavior();
        // A fling from a view that is not a RecyclerView, or a positive velocity from the list,
        // leaves the coordinator on; a negative velocity from the list switches it off until the
        // non-touch scroll stops.
        behavior.onNestedFling(coordinator, appBar, new View(activity), 0, -500, false);
        behavior.onNestedFling(coordinator, appBar, list, 0, 500, false);
        assertTrue(coordinator.isEnabled());
        behavior.onNestedFling(coordinator, appBar, list, 0, -500, false);
        assertFalse(coordinator.isEnabled());
        behavior.onStopNestedScroll(coordinator, appBar, list, ViewCompat.TYPE_NON_TOUCH);
        assertTrue(coordinator.isEnabled());
    }
}
