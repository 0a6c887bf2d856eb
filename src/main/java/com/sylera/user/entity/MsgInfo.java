package com.sylera.user.entity;

/**
 * A message the server attaches to a login answer, to be shown to the user before going on.
 */
public class MsgInfo {
    public String title;
    public String content;
    /** Page to open when the user confirms; empty for none. */
    public String url;
    /**
     * When this is empty, DialogWrapper uses the platform OK label.
     */
    public String btnText;
}
