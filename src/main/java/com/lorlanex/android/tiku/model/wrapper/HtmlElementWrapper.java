package com.lorlanex.android.tiku.model.wrapper;

/**
 * One node of parsed rich text: type "text", "tag" or "image"; images carry url and size.
 */
public class HtmlElementWrapper {
    /**
     * Compare with equals, since the type is one of three string values.
     */
    public String type;
    public String url;
    public String value;
    public long width;
    public long height;

    public HtmlElementWrapper(String type, String url, String value, long width, long height) {
        this.type = type;
        this.url = url;
        this.value = value;
        this.width = width;
        this.height = height;
    }
}
