/*
 * Holds one card cell for OtherAppsAdapter and VideoAdapter2. The constructor inflates row_card
 * into the parent and keeps its image and text views for the adapters' bind calls.
 */
package com.galnera.hollywoodmovieshindibest.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnera.hollywoodmovieshindibest.R;

/**
 * A row_card cell, an image over its name: a related video or another app.
 */
public class CardHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final TextView name;

    public CardHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_card, parent, false));
        image = itemView.findViewById(R.id.image);
        name = itemView.findViewById(R.id.text);
    }
}
