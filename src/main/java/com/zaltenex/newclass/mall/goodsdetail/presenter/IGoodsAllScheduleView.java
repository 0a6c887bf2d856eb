/*
 * Callbacks a schedule screen implements, on top of IBassDataUI, to receive a GoodsSchedules list
 * or a message.
 */
package com.zaltenex.newclass.mall.goodsdetail.presenter;

import com.velrono.data.server.goodsdetail.entity.GoodsSchedules;
import com.zaltenex.newclass.mall.base.IBassDataUI;

import java.util.List;

public interface IGoodsAllScheduleView extends IBassDataUI {
    void showGoodsSchedules(List<GoodsSchedules> goodsSchedulesList);
    void showScheduleMessage(String msg);
}
