package com.velrono.data.server.newgift.entity;

/** The new-user gift entrance: its picture, the page it opens and an optional animation file. */
public class GiftEntranceInfo {
    /**
     * There are only getters. Any of the three may be null, and jsonUrl is null when there is no
     * animation.
     */
    private String imgUrl;
    private String url;
    private String jsonUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    /** A gift animation to download; when set it is shown instead of the image. */
    public String getJsonUrl() {
        return jsonUrl;
    }
}
