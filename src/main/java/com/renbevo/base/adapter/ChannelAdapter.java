/*
 * Shows a list of channels in a RecyclerView, one row per entry, each with a title, body text and
 * a thumbnail loaded through Glide. The adapter reads the caller's list directly rather than a
 * copy. Each row tap goes to the OnItemClickListener given at construction, along with the row's
 * current position and its channel.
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
import com.renbevo.base.response.Response_Channel;
import com.renbevo.hanfood.R;

import java.util.ArrayList;

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The caller's list, read on each bind and each click. Changes to it appear only after the
     * caller notifies the adapter.
     */
    private ArrayList<Response_Channel.Channel> channels;
    private OnItemClickListener listener;

    public ChannelAdapter(Context context, ArrayList<Response_Channel.Channel> channels, OnItemClickListener listener) {
        this.channels = channels;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list makes size() throw. The exception is caught, so the RecyclerView sees zero
        // rows instead of crashing.
        int countItem = 0;
        try {
            countItem = channels.size();
        } catch (Exception e) {
        }
        return countItem;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, so a single view type is enough.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChannelHolder) {
            ChannelHolder channelHolder = (ChannelHolder) holder;
            channelHolder.titleText.setText(channels.get(position).getPtitle());
            channelHolder.contentText.setText(channels.get(position).getPcontent());
            // thumbnail(0.5f) shows a half-size copy while the full image loads. Any exception
            // from the load is swallowed, so the row still shows its text.
            try {
                Glide.with(context)
                        .load(channels.get(position).getImage())
                        .thumbnail(0.5f)
                        .into(channelHolder.thumbImage);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is passed
        // only so the layout's size parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_channel_item, parent, false);
        return new ChannelHolder(view);
    }


    private class ChannelHolder extends RecyclerView.ViewHolder {

        private TextView titleText, contentText;
        private ImageView thumbImage;

        public ChannelHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.title_text);
            contentText = (TextView) v.findViewById(R.id.content_text);
            thumbImage = (ImageView) v.findViewById(R.id.thumb_image);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, not when the row was bound, so
                    // the channel passed stays in step with later inserts and removals. A row whose
                    // position is not known until the next layout (NO_POSITION) ignores the tap.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(view, getAdapterPosition(), channels.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    /**
     * Implemented by the caller. It receives the tapped row view, its adapter position and the
     * channel at that position.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int pos, Response_Channel.Channel channel);
    }
}
