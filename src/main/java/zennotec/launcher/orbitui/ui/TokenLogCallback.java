/*
 * Logs the outcome of a token request: a failed task logs a warning with its exception, and a
 * successful one logs the returned token at debug level.
 */
package zennotec.launcher.orbitui.ui;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Logs the result of FirebaseMessaging's token request.
 */
public final class TokenLogCallback implements OnCompleteListener {

    @Override
    public void onComplete(Task task) {
        boolean _isSuccessful = task.isSuccessful();
        // On failure only the exception is logged, and no token is read.
        if (!_isSuccessful) {
            Log.w("FCM_TOKEN", "Fetching FCM registration token failed",
                    task.getException());
            return;
        }

        // Reached only on success; the cast is needed because the raw Task type returns Object.
        String token = (String) task.getResult();
        Log.d("FCM_TOKEN", "Token: " + token);
    }
}
