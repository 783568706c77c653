/*
 * Fills the screen with a WebView built in code and points it at the embed page with autoplay on.
 */
package com.galnera.hollywoodmovieshindibest.youtube;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Plays the YouTube video whose id comes in the extra "id", in YouTube's embed player page.
 */
public class YoutubePlay extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView player = new WebView(this);
        player.getSettings().setJavaScriptEnabled(true);
        // Lets autoplay start without a tap inside the page.
        player.getSettings().setMediaPlaybackRequiresUserGesture(false);
        setContentView(player);
        // A missing "id" extra is joined in as the text null.
        player.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("id") + "?autoplay=1");
    }
}
