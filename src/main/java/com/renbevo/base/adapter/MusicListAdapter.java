/*
 * Lists tracks from Response_DataBase entries. The track now playing gets a pale yellow background
 * and a speaker icon, and each row also shows a checkbox state and whether the track is already
 * saved in the local store. The saved state is asked of DatabaseAccess on every bind, so it
 * follows the database rather than the item. Three views in each row report taps through the same
 * OnItemClickListener: the checkbox frame, the save icon and the whole row. The caller tells them
 * apart by the view it receives.
 */
package com.renbevo.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbevo.base.database.DatabaseAccess;
import com.renbevo.base.response.Response_DataBase;
import com.renbevo.hanfood.R;

import java.util.ArrayList;

public class MusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private DatabaseAccess dataStore;
    /**
     * The caller's list, read on each bind and each click rather than copied.
     */
    private ArrayList<Response_DataBase> items;
    private OnItemClickListener listener;
    public Gson mGson;

    public MusicListAdapter(Context context,DatabaseAccess dataStore, ArrayList<Response_DataBase> items, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.dataStore = dataStore;
        this.mGson = new Gson();
    }

    @Override
    public int getItemCount() {
        // A null list throws on size(); catching it reports zero rows.
        int countItem = 0;
        try {
            countItem = items.size();
        } catch (Exception e) {
        }
        return countItem;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MusicHolder) {
            MusicHolder musicHolder = (MusicHolder) holder;
            // Both branches set the background and the icon visibility. This way a recycled row
            // that once showed the playing track is reset.
            if (items.get(position).isPlaynow()) {
                musicHolder.baseLayout.setBackgroundColor(Color.parseColor("#fff2be"));
                musicHolder.speakerImage.setVisibility(View.VISIBLE);
            } else {
                musicHolder.baseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                musicHolder.speakerImage.setVisibility(View.GONE);
            }
            musicHolder.titleText.setText(items.get(position).getPtitle());
            musicHolder.subText.setText(items.get(position).getPsubcat());
            // An item flagged for removal shows the off checkbox, and every other item shows the
            // on one.
            if (items.get(position).isRemovelist()) {
                musicHolder.checkImage.setImageResource(R.mipmap.f_checkbox_off);
            } else {
                musicHolder.checkImage.setImageResource(R.mipmap.f_checkbox_on);
            }
            // The row counts as saved only when the count for its pidx in "data" is non-null,
            // non-empty and not "0". For example, "2" shows the added icon, while "0", "" or null
            // show the add icon. The query runs up to three times per bind.
            if (dataStore.DataSelectCount("data", items.get(position).getPidx())!=null
                    && !dataStore.DataSelectCount("data", items.get(position).getPidx()).isEmpty()
                    && !dataStore.DataSelectCount("data", items.get(position).getPidx()).equals("0")) {
                musicHolder.saveImage.setImageResource(R.mipmap.b_mysong_added);
            } else {
                musicHolder.saveImage.setImageResource(R.mipmap.b_mysong_add);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_youtube_music, parent, false);
        return new MusicHolder(view);
    }


    private class MusicHolder extends RecyclerView.ViewHolder {

        private TextView titleText, subText;
        private LinearLayout baseLayout;
        private FrameLayout checkFrame;
        private ImageView checkImage, saveImage, speakerImage;

        public MusicHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.title_text);
            subText = (TextView) v.findViewById(R.id.sub_text);
            checkImage = (ImageView) v.findViewById(R.id.check_img);
            saveImage = (ImageView) v.findViewById(R.id.save_img);
            speakerImage = (ImageView) v.findViewById(R.id.speaker_img);
            baseLayout = (LinearLayout) v.findViewById(R.id.base_linear);
            checkFrame = (FrameLayout) v.findViewById(R.id.check_frame);
            // The frame passes itself as the view, so the caller can compare the view or its id to
            // tell a checkbox tap from a save or row tap.
            checkFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(view, getAdapterPosition(), items.get(getAdapterPosition()));
                    }
                }
            });
            // The save icon passes itself as the view. Its tap goes to the same callback as the
            // checkbox and the row.
            saveImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(view, getAdapterPosition(), items.get(getAdapterPosition()));
                    }
                }
            });
            // The whole row passes itself as the view. A tap on the frame or the save icon is
            // reported by their own listeners above.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(view, getAdapterPosition(), items.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    /**
     * Receives the tapped view, its position and the item. The same callback serves all three tap
     * targets.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int pos, Response_DataBase response_dataBase);
    }
}
