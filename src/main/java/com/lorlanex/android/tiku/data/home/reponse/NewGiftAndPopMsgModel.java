/*
 * Bundles three results for the home screen's startup pop-ups: the gift entrance info, the
 * message-center messages and the coupon details. Each field starts null and changes only through
 * its setter. Each getter returns the stored reference as it is, so reading before the matching
 * setter has run gives null.
 */
package com.lorlanex.android.tiku.data.home.reponse;

import com.velrono.data.server.coupon.entity.CouponDetail;
import com.velrono.data.server.msgcenter.HQMessage;
import com.velrono.data.server.newgift.entity.GiftEntranceInfo;
import java.util.List;

/** What the home screen pops up after start: the new-user gift, its coupons and bulletins. */
public class NewGiftAndPopMsgModel {
    private GiftEntranceInfo giftEntranceInfo;
    private List<HQMessage> hqMessages;
    private List<CouponDetail> coupons;

    public GiftEntranceInfo getGiftEntranceInfo() {
        return giftEntranceInfo;
    }

    public void setGiftEntranceInfo(GiftEntranceInfo giftEntranceInfo) {
        this.giftEntranceInfo = giftEntranceInfo;
    }

    public List<HQMessage> getHqMessages() {
        return hqMessages;
    }

    public void setHqMessages(List<HQMessage> hqMessages) {
        this.hqMessages = hqMessages;
    }

    public List<CouponDetail> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponDetail> coupons) {
        this.coupons = coupons;
    }
}
