/*
 * Opens the player from the first home row and checks its effects on MainActivity, which stays
 * alive underneath. The video carried in the "data" extra must play and have its title shown, and
 * the play adds one row to the home list recyclerView_Menu3. The save image toggles the video in
 * and out of the favourites page. Each play is read back from the log under the YouTubePlayer tag.
 */
package com.renbevo.base.ui;

import static com.renbevo.base.ui.MainActivityTest.count;
import static com.renbevo.base.ui.MainActivityTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevo.base.ApiServerRule;
import com.renbevo.base.response.Response_DataBase;
import com.renbevo.hanfood.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import launcher.Host;

@RunWith(RobolectricTestRunner.class)
public class YoutubeActivityTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void aVideoFromTheHomeRowPlaysIsRecordedAndTogglesAsFavourite() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView row1 = list(main, 0, R.id.recyclerView_Menu1);
        assertTrue(Host.runUntil(() -> count(row1) > 0 && row1.findViewHolderForAdapterPosition(0) != null));
        // Menu3 starts empty, so the single row counted later can only come from this play.
        assertEquals(0, count(list(main, 0, R.id.recyclerView_Menu3)));

        row1.findViewHolderForAdapterPosition(0).itemView.performClick();
        YoutubeActivity player = Host.start(shadowOf(main).getNextStartedActivity());
        Response_DataBase video = (Response_DataBase) player.getIntent().getSerializableExtra("data");
        Host.run(200);
        // The first YouTubePlayer log entry must name the hash of the video that the intent
        // carried.
        assertEquals("playing " + video.getPhash(), ShadowLog.getLogsForTag("YouTubePlayer").get(0).msg);
        assertEquals(video.getPtitle(), ((TextView) player.findViewById(R.id.title_text)).getText().toString());
        assertEquals(1, count(list(main, 0, R.id.recyclerView_Menu3)));

        RecyclerView favourites = list(main, 2, R.id.recyclerView);
        View save = player.findViewById(R.id.save_img);
        save.performClick();
        // The icon switches to b_mysong_added, and the still-running MainActivity's favourites
        // page gains the row at once, with no reload.
        assertEquals(R.mipmap.b_mysong_added, shadowOf(((ImageView) save).getDrawable()).getCreatedFromResId());
        assertEquals(1, count(favourites));
        assertEquals(View.VISIBLE, favourites.getVisibility());
        save.performClick();
        assertEquals(0, count(favourites));
        // A second click removes the video again, and the now empty favourites list is hidden.
        assertEquals(View.GONE, favourites.getVisibility());
    }
}
