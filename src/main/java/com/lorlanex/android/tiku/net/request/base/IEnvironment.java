package com.lorlanex.android.tiku.net.request.base;

/**
 * The screen a request is made for. Its tag names the screen, so results and background tasks can
 * be matched to it.
 */
public interface IEnvironment {

    String getEnvironmentTag();
}
