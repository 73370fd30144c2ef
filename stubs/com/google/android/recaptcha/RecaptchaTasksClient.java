/*
 * Stand-in for the reCAPTCHA SDK's tasks client (see Recaptcha): each task's token names the site
 * key, the action and the task's number.
 */
package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class RecaptchaTasksClient {

    private final String siteKey;
    private int tasks;

    RecaptchaTasksClient(String siteKey) {
        this.siteKey = siteKey;
    }

    public synchronized Task<String> executeTask(RecaptchaAction action) {
        return Tasks.forResult(siteKey + ":" + action.getAction() + ":" + (++tasks));
    }
}
