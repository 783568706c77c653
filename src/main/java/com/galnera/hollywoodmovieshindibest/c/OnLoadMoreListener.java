package com.galnera.hollywoodmovieshindibest.c;

public interface OnLoadMoreListener {
    void onLoadMore();
}
