/*
 * Response that holds an optional data object, with a phone number read through a null-checked
 * accessor.
 */
package com.sylera.user.response;

import androidx.annotation.Nullable;

/**
 * 获取手机号返回
 */
public class GetMobileRes extends UserBaseRes {
    private GetMobileData data;

    /**
     * Returns null when data is absent; otherwise returns the nested phone number, which may
     * itself be null.
     */
    @Nullable
    public String getMobile() {
        if (data != null) {
            return data.getPhoneNumber();
        }
        return null;
    }

    public GetMobileData getData() {
        return data;
    }

    public void setData(GetMobileData data) {
        this.data = data;
    }

    public static class GetMobileData {
        private String phoneNumber;

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }
}
