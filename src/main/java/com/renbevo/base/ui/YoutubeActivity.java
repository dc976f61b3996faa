/*
 * Plays one video, passed as the Serializable "data" extra. On every onCreate it writes the video
 * to the "view" table, posts Response_HomeView and sets the save icon from the "data" table. The
 * save button adds the video to "data" or removes it, posts Response_Bus and refreshes the icon.
 * Once the player is initialized, the video is cued by its Phash and then played as soon as it has
 * loaded.
 */
package com.renbevo.base.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.renbevo.base.database.DatabaseAccess;
import com.renbevo.base.response.Response_Bus;
import com.renbevo.base.response.Response_DataBase;
import com.renbevo.base.response.Response_HomeView;
import com.renbevo.base.util.InstanceHolder;
import com.renbevo.hanfood.R;

/**
 * Plays the video passed as the Serializable "data" extra, records it in the "view" table and
 * lets the user save it to the "data" table.
 */
public class YoutubeActivity extends YouTubeBaseActivity {
    /**
     * Built with the application context, so it does not hold this activity.
     */
    private DatabaseAccess mDatabase;
    private Response_DataBase item;
    private ImageView saveImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the enter animation for this activity before its layout is set.
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
        setContentView(R.layout.activity_youtube);

        // The launching intent must carry extras with a Response_DataBase under "data", or
        // getExtras or the cast fails here.
        item = (Response_DataBase) getIntent().getExtras().getSerializable("data");
        mDatabase = new DatabaseAccess(getApplicationContext());
        ((TextView) findViewById(R.id.title_text)).setText(item.getPtitle());
        saveImage = (ImageView) findViewById(R.id.save_img);

        // Runs on every onCreate, so opening the same video again calls DataInsert on "view"
        // again.
        mDatabase.DataInsert(item.getPidx(), item.getPcat(), item.getPhash(), item.getPchannel(), item.getPtitle(), item.getPcontent(), item.getPimage(), item.getPdate(), item.getPregdate(), item.getPsubcat(), item.getPtime(), item.getPview(), item.getPlikes(), "view");
        InstanceHolder.getInstance().post(new Response_HomeView());
        // Sets the icon from the "data" table before the first click can change it.
        showSaved();

        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same toggle as YoutubeMusicActivity's save button.
                if (!isSaved()) {
                    mDatabase.DataInsert(item.getPidx(), item.getPcat(), item.getPhash(), item.getPchannel(), item.getPtitle(), item.getPcontent(), item.getPimage(), item.getPdate(), item.getPregdate(), item.getPsubcat(), item.getPtime(), item.getPview(), item.getPlikes(), "data");
                } else {
                    mDatabase.DataDelete("data", item.getPidx());
                }
                // Posted after either change, so favourites listeners refresh whether the video
                // was added or removed.
                InstanceHolder.getInstance().post(new Response_Bus());
                // Queries the table again instead of flipping the icon, so the icon matches what
                // is stored.
                showSaved();
            }
        });

        ((YouTubePlayerView) findViewById(R.id.player)).initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer youTubePlayer, boolean b) {
                youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onLoaded(String s) {
                        // cueVideo only loads the video, so playback starts here once loading has
                        // finished.
                        youTubePlayer.play();
                    }

                    @Override
                    public void onAdStarted() {
                    }

                    @Override
                    public void onVideoStarted() {
                    }

                    @Override
                    public void onVideoEnded() {
                    }

                    @Override
                    public void onError(YouTubePlayer.ErrorReason errorReason) {
                    }
                });
                // Phash is used as the YouTube video id.
                youTubePlayer.cueVideo(item.getPhash());
            }

            // The empty body means a failed initialization leaves the player idle with no message
            // shown.
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
            }
        });
    }

    /** A count that is null, empty or "0" means the video is not in the "data" table. */
    private boolean isSaved() {
        // The "data" table is queried on every call, not cached, so the result follows the most
        // recent insert or delete.
        String count = mDatabase.DataSelectCount("data", item.getPidx());
        return !(count == null || count.isEmpty() || count.equals("0"));
    }

    private void showSaved() {
        saveImage.setImageResource(isSaved() ? R.mipmap.b_mysong_added : R.mipmap.b_mysong_add);
    }
}
