/*
 * Shows one empty single-line text box. When the keyboard's done action fires with a non-blank
 * text, the trimmed name goes to the data manager's createList and the screen closes through the
 * activity's back press. The data manager must be given through setDataManager before the done
 * action fires, since the listener reads the field only then.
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
import it.galrivex.mobile.shoppinglist.datamanager.SLDataManager;

/** Creates a list: the name typed, on "done", becomes a new list, and the screen closes. */
public class ShoppingListNewListFragment extends BaseShoppingListFragment {

    private SLDataManager dataManager;

    public static ShoppingListNewListFragment newInstance(String sirenClass) {
        ShoppingListNewListFragment f = new ShoppingListNewListFragment();
        FragmentArgumentsHelper.setArguments(sirenClass, "this", null, false,
                INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE, f, false);
        return f;
    }

    public void setDataManager(SLDataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText name = new EditText(getActivity());
        name.setSingleLine(true);
        name.setImeOptions(EditorInfo.IME_ACTION_DONE);
        name.setOnEditorActionListener((v, actionId, event) -> {
            // Text that trims to empty is consumed without creating anything, so no list with a
            // blank name is made.
            if (v.getText().toString().trim().isEmpty()) return true;
            dataManager.createList(v.getText().toString().trim());
            getActivity().onBackPressed();
            return true;
        });
        return name;
    }
}
