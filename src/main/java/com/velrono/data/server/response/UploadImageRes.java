package com.velrono.data.server.response;

import com.lorlanex.android.platform.server.BaseRes;

/** Uploaded images. */
public class UploadImageRes extends BaseRes {
}
