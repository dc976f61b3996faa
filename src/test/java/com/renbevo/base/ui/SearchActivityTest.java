/*
 * Follows a tap on a channel of the pager's page 3 into SearchActivity. The first channel opens
 * with its name as the title, loads 10 videos, and a scroll brings the list to 18. The fifth
 * channel yields no videos, so the activity shows its include view and hides the list. All counts
 * come from the fake server of ApiServerRule.
 */
package com.renbevo.base.ui;

import static com.renbevo.base.ui.MainActivityTest.count;
import static com.renbevo.base.ui.MainActivityTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renbevo.base.ApiServerRule;
import com.renbevo.hanfood.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import launcher.Host;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void aChannelOpensItsVideosPageByPageOrTheEmptyState() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView channels = list(main, 3, R.id.recyclerView);
        // The wait also needs a view holder at position 0, because a row can only be clicked once
        // it is laid out.
        assertTrue(Host.runUntil(() -> count(channels) == 5 && channels.findViewHolderForAdapterPosition(0) != null));

        channels.findViewHolderForAdapterPosition(0).itemView.performClick();
        SearchActivity search = Host.start(shadowOf(main).getNextStartedActivity());
        assertEquals("한식 밥상", search.getTitle().toString());
        final RecyclerView videos = (RecyclerView) search.findViewById(R.id.recyclerView);
        assertTrue(Host.runUntil(() -> count(videos) == 10));
        videos.scrollBy(0, 10000);
        // 18 rather than 20 shows that the second page holds only 8 videos.
        assertTrue(Host.runUntil(() -> count(videos) == 18));

        // Scrolling brings the fifth row into layout, so findViewHolderForAdapterPosition(4) does
        // not return null.
        channels.scrollBy(0, 1000);
        channels.findViewHolderForAdapterPosition(4).itemView.performClick();
        final SearchActivity empty = Host.start(shadowOf(main).getNextStartedActivity());
        assertTrue(Host.runUntil(() -> empty.findViewById(R.id.include).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, empty.findViewById(R.id.recyclerView).getVisibility());
    }
}
