package com.velrono.data.server.mall.bean;

/** A home-page strategy: which configured content one section of the second-level home shows. */
public class StrategyBean {
    /**
     * Only getters are declared, so these values cannot be changed through this class once filled.
     */
    private int id;
    private String name;
    /** 1 goods ids, 2 lives, 3 recommendations, 4 banner, 5 icons. */
    private int strategyType;
    /**
     * strategyTop and strategySortNum are ints, so an absent value reads as 0.
     */
    private int strategyTop;
    private String strategyBelongExam;
    private int strategySortNum;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStrategyType() {
        return strategyType;
    }

    public int getStrategyTop() {
        return strategyTop;
    }

    public String getStrategyBelongExam() {
        return strategyBelongExam;
    }

    public int getStrategySortNum() {
        return strategySortNum;
    }
}
