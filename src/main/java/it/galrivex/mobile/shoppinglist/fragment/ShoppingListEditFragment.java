/*
 * Shows one single-line text box holding the list's current name. When the keyboard's done action
 * fires with a non-blank text, the trimmed text and the list id go to the activity's data manager
 * through renameList, and the screen then closes through the activity's back press. The id and
 * name must be set through the setters before the view is built, because onCreateContentView reads
 * them only there.
 */
package it.galrivex.mobile.shoppinglist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.ui.fragment.FragmentArgumentsHelper;
import it.galrivex.mobile.shoppinglist.ShoppingListActivity;

/** Renames a list: the name typed, on "done", becomes the list's name, and the screen closes. */
public class ShoppingListEditFragment extends BaseShoppingListFragment {

    private String listId;
    private String listName;
    private boolean updated;

    /**
     * Arguments are set by FragmentArgumentsHelper for the given class name with a conditional
     * cache update; the list id and name are given afterwards through the setters.
     */
    public static ShoppingListEditFragment newInstance(String sirenClass) {
        ShoppingListEditFragment f = new ShoppingListEditFragment();
        FragmentArgumentsHelper.setArguments(sirenClass, "this", null, false,
                INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE, f, false);
        return f;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText name = new EditText(getActivity());
        name.setSingleLine(true);
        name.setText(listName);
        name.setImeOptions(EditorInfo.IME_ACTION_DONE);
        name.setOnEditorActionListener((v, actionId, event) -> {
            // Text that trims to empty is consumed without renaming, so the screen stays open.
            if (v.getText().toString().trim().isEmpty()) return true;
            ((ShoppingListActivity) getActivity()).attachComponents().renameList(listId, v.getText().toString().trim());
            // The rename is issued before the back press, while getActivity() still returns the
            // host activity.
            getActivity().onBackPressed();
            return true;
        });
        return name;
    }
}
