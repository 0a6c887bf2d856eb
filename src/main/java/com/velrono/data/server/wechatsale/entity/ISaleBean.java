/*
 * Contract implemented by WechatSaleBean and CrmSaleCodeBean, so callers can handle either bean
 * the same way. It covers code types, ids, QR and WeChat data, mini-program paths, course and
 * goods details, and display texts. An implementation may return null or a constant for values it
 * does not carry.
 */
package com.velrono.data.server.wechatsale.entity;

public interface ISaleBean {
    /**
     * 获取二维码类型：个人微信、微信群、公众号等
     */
    int getCodeType();

    /**
     * 获取二维码原始类型
     */
    int getOriginCodeType();

    int getOriginType();

    long getId();

    String getMiniProgramPath(long providerId, boolean showCategory, String pathSuffix);

    String getMiniProgramPath(long providerId, boolean showCategory, String pathSuffix, int codeType, long teacherId);

    String getWeChatNo();

    String getQrCodeUrl();

    String getCourseName();

    String getCourseID();

    String getCourseCategory();

    String getGoodsTitle();

    String getGoodsID();

    String getGoodsCategory();

    String getSubTitle();

    String getSuccessMessage();

    String getTitle();

    String getAddText();

    String getName();

    int getQRCodeType();

    boolean isOfficialAccount();

    String getSecondCategoryName();

    String getAddTeacherPathString();
}
