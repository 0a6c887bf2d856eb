/*
 * Wraps one CRM sale contact bean in data, which callers can read only through getData.
 */
package com.velrono.data.server.wechatsale.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.velrono.data.server.wechatsale.entity.CrmSaleCodeBean;

/** A sale contact from the CRM. */
public class CrmSaleCodeRes extends BaseRes {
    private CrmSaleCodeBean data;

    public CrmSaleCodeBean getData() {
        return data;
    }
}
