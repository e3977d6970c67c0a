/*
 * Receives Firebase registration-token refreshes and logs each new token after passing it to the
 * superclass; nothing else here keeps it.
 */
package kr.go.renrero.fcm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public final void onNewToken(String token) {
        super.onNewToken(token);

        Log.d(TAG, "Refreshed token: " + token);
    }

}
