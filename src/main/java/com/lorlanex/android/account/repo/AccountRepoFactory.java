/*
 * Lazily creates one UserApiImpl on the first getUserApi() call and returns that same instance
 * afterwards. The method is synchronized, so two concurrent first calls cannot build two
 * instances.
 */
package com.lorlanex.android.account.repo;

/**
 * Holds the one IUserApi the account module uses.
 */
public class AccountRepoFactory {
    private static final AccountRepoFactory INSTANCE = new AccountRepoFactory();

    private IUserApi userApi;

    public static AccountRepoFactory getInstance() {
        return INSTANCE;
    }

    public synchronized IUserApi getUserApi() {
        if (userApi == null) {
            userApi = new UserApiImpl();
        }
        return userApi;
    }
}
