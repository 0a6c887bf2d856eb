package com.lorlanex.android.account;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lorlanex.android.tiku.TikuApp;

/**
 * Settings the host app gives the account module.
 */
public class AccountConfig {
    /**
     * Created when the class loads. It holds no state, so one shared instance is enough.
     */
    private static final AccountConfig INSTANCE = new AccountConfig();

    public static AccountConfig getInstance() {
        return INSTANCE;
    }

    /** The one-key login SDK key, from the manifest meta-data ONE_KEY_LOGIN_SECRET ("" if absent). */
    public String getAuthSdkInfo() {
        // Null before the application object exists. The key is then empty, with no error.
        Context context = TikuApp.getInstance();
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String secret = metaData == null ? null : metaData.getString("ONE_KEY_LOGIN_SECRET");
            return secret == null ? "" : secret;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** True when the host app shows its own login instead of the account pages. */
    public boolean isLoginHandledExternally() {
        // Always false here, so the account pages always run the login themselves.
        return false;
    }

    public String getUserAgreementUrl() {
        return TikuApp.getInstance().getString(R.string.user_protocol_url);
    }

    public String getPrivacyPolicyUrl() {
        return TikuApp.getInstance().getString(R.string.private_protocol_url);
    }
}
