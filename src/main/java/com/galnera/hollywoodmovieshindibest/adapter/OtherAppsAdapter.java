/*
 * Binds a caller-owned list of apps to the shared CardHolder cells, one cell per entry with no
 * placeholder rows. Each bind fills the text and starts an icon load, and a tap goes to
 * AppUtils.openStorePage with that entry's package name.
 */
package com.galnera.hollywoodmovieshindibest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnera.hollywoodmovieshindibest.model.OtherAppItem;
import com.galnera.hollywoodmovieshindibest.prefs.AppUtils;

import java.util.ArrayList;

/**
 * A cell per app, its icon and name; a tap opens its store page.
 */
public class OtherAppsAdapter extends RecyclerView.Adapter<CardHolder> {
    private final Context context;
    private final ArrayList<OtherAppItem> apps;

    public OtherAppsAdapter(Context context, ArrayList<OtherAppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(parent);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        final OtherAppItem app = apps.get(position);
        holder.name.setText(app.getName());
        // Glide loads the icon off the main thread and sets it when ready, with the request tied
        // to the context's lifecycle.
        Glide.with(context).load(app.getIcon()).into(holder.image);
        // A new listener is set on every bind so a recycled cell opens the app now at its
        // position, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openStorePage(context, app.getPackageName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
