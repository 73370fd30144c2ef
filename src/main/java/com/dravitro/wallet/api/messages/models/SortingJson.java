/*
 * Describes a sort as a field name plus an ASC or DESC order; both are fixed at construction,
 * since no setters exist.
 */
package com.dravitro.wallet.api.messages.models;

public class SortingJson {

    public enum OrderType {
        ASC, DESC
    }

    private String field;

    private OrderType order;

    public String getField() {
        return field;
    }

    public OrderType getOrder() {
        return order;
    }

    /**
     * Copies both values from another instance; a null argument throws NullPointerException.
     */
    public SortingJson(SortingJson sortingJson) {
        this.field = sortingJson.field;
        this.order = sortingJson.order;
    }

    public SortingJson(String field, OrderType order) {
        this.field = field;
        this.order = order;
    }
}
