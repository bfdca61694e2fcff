// Stand-in for Google sign-in (play-services-auth) GoogleSignInClient.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignInClient {

    private final Activity activity;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        // options is ignored here, unlike the real client.
        this.activity = activity;
    }

    /** An intent for the sign-in action, limited to this app; nothing in it handles the action. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(activity.getPackageName());
    }
}
