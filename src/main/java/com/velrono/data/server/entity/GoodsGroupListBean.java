/*
 * Carries one goods group for a card and derives display state from its raw fields. The activity
 * checks read the device clock on each call, so their results change as time passes. Sold-out and
 * remaining places come from limit and totalBoughtCount, and the free, range and discount flags
 * compare the three prices.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.coupon.entity.CouponDetail;
import java.util.List;

/** A goods group (course) as shown on goods cards. */
public class GoodsGroupListBean {
    public String name;
    /** Number of places; 0 means unlimited. */
    public int limit;
    public int id;
    private int secondCategory;
    private String secondCategoryName;
    private double minSalePrice;
    private double maxSalePrice;
    /** The lowest original price. */
    private double minPrice;
    private int totalBoughtCount;
    private int lessonCount;
    private GoodsActivity activity;
    private CouponDetail maxDiscountCoupon;
    private List<Object> iouActivity;
    private List<String> sellPoint;
    private ImageBean customPic;
    private List<TeachersBean> teachers;

    public int getId() {
        return id;
    }

    public int getSecondCategory() {
        return secondCategory;
    }

    public String getSecondCategoryName() {
        return secondCategoryName;
    }

    public void setSecondCategoryName(String secondCategoryName) {
        this.secondCategoryName = secondCategoryName;
    }

    /**
     * A null activity gives false; start is inclusive and end exclusive, so at exactly endTime the
     * discount no longer counts.
     */
    public boolean isDiscountedLimit() {
        return activity != null && activity.isRunning(GoodsActivity.TYPE_DISCOUNT_LIMIT, System.currentTimeMillis());
    }

    public boolean isGroupBuyActivity() {
        return activity != null && activity.isRunning(GoodsActivity.TYPE_GROUP_BUY, System.currentTimeMillis());
    }

    /** End (ms) of the goods group's time-limited activity; 0 without one. */
    public long getActivityEndTime() {
        return activity == null ? 0 : activity.getEndTime();
    }

    public boolean hasTimeLimitActivity() {
        return isDiscountedLimit() || isGroupBuyActivity();
    }

    public int getTotalBoughtCount() {
        return totalBoughtCount;
    }

    /**
     * With limit 0 (unlimited) this is max(0 - n, 0) = 0, the same as a sold-out group; limit 5
     * with 7 bought also gives 0, not -2.
     */
    public int getRemainingCount() {
        return Math.max(limit - totalBoughtCount, 0);
    }

    /**
     * The limit > 0 test keeps an unlimited group from ever counting as sold out; limit 10 with 10
     * bought is sold out.
     */
    public boolean isSaledFinish() {
        return limit > 0 && totalBoughtCount >= limit;
    }

    /**
     * Judged by the highest sale price, so a group is free only when every option costs 0; a range
     * of 0 to 50 is not free.
     */
    public boolean isFree() {
        return maxSalePrice <= 0;
    }

    public double getMinSalePrice() {
        return minSalePrice;
    }

    public boolean isRangePrice() {
        return maxSalePrice > minSalePrice;
    }

    /** The sale price is below the original price. */
    public boolean isDiscountPrice() {
        // Compares the two lowest prices, e.g. original 199 against sale 149 is a discount.
        return minPrice > minSalePrice;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public CouponDetail getMaxDiscountCoupon() {
        return maxDiscountCoupon;
    }

    public List<Object> getIouActivity() {
        return iouActivity;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public List<String> getSellPoint() {
        return sellPoint;
    }

    public ImageBean getCustomPic() {
        return customPic;
    }

    public List<TeachersBean> getTeachers() {
        return teachers;
    }

    public static class TeachersBean {
        private String teacherLiveImg;

        public String getTeacherLiveImg() {
            return teacherLiveImg;
        }
    }
}
