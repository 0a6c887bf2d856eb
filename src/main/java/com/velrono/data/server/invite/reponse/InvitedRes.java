package com.velrono.data.server.invite.reponse;

import com.lorlanex.android.platform.server.BaseRes;

/** An answer of the invite pages. */
public class InvitedRes extends BaseRes {
}
