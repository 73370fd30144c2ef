/*
 * Supplies the wallet navigation screen: it names a fragment container layout, binds its header
 * toolbar and installs it as the activity's support action bar with an empty title. Menu actions
 * go to the navigation controller: add card pushes the card insertion fragment with the current
 * data, home steps back or closes, and save or edit become numeric messages for the top fragment.
 * The menu resource and whether the three card buttons are visible come from two fields that
 * callers set through the view interface; they are read when the menu is requested and created.
 */
package com.dravitro.slplugin.ui.layouts;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dravitro.slplugin.R;
import com.dravitro.slplugin.ui.fragment.wallet.SlInsertCreditCardFragment;
import com.dravitro.slplugin.ui.iviews.WalletNavigationViewInterface;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;

public class WalletNavigationLayoutComponent extends LayoutComponent implements WalletNavigationViewInterface {

    private Toolbar toolbar;
    /**
     * Read only in optionsMenuCreated, where it shows or hides all three card buttons together, so
     * a change takes effect the next time the menu is created.
     */
    private boolean showToolbarButtons = false;
    /**
     * Menu resource id handed out by getMenuId; it stays 0 until setFragmentMenu is called.
     */
    private int fragmentMenu = 0;


    public WalletNavigationLayoutComponent() {
        super();
    }

    @Override
    public void started() {
        super.started();
    }

    @Override
    public int getLayoutId() {
        return R.layout.sl_fragment_container;
    }

    @Override
    public int getMenuId() {
        return fragmentMenu;
    }

    @Override
    protected int getToolbarId() {
        return R.id.t_header;
    }

    @Override
    public void bindViews() {
        // bindViews has to run before setupToolbar, or the toolbar passed to the activity is still
        // null.
        toolbar = (Toolbar) bind(R.id.t_header);
    }

    @Override
    public void setupViews(DataBundle data) {

    }

    @Override
    public void setLogicInterface(LogicInterface logicInterface) {

    }

    @Override
    public boolean optionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.add_card) {
            navigationController.push(SlInsertCreditCardFragment.class, navigationController.getData());
            return true;
        }

        if (id == android.R.id.home) {
            // back() returning false means there was nothing left to pop, so the whole navigation
            // is closed instead.
            if (!navigationController.back()) {
                navigationController.close();
            }
            return true;
        }

        // message codes for the fragment on top of the stack: 2 = save card, 3 = edit card
        if (id == R.id.save_card) {
            navigationController.sendStackTopMessage(2);
            return true;
        }

        if (id == R.id.edit_card) {
            navigationController.sendStackTopMessage(3);
            return true;
        }

        // Returning false leaves unhandled items to other handlers.
        return false;
    }

    @Override
    public void optionsMenuCreated(Menu menu, MenuInflater inflater) {
        super.optionsMenuCreated(menu, inflater);

        if (showToolbarButtons) {
            showMenuItem(R.id.add_card);
            showMenuItem(R.id.edit_card);
            showMenuItem(R.id.save_card);
        } else {
            hideMenuItem(R.id.add_card);
            hideMenuItem(R.id.edit_card);
            hideMenuItem(R.id.save_card);
        }
    }

    /*************** interface method ***************/

    @Override
    public void setupToolbar(AppCompatActivity activity) {
        activity.setSupportActionBar(toolbar);
        // The title is cleared after the toolbar becomes the action bar, so no activity label
        // appears in the header.
        activity.getSupportActionBar().setTitle("");
    }

    @Override
    public void setFragmentMenu(int menu) {
        this.fragmentMenu = menu;
    }

    @Override
    public void setShowToolbarButtons(boolean show) {
        this.showToolbarButtons = show;
    }
}
