package it.galrivex.mobile.shoppinglist.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import it.galrivex.mobile.commonassets.util.SearchCallback;

/**
 * Hands each change of a search field's text to the search (and the query to the second callback).
 * An emptied text is handed on only when searchEmpty is set (as by the three-argument form).
 */
public class SearchListener implements TextWatcher {

    private final EditText field;
    private final SearchCallback<Void, String> search;
    private final SearchCallback<Void, String> query;
    private final boolean searchEmpty;

    public SearchListener(EditText field, SearchCallback<Void, String> search, SearchCallback<Void, String> query) {
        this(field, search, query, true);
    }

    public SearchListener(EditText field, SearchCallback<Void, String> search, SearchCallback<Void, String> query,
                          boolean searchEmpty) {
        this.field = field;
        this.search = search;
        this.query = query;
        this.searchEmpty = searchEmpty;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = field.getText().toString();
        if (text.isEmpty() && !searchEmpty) {
            return;
        }
        search.apply(text);
    }
}
