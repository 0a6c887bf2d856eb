package com.velrono.data.server.liveinfo.entity;

/** The teacher card of a live detail. */
public class LiveDetailTeacherBeanInfo {
    /**
     * All fields are public and unchecked; each stays null until filled.
     */
    public String teacherPic;
    public String teacherName;
    /** HTML. */
    public String teacherDesc;
}
