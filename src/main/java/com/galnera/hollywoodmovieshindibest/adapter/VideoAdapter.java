/*
 * Renders a caller-owned list of videos and asks for more pages as the user scrolls. The scroll
 * listener installed by the constructor and setLoaded() share the loading flag: the listener sets
 * it when it calls onLoadMore, and the owner clears it once the next page is in. Taps go through
 * openVideo, which VideoAdapter2 also uses, so both lists hand the chosen id to the details screen
 * the same way.
 */
package com.galnera.hollywoodmovieshindibest.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnera.hollywoodmovieshindibest.R;
import com.galnera.hollywoodmovieshindibest.VideoDetailsActivity;
import com.galnera.hollywoodmovieshindibest.model.VideoItem;
import com.galnera.hollywoodmovieshindibest.util.OnLoadMoreListener;
import com.galnera.hollywoodmovieshindibest.util.AppConstants;

import java.util.ArrayList;

/**
 * The video list: a row per video, and the placeholder row with a progress bar for a null entry. When the
 * last row shows, it calls onLoadMore once, and again only after setLoaded().
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes: getItemViewType returns one and onCreateViewHolder picks the layout by it.
     */
    private static final int TYPE_VIDEO = 0, TYPE_LOADING = 1;
    private final Context context;
    private final ArrayList<VideoItem> videos;
    /**
     * Null until setOnLoadMoreListener is called; while null the scroll listener never fires.
     */
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the call to onLoadMore until setLoaded(); it keeps repeated onScrolled callbacks
     * on the same last row from asking for the same page again.
     */
    private boolean loading;

    public VideoAdapter(Context context, ArrayList<VideoItem> videos, RecyclerView recyclerView) {
        this.context = context;
        this.videos = videos;
        // The listener goes on the RecyclerView passed in, so the adapter must be built with the
        // view that shows it; the cast below needs a LinearLayoutManager or a subclass such as
        // GridLayoutManager.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: with 20 entries getItemCount() is 20, so the call fires when position
                // 19 becomes the last visible one; further scrolling fires nothing until
                // setLoaded().
                if (!loading && onLoadMoreListener != null
                        && layoutManager.findLastVisibleItemPosition() == getItemCount() - 1) {
                    // Set before calling out, so an onScrolled that runs during onLoadMore sees
                    // loading already true.
                    loading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    /** Sets AppConstants.videoId, which VideoDetailsActivity reads, and opens the details. */
    public static void openVideo(Context context, VideoItem video) {
        // The id travels in the static field, not in the intent, so it must be set before
        // startActivity; each later open overwrites it.
        AppConstants.videoId = video.getId();
        context.startActivity(new Intent(context, VideoDetailsActivity.class));
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /** The requested page has come: the next time the last row shows loads more again. */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry gets the loading layout; every non-null entry is a video row.
        return videos.get(position) == null ? TYPE_LOADING : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The loading row needs no view references, so an anonymous holder over the inflated
        // layout is enough.
        if (viewType == TYPE_LOADING)
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.row_loading, parent, false)) {
            };
        return new VideoHolder(inflater.inflate(R.layout.row_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VideoItem video = videos.get(position);
        // A loading row has nothing to bind.
        if (video == null)
            return;
        // The cast holds because a non-null entry was given TYPE_VIDEO and so was built as a
        // VideoHolder.
        VideoHolder row = (VideoHolder) holder;
        row.title.setText(video.getVideoTitle());
        row.duration.setText(video.getVideoDuration());
        row.views.setText(video.getTotalViews());
        Glide.with(context).load(video.getVideoThumbnail()).into(row.thumbnail);
        // The listener captures this position's video, so a recycled holder gets a fresh listener
        // on every bind.
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideo(context, video);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Finds the row_video views once per holder, so binding does not search the layout again.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView title, duration, views;

        VideoHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.image);
            title = view.findViewById(R.id.text);
            duration = view.findViewById(R.id.text_time);
            views = view.findViewById(R.id.text_views);
        }
    }
}
