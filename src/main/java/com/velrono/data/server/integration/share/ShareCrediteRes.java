package com.velrono.data.server.integration.share;

import com.lorlanex.android.platform.server.BaseRes;

/** Credits earned by a share. */
public class ShareCrediteRes extends BaseRes {
}
