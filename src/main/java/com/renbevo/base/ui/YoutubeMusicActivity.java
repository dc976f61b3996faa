/*
 * Plays a list of videos in an embedded YouTube player, with toggles for excluding every item,
 * shuffle and repeat. The list comes from a YoutubeSubListRequest when the intent type is music,
 * or otherwise from a serialized list in the intent's data extra. showList builds the adapter and
 * initializes the player. The player cues the first item, and onLoaded starts playback and marks
 * the playing row. When a video ends, onVideoEnded picks the next item that is not marked
 * removelist, following the shuffle and repeat flags. The click handlers and player callbacks
 * share items, currentHash and the three flags.
 */
package com.renbevo.base.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.renbevo.base.adapter.GridSpacingItemDecoration;
import com.renbevo.base.adapter.MusicListAdapter;
import com.renbevo.base.database.DatabaseAccess;
import com.renbevo.base.database.DbUtils;
import com.renbevo.base.request.YoutubeSubListRequest;
import com.renbevo.base.response.Response_Bus;
import com.renbevo.base.response.Response_DataBase;
import com.renbevo.base.response.Response_YoutubeList;
import com.renbevo.base.util.InstanceHolder;
import com.renbevo.base.volley.ResultObservable;
import com.renbevo.base.volley.VolleyRequests;
import com.renbevo.hanfood.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

public class YoutubeMusicActivity extends YouTubeBaseActivity implements Observer {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MusicListAdapter adapter;
    /**
     * Shared by the adapter, the toggles and the player callbacks; it is replaced whole by
     * loadList, the intent extra or update.
     */
    private ArrayList<Response_DataBase> items;

    private YouTubePlayer player;
    private YouTubePlayerView playerView;

    private ImageView checkImage, shuffleImage, repeatImage;
    private TextView checkText, shuffleText, repeatText;

    private LinearLayout selectLayout, shuffleLayout, repeatLayout;

    /**
     * True means every item takes part in the playlist. Each toggle sets every item's removelist
     * to the opposite of the new value.
     */
    private boolean selectAllChecked;
    private boolean shuffleEnabled;
    private boolean repeatEnabled;

    /**
     * Hash of the video cued last. onLoaded and onVideoEnded find the current row by comparing
     * hashes, so with duplicate hashes onLoaded marks every match as playing, and onVideoEnded
     * takes the last match as the position.
     */
    private String currentHash;
    /**
     * Set by the player's fullscreen listener and read in onBackPressed.
     */
    public boolean isYouTubePlayerFullScreen;

    public VolleyRequests VolleyParser;
    public DatabaseAccess mDatabase;
    public Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
        setContentView(R.layout.activity_youtubemusic);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        playerView = (YouTubePlayerView) findViewById(R.id.player);

        selectLayout = (LinearLayout) findViewById(R.id.select_linear);
        repeatLayout = (LinearLayout) findViewById(R.id.repeat_linear);
        shuffleLayout = (LinearLayout) findViewById(R.id.shuffle_linear);

        checkImage = (ImageView) findViewById(R.id.check_img);
        shuffleImage = (ImageView) findViewById(R.id.shuffle_img);
        repeatImage = (ImageView) findViewById(R.id.repeat_img);
        checkText = (TextView) findViewById(R.id.check_text);
        shuffleText = (TextView) findViewById(R.id.shuffle_text);
        repeatText = (TextView) findViewById(R.id.repeat_text);

        // Registered with the InstanceHolder here and unregistered in onDestroy.
        InstanceHolder.getInstance().register(this);
        mGson = new Gson();
        VolleyParser = new VolleyRequests();

        mDatabase = new DatabaseAccess(getApplicationContext());

        shuffleEnabled = false;
        repeatEnabled = false;
        // Shuffle and repeat start off, and every item starts included in the playlist.
        selectAllChecked = true;

        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icon and text colour follow the old value, then the flag flips. Example:
                // pressing while on shows the off icon, sets the flag to false and marks every
                // item removelist, so onVideoEnded finds nothing to play next.
                if (selectAllChecked) {
                    checkImage.setImageResource(R.mipmap.f_checkbox_off);
                    checkText.setTextColor(Color.parseColor("#a9afc5"));
                } else {
                    checkImage.setImageResource(R.mipmap.f_checkbox_on);
                    checkText.setTextColor(Color.parseColor("#cb80ff"));
                }

                selectAllChecked = !selectAllChecked;

