/*
 * Mutable holder for one channel icon entry, read through IChannelIcon. Its two constructors fill
 * different fields: one sets layout and visibility but leaves url null, the other sets url but
 * leaves layout at 0 and visible false. Any field can be changed afterwards through its setter.
 */
package com.lorlanex.android.examchannel.model;

public class ChannelIconModel implements IChannelIcon {

    private int type;
    private String url;
    private String title;
    private String subtitle;
    private String tag;
    private int layout;
    private boolean visible;

    /**
     * Named values for the type field; neither the constructors nor setType checks that type is
     * one of them.
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;

    public ChannelIconModel(int type, int layout, boolean visible, String title, String subtitle, String tag) {
        this.type = type;
        this.layout = layout;
        this.visible = visible;
        this.title = title;
        this.subtitle = subtitle;
        this.tag = tag;
    }

    /**
     * An entry built here reports isVisible() as false and getLayout() as 0 until setVisible and
     * setLayout are called.
     */
    public ChannelIconModel(int type, String url, String title, String subtitle, String tag) {
        this.type = type;
        this.url = url;
        this.title = title;
        this.subtitle = subtitle;
        this.tag = tag;
    }

    @Override
    public int getLayout() {
        return layout;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
