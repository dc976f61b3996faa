package com.renbevo.base.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BehaviorsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final CoordinatorLayout coordinator = new CoordinatorLayout(activity);

    private View child(int height) {
        View child = new View(activity);
        child.layout(0, 0, 100, height);
        return child;
    }

    private void scroll(CoordinatorLayout.Behavior<View> behavior, View child, int dy) {
        behavior.onNestedPreScroll(coordinator, child, child, 0, dy, new int[2]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void quickReturnViewsHideAfterAScrollLongerThanThemAndComeBackOnAnyUpwardOne() {
        CoordinatorLayout.Behavior<View>[] behaviors = new CoordinatorLayout.Behavior[]{
                new QuickReturnHeaderBehavior(activity, null), new QuickReturnFooterBehavior(activity, null)};
        for (int i = 0; i < 2; i++) {
            CoordinatorLayout.Behavior<View> behavior = behaviors[i];
            View child = child(100);
            assertTrue(behavior.onStartNestedScroll(coordinator, child, child, child, View.SCROLL_AXIS_VERTICAL));
            assertFalse(behavior.onStartNestedScroll(coordinator, child, child, child, View.SCROLL_AXIS_VERTICAL | View.SCROLL_AXIS_HORIZONTAL));
            scroll(behavior, child, 60);
            assertEquals(View.VISIBLE, child.getVisibility());
            scroll(behavior, child, 60);
            assertEquals(View.GONE, child.getVisibility());
            assertEquals(i == 0 ? -100f : 100f, child.getTranslationY(), 0f);
            scroll(behavior, child, -5);
            assertEquals(View.VISIBLE, child.getVisibility());
            assertEquals(0f, child.getTranslationY(), 0f);
        }
    }

    @Test
    public void theScrollingViewIsPaddedByWhatTheAppBarCanStillCollapse() {
        AppBarLayout appBar = new AppBarLayout(activity);
        View bar = new View(activity);
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50);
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
        appBar.offsetTopAndBottom(-20);
        behavior.onDependentViewChanged(coordinator, content, appBar);
        assertEquals(30, content.getPaddingBottom());
    }

    @Test
    public void anUpwardFlingFromAListSwitchesTheCoordinatorOff() {
        AppBarLayout appBar = new AppBarLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        FlingBehavior behavior = new FlingBehavior();
        behavior.onNestedFling(coordinator, appBar, new View(activity), 0, -500, false);
        behavior.onNestedFling(coordinator, appBar, list, 0, 500, false);
        assertTrue(coordinator.isEnabled());
        behavior.onNestedFling(coordinator, appBar, list, 0, -500, false);
        assertFalse(coordinator.isEnabled());
    }
}
