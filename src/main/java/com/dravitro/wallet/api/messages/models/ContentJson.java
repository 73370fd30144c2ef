package com.dravitro.wallet.api.messages.models;

/**
 * A piece of content the server sends as text.
 */
public class ContentJson {
    private String content;

    public String getContent() {
        return content;
    }
}
