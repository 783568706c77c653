/*
 * Mutable bean filled field by field through its setters and then read by the adapters and the
 * details screen. Every field is a String, durations and view counts included, so they are shown
 * exactly as sent with no parsing or formatting. A fresh instance has every field null until its
 * setter runs, and the adapters pass those values straight to TextView and Glide.
 */
package com.galnera.hollywoodmovieshindibest.model;

/**
 * One video of the server's HD_VIDEO list, or one entry of a video's "related" list.
 */
public class VideoItem {
    /**
     * Every field starts null and none is checked, so a field that is never set stays null.
     */
    private String id, catId, categoryName, videoUrl, videoId, videoTitle, videoDuration,
            videoDescription, videoThumbnail, videoType, totalViews;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /** The id of the video on its host, YouTube for type "youtube". */
    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoDescription(String videoDescription) {
        this.videoDescription = videoDescription;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    /**
     * A display string, not a number, so it goes to TextView.setText as it is.
     */
    public String getTotalViews() {
        return totalViews;
    }

    public void setTotalViews(String totalViews) {
        this.totalViews = totalViews;
    }
}
