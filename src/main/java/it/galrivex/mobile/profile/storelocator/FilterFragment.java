package it.galrivex.mobile.profile.storelocator;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The headless fragment that keeps the store locator's filters, so that they outlive the screens
 * that set and read them.
 */
public class FilterFragment extends Fragment implements FilterProvider {

    private final List<FilterItem> items = new ArrayList<>();

    public FilterFragment() {
        setRetainInstance(true);
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public void addFilter(String group, String id, String title) {
        removeFilter(group, id);
        items.add(new Filter(group, id, title));
    }

    @Override
    public void removeFilter(String group, String id) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getGroup().equals(group) && items.get(i).getId().equals(id)) {
                items.remove(i);
            }
        }
    }

    @Override
    public List<FilterItem> getFilterItems() {
        return new ArrayList<>(items);
    }

    @Override
    public List<String> getSelectedIds(String group) {
        List<String> ids = new ArrayList<>();
        for (FilterItem item : items) {
            if (item.getGroup().equals(group)) {
                ids.add(item.getId());
            }
        }
        return ids;
    }

    /** One filter: the id of a value of its group, with the title that the screen shows. */
    private static final class Filter implements FilterItem {

        private final String group, id, title;

        Filter(String group, String id, String title) {
            this.group = group;
            this.id = id;
            this.title = title;
        }

        @Override public String getGroup() { return group; }

        @Override public String getId() { return id; }

        @Override public String getTitle() { return title; }
    }
}
