/*
 * Holds only the click callback interface of GoodsCardView; the private constructor keeps the
 * class from being instantiated.
 */
package com.lorlanex.android.goodscardview;

import android.view.View;

import com.velrono.data.server.entity.GoodsGroupListBean;

/**
 * Callbacks of GoodsCardView.
 */
public final class GoodsCardViewDelegate {

    private GoodsCardViewDelegate() {
    }

    public interface OnGoodsCardViewListener {
        void onGoodsCardViewClicked(View view, GoodsGroupListBean goodsGroupListBean);
    }
}
