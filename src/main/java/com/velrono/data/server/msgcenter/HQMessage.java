package com.velrono.data.server.msgcenter;

/** A message of the message centre. */
public class HQMessage {
    public long id;
    /** 1: a bulletin. */
    public int type;
    public String title;
    public boolean haveBody;
    /** 1: a message page; 2, 3: body is a link to open. */
    public int bodyType;
    public String body;
    /**
     * There is no getter, and only setReaded writes this field.
     */
    private boolean readed;

    /**
     * This changes local state only; markRead in IMsgCenterApi tells the server.
     */
    public void setReaded() {
        readed = true;
    }
}
