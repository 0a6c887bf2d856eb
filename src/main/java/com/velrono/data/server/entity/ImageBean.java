package com.velrono.data.server.entity;

/** A picture with its size in pixels. */
public class ImageBean {
    private String url;
    /**
     * Width and height stay 0 when missing; guard any aspect-ratio division.
     */
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
