// Stand-in for Applozic's MobiComUserPreference (not served): holds who is logged in, in this process.
package com.applozic.mobicomkit.api.account.user;

import android.content.Context;

public class MobiComUserPreference {
    private static final MobiComUserPreference instance = new MobiComUserPreference();
    private volatile String userId;
    private volatile Short userRoleType;

    /**
     * The context is ignored and nothing persists, unlike Applozic's SharedPreferences-backed
     * store.
     */
    public static MobiComUserPreference getInstance(Context context) {
        return instance;
    }

    /** Null when nobody is logged in. */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserRoleType(Short userRoleType) {
        this.userRoleType = userRoleType;
    }
}
