/*
 * Sends one analytics event, AddTeacher, through the Sensors Data SDK, with the given teacher,
 * course and goods fields as JSON properties. Every member is static, and the private constructor
 * keeps the class from being instantiated.
 */
package com.lorlanex.android.wechatsale.stat;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics events of the course-assistant (add teacher) feature.
 */
public class WechatSaleStat {

    private WechatSaleStat() {
    }

    /** The user tapped "add teacher" on the given page. */
    public static void trackAddTeacher(Context context, String belongPage, String teacherName, long teacherId,
                                       int qrCodeType, String addTeacherPath, String secondCategoryName,
                                       String courseId, String courseCategory, String courseName,
                                       String goodsId, String goodsCategory, String goodsTitle) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("belongPage", belongPage);
            properties.put("teacherName", teacherName);
            properties.put("teacherId", teacherId);
            properties.put("qrCodeType", qrCodeType);
            properties.put("addTeacherPath", addTeacherPath);
            // The second category's name goes out under the key examName, not under a name of its
            // own.
            properties.put("examName", secondCategoryName);
            properties.put("courseId", courseId);
            properties.put("courseCategory", courseCategory);
            properties.put("courseName", courseName);
            properties.put("goodsId", goodsId);
            properties.put("goodsCategory", goodsCategory);
            properties.put("goodsTitle", goodsTitle);
        } catch (JSONException e) {
            // keys are fixed strings, values plain ones
        }
        // The event is tracked even if a put fails, and then it carries whatever properties were
        // added before the exception.
        SensorsDataAPI.sharedInstance(context).track("AddTeacher", properties);
    }
}
