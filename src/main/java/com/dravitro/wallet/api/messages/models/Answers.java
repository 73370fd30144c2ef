/*
 * Pairs a count with a list of Answer objects; both start null and are set independently, so the
 * count is never derived from the list's size.
 */
package com.dravitro.wallet.api.messages.models;

import com.dravitro.wallet.domain.Answer;

import java.util.List;

public class Answers {

    private Integer count;

    private List<Answer> item;

    public Integer getCount() {
        return count;
    }

    public List<Answer> getItem() {
        return item;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setItem(List<Answer> item) {
        this.item = item;
    }
}
