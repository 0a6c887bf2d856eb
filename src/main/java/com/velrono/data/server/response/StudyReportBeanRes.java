package com.velrono.data.server.response;

import com.lorlanex.android.platform.server.BaseRes;

/** A study report. */
public class StudyReportBeanRes extends BaseRes {
}
