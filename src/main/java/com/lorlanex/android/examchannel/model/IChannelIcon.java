/*
 * Read-only view of a channel icon entry; ChannelIconModel implements it.
 */
package com.lorlanex.android.examchannel.model;

public interface IChannelIcon {

    int getType();

    int getLayout();

    String getSubtitle();

    String getTitle();

    String getTag();

    boolean isVisible();

    String getUrl();

}
