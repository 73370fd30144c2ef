/*
 * Turns a submit in the charity SearchView into a Siren action. The query is first stored in the
 * binding holder under the action's first field, and the action is then sent through an
 * ActionMenuClickListener that is given the same holder.
 */
package it.galrivex.mobile.profile.donapp.binding;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.siren.widget.menu.ActionMenuClickListener;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * Binds the charity search box to the screen's search action: a submitted text is sent as the
 * action's first field.
 */
public class CharitySearchBinder implements DataBinding<ISirenAction> {

    @Override
    public void bind(final BindingHolder context, final View view, final ISirenAction search) {
        ((SearchView) view).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The key is the action name and the first field name joined by a dot, so action
                // "search" with field "q" gives "search.q". The action needs at least one field,
                // or get(0) throws.
                context.setValue(search.getName() + "." + search.getFields().get(0).getName(), query);
                // A new listener is made for each submit and passed no menu item. Its result tells
                // the SearchView whether the submit was handled.
                return new ActionMenuClickListener(search, (CommonBaseActivity) view.getContext(), context).onMenuItemClick(null);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the SearchView's default handling, so
                // nothing is sent while typing.
                return false;
            }
        });
    }
}
