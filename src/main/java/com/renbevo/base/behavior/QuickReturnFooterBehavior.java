/*
 * Slides a view below its laid-out position once the user has scrolled down past the view's
 * height, and slides it back on upward scrolling. onNestedPreScroll adds each vertical delta to
 * scrollOffset and then calls hide or show. Each of these runs a 200 ms translation and keeps its
 * hiding or showing flag set until that animation ends or is cancelled. Visibility is the state
 * shared with the scroll handler: a finished hide leaves the view INVISIBLE, which is the only
 * state in which show is started, and a reversed scroll direction cancels the running animation.
 */
package com.renbevo.base.behavior;

import android.animation.Animator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public class QuickReturnFooterBehavior extends CoordinatorLayout.Behavior<View> {

    public QuickReturnFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static, so every instance of this behavior uses the same interpolator.
     */
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Net vertical scroll since the direction last changed. Positive means content moved down (dy
     * > 0) and negative means it moved up.
     */
    private int scrollOffset;
    /**
     * Set while the hide animation runs. It stops onNestedPreScroll from starting a second hide on
     * every scroll step.
     */
    private boolean hiding;
    private boolean showing;

    private void hide(final View view) {
        hiding = true;

        // Translating by the view's own height puts it just past its bottom edge. A 56 px footer
        // ends 56 px lower than its layout position.
        ViewPropertyAnimator animator = view.animate().translationY(view.getHeight())
                .setInterpolator(interpolator).setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                hiding = false;
                // INVISIBLE marks the view as fully hidden. onNestedPreScroll checks visibility
                // to choose the next step; a GONE view would get no more nested scrolls.
                view.setVisibility(View.INVISIBLE);
            }

            // A cancel, such as the one onNestedPreScroll issues when the direction flips, leaves
            // the view part-way down, so it is animated back in unless a show is already running.
            @Override
            public void onAnimationCancel(Animator animator) {
                hiding = false;
                if (!showing)
                    show(view);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    private void show(final View view) {
        showing = true;
        ViewPropertyAnimator animator = view.animate().translationY(0)
                .setInterpolator(interpolator).setDuration(200);

        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Move the view back onto the screen before it's finished
                // animating.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                showing = false;
            }

            // A cancelled show is turned into a hide unless a hide is already under way. The view
            // is not left stopped part-way.
            @Override
            public void onAnimationCancel(Animator animator) {
                showing = false;
                if (!hiding)
                    hide(view);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                  View child, View target, int dx, int dy, int[] consumed) {
        // When dy's sign opposes the accumulated offset, the count restarts, so only scrolling in
        // the current direction counts. Example: with the offset at 30 and dy of -5, the animation
        // is cancelled, the offset is cleared and then becomes -5.
        if (dy > 0 && scrollOffset < 0 || dy < 0 && scrollOffset > 0) {
            child.animate().cancel();
            scrollOffset = 0;
        }
        // Example: with a 48 px view and three steps of dy 20, the offset reaches 60, which is
        // above 48, so hide starts on the third step.
        scrollOffset += dy;

        // Hiding needs accumulated downward scroll beyond the view's height. Showing needs only
        // any upward scroll while INVISIBLE.
        if (scrollOffset > child.getHeight() && child.getVisibility() == View.VISIBLE
                && !hiding) {
            hide(child);
        } else if (scrollOffset < 0 && child.getVisibility() == View.INVISIBLE && !showing) {
            show(child);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Uses equality rather than a bit test, so a scroll that reports both axes is not
        // accepted.
        return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL;
    }
}
