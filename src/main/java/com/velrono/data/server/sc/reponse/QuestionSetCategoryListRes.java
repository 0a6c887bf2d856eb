package com.velrono.data.server.sc.reponse;

import com.lorlanex.android.platform.server.BaseRes;

/** An answer of the study centre. */
public class QuestionSetCategoryListRes extends BaseRes {
}