                // In the music path loadList has already set items to an empty list, so a press
                // during loading loops over zero items.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setRemovelist(!selectAllChecked);
                }
                // No adapter exists while the list is loading or when it came back empty.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        });

        shuffleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (shuffleEnabled) {
                    shuffleImage.setImageResource(R.mipmap.b_suffle_off);
                    shuffleText.setTextColor(Color.parseColor("#a9afc5"));
                } else {
                    shuffleImage.setImageResource(R.mipmap.b_suffle_on);
                    shuffleText.setTextColor(Color.parseColor("#cb80ff"));
                }

                shuffleEnabled = !shuffleEnabled;

            }
        });

        repeatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (repeatEnabled) {
                    repeatImage.setImageResource(R.mipmap.b_rewind_off);
                    repeatText.setTextColor(Color.parseColor("#a9afc5"));
                } else {
                    repeatImage.setImageResource(R.mipmap.b_rewind_on);
                    repeatText.setTextColor(Color.parseColor("#cb80ff"));
                }

                repeatEnabled = !repeatEnabled;

            }
        });

        // Fixed size and no nested scrolling let the list scroll on its own under the player.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, 0, true));

        // The type extra picks the source: music fetches the list ordered by Pview, and any other
        // type reads the list passed in the data extra.
        if (getIntent().getExtras().getString("type").equals("music")) {
            loadList("Pview");
        } else {
            items = (ArrayList<Response_DataBase>) getIntent().getExtras().getSerializable("data");
            showList();
        }

    }

    /**
     * With an empty list nothing happens: no adapter is set and the player is never initialized.
     * That is why items.get(0) below is always in range.
     */
    private void showList() {
        if (items.size() > 0) {
            adapter = new MusicListAdapter(YoutubeMusicActivity.this, mDatabase, items, new MusicListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Response_DataBase item) {
                    // The tapped child view decides the action: the save icon, the check frame, or
                    // anywhere else on the row to cue that video.
                    switch (view.getId()) {
                        case R.id.save_img:
                            // A count that is null, empty or 0 means the item is not stored, so it
                            // is inserted with the data table name; otherwise it is deleted. This
                            // toggles the saved state on each tap.
                            if (mDatabase.DataSelectCount("data", item.getPidx()) == null || mDatabase.DataSelectCount("data", item.getPidx()).isEmpty() || mDatabase.DataSelectCount("data", item.getPidx()).equals("0")) {
                                mDatabase.DataInsert(item.getPidx(), item.getPcat(), item.getPhash(), item.getPchannel(), item.getPtitle(), item.getPcontent(), item.getPimage(), item.getPdate(), item.getPregdate(), item.getPsubcat(), item.getPtime(), item.getPview(), item.getPlikes(), "data");
                            } else {

                                mDatabase.DataDelete("data", item.getPidx());
                            }
                            // A new Response_Bus is posted through the InstanceHolder after either
                            // change.
                            InstanceHolder.getInstance().post(new Response_Bus());
                            break;
                        case R.id.check_frame:
                            // Flips only this row's removelist flag; the select-all flag stays as
                            // it is.
                            if (item.isRemovelist()) {
                                items.get(position).setRemovelist(false);
                            } else {
                                items.get(position).setRemovelist(true);
                            }
                            break;
                        default:
                            // cueVideo only loads the video. Playback starts in onLoaded, which
                            // also moves the playnow mark to this item. Before the player is
                            // initialized, or when that failed, the tap cues nothing.
                            if (player != null) {
                                player.cueVideo(item.getPhash());
                                currentHash = item.getPhash();
                            }
                            break;
                    }

                    // Redraws every row after any branch, so saved icons and check marks follow
                    // the change.
                    adapter.notifyDataSetChanged();
                }
            });
            // Initialization reports back through this listener. Until success player stays null,
            // which the row taps and onBackPressed check, and after a failure it stays null.
            playerView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                    // Stored first so that the state-change callbacks and later taps can reach the
                    // player.
                    player = youTubePlayer;
                    youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                        @Override
                        public void onFullscreen(boolean b) {
                            isYouTubePlayerFullScreen = b;
                        }
                    });

                    // The first item is cued, and onLoaded then starts it playing.
                    youTubePlayer.cueVideo(items.get(0).getPhash());
                    currentHash = items.get(0).getPhash();

                    youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                        @Override
                        public void onLoading() {

                        }

                        @Override
                        public void onLoaded(String s) {
                            // Each load starts playback at once, whether the cue came from the
                            // first item, a tap or onVideoEnded. The loop then marks only rows
                            // whose hash equals currentHash; e.g. if the third row matches, only
                            // it gets playnow true.
                            player.play();
                            for (int i = 0; i < items.size(); i++) {
                                if(items.get(i).getPhash().equals(currentHash)) {
                                    items.get(i).setPlaynow(true);
                                }else{
                                    items.get(i).setPlaynow(false);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onAdStarted() {

                        }

                        @Override
                        public void onVideoStarted() {

                        }

                        @Override
                        public void onVideoEnded() {
                            // items_ holds only items not marked removelist, and pos becomes the
                            // current item's index within items_. Example: items A,B,C,D with B
                            // excluded and C playing gives items_ = A,C,D and pos = 1, so D comes
                            // next. An excluded current item takes the index of the last included
                            // item before it (-1 if none), so the next included item still follows.
                            ArrayList<Response_DataBase> items_ = new ArrayList<>();

                            // Stays 0 if no row matches currentHash, so without shuffle the second
                            // included item is cued next.
                            int pos = 0;

                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).getPhash().equals(currentHash)) {
                                    pos = items_.size() - 1;
                                }

                                if (!items.get(i).isRemovelist()) {
                                    items_.add(items.get(i));
                                    if (items.get(i).getPhash().equals(currentHash)) {
                                        pos = items_.size() - 1;
                                    }
                                }
                            }

                            // every item is excluded from the playlist, nothing to play next
                            if (items_.isEmpty()) {
                                return;
                            }

                            // A new Random is made for each ended video.
                            Random rn = new Random();

                            // Shuffle wins over repeat. Any included item may be picked, including
                            // the one that just ended; e.g. with 3 items nextInt(3) returns 0, 1
                            // or 2.
                            if (shuffleEnabled) {
                                int randomNum = rn.nextInt(items_.size());
                                player.cueVideo(items_.get(randomNum).getPhash());
                                currentHash = items_.get(randomNum).getPhash();
                            } else {
                                if (repeatEnabled) {
                                    // Repeat wraps at the end. Example: with 3 included items and
                                    // pos 2 the first item is cued, and pos 1 cues index 2.
                                    if (pos >= items_.size() - 1) {
                                        player.cueVideo(items_.get(0).getPhash());
                                        currentHash = items_.get(0).getPhash();
                                    } else {
                                        player.cueVideo(items_.get(pos + 1).getPhash());
                                        currentHash = items_.get(pos + 1).getPhash();
                                    }
                                } else {
                                    // Without repeat, playback stops after the last included item,
                                    // since nothing is cued when pos is the last index.
                                    if (pos < items_.size() - 1) {
                                        // If cueing the next item throws, the item at pos is cued
                                        // instead.
                                        try {
                                            player.cueVideo(items_.get(pos + 1).getPhash());
                                            currentHash = items_.get(pos + 1).getPhash();
                                        } catch (Exception e) {
                                            player.cueVideo(items_.get(pos).getPhash());
                                            currentHash = items_.get(pos).getPhash();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(YouTubePlayer.ErrorReason errorReason) {

                        }
                    });
                }

                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Parses result.toString() into the given type. Any exception, including a null result, is
     * caught, and null is returned.
     */
    public Object GsonObject(Object result, Class<?> type) {
        Object res = null;

        try {
            res = mGson.fromJson(result.toString(), type);
        } catch (Exception e) {
        }

        return res;
    }

    /**
     * Sets items to an empty list before the request, so the select-all toggle has a list to loop
     * over while loading. The Psubcat extra and the order are put on the request, and update
     * handles a result whose arg is a YoutubeSubListRequest.
     */
    private void loadList(String order) {
        items = new ArrayList<>();
        YoutubeSubListRequest request2 = new YoutubeSubListRequest(this);
        request2.setOrder(order);
        request2.setPsubcat(getIntent().getExtras().getString("Psubcat"));
        VolleyParser.SetPost(YoutubeMusicActivity.this, request2, request2.getUrl(), request2.GetParams());
    }

    @Override
    public void finish() {
        // The activity is closed first, then MainActivity is opened with bo_table chatroom and
        // adshow true. So the home button and back presses that reach super.onBackPressed both go
        // there.
        super.finish();

        Intent intent = new Intent(YoutubeMusicActivity.this, MainActivity.class);
        intent.putExtra("bo_table", "chatroom");
        intent.putExtra("adshow", true);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // While the player is in fullscreen, back only leaves fullscreen and the activity stays
        // open.
        if (player != null && isYouTubePlayerFullScreen) {
            player.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Goes through the finish override, so MainActivity is started as well.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        InstanceHolder.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("DATA", "DATA");
        try {
            // adapter is null until showList builds one, and the exception thrown in that case is
            // caught and ignored.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        String buffer = ((ResultObservable) o).getResult();
        DbUtils.Log("Json", buffer);
        try {
            if (arg instanceof YoutubeSubListRequest) {
                Response_YoutubeList data = (Response_YoutubeList) GsonObject(buffer, Response_YoutubeList.class);
                // The parsed list replaces items, so per-item marks from earlier are dropped. A
                // null parse result throws on getList and shows the network_error toast. An empty
                // list leaves the screen without an adapter or a player.
                items = data.getList();
                showList();
            }
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }
}
