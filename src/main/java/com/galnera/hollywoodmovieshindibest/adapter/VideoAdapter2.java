/*
 * Binds a caller-owned list of related videos to the shared CardHolder cells, one per entry with
 * no paging or loading rows. Every entry must be non-null, since bind reads its title directly.
 */
package com.galnera.hollywoodmovieshindibest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnera.hollywoodmovieshindibest.model.VideoItem;

import java.util.ArrayList;

/**
 * The related videos: a cell per video, its thumbnail and title; a tap opens its details.
 */
public class VideoAdapter2 extends RecyclerView.Adapter<CardHolder> {
    private final Context context;
    private final ArrayList<VideoItem> videos;

    public VideoAdapter2(Context context, ArrayList<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(parent);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        final VideoItem video = videos.get(position);
        holder.name.setText(video.getVideoTitle());
        // Glide fills the thumbnail when it arrives and is tied to the context's lifecycle.
        Glide.with(context).load(video.getVideoThumbnail()).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through VideoAdapter.openVideo overwrites AppConstants.videoId and starts
                // a new details screen on top of the current one.
                VideoAdapter.openVideo(context, video);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
