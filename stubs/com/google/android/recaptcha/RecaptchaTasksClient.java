/*
 * Stand-in for the reCAPTCHA SDK's tasks client (see Recaptcha): each task's token names the site
 * key, the action and the task's number, counted across the clients (a login screen makes a new
 * client each time it loads, and the backend takes each token once).
 */
package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.atomic.AtomicInteger;

public final class RecaptchaTasksClient {

    private static final AtomicInteger TASKS = new AtomicInteger();

    private final String siteKey;

    RecaptchaTasksClient(String siteKey) {
        this.siteKey = siteKey;
    }

    public Task<String> executeTask(RecaptchaAction action) {
        return Tasks.forResult(siteKey + ":" + action.getAction() + ":" + TASKS.incrementAndGet());
    }
}
