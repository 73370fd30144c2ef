/*
 * Acts as the container layout for the activation flow and owns its toolbar menu. The host stores
 * a menu resource and a show-buttons flag here. optionsMenuCreated inflates that menu and shows or
 * hides the add or save item. optionsItemSelected turns taps into pushes, messages to the top
 * screen, or back navigation. The two fields are its only menu state, and they are read only when
 * the menu is built.
 */
package com.dravitro.slplugin.ui.layouts;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dravitro.slplugin.R;
import com.dravitro.slplugin.ui.fragment.wallet.SlInsertCreditCardFragment;
import com.dravitro.slplugin.ui.iviews.ActivationNavigationViewInterface;
import com.dravitro.slplugin.ui.logic.ActivationNavigationLogicInterface;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;

public class ActivationNavigationLayoutComponent extends LayoutComponent implements ActivationNavigationViewInterface {

    private ActivationNavigationLogicInterface logic;

    /**
     * Read only in optionsMenuCreated, so a change has no visible effect until the host rebuilds
     * the options menu.
     */
    private boolean showToolbarButtons = false;
    /**
     * A menu resource id; 0 means nothing is inflated.
     */
    private int fragmentMenu = 0;


    @Override
    public void setShowToolbarButtons(boolean show) {
        showToolbarButtons = show;
    }

    @Override
    public void setFragmentMenu(int menuId) {
        fragmentMenu = menuId;
    }

    @Override
    public int getFragmentMenu() {
        return fragmentMenu;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sl_fragment_container;
    }

    @Override
    public void bindViews() {}

    @Override
    public void setupViews(DataBundle data) {}

    @SuppressWarnings("unchecked")
    @Override
    public void setLogicInterface(LogicInterface li) {
        logic = (ActivationNavigationLogicInterface) li;
    }

    @Override
    public boolean optionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.add_card) {
            // Passes the navigation controller's own data to the card screen rather than a fresh
            // bundle.
            navigationController.push(SlInsertCreditCardFragment.class, navigationController.getData());
            return true;
        }

        if (itemId == R.id.save_card) {
            // Ask the fragment on top of the stack to save the card
            navigationController.sendStackTopMessage(2);
            return true;
        }
        // The edit screen saves on code 3, as the wallet's own menu sends it.
        if (itemId == R.id.edit_card) {
            navigationController.sendStackTopMessage(3);
            return true;
        }

        if (itemId == android.R.id.home) {
            // Up pops one screen; when back reports nothing to pop, the whole flow is closed
            // instead, so with only the first screen on the stack, Up closes.
            if (!navigationController.back()) {
                navigationController.close();
            }
            return true;
        }

        // False lets other handlers process items this layout does not recognise.
        return false;
    }

    @Override
    public void optionsMenuCreated(Menu menu, MenuInflater inflater) {
        if (fragmentMenu != 0) {
            inflater.inflate(fragmentMenu, menu);

            // Only the wallet and card-insert menus have a toggled item; any other menu is
            // inflated with its items as defined.
            if (fragmentMenu == R.menu.menu_wallet) {
                if (showToolbarButtons) {
                    showMenuItem(R.id.add_card);
                } else {
                    hideMenuItem(R.id.add_card);
                }
            } else if (fragmentMenu == R.menu.menu_insert_credit_card) {
                if (showToolbarButtons) {
                    showMenuItem(R.id.save_card);
                } else {
                    hideMenuItem(R.id.save_card);
                }
            }
        }
    }

    @Override
    protected int getToolbarId() {
        return R.id.t_header;
    }

    @Override
    public void setupToolbar(AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // Clears the title, and does nothing when the activity has no support action bar.
            actionBar.setTitle("");
        }
    }
}
