/*
 * Extends the stock scrolling-view behavior so the child's bottom padding always equals the app
 * bar's current top plus its total scroll range. onDependentViewChanged stores the app bar the
 * first time it runs, updates the padding, and starts waitForLayoutStop. onMeasureChild reapplies
 * the padding before each measure, and onStartNestedScroll also starts the wait. waitForLayoutStop
 * posts a runnable on each animation frame that requests layout until the child's and app bar's
 * tops hold still. The animating flag keeps a second loop from starting while one is pending.
 */
package com.renbevo.base.behavior;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class ScrollingFlingBehavior extends AppBarLayout.ScrollingViewBehavior {

    public ScrollingFlingBehavior() {
        super();
    }

    @SuppressWarnings("unused")
    public ScrollingFlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null until the first onDependentViewChanged call, so onMeasureChild and onStartNestedScroll
     * skip their extra steps before then.
     */
    private AppBarLayout appBarLayout;

    /**
     * Example: a total range of 150 with the top at -100 gives 50; fully expanded (top 0) gives
     * 150; fully collapsed (top -150) gives 0.
     */
    private int computeBottom(AppBarLayout appBarLayout) {
        final int y = appBarLayout.getTop();
        final int totalScrollRange = appBarLayout.getTotalScrollRange();
        return totalScrollRange + y;
    }

    /**
     * Set when a frame loop is posted and cleared only when that loop ends on its stable branch.
     */
    private boolean animating = false;

    // Keeps requesting layout on each animation frame until both views stay in place for several frames.
    private void waitForLayoutStop(final View view, final View appbar) {
        // Returns at once so repeated dependency changes or scroll starts don't stack several
        // frame loops.
        if (animating)
            return;
        final int firstStart = view.getTop();
        final int secondStart = appbar.getTop();
        animating = true;
        try {
            // postOnAnimation needs API 16 (Jelly Bean), so on earlier versions no loop is posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                view.postOnAnimation(new Runnable() {
                    int lastFirstTop = firstStart;
                    int lastSecondTop = secondStart;
                    // Consecutive frames in which neither top moved. Any movement resets it to 0.
                    int stableFrames;
                    @Override
                    public void run() {
                        final int currentFirstTop = view.getTop();
                        final int currentSecondTop = appbar.getTop();
                        boolean changed = false;

                        if (currentFirstTop != lastFirstTop) {
                            changed = true;
                            lastFirstTop = currentFirstTop;
                            stableFrames = 0;
                        }

                        if (currentSecondTop != lastSecondTop) {
                            changed = true;
                            lastSecondTop = currentSecondTop;
                            stableFrames = 0;
                        }

                        if (!changed) {
                            ++stableFrames;
                        }

                        // The loop continues while the count is 5 or less, requesting layout and
                        // reposting itself each frame. It therefore ends on the sixth frame in a
                        // row with no movement, which requests one final layout and clears the
                        // flag.
                        if (stableFrames <= 5) {
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    view.requestLayout();
                                    view.postOnAnimation(this);
                                }
                            } catch (Exception ignore) {
                            }
                        } else {
                            view.requestLayout();
                            animating = false;
                        }
                    }
                });
            }
        } catch (Exception ignore) {
        }
    }



    @Override
    public boolean onDependentViewChanged(final CoordinatorLayout coordinatorLayout, View child, View dependency) {

        // The cast relies on the dependency being an AppBarLayout.
        if (appBarLayout == null)
            appBarLayout = (AppBarLayout) dependency;
        // Super runs first so the child is positioned for the new app bar offset before the
        // padding is worked out from that offset.
        final boolean handled = super.onDependentViewChanged(coordinatorLayout, child, dependency);
        final int bottom = computeBottom(appBarLayout);
        
        final boolean adjust = bottom != child.getPaddingBottom();
        if (adjust) {
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), bottom);
            child.requestLayout();
        }
        waitForLayoutStop(child, dependency);
        // Reports a change when either the padding or the super call changed the child.
        return adjust || handled;
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        if (appBarLayout != null) {
            final int bottom = computeBottom(appBarLayout);
            // Setting the padding before super measures means the measured size uses the current
            // value, even for frames where onDependentViewChanged hasn't run yet.
            if (bottom != child.getPaddingBottom())
                child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), bottom);
        }
        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        if (appBarLayout != null)
            waitForLayoutStop(child, appBarLayout);
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

}
