/*
 * Checks how the list pages page, refresh and react to failures. Most tests let the fake server
 * fill a page, scroll to trigger the next request, and compare the Pidx order of the adapter's
 * items. reply() instead hands a hand-made JSON reply straight to a page fragment acting as an
 * Observer, so a FAIL status or an empty list can be tested without the server. reply(), pidxs()
 * and pullToRefresh() all depend on private details: the fragment must implement Observer, the
 * adapter must keep a field named items, and the list's parent must be a SwipeRefreshLayout with
 * mListener.
 */
package com.renbevo.base.ui;

import static com.renbevo.base.ui.MainActivityTest.count;
import static com.renbevo.base.ui.MainActivityTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renbevo.base.ApiServerRule;
import com.renbevo.base.adapter.TabPagerAdapter;
import com.renbevo.base.database.DatabaseAccess;
import com.renbevo.base.request.YoutubeListRequest;
import com.renbevo.base.response.Response_DataBase;
import com.renbevo.base.volley.ResultObservable;
import com.renbevo.hanfood.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;

import launcher.Host;

@RunWith(RobolectricTestRunner.class)
public class PagingRulesTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * One video in the reply format the fragments parse; Pimage is itself a JSON array carried
     * inside a string, which is why it is escaped twice.
     */
    private static final String VIDEO = "{\"Pidx\":\"1\",\"Ptitle\":\"t\",\"Pimage\":\"[{\\\"path\\\":\\\"http://203.0.113.10/img/x.png\\\"}]\"}";

    /** Hands a reply for a request of that order to the page, as VolleyRequests does. */
    private static void reply(MainActivity main, int page, String order, String json) {
        // A fresh ResultObservable with only this page's fragment observing, so the reply reaches
        // that page alone and no other fragment.
        ResultObservable result = new ResultObservable();
        // The fragment is taken from the adapter by index; this cast fails if the page fragment
        // stops implementing Observer.
        result.addObserver((Observer) ((TabPagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter()).getItem(page));
        YoutubeListRequest request = new YoutubeListRequest(main);
        // The order on the request tells the page which of its lists the reply belongs to; the
        // home-page test depends on Pview going to a different row than the other orders.
        request.setOrder(order);
        // Every test asserts right after reply() returns, so the page must handle the reply
        // synchronously within this call.
        result.setValue(request, json);
    }

    /** The Pidx of each video the list's adapter holds, in order. */
    private static List<String> pidxs(RecyclerView list) {
        List<String> pidxs = new ArrayList<>();
        // The adapter's private items list is read by reflection, so renaming that field breaks
        // every test that uses pidxs().
        for (Response_DataBase video : ReflectionHelpers.<List<Response_DataBase>>getField(list.getAdapter(), "items")) {
            pidxs.add(video.getPidx());
        }
        return pidxs;
    }

    /** Pulls the list's SwipeRefreshLayout down, through its own listener, and waits out the delay. */
    private static void pullToRefresh(RecyclerView list) {
        // The refresh listener is taken from the SwipeRefreshLayout's private mListener and called
        // directly, instead of simulating a swipe.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(list.getParent(), "mListener").onRefresh();
        // Idling the main looper for 1000 ms lets the refresh's delayed work run before the list
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void aRefreshReloadsFromTheFirstPageAndTheNextScrollAppendsTheSecond() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView latest = list(main, 1, R.id.recyclerView);
        assertTrue(Host.runUntil(() -> count(latest) == 10));
        // Scrolling far past the end makes the list request its next page, which appends 10 rows
        // for 20 in all.
        latest.scrollBy(0, 10000);
        assertTrue(Host.runUntil(() -> count(latest) == 20));
        List<String> firstTwoPages = pidxs(latest);

        pullToRefresh(latest);
        assertTrue(Host.runUntil(() -> count(latest) == 10));
        // After the refresh only 10 rows remain, and they have the same Pidx values in the same
        // order as before, so the refresh restarted from the first page.
        assertEquals(firstTwoPages.subList(0, 10), pidxs(latest));
        latest.scrollBy(0, 10000);
        assertTrue(Host.runUntil(() -> count(latest) == 20));
        // The next scroll brings back exactly the earlier 20 rows, which shows that the page
        // counter was reset, not left on page 3.
        assertEquals(firstTwoPages, pidxs(latest));
    }

    @Test
    public void theFavouritesTabListsOnlyTheSavedVideosAfterAScrollAndARefresh() throws Exception {
        DatabaseAccess db = new DatabaseAccess(RuntimeEnvironment.getApplication());
        // Five saved rows get Pidx 301 to 305, each with the "saved" value the favourites tab
        // lists.
        for (int pidx = 301; pidx <= 305; pidx++) {
            db.DataInsert(pidx + "", "hanfood", "h" + pidx, "c", "saved", "", "[{\"path\":\"http://203.0.113.10/img/v.png\"}]", "", "", "", "", "1", "1", "data");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView favourites = list(main, 2, R.id.recyclerView);
        // The expected order is the reverse of insertion, with the newest saved row first.
        List<String> saved = Arrays.asList("305", "304", "303", "302", "301");
        Host.run(1000);
        assertEquals(saved, pidxs(favourites));
        // Neither a scroll nor a refresh may append server videos or duplicate the saved rows; the
        // same five rows remain after each.
        favourites.scrollBy(0, 10000);
        Host.run(1000);
        assertEquals(saved, pidxs(favourites));
        pullToRefresh(favourites);
        Host.run(1000);
        assertEquals(saved, pidxs(favourites));
    }

    @Test
    public void aFailedStatusStopsPagingAndKeepsTheLoadedVideos() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView latest = list(main, 1, R.id.recyclerView);
        assertTrue(Host.runUntil(() -> count(latest) == 10));
        latest.scrollBy(0, 10000);
        assertTrue(Host.runUntil(() -> count(latest) == 20));

        // A FAIL reply for Pdate reaches page 1 after 20 rows have already loaded.
        reply(main, 1, "Pdate", "{\"status\":\"FAIL\"}");
        assertEquals(View.VISIBLE, latest.getVisibility());
        // The include view is the empty state, two levels above the list; it stays GONE because
        // videos are already on screen.
        assertEquals(View.GONE, ((View) latest.getParent().getParent()).findViewById(R.id.include).getVisibility());
        latest.scrollBy(0, 10000);
        Host.run(1000);
        // The failure stops paging, so a further scroll adds nothing and the 20 rows stay.
        assertEquals(20, count(latest));
    }

    @Test
    public void aFailedStatusBeforeAnyVideoShowsTheEmptyView() throws Exception {
        // Closing the fake server before the launch leaves page 1 with no videos, so the FAIL
        // reply below meets an empty list.
        api.server.close();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.run(300);
        RecyclerView latest = list(main, 1, R.id.recyclerView);
        reply(main, 1, "Pdate", "{\"status\":\"FAIL\"}");
        // With nothing loaded, the failure hides the list and shows the empty state instead.
        assertEquals(View.GONE, latest.getVisibility());
        assertEquals(View.VISIBLE, ((View) latest.getParent().getParent()).findViewById(R.id.include).getVisibility());
    }

    @Test
    public void popularVideosFillTheFirstHomeRowAndEveryOtherOrderTheSecond() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView row1 = list(main, 0, R.id.recyclerView_Menu1);
        final RecyclerView row2 = list(main, 0, R.id.recyclerView_Menu2);
        assertTrue(Host.runUntil(() -> count(row1) == 10 && count(row2) == 10));

        // A Pview reply replaces row 1's ten loaded videos with its single video.
        reply(main, 0, "Pview", "{\"status\":\"SUCESS\",\"list\":[" + VIDEO + "]}");
        assertEquals(1, count(row1));
        // Plikes goes to row 2 rather than row 1, so row 1 keeps its one video while row 2 takes
        // both.
        reply(main, 0, "Plikes", "{\"status\":\"SUCESS\",\"list\":[" + VIDEO + "," + VIDEO + "]}");
        assertEquals(1, count(row1));
        assertEquals(2, count(row2));
        // Pdate also goes to row 2; its empty list hides the row and shows include2, the empty
        // view that shares the row's parent.
        reply(main, 0, "Pdate", "{\"status\":\"SUCESS\",\"list\":[]}");
        assertEquals(View.GONE, row2.getVisibility());
        assertEquals(View.VISIBLE, ((View) row2.getParent()).findViewById(R.id.include2).getVisibility());
    }
}
