/*
 * Exercises the app's list pieces under Robolectric: the video and channel adapters, the coloured
 * spinner adapter, the grid spacing decoration, the nested linear layout manager and
 * MainActivity's loading dialog. All views are made inside one MainActivity, with a FrameLayout as
 * inflation parent. Where a test needs real view holders it measures and lays out a RecyclerView
 * by hand, and the grid helper supplies fixed 80 by 50 px cells shared by the spacing and layout
 * manager tests.
 */
package com.renbevo.base.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renbevo.base.response.Response_Channel;
import com.renbevo.base.response.Response_DataBase;
import com.renbevo.base.ui.MainActivity;
import com.renbevo.base.util.LoadingDialog;
import com.renbevo.base.util.NestedLinearLayoutManager;
import com.renbevo.hanfood.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * setup() takes the activity through its full start, so its resources and theme are ready for
     * inflating rows.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(activity);

    private static Response_DataBase video(String pimage) {
        Response_DataBase video = new Response_DataBase();
        video.setPtitle("김밥");
        video.setPtime("3:00");
        video.setPview("123456");
        video.setPlikes("1234");
        video.setPimage(pimage);
        return video;
    }

    /**
     * Throws a ClassCastException if the id is not a TextView and a NullPointerException if the
     * row lacks it.
     */
    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void videoListsUseTheWideOrTallLayoutAndNeedAThumbnail() {
        // The second video's image list is empty, which makes binding its row fail further down.
        ArrayList<Response_DataBase> items = new ArrayList<>(Arrays.asList(video("[{\"path\":\"http://203.0.113.10/img/a.png\"}]"), video("[]")));
        VideoListAdapter wide = new VideoListAdapter(activity, 0, items, null);
        // With layout argument 0 the row has no view-count text even for view type 5, and likes of
        // 1234 show grouped as 1,234; argument 1 gives a row that shows the view count.
        RecyclerView.ViewHolder row = wide.onCreateViewHolder(parent, 5);
        wide.onBindViewHolder(row, 0);
        assertNull(row.itemView.findViewById(R.id.view_text));
        assertEquals("1,234", text(row, R.id.like_text));

        VideoListAdapter tall = new VideoListAdapter(activity, 1, items, null);
        RecyclerView.ViewHolder tallRow = tall.onCreateViewHolder(parent, 0);
        tall.onBindViewHolder(tallRow, 0);
        assertEquals("123,456", text(tallRow, R.id.view_text));
        assertEquals("김밥", text(tallRow, R.id.title_text));
        // A video whose image list has no entry is expected to throw IndexOutOfBoundsException
        // when bound, not to show an empty thumbnail.
        try {
            tall.onBindViewHolder(tallRow, 1);
            throw new AssertionError("a video without a thumbnail was bound");
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void channelRowsShowTitleAndContentAndReportTheChannel() {
        Response_Channel.Channel channel = new Response_Channel().new Channel();
        channel.setPtitle("한식 밥상");
        channel.setPcontent("집밥");
        final Response_Channel.Channel[] clicked = {null};
        ChannelAdapter adapter = new ChannelAdapter(activity, new ArrayList<>(Arrays.asList(channel)), (v, pos, c) -> clicked[0] = c);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 1));
        list.setAdapter(adapter);
        // Measuring and laying out the list makes it create and bind the row, so
        // findViewHolderForAdapterPosition can return it.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("한식 밥상", text(row, R.id.title_text));
        assertEquals("집밥", text(row, R.id.content_text));
        row.itemView.performClick();
        assertSame(channel, clicked[0]);
        clicked[0] = null;
        // After notifyDataSetChanged the holder's adapter position is unknown until the next
        // layout, and the click is expected to report nothing in that state.
        adapter.notifyDataSetChanged();
        row.itemView.performClick();
        assertNull("a tap before the next layout is ignored", clicked[0]);
        // A null item list counts as empty rather than failing.
        assertEquals(0, new ChannelAdapter(activity, null, null).getItemCount());
    }

    @Test
    public void theSpinnerShowsTheChoiceRedAndTheListGrey() {
        ColoredSpinnerAdapter adapter = new ColoredSpinnerAdapter(activity, android.R.layout.simple_spinner_item, new ArrayList<>(Arrays.asList("국", "찌개")));
        TextView closed = (TextView) adapter.getView(1, null, parent);
        assertEquals("찌개", closed.getText().toString());
        assertEquals(Color.parseColor("#e96464"), closed.getCurrentTextColor());
        // getTextSize is in pixels, so the 14 sp of the closed view and the 13 sp of the list row
        // are scaled by scaledDensity.
        assertEquals(14f * activity.getResources().getDisplayMetrics().scaledDensity, closed.getTextSize(), 0.01f);
        // The closed view is passed back as convertView, so the drop-down row reuses and recolours
        // the same TextView.
        TextView open = (TextView) adapter.getDropDownView(0, closed, parent);
        assertSame(closed, open);
        assertEquals(Color.parseColor("#555555"), open.getCurrentTextColor());
        assertEquals(13f * activity.getResources().getDisplayMetrics().scaledDensity, open.getTextSize(), 0.01f);
        assertEquals(Color.WHITE, ((ColorDrawable) open.getBackground()).getColor());
    }

    /** Six rows of 50 px in a 3-column grid, laid out in a 300 px wide list. */
    private RecyclerView grid(RecyclerView.LayoutManager layout) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(layout);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int type) {
                View cell = new View(activity);
                cell.setLayoutParams(new RecyclerView.LayoutParams(80, 50));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Seven cells make three rows in a 3-column grid, the last row holding one cell.
                return 7;
            }
        });
        // 1000 px is tall enough for every cell to be laid out, so each position has a view holder
        // to measure offsets on.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 1000);
        return list;
    }

    private static String offsets(RecyclerView list, GridSpacingItemDecoration decoration, int position) {
        Rect rect = new Rect();
        decoration.getItemOffsets(rect, list.findViewHolderForAdapterPosition(position).itemView, list, new RecyclerView.State());
        return rect.left + " " + rect.top + " " + rect.right + " " + rect.bottom;
    }

    @Test
    public void gridSpacingKeepsColumnsEvenWithAndWithoutEdges() {
        RecyclerView list = grid(new GridLayoutManager(activity, 3));
        GridSpacingItemDecoration edges = new GridSpacingItemDecoration(3, 30, true);
        // Expected values follow column = position mod 3; with edges, left is 30 − 10 × column,
        // right is 10 × (column + 1) and only the first row gets a top of 30, so position 5,
        // column 2, gets 10 0 30 30.
        assertEquals("30 30 10 30", offsets(list, edges, 0));
        assertEquals("20 30 20 30", offsets(list, edges, 1));
        assertEquals("10 0 30 30", offsets(list, edges, 5));
        GridSpacingItemDecoration inner = new GridSpacingItemDecoration(3, 30, false);
        // Without edges the outer sides get nothing: left is 10 × column, right is 30 − 10 ×
        // (column + 1), and rows after the first get a top of 30, so position 4, column 1, gets 10
        // 30 10 0.
        assertEquals("0 0 20 0", offsets(list, inner, 0));
        assertEquals("10 30 10 0", offsets(list, inner, 4));
        assertEquals("20 30 0 0", offsets(list, inner, 5));
    }

    @Test
    public void theNestedLayoutManagerSizesEveryRowLikeTheFirstItem() {
        NestedLinearLayoutManager layout = new NestedLinearLayoutManager(activity, 3);
        RecyclerView list = grid(layout);
        // With width AT_MOST 300 and height unspecified the expected size comes from the first
        // cell: its width, 80, and 150, three times its 50 px height.
        layout.onMeasure(list.new Recycler(), new RecyclerView.State(), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(80, list.getMeasuredWidth());
        assertEquals(150, list.getMeasuredHeight());
        // Exact specs are expected back unchanged, 300 by 90.
        layout.onMeasure(list.new Recycler(), new RecyclerView.State(), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
        assertEquals(300, list.getMeasuredWidth());
        assertEquals(90, list.getMeasuredHeight());
    }

    @Test
    public void theLoadingDialogShowsOnceAndCloses() {
        activity.showLoadingDialog();
        // A second call while the dialog is up must not open another one, so only one dialog is
        // shown.
        activity.showLoadingDialog();
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        activity.closeLoadingDialog();
        assertFalse(dialog.isShowing());
    }
}
