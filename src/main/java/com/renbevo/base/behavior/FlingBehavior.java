/*
 * Makes an app bar treat a fling from a RecyclerView toward the top of its list as consumed only
 * once the list is well away from its start. During such a fling the CoordinatorLayout is
 * disabled; onStopNestedScroll enables it again when the nested scroll ends.
 */
package com.renbevo.base.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public final class FlingBehavior extends AppBarLayout.Behavior {

    public FlingBehavior() {
        super();
    }

    @SuppressWarnings("unused")
    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(final CoordinatorLayout coordinatorLayout, final AppBarLayout child, final View target, final float velocityX, final float velocityY, boolean consumed) {
        // A negative velocityY is a fling toward the start of the list. Other targets and other
        // directions reach super with the incoming flag unchanged.
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            // This replaces the incoming flag. For example, if the first attached child is at
            // adapter position 4, consumed becomes true; at position 3 or lower it becomes false.
            consumed = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) > 3;
            // Disabled for the fling; onStopNestedScroll enables it again.
            coordinatorLayout.setEnabled(false);
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        // Runs on every stop, even when no fling disabled the layout.
        coordinatorLayout.setEnabled(true);
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }
}
