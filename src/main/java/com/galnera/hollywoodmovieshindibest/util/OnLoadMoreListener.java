/*
 * Callback that VideoAdapter fires when its last row comes into view, to fetch the next page.
 */
package com.galnera.hollywoodmovieshindibest.util;

public interface OnLoadMoreListener {
    void onLoadMore();
}
