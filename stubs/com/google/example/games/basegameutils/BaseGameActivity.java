// Stand-in for the Play Games sign-in helper: sign-in succeeds at once, with no account.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity {
    private GoogleApiClient client;

    public GoogleApiClient getApiClient() {
        return client;
    }

    public void beginUserInitiatedSignIn() {
        client = new GoogleApiClient();
        onSignInSucceeded();
    }

    public abstract void onSignInSucceeded();

    public abstract void onSignInFailed();
}
