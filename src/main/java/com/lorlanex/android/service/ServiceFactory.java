/*
 * Creates one instance of each service implementation when the class is first loaded and returns
 * that same instance from its getter, so every caller shares one object and its state. The final
 * static fields are set in declaration order during class initialisation; a constructor that
 * throws there makes that call and every later use of the class fail.
 */
package com.lorlanex.android.service;

import com.lorlanex.android.account.AccountServiceImpl;
import com.lorlanex.android.service.account.IAccountService;
import com.lorlanex.android.service.impl.AppConfigServiceImpl;
import com.lorlanex.android.service.impl.AppServiceImpl;
import com.lorlanex.android.service.impl.CategoryServiceImpl;
import com.lorlanex.android.service.impl.PrefServiceImpl;
import com.lorlanex.android.service.impl.StrategyServiceImpl;

/**
 * Hands out the app's services, one instance each (what @RouterService registration gives under
 * the router's generated loader).
 */
public final class ServiceFactory {
    /**
     * Every instance is built on whichever thread first touches ServiceFactory.
     */
    private static final IAccountService ACCOUNT_SERVICE = new AccountServiceImpl();
    private static final IAppService APP_SERVICE = new AppServiceImpl();
    private static final IAppConfigService APP_CONFIG_SERVICE = new AppConfigServiceImpl();
    private static final ICategoryService CATEGORY_SERVICE = new CategoryServiceImpl();
    private static final IPrefService PREF_SERVICE = new PrefServiceImpl();
    private static final IStrategyService STRATEGY_SERVICE = new StrategyServiceImpl();

    private ServiceFactory() {
    }

    public static IAccountService getAccountService() {
        return ACCOUNT_SERVICE;
    }

    public static IAppService getAppService() {
        return APP_SERVICE;
    }

    public static IAppConfigService getAppConfigService() {
        return APP_CONFIG_SERVICE;
    }

    public static ICategoryService getCategoryService() {
        return CATEGORY_SERVICE;
    }

    public static IPrefService getPrefService() {
        return PREF_SERVICE;
    }

    public static IStrategyService getStrategyService() {
        return STRATEGY_SERVICE;
    }
}
