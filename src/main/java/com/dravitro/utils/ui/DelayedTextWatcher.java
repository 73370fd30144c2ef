/*
 * Debounces edits: each afterTextChanged cancels the callback still waiting and schedules a new
 * one on the main looper, so afterTextChangedDelayed runs once, delayMillis after the last edit.
 * Example with 500 ms: edits at 0, 200 and 400 ms give a single call at 900 ms.
 */
package com.dravitro.utils.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reports a text change only once the user has stopped typing for the given delay.
 */
public abstract class DelayedTextWatcher implements TextWatcher {

    private final long delayMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The callback not yet run, or null before the first edit.
     */
    private Runnable pending;

    public DelayedTextWatcher(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public abstract void afterTextChangedDelayed(Editable editable);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        pending = new Runnable() {
            @Override
            public void run() {
                afterTextChangedDelayed(editable);
            }
        };
        handler.postDelayed(pending, delayMillis);
    }
}
