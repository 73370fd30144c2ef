package app.search;

/**
 * Receives the queries of a search field: each change of its text and each submit. Each returns
 * whether it handled the query.
 */
public interface OnSearchListener {

    boolean onQuerySubmitted(String query);

    boolean onQueryChanged(String query);
}
