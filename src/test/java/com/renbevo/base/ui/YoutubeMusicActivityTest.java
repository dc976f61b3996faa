/*
 * Exercises YoutubeMusicActivity's playlist. Each play is read back from log entries under the
 * YouTubePlayer tag. videoEnds() idles the main looper for YouTubePlayerView.VIDEO_LENGTH_MS, so
 * the current video finishes and the next choice is logged. The first test loads a sub-category
 * from the fake server. The second passes four videos in the "data" extra and goes through
 * tapping, unchecking, repeat, shuffle, select-all and saving; each step depends on the state left
 * by the one before.
 */
package com.renbevo.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.renbevo.base.ApiServerRule;
import com.renbevo.base.response.Response_DataBase;
import com.renbevo.hanfood.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.Host;

@RunWith(RobolectricTestRunner.class)
public class YoutubeMusicActivityTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();
    /**
     * Each test sets this before calling row(), because row() looks up the list through it.
     */
    private YoutubeMusicActivity activity;

    private static List<ShadowLog.LogItem> plays() {
        return ShadowLog.getLogsForTag("YouTubePlayer");
    }

    private static String playing() {
        // Returns the latest message, such as "playing b"; if nothing has played yet, get(-1)
        // throws.
        return plays().get(plays().size() - 1).msg;
    }

    private static void videoEnds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(YouTubePlayerView.VIDEO_LENGTH_MS));
    }

    /** The row at that position, once laid out. */
    private View row(int position) {
        // A short idle lets any pending layout and binding run, so the view holder exists before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private View row(int position, int id) {
        return row(position).findViewById(id);
    }

    @Test
    public void aSubCategoryPlaysFromItsFirstVideoOnToTheNext() throws Exception {
        // The list for this sub-category holds 7 items, and playback starts with the first one
        // without a tap.
        activity = Robolectric.buildActivity(YoutubeMusicActivity.class,
                new Intent().putExtra("type", "music").putExtra("Psubcat", "면")).setup().get();
        assertTrue(Host.runUntil(() -> plays().size() == 1));
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The playing row shows the speaker icon and the #fff2be background; once the video ends,
        // row 0 turns white and the icon moves to row 1.
        assertEquals(View.VISIBLE, row(0, R.id.speaker_img).getVisibility());
        assertEquals(Color.parseColor("#fff2be"), ((ColorDrawable) row(0).getBackground()).getColor());
        videoEnds();
        assertEquals(2, plays().size());
        assertEquals(Color.WHITE, ((ColorDrawable) row(0).getBackground()).getColor());
        assertEquals(View.GONE, row(0, R.id.speaker_img).getVisibility());
        assertEquals(View.VISIBLE, row(1, R.id.speaker_img).getVisibility());
    }

    private static Response_DataBase video(String hash) {
        Response_DataBase video = new Response_DataBase();
        // Pidx comes from the hash's first letter: "a" gives 1, "b" gives 2 and "d" gives 4, so
        // each test video has its own Pidx.
        video.setPidx(String.valueOf(hash.charAt(0) - 'a' + 1));
        video.setPhash(hash);
        video.setPtitle("title " + hash);
        return video;
    }

    @Test
    public void thePlaylistSkipsExcludedItemsAndFollowsRepeatShuffleAndSelectAll() {
        ArrayList<Response_DataBase> items = new ArrayList<>(Arrays.asList(video("a"), video("b"), video("c"), video("d")));
        // Only create() runs here, so the list can be laid out and tapped before start and resume,
        // while the player is not ready.
        ActivityController<YoutubeMusicActivity> screen = Robolectric.buildActivity(YoutubeMusicActivity.class, new Intent().putExtra("type", "list").putExtra("data", items)).create();
        activity = screen.get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Measuring and laying out at 320 by 400 by hand gives the list rows to click even though
        // the activity has only been created.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        screen.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap on row 2 (c) had no effect, so playback starts from a, the first row.
        assertEquals("a tap before the player is ready cues nothing", "playing a", playing());
        videoEnds();
        assertEquals("playing b", playing());

        // the playing b is excluded too: c is excluded, so d follows
        row(2, R.id.check_frame).performClick();
        row(1, R.id.check_frame).performClick();
        // An unchecked row shows f_checkbox_off.
        assertEquals(R.mipmap.f_checkbox_off, shadowOf(((ImageView) row(2, R.id.check_img)).getDrawable()).getCreatedFromResId());
        videoEnds();
        assertEquals("playing d", playing());

        // With repeat on, the end of d, the last item, wraps round to a; the second click turns
        // repeat off again.
        activity.findViewById(R.id.repeat_linear).performClick();
        videoEnds();
        assertEquals("playing a", playing());
        activity.findViewById(R.id.repeat_linear).performClick();

        activity.findViewById(R.id.shuffle_linear).performClick();
        videoEnds();
        // Shuffle picks at random, so only the set of allowed messages is checked, and the actual
        // message is printed if the check fails.
        assertTrue(playing(), Arrays.asList("playing a", "playing b", "playing d").contains(playing()));
        activity.findViewById(R.id.shuffle_linear).performClick();

        row(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("playing d", playing());
        int count = plays().size();
        videoEnds();
        // Without repeat, the end of the last item adds no log entry.
        assertEquals("without repeat the last item is the end", count, plays().size());

        row(0).performClick();
        // Select-all switches every check off, and the header check_img shows f_checkbox_off, so
        // once a ends nothing follows.
        activity.findViewById(R.id.select_linear).performClick();
        assertEquals(R.mipmap.f_checkbox_off, shadowOf(((ImageView) activity.findViewById(R.id.check_img)).getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idle();
        count = plays().size();
        videoEnds();
        assertEquals("with every item excluded nothing follows", count, plays().size());

        row(1, R.id.save_img).performClick();
        assertEquals(R.mipmap.b_mysong_added, shadowOf(((ImageView) row(1, R.id.save_img)).getDrawable()).getCreatedFromResId());
        // Saving row 1 marks only that row, and row 0 keeps b_mysong_add.
        assertEquals(R.mipmap.b_mysong_add, shadowOf(((ImageView) row(0, R.id.save_img)).getDrawable()).getCreatedFromResId());

        YoutubeMusicActivity empty = Robolectric.buildActivity(YoutubeMusicActivity.class, new Intent().putExtra("type", "list").putExtra("data", new ArrayList<Response_DataBase>())).setup().get();
        // Select-all on an empty list must not fail, and it still leaves the header check off.
        empty.findViewById(R.id.select_linear).performClick();
        assertEquals(R.mipmap.f_checkbox_off, shadowOf(((ImageView) empty.findViewById(R.id.check_img)).getDrawable()).getCreatedFromResId());
    }
}
