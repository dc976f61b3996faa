/*
 * Grid layout manager whose onMeasure sizes the RecyclerView from its content rather than from the
 * parent's bounds. It steps through the items one row at a time and has measureFirstChild measure
 * item 0 into the shared measuredSizes array. It then adds those sizes along the layout axis. An
 * EXACTLY spec from the parent replaces the computed size on that axis.
 */
package com.renbevo.base.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

public class NestedLinearLayoutManager extends GridLayoutManager {

  private static final String TAG = NestedLinearLayoutManager.class.getSimpleName();
  /**
   * Scratch buffer written by measureFirstChild: [0] is width and [1] is height, both including
   * margins; it keeps its previous values if a measurement throws.
   */
  private int[] measuredSizes = new int[2];

  public NestedLinearLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  public NestedLinearLayoutManager(Context context, int spanCount, int orientation,
      boolean reverseLayout) {
    super(context, spanCount, orientation, reverseLayout);
  }

  public NestedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  // Always measures the item at position 0 and stores its size including margins.
  private void measureFirstChild(RecyclerView.Recycler recycler, int position, int widthSpec,
      int heightSpec, int[] measuredDimensions) {
    try {
      View child = recycler.getViewForPosition(0);

      if (child != null) {
        final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

        // Builds the child spec from the given spec minus this view's padding, so fixed child
        // sizes measure EXACTLY while wrap or match sizes stay unconstrained here.
        final int childWidthSpec =
            ViewGroup.getChildMeasureSpec(
                widthSpec,
                getPaddingLeft() + getPaddingRight(),
                p.width);

        final int childHeightSpec =
            ViewGroup.getChildMeasureSpec(
                heightSpec,
                getPaddingTop() + getPaddingBottom(),
                p.height);

        child.measure(childWidthSpec, childHeightSpec);

        measuredDimensions[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
        measuredDimensions[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;

        // Returns the view to the recycler so it can be reused when items are laid out.
        recycler.recycleView(child);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
      int heightSpec) {
    int width = 0;
    int height = 0;
    int widthMode = MeasureSpec.getMode(widthSpec);
    int heightMode = MeasureSpec.getMode(heightSpec);
    int widthSize = MeasureSpec.getSize(widthSpec);
    int heightSize = MeasureSpec.getSize(heightSpec);

    // Steps by span count, so there is one measurement per row: 10 items with 3 spans give i = 0,
    // 3, 6, 9, and a vertical list whose item 0 is 100 px tall with margins totals 400 px. With no
    // items the size stays 0 by 0.
    for (int i = 0; i < getItemCount(); i += getSpanCount()) {
      measureFirstChild(recycler, i, MeasureSpec.makeMeasureSpec(i, MeasureSpec.UNSPECIFIED),
          MeasureSpec.makeMeasureSpec(i, MeasureSpec.UNSPECIFIED), measuredSizes);
      // The cross-axis size is taken from the first row only.
      if (getOrientation() == HORIZONTAL) {
        width = width + measuredSizes[0];
        if (i == 0) height = measuredSizes[1];
      } else {
        height = height + measuredSizes[1];
        if (i == 0) width = measuredSizes[0];
      }
    }

    // EXACTLY falls through after assigning the parent size; AT_MOST and UNSPECIFIED keep the
    // computed size without clamping it to widthSize.
    switch (widthMode) {
      case MeasureSpec.EXACTLY:
        width = widthSize;
      case MeasureSpec.AT_MOST:
      case MeasureSpec.UNSPECIFIED:
    }

    switch (heightMode) {
      case MeasureSpec.EXACTLY:
        height = heightSize;
      case MeasureSpec.AT_MOST:
      case MeasureSpec.UNSPECIFIED:
    }

    setMeasuredDimension(width, height);
  }
}
