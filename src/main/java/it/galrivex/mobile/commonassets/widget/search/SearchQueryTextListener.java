package it.galrivex.mobile.commonassets.widget.search;

import androidx.appcompat.widget.SearchView;

import it.galrivex.mobile.commonassets.util.SearchCallback;

/**
 * Hands a submitted query to the submit callback and each change of the text to the change
 * callback. An empty query is handed on only when searchEmpty is set.
 */
public class SearchQueryTextListener implements SearchView.OnQueryTextListener {

    private final SearchView searchView;
    private final SearchCallback<?, String> onSubmit;
    private final SearchCallback<?, String> onChange;
    private final boolean searchEmpty;

    public SearchQueryTextListener(SearchView searchView, SearchCallback<?, String> onSubmit,
                                   SearchCallback<?, String> onChange, boolean searchEmpty) {
        this.searchView = searchView;
        this.onSubmit = onSubmit;
        this.onChange = onChange;
        this.searchEmpty = searchEmpty;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (query == null || (query.isEmpty() && !searchEmpty)) {
            return false;
        }
        searchView.clearFocus();
        onSubmit.apply(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText == null || (newText.isEmpty() && !searchEmpty)) {
            return false;
        }
        onChange.apply(newText);
        return true;
    }
}
