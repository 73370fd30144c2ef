package it.galrivex.mobile.profile.storelocator;

import java.util.List;

/**
 * The store locator's filters: each one a value (id) of a group, the search action's field that
 * it is sent in (e.g. the services or the opening day).
 */
public interface FilterProvider {

    boolean isEmpty();

    void addFilter(String group, String id, String title);

    void removeFilter(String group, String id);

    /** The filters kept, in the order added. */
    List<FilterItem> getFilterItems();

    /** The ids of the group's filters, in the order added. */
    List<String> getSelectedIds(String group);

    interface FilterItem {

        String getGroup();

        String getId();

        String getTitle();
    }
}
