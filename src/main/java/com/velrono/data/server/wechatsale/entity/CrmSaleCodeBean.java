/*
 * Maps a CRM sales-code record from JSON through Gson's SerializedName keys and adapts it to
 * ISaleBean, so it can be passed wherever that interface is expected, alongside WechatSaleBean.
 * Only id, wechatAccounts and wechatQrcode feed interface methods. Category, userId, enabled,
 * maxCount, microMarketingUserId, wechatType and relatePersonalWechat are reached only through
 * their own getters and setters. Every other interface method returns a constant: both code types
 * are CODE_TYPE_WECHAT_PERSON and both origin types are 0. The course, goods, category-name and
 * teacher-path values are null, and the titles and button texts are fixed strings.
 */
package com.velrono.data.server.wechatsale.entity;

import com.google.gson.annotations.SerializedName;

public class CrmSaleCodeBean implements ISaleBean {

    @SerializedName("id")
    private long id;
    @SerializedName("category")
    private int category;
    @SerializedName("userId")
    private long userId;
    /**
     * Returned by both getWeChatNo and getWechatAccounts, so through the interface this value is
     * the WeChat number.
     */
    @SerializedName("wechatAccounts")
    private String wechatAccounts;
    /**
     * Read in three places: as the interface QR code URL, through getWechatQrcode, and as the last
     * scene field of the three-argument mini-program path.
     */
    @SerializedName("wechatQrcode")
    private String wechatQrcode;
    @SerializedName("enabled")
    private String enabled;
    @SerializedName("maxCount")
    private int maxCount;
    @SerializedName("microMarketingUserId")
    private long microMarketingUserId;
    @SerializedName("wechatType")
    private String wechatType;
    @SerializedName("relatePersonalWechat")
    private String relatePersonalWechat;
    
    public int getCategory() {
        return category;
    }

    public String getEnabled() {
        return enabled;
    }

    @Override
    public long getId() {
        return id;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public long getMicroMarketingUserId() {
        return microMarketingUserId;
    }

    /**
     * Ignores all three arguments. The scene is eight zero fields followed by the QR string, so a
     * wechatQrcode of "abc" gives "pages/contact/contact?scene=0,0,0,0,0,0,0,0,abc".
     */
    @Override
    public String getMiniProgramPath(long headMasterId, boolean showCourseCategory, String pathSuffix) {
        return "pages/contact/contact?scene=0,0,0,0,0,0,0,0," + wechatQrcode;
    }

    @Override
    public String getQrCodeUrl() {
        return wechatQrcode;
    }

    public String getRelatePersonalWechat() {
        return relatePersonalWechat;
    }

    public long getUserId() {
        return userId;
    }

    @Override
    public String getWeChatNo() {
        return wechatAccounts;
    }

    public String getWechatAccounts() {
        return wechatAccounts;
    }

    public String getWechatQrcode() {
        return wechatQrcode;
    }

    public String getWechatType() {
        return wechatType;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMicroMarketingUserId(long microMarketingUserId) {
        this.microMarketingUserId = microMarketingUserId;
    }

    public void setRelatePersonalWechat(String relatePersonalWechat) {
        this.relatePersonalWechat = relatePersonalWechat;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setWechatAccounts(String wechatAccounts) {
        this.wechatAccounts = wechatAccounts;
    }

    public void setWechatQrcode(String wechatQrcode) {
        this.wechatQrcode = wechatQrcode;
    }

    public void setWechatType(String wechatType) {
        this.wechatType = wechatType;
    }

    /**
     * Fixed to personal WeChat (0), the same value getQRCodeType returns. Callers comparing either
     * one against WechatSaleBean's constants therefore treat this record as a personal contact,
     * never a group or official account.
     */
    @Override
    public int getCodeType() {
        return WechatSaleBean.CODE_TYPE_WECHAT_PERSON;
    }

    @Override
    public int getOriginCodeType() {
        return 0;
    }

    @Override
    public int getOriginType() {
        return 0;
    }

    @Override
    public String getCourseName() {
        return null;
    }

    @Override
    public String getCourseID() {
        return null;
    }

    @Override
    public String getCourseCategory() {
        return null;
    }

    @Override
    public String getGoodsTitle() {
        return null;
    }

    @Override
    public String getGoodsID() {
        return null;
    }

    @Override
    public String getGoodsCategory() {
        return null;
    }

    /**
     * The text contains a line break, so it spans two lines.
     */
    @Override
    public String getSubTitle() {
        return "跟进训练营开课情况，\n为您带来一对一课后辅导";
    }

    @Override
    public String getSuccessMessage() {
        return "训练营报名成功";
    }

    @Override
    public String getTitle() {
        return "添加助教加入训练营";
    }

    /**
     * This overload returns null for CRM records, so only the three-argument form yields a path
     * here.
     */
    @Override
    public String getMiniProgramPath(long headMasterId, boolean showCourseCategory, String pathSuffix, int codeType, long teachId) {
        return null;
    }

    @Override
    public String getAddText() {
        return "立即添加";
    }

    @Override
    public String getName() {
        return "CRM客服";
    }

    @Override
    public int getQRCodeType() {
        return WechatSaleBean.CODE_TYPE_WECHAT_PERSON;
    }

    @Override
    public boolean isOfficialAccount() {
        return false;
    }

    @Override
    public String getSecondCategoryName() {
        return null;
    }

    @Override
    public String getAddTeacherPathString() {
        return null;
    }
}
