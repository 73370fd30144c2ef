package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.api.messages.enums.ErrorCode;

/**
 * The outcome of one asynchronous SDK call.
 */
public interface Callback<T> {
    void success(T result);

    void failure(ErrorCode errorCode, String message);
}
