package com.velrono.data;

/** Constants of the data layer. */
public final class DataConstant {
    /** The default API host; DataApiFactory uses it unless the system property tiku.server.url is set. */
    public static final String API_BASE_URL = "https://api.lorlanex.com/";

    /**
     * No instances; this class holds constants only.
     */
    private DataConstant() {
    }
}
