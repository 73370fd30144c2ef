package com.dravitro.wallet.domain;

import java.io.Serializable;

/**
 * A security question the user can answer.
 */
public class Question implements Serializable {
    private long id;
    private String text;

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
