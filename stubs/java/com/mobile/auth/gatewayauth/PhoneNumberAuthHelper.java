// Stand-in for the vendor one-key (carrier number) login SDK, which no registry serves. Its
// environment check always says no carrier is available, so callers take their own fallback to
// password login; asking for a token anyway answers a failure.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public class PhoneNumberAuthHelper {
    /** The SDK's failure code for "no carrier network". */
    static final String CODE_NO_CARRIER = "600008";

    private final TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthSDKInfo(String info) {
    }

    /**
     * Always false here. The SDK checks the device's SIM and network.
     */
    public boolean checkEnvAvailable() {
        return false;
    }

    public void setLoggerEnable(boolean enable) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void getLoginToken(Context context, int timeout) {
        if (listener != null) {
            listener.onTokenFailed("{\"code\":\"" + CODE_NO_CARRIER + "\",\"msg\":\"no carrier network\"}");
        }
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }
}
