package com.velrono.data.server.entity;

/** One product (schedule entry) of a goods group; the category name may be replaced by the local one. */
public class GoodsGroupProductList {
    /**
     * The id identifies the category, because the name may be replaced.
     */
    public int categoryId;
    public String categoryName;
}
