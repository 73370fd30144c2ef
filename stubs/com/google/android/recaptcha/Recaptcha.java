/*
 * Stand-in for the reCAPTCHA SDK (not served here): a sign-in service, not rebuilt. Its tasks
 * client hands out a token for each action, naming the site key and the action, which the
 * stand-in backend accepts for this build's site key.
 */
package com.google.android.recaptcha;

import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class Recaptcha {

    private Recaptcha() {
    }

    public static Task<RecaptchaTasksClient> getTasksClient(Application application, String siteKey) {
        if (siteKey == null || siteKey.isEmpty()) {
            return Tasks.forException(new RecaptchaException(RecaptchaErrorCode.INVALID_SITEKEY, "No site key"));
        }
        return Tasks.forResult(new RecaptchaTasksClient(siteKey));
    }
}
