/*
 * Holds a page window as a starting offset and a maximum row count, defaulting to 0 and 10;
 * neither value changes after construction.
 */
package com.dravitro.wallet.api.messages.models;

public class LimitJson {

    private int firstResult = 0;
    private int maxResult = 10;

    public LimitJson(int firstResult, int maxResult) {
        super();
        this.firstResult = firstResult;
        this.maxResult = maxResult;
    }

    public LimitJson() {
    }

    public int getFirstResult() {
        return firstResult;
    }

    public int getMaxResult() {
        return maxResult;
    }
}
