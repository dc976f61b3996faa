/*
 * Shows video entries in a RecyclerView in one of two row layouts. The layout is chosen once for
 * the whole list by the viewType given at construction: a wide row with title, time and likes, or
 * a tall row that also shows views. Each item's pimage holds a JSON array of thumbnails. Gson
 * parses it on every bind so Glide can load the first entry's path. Row taps go to the
 * OnItemClickListener with the current position and item.
 */
package com.renbevo.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renbevo.base.AppConfig;
import com.renbevo.base.response.Response_DataBase;
import com.renbevo.base.response.Response_Thumb;
import com.renbevo.hanfood.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<Response_DataBase> items;
    private OnItemClickListener listener;
    /**
     * Picks the layout for every row: 0 means wide, anything else tall. getItemViewType always
     * returns 0, so this field decides the holder, not the argument passed to onCreateViewHolder.
     */
    private int viewType;
    public Gson mGson;

    public VideoListAdapter(Context context, int viewType, ArrayList<Response_DataBase> items, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.viewType = viewType;
        this.mGson = new Gson();
    }

    /**
     * Parses data's string form into className with the shared Gson. On any parse error, or when a
     * null data makes toString throw, it returns null instead of an exception.
     */
    public Object GsonObject(Object data, Class<?> className) {
        Object mObject = null;
        try {
            mObject = mGson.fromJson(data.toString(), className);
        } catch (Exception e) {
        }
        return mObject;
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
        // Only one of the two holder checks can match, because onCreateViewHolder builds a single
        // holder type for the whole adapter.
        if (holder instanceof WidthVideoHolder) {
            WidthVideoHolder widthHolder = (WidthVideoHolder) holder;
            widthHolder.titleText.setText(items.get(position).getPtitle());
            widthHolder.timeText.setText(items.get(position).getPtime());
            widthHolder.likeText.setText(AppConfig.getFormatedAmount(items.get(position).getPlikes()));
            // The anonymous TypeToken subclass keeps the generic type ArrayList<Response_Thumb>,
            // which a plain class literal would lose. This lets Gson build Response_Thumb objects
            // rather than maps.
            Type streetType = new TypeToken<ArrayList<Response_Thumb>>() {
            }.getType();
            // Only the first thumbnail is used. For a pimage with two entries, the row loads entry
            // 0's path, first as a half-size copy via thumbnail(0.5f).
            ArrayList<Response_Thumb> allThumb = mGson.fromJson(items.get(position).getPimage(), streetType);
            Glide.with(context)
                    .load(allThumb.get(0).getPath())
                    .thumbnail(0.5f)
                    .into(widthHolder.thumbImage);

        }
        if (holder instanceof HeightVideoHolder) {
            HeightVideoHolder heightHolder = (HeightVideoHolder) holder;
            heightHolder.titleText.setText(items.get(position).getPtitle());
            heightHolder.timeText.setText(items.get(position).getPtime());
            heightHolder.likeText.setText(AppConfig.getFormatedAmount(items.get(position).getPlikes()));
            // Only tall rows show a view count, formatted the same way as likes.
            heightHolder.viewText.setText(AppConfig.getFormatedAmount(items.get(position).getPview()));
            Type streetType = new TypeToken<ArrayList<Response_Thumb>>() {
            }.getType();
            ArrayList<Response_Thumb> allThumb = mGson.fromJson(items.get(position).getPimage(), streetType);
            Glide.with(context)
                    .load(allThumb.get(0).getPath())
                    .thumbnail(0.5f)
                    .into(heightHolder.thumbImage);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 0 selects the wide layout, any other value the tall one
        if (this.viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_youtube_width, parent, false);
            holder = new WidthVideoHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_youtube_height, parent, false);
            holder = new HeightVideoHolder(view);
        }
        return holder;
    }


    /**
     * Wide row: title, time, like count and thumbnail.
     */
    private class WidthVideoHolder extends RecyclerView.ViewHolder {

        private TextView titleText, timeText, likeText;
        private ImageView thumbImage;

        public WidthVideoHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.title_text);
            timeText = (TextView) v.findViewById(R.id.time_txt);
            likeText = (TextView) v.findViewById(R.id.like_text);
            thumbImage = (ImageView) v.findViewById(R.id.thumb_image);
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
     * Tall row: the wide row's fields plus a view count.
     */
    private class HeightVideoHolder extends RecyclerView.ViewHolder {

        private TextView titleText, viewText, likeText, timeText;
        private ImageView thumbImage;

        public HeightVideoHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.title_text);
            viewText = (TextView) v.findViewById(R.id.view_text);
            likeText = (TextView) v.findViewById(R.id.like_text);
            timeText = (TextView) v.findViewById(R.id.time_txt);
            thumbImage = (ImageView) v.findViewById(R.id.thumb_image);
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
     * Receives the tapped row, its current adapter position and the item at that position.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int pos, Response_DataBase response_dataBase);
    }
}
