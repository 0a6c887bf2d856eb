/*
 * Holds a sales contact (personal WeChat, group or official account) that Gson deserializes, and
 * exposes it through ISaleBean together with display helpers. fromPage records which page the bean
 * came from. The course and goods setters keep the first non-empty value, so later calls don't
 * overwrite it. getAddEndTime treats the received resetTime as a millisecond offset and converts
 * it to an absolute time on first read, recording this in isHandleTime; that flag must travel with
 * addEndTime through getJsonString and Java serialization. Two scene-string builders combine bean
 * fields and caller arguments into a "pages/contact/contact" path and differ in their second,
 * sixth and seventh fields.
 */
package com.velrono.data.server.wechatsale.entity;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WechatSaleBean implements Serializable, ISaleBean {

    /**
     * CrmSaleCodeBean returns CODE_TYPE_WECHAT_PERSON from both of its code-type methods.
     */
    public static final int CODE_TYPE_WECHAT_PERSON = 0;
    public static final int CODE_TYPE_WECHAT_GROUP = 1;
    public static final int CODE_TYPE_OFFICIAL = 2;

    /**
     * 小程序来源页面：1、直播详情 2、商品详情 3、直播预约成功
     */
    public static int FROM_LIVE_DETAIL = 1;
    public static int FROM_GOODS_DETAIL = 2;
    public static int FROM_LIVE_APPOINTMENT_SUCCESS = 3;

    private long id;
    private String name;
    @SerializedName("pic")
    private String avatar;
    /**
     * Arrives as "resetTime" and holds a millisecond offset until getAddEndTime first adds the
     * current time to it.
     */
    @SerializedName("resetTime")
    private long addEndTime;
    /**
     * Kept as text and drawn as the coloured prefix in getBindCountDescription.
     */
    private String bindCount;
    private String remark;
    private String saleIconDescription;
    // 小程序参数
    private int secondCategory;
    /**
     * Sent as the sixth scene field (1 or 0) only by the three-argument path builder.
     */
    private boolean isHeadMaster;

    /**
     * Serialized under "webchatNo". When it is the last scene field, null becomes an empty string.
     */
    @SerializedName("webchatNo")
    private String wechatNo;
    @SerializedName("webchatQrcodeUrl")
    private String qrCodeUrl;
    // 二维码类型
    private int originCodeType;
    private int originType;
    /**
     * codeType drives isWechatGroup, isOfficialAccount, getAddText and getQRCodeType, while
     * originCodeType drives isWechatPerson and isWeCom. The two fields are set and read
     * independently.
     */
    private int codeType;
    private String description;
    private String saleIcon;
    private String title;
    /**
     * Gson builds the bean through its implicit no-argument constructor, so this default survives
     * whenever the JSON omits the key.
     */
    private String successMessage = "报名成功";

    /**
     * These fields are package-private, so classes in this package can assign them directly,
     * bypassing the keep-first-value rule in the setters.
     */
    String courseName;
    String courseID;
    String courseCategory;

    String goodsTitle;
    String goodsID;
    String goodsCategory;
    // 从哪里进入：直播详情、商品详情、直播预约成功
    private int fromPage;
    // 当前id领取的二维码是否显示在我的页面，默认不显示
    private boolean isShowInMine;
    @SerializedName("addTeacherPathType")
    private int addTeacherPath; // 添加老师的路径： 0 客服消息  1公众号
    private String addTeacherPathUrl;
    private String secondCategoryName;
    /**
     * Set once getAddEndTime has added the current time. The field is not transient, so
     * getJsonString and Java serialization keep it, and the offset is not added a second time
     * after a round trip.
     */
    private boolean isHandleTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Example: a resetTime of 60000 first read when the clock is 1000000 gives 1060000, and every
     * later call returns 1060000 too.
     */
    public long getAddEndTime() {
        if (!isHandleTime) {
            addEndTime += System.currentTimeMillis();
            isHandleTime = true;
        }
        return addEndTime;
    }

    /**
     * Does not clear isHandleTime. A value set after the first read is therefore returned
     * unchanged, while one set before it still has the current time added.
     */
    public void setAddEndTime(long addEndTime) {
        this.addEndTime = addEndTime;
    }

    public String getBindCount() {
        return bindCount;
    }

    public void setBindCount(String bindCount) {
        this.bindCount = bindCount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSaleIcon() {
        return saleIcon;
    }

    public void setSaleIcon(String saleIcon) {
        this.saleIcon = saleIcon;
    }

    public void setSaleIconDescription(String saleIconDescription) {
        this.saleIconDescription = saleIconDescription;
    }

    public int getSecondCategory() {
        return secondCategory;
    }

    public void setSecondCategory(int secondCategory) {
        this.secondCategory = secondCategory;
    }

    public boolean isHeadMaster() {
        return isHeadMaster;
    }

    public void setHeadMaster(boolean headMaster) {
        isHeadMaster = headMaster;
    }

    public String getWeChatNo() {
        return wechatNo;
    }

    public void setWeChatNo(String wechatNo) {
        this.wechatNo = wechatNo;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public int getOriginCodeType() {
        return originCodeType;
    }

    public void setOriginCodeType(int originCodeType) {
        this.originCodeType = originCodeType;
    }

    public int getOriginType() {
        return originType;
    }

    public void setOriginType(int originType) {
        this.originType = originType;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSuccessMessage() {
        return successMessage;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }

    public boolean isShowInMine() {
        return isShowInMine;
    }

    public void setShowInMine(boolean showInMine) {
        isShowInMine = showInMine;
    }

    public String getCourseName() {
        return courseName;
    }

    /**
     * Keeps the first non-empty value: after setCourseName("A"), a call to setCourseName("B")
     * leaves "A". A null or empty current value is always replaced, even by null. The other five
     * course and goods setters follow the same rule.
     */
    public void setCourseName(String courseName) {
        if (!TextUtils.isEmpty(this.courseName)) return;
        this.courseName = courseName;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        if (!TextUtils.isEmpty(this.courseID)) return;
        this.courseID = courseID;
    }

    public String getCourseCategory() {
        return courseCategory;
    }

    public void setCourseCategory(String courseCategory) {
        if (!TextUtils.isEmpty(this.courseCategory)) return;
        this.courseCategory = courseCategory;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        if (!TextUtils.isEmpty(this.goodsTitle)) return;
        this.goodsTitle = goodsTitle;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        if (!TextUtils.isEmpty(this.goodsID)) return;
        this.goodsID = goodsID;
    }

    public String getGoodsCategory() {
        return goodsCategory;
    }

    public void setGoodsCategory(String goodsCategory) {
        if (!TextUtils.isEmpty(this.goodsCategory)) return;
        this.goodsCategory = goodsCategory;
    }

    public int getFromPage() {
        return fromPage;
    }

    public void setFromPage(int pageId) {
        this.fromPage = pageId;
    }

    /**
     * The interface subtitle is the description, which getBindCountDescription also places after
     * the coloured count.
     */
    @Override
    public String getSubTitle() {
        return getDescription();
    }

    public CharSequence getBindCountDescription() {
        // A null or empty bindCount returns the plain description, which may itself be null.
        // Otherwise the result is a SpannableString.
        if (bindCount == null | TextUtils.isEmpty(bindCount)) {
            return description;
        }

        // The bindCount prefix is coloured, for example "12" + "人已添加" colours the first two
        // characters. A null description adds nothing.
        SpannableString spannableString = new SpannableString(bindCount + (description == null ? "" : description));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#408CFF"));
        // The span covers exactly the bindCount characters. SPAN_EXCLUSIVE_EXCLUSIVE stops text
        // inserted at either edge from taking the colour.
        spannableString.setSpan(colorSpan, 0, bindCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Gson writes every non-transient field, including isHandleTime, under its SerializedName key
     * where one exists (pic, resetTime, webchatNo, webchatQrcodeUrl, addTeacherPathType).
     */
    public String getJsonString() {
        return new Gson().toJson(this);
    }

    public boolean isWechatGroup() {
        return codeType == CODE_TYPE_WECHAT_GROUP;
    }

    /**
     * Reads originCodeType, not codeType as isWechatGroup and isOfficialAccount do.
     */
    public boolean isWechatPerson() {
        return originCodeType == CODE_TYPE_WECHAT_PERSON;
    }

    public boolean isOfficialAccount() {
        return codeType == CODE_TYPE_OFFICIAL;
    }

    /**
     * Delegates to the five-argument builder. There the second scene field is the id argument, not
     * this.id, and the sixth and seventh fields are the codeType and saleId arguments.
     */
    @Override
    public String getMiniProgramPath(long teacherProviderId, boolean hasDualTeacher, String saleId, int codeType, long id) {
        return getPllUpMiniPramaPath(teacherProviderId, hasDualTeacher, saleId, codeType, id);
    }

    // scene=teacherProviderId,id,名字,secondCategory,hasDualTeacher,codeType,saleId,微信号
    public String getPllUpMiniPramaPath(long teacherProviderId, boolean hasDualTeacher, String saleId, int codeType, long id) {
        // Example: teacherProviderId 5, id 7, name "T", secondCategory 3, hasDualTeacher true,
        // codeType 1, saleId "s9" and a null wechatNo give
        // "pages/contact/contact?scene=5,7,T,3,1,1,s9,". A null name or wechatNo becomes empty.
        return new StringBuffer("pages/contact/contact?")
                .append("scene=")
                .append(teacherProviderId).append(",")
                .append(id).append(",")
                .append(name == null ? "" : name).append(",")
                .append(secondCategory).append(",")
                .append(hasDualTeacher ? 1 : 0).append(",")
                .append(codeType).append(",")
                .append(saleId).append(",")
                .append(wechatNo == null ? "" : wechatNo).toString();
    }

    /**
     * Same eight-field layout as the five-argument form, but the second field is this.id, the
     * sixth is isHeadMaster as 1 or 0, and the seventh is pathSuffix.
     */
    @Override
    public String getMiniProgramPath(long teacherProviderId, boolean hasDualTeacher, String pathSuffix) {
        return getPllUpMiniPramaPath(teacherProviderId, hasDualTeacher, pathSuffix);
    }

    public String getPllUpMiniPramaPath(long teacherProviderId, boolean hasDualTeacher, String pathSuffix) {
        return new StringBuffer("pages/contact/contact?")
                .append("scene=")
                .append(teacherProviderId).append(",")
                .append(this.id).append(",")
                .append(name == null ? "" : name).append(",")
                .append(secondCategory).append(",")
                .append(hasDualTeacher ? 1 : 0).append(",")
                .append(isHeadMaster ? 1 : 0).append(",")
                .append(pathSuffix).append(",")
                .append(wechatNo == null ? "" : wechatNo).toString();
    }

    /**
     * True only for fromPage 2 or 1. A bean whose fromPage was never set (0) returns false here
     * and in isFromLiveAppointmentSuccess.
     */
    public boolean isFromGoodsDetailOrLiveDetail() {
        return fromPage == WechatSaleBean.FROM_GOODS_DETAIL || fromPage == WechatSaleBean.FROM_LIVE_DETAIL;
    }

    /**
     * 当前领取的二维码是否需要显示助教类型
     * 显示条件：在我的页面展示，同时是微信个人，二级分类(助教type)不为空
     */
    public boolean isShouldShowCategoryName() {
        // isWechatPerson reads originCodeType, so a bean whose codeType marks a group still passes
        // when originCodeType is 0.
        return isShowInMine() && isWechatPerson() && !TextUtils.isEmpty(secondCategoryName);
    }

    public boolean isFromLiveAppointmentSuccess() {
        return fromPage == WechatSaleBean.FROM_LIVE_APPOINTMENT_SUCCESS;
    }

    public String getSecondCategoryName() {
        return secondCategoryName;
    }

    public void setSecondCategoryName(String secondCategoryName) {
        this.secondCategoryName = secondCategoryName;
    }

    /**
     * Only codeType 1 (group) gets the join text. Personal and official-account codes both get the
     * add text, the same text CrmSaleCodeBean returns.
     */
    public String getAddText() {
        return isWechatGroup() ? "立即加入" : "立即添加";
    }

    /**
     * Reads originCodeType, so isWeCom and isWechatPerson are never both true for one bean.
     */
    public boolean isWeCom() {
        return originCodeType == 1;
    }

    /**
     * Any value other than 0, not just 1, maps to the second label.
     */
    public String getAddTeacherPathString() {
        return addTeacherPath == 0 ? "客服消息" : "公众号";
    }

    public void setAddTeacherPathUrl(String addTeacherPathUrl) {
        this.addTeacherPathUrl = addTeacherPathUrl;
    }

    /**
     * Falls back to name when title is null or empty, so the result is still null if name is
     * unset.
     */
    public String getTitleOrName() {
        if (TextUtils.isEmpty(title)) {
            return name;
        }
        return title;
    }

    /**
     * Tries saleIconDescription, then title, and returns an empty string rather than null when
     * both are empty. Unlike getTitleOrName, it never falls back to name.
     */
    public String getSaleIconDescription() {
        if (!TextUtils.isEmpty(saleIconDescription)) {
            return saleIconDescription;
        }
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return "";
    }

    public void setAddTeacherPath(int addTeacherPath) {
        this.addTeacherPath = addTeacherPath;
    }

    /**
     * Returns the same value as getCodeType, just as CrmSaleCodeBean returns one value from both.
     */
    public int getQRCodeType() {
        return codeType;
    }
}
