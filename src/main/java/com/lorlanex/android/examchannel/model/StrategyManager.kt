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
     * Keyed by strategy type, then by business id; putStrategies replaces the whole inner map for
     * a type.
     */
    private val strategies = hashMapOf<Int, Map<Int, StrategyBean>>()

    private object HOLDER {
        val instance = StrategyManager()
    }

    fun getStrategyId(strategyType: Int, id: Int): Int? {
        return strategies[strategyType]?.get(id)?.id
    }

    ///获取 view获取能力的优先级
    fun getStrategyTop(strategyType: Int, id: Int): Int? {
        // Falls back to 1 when the type or id is unknown, so this never returns null.
        return strategies[strategyType]?.get(id)?.strategyTop ?: 1
    }

    fun putStrategies(strategyType: Int, strategyMap: Map<Int, StrategyBean>) {
        strategies[strategyType] = strategyMap
    }

    fun getStrategy(strategyType: Int, id: Int) = strategies[strategyType]?.get(id)

    /**
     * 根据策略类型和跳转业务ID打开策略
     *
     * @param context
     */
    fun openStrategy(context: Context?, strategyType: Int, id: Int) {
        val strategyId = getStrategyId(strategyType, id)
        // An unknown type or id is passed on as strategy id 0 together with the original business
        // id.
        ServiceFactory.getStrategyService().openStrategy(context, strategyId ?: 0, id)
    }
}
