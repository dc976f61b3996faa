/*
 * Checks MainActivity's five-tab pager against the fake server from ApiServerRule. The tests cover
 * how many rows each page's list ends up with, that a tap on an app row opens a store link, and
 * that an "adshow" extra starts AdActivity both at launch and through a new intent. They also
 * check that a stored banner is shown and opened. The other UI tests reuse list() and count() to
 * reach pager pages. list() asks the TabPagerAdapter for the page's fragment and searches its
 * view, so the activity must be set up and the fragment's view created first.
 */
package com.renbevo.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.renbevo.base.ApiServerRule;
import com.renbevo.base.AppConfig;
import com.renbevo.base.adapter.TabPagerAdapter;
import com.renbevo.base.database.DatabaseAccess;
import com.renbevo.hanfood.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import launcher.Host;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * page is the pager index from 0 to 4 and id is the RecyclerView inside that page; page 0
     * holds recyclerView_Menu1, Menu2 and Menu3, and the other pages hold recyclerView.
     */
    public static RecyclerView list(MainActivity main, int page, int id) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        return (RecyclerView) ((TabPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(id);
    }

    public static int count(RecyclerView list) {
        // A list whose adapter is not attached yet counts as 0, so polling through Host.runUntil
        // can begin before any data arrives without a NullPointerException.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void fivePagesEachFilledByItsFragment() throws Exception {
        // One saved row goes into the database before the activity is built, so the favourites
        // page (index 2) has exactly one item when it is checked below.
        new DatabaseAccess(RuntimeEnvironment.getApplication()).DataInsert("7", "hanfood", "h7", "c", "saved", "", "[{\"path\":\"http://203.0.113.10/img/v7.png\"}]", "", "", "", "", "1", "1", "data");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals("즐겨찾기", tabs.getTabAt(2).getText());
        // The expected counts are 10 and 10 for the two home rows, 10 for page 1, 5 for page 3 and
        // 3 for page 4. They must all hold at once before the wait ends.
        assertTrue(Host.runUntil(() -> count(list(main, 0, R.id.recyclerView_Menu1)) == 10 && count(list(main, 0, R.id.recyclerView_Menu2)) == 10
                && count(list(main, 1, R.id.recyclerView)) == 10 && count(list(main, 3, R.id.recyclerView)) == 5
                && count(list(main, 4, R.id.recyclerView)) == 3));
        // The favourites page's single row is the one inserted above.
        assertEquals(1, count(list(main, 2, R.id.recyclerView)));

        // an app opens its store page; without a store app the tap opens nothing
        View app = list(main, 4, R.id.recyclerView).findViewHolderForAdapterPosition(1).itemView;
        app.performClick();
        assertEquals("market://details?id=com.renbevo.yangsik", shadowOf(main).getNextStartedActivity().getDataString());
        // With checkActivities(true), startActivity fails when no installed activity can handle
        // the intent, which stands in for a device without a store app.
        shadowOf(main.getApplication()).checkActivities(true);
        app.performClick();
        // Null here shows that the click handler absorbed the failed start instead of crashing,
        // and that nothing was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void adshowOpensTheAdScreen() throws Exception {
        ActivityController<MainActivity> plain = Robolectric.buildActivity(MainActivity.class).setup();
        // Without the extra nothing is started, so the AdActivity seen next can only come from the
        // new intent.
        assertNull(shadowOf(plain.get()).getNextStartedActivity());
        // newIntent delivers the extra to the activity that is already running; the second launch
        // below covers the extra being present at creation.
        plain.newIntent(new Intent().putExtra("adshow", true));
        assertEquals(AdActivity.class.getName(), shadowOf(plain.get()).getNextStartedActivity().getComponent().getClassName());

        MainActivity fromPlayer = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("adshow", true)).setup().get();
        assertEquals(AdActivity.class.getName(), shadowOf(fromPlayer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedBannerShowsAndOpensItsLink() throws Exception {
        MainActivity without = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no BANNER values stored, the banner image stays GONE.
        assertEquals(View.GONE, without.findViewById(R.id.banner_image).getVisibility());

        // The link and the image URL go into AppConfig before the second launch, because the
        // activity reads them while it is set up.
        AppConfig.SetUser(RuntimeEnvironment.getApplication(), "BANNER", "http://203.0.113.10/event/hanfood.html");
        AppConfig.SetUser(RuntimeEnvironment.getApplication(), "BANNER_IMG", "http://203.0.113.10/img/banner_hanfood.png");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ImageView banner = (ImageView) main.findViewById(R.id.banner_image);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The image loads asynchronously, so the click is checked only after a drawable has been
        // set.
        assertTrue(Host.runUntil(() -> banner.getDrawable() != null));
        banner.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://203.0.113.10/event/hanfood.html", open.getDataString());
    }
}
