package com.velrono.data.server.material.response;

import com.lorlanex.android.platform.server.BaseRes;

/** An answer of the study-material centre. */
public class MaterialCategoryListRes extends BaseRes {
}
