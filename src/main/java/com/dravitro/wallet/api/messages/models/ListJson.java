/*
 * Holds one page of results plus its paging, sorting and filter state. The item list starts as an
 * empty ArrayList, so getItem is non-null unless setItem(null) is called. The copy constructor
 * copies some parts and shares others, so callers need to know which parts remain linked.
 */
package com.dravitro.wallet.api.messages.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListJson<T> implements Serializable  {

    private List<T> item = new ArrayList<>();
    private int firstRow;
    private int count;
    private int pageSize;
    private SortingJson sorting;
    private FilterJson filter;

    /**
     * The item list is copied shallowly (new list, same elements); sorting gets a new SortingJson
     * built from the source's, or stays null; filter is the same object as the source's. A null
     * source item list throws NullPointerException.
     */
    public ListJson(ListJson pListJson) {
        super();
        this.count = pListJson.count;
        this.firstRow = pListJson.firstRow;
        this.pageSize = pListJson.pageSize;
        this.sorting = pListJson.sorting == null ? null : new SortingJson(pListJson.sorting);
        this.filter = pListJson.filter;
        this.item = new ArrayList<>(pListJson.item);
    }

    public ListJson() {
    }

    public int getCount() {
        return count;
    }

    public FilterJson getFilter() {
        return filter;
    }

    public int getFirstRow() {
        return firstRow;
    }

    /**
     * Returns the live list, so callers adding to it change this object's contents.
     */
    public List<T> getItem() {
        return item;
    }

    public int getPageSize() {
        return pageSize;
    }

    public SortingJson getSorting() {
        return sorting;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFilter(FilterJson filter) {
        this.filter = filter;
    }

    public void setFirstRow(int firstRow) {
        this.firstRow = firstRow;
    }

    public void setItem(List<T> item) {
        this.item = item;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSorting(SortingJson sorting) {
        this.sorting = sorting;
    }
}
