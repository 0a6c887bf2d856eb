package com.lorlanex.android.examchannel.model

import android.content.Context
import com.velrono.data.server.mall.bean.StrategyBean
import com.lorlanex.android.service.ServiceFactory

class StrategyManager private constructor() {
    companion object {
        const val STRATEGY_TYPE_1 = 1
        const val STRATEGY_TYPE_2 = 2
        const val STRATEGY_TYPE_3 = 3
        const val STRATEGY_TYPE_4 = 4
        const val STRATEGY_TYPE_5 = 5

        /**
         * The instance is created lazily on first access to HOLDER.
         */
        private val smInstance: Lazy<StrategyManager> = lazy { HOLDER.instance }
        private fun loadInstance() = smInstance.value

        @JvmStatic
        fun getInstance(): StrategyManager {
            return loadInstance()
        }
    }

    /**
     * Keyed by category id, then by strategy type; putStrategies replaces the whole inner map for
     * a category.
     */
    private val strategies = hashMapOf<Int, Map<Int, StrategyBean>>()

    private object HOLDER {
        val instance = StrategyManager()
    }

    fun getStrategyId(categoryId: Int, strategyType: Int): Int? {
        return strategies[categoryId]?.get(strategyType)?.id
    }

    ///获取 view获取能力的优先级
    fun getStrategyTop(categoryId: Int, strategyType: Int): Int? {
        // Falls back to 1 when the category or type is unknown, so this never returns null.
        return strategies[categoryId]?.get(strategyType)?.strategyTop ?: 1
    }

    fun putStrategies(categoryId: Int, strategyMap: Map<Int, StrategyBean>) {
        strategies[categoryId] = strategyMap
    }

    fun getStrategy(categoryId: Int, strategyType: Int) = strategies[categoryId]?.get(strategyType)

    /**
     * 根据策略类型和跳转业务ID打开策略
     *
     * @param context
     */
    fun openStrategy(context: Context?, categoryId: Int, strategyType: Int) {
        val strategyId = getStrategyId(categoryId, strategyType)
        // An unknown category or type is passed on as strategy id 0 together with the strategy
        // type.
        ServiceFactory.getStrategyService().openStrategy(context, strategyId ?: 0, strategyType)
    }
}
