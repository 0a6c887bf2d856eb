package com.lorlanex.android.examchannel.utils

import android.content.Context
import com.lorlanex.android.service.AppRouter
import com.sankuai.waimai.router.common.DefaultUriRequest
import com.velrono.data.server.mall.bean.StrategyBean

/**
 * Opens the screens a card of the exam channel leads to. The page, seat and position describe
 * where the card sat, the strategy the recommendation it came from.
 */
object ECRouterUtils {

    fun startGoodsDetail(
        context: Context,
        goodsId: Long,
        belongPage: String,
        belongSeat: String,
        seatNum: String,
        strategy: StrategyBean?
    ) {
        // Ids must fit in an Int (at most 2,147,483,647); toInt keeps only the low 32 bits.
        AppRouter.startGoodsDetail(context, goodsId.toInt(), belongPage, belongSeat)
    }

    /**
     * The discover topic page is not part of this program: the router answers "not found".
     */
    fun startDiscoverDetail(
        context: Context,
        topicId: Long,
        belongPage: String,
        belongSeat: String,
        seatNum: String,
        strategy: StrategyBean?
    ) {
        // The topic id is sent as a string extra.
        DefaultUriRequest(context, "/discoverTopicDetail")
            .putExtra("extra_topic_id", topicId.toString())
            .putExtra("extra_belong_page", belongPage)
            .putExtra("extra_belong_seat", belongSeat)
            .start()
    }
}
