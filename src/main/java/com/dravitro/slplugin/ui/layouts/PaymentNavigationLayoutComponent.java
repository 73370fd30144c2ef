/*
 * Hosts a fragment container whose toolbar menu is chosen by the current fragment and routes
 * toolbar taps to the navigation controller. setFragmentMenu and setShowToolbarButtons only store
 * values; they take effect the next time optionsMenuCreated runs, so they must be set before the
 * menu is created or re-created. The home button pops the navigation stack, or closes the whole
 * flow when nothing is left to pop. Add-card pushes the card insertion screen, and save-card sends
 * a message to every stacked fragment.
 */
package com.dravitro.slplugin.ui.layouts;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dravitro.slplugin.R;
import com.dravitro.slplugin.ui.fragment.wallet.SlInsertCreditCardFragment;
import com.dravitro.slplugin.ui.iviews.PaymentNavigationViewInterface;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;

public class PaymentNavigationLayoutComponent extends LayoutComponent
        implements PaymentNavigationViewInterface {

    protected Toolbar toolbar;

    /**
     * Menu resource id to inflate; zero means no menu is inflated at all.
     */
    private int fragmentMenu = 0;

    /**
     * Starts false, so the single action item of either known menu stays hidden until a fragment
     * enables it.
     */
    private boolean showToolbarButtons = false;

    @Override
    public void bindViews() {

        this.toolbar = (Toolbar) bind(R.id.t_header);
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
    public boolean optionsItemSelected(MenuItem item) {

        int i = item.getItemId();
        if (i == R.id.add_card) {
            // The controller's current data bundle is handed on, so the pushed insertion screen
            // sees the same data as the current one.
            navigationController.push(SlInsertCreditCardFragment.class, navigationController.getData());
            return true;
        }
        if (i == android.R.id.home) {
            // Navigation
            if (!navigationController.back()) {
                // back() returning false means there is no screen to pop, so the flow is closed
                // instead.
                navigationController.close();
            }
            return true;
        }
        if (i == R.id.save_card) {
            // Ask every fragment on the stack to save the card
            for (FrameworkFragment frameworkFragment : navigationController.getNavigationStack()) {
                // The same message code goes to each fragment on the stack, not only the top one,
                // and true is returned even if the stack is empty.
                frameworkFragment.sendMessage(2);
            }
            return true;
        }
        // Unrecognised items return false so other handlers can still process them.
        return false;
    }

    @Override
    public void optionsMenuCreated(Menu menu, MenuInflater inflater) {

        if (this.fragmentMenu != 0) {
            // Inflate menu
            inflater.inflate(this.fragmentMenu, menu);
            // Only these two menu resources get a visibility adjustment; any other non-zero menu
            // is inflated with its items as declared.
            if (this.fragmentMenu == R.menu.menu_wallet) {
                // Menu Wallet
                MenuItem item = menu.findItem(R.id.add_card);
                if (this.showToolbarButtons) {
                    item.setVisible(true);
                } else {
                    item.setVisible(false);
                }
            } else {
                if (this.fragmentMenu == R.menu.menu_insert_credit_card) {
                    // Menu InsertCreditCard
                    MenuItem item = menu.findItem(R.id.save_card);
                    if (this.showToolbarButtons) {
                        item.setVisible(true);
                    } else {
                        item.setVisible(false);
                    }
                }
            }
        }
    }

    @Override
    public void setFragmentMenu(int menu) {

        this.fragmentMenu = menu;
    }

    @Override
    public void setLogicInterface(LogicInterface logicInterface) {

    }

    @Override
    public void setShowToolbarButtons(boolean show) {

        this.showToolbarButtons = show;
    }

    @Override
    public void setupToolbar(AppCompatActivity activity) {

        activity.setSupportActionBar(this.toolbar);
        // bindViews must already have run so the toolbar is non-null; the title is cleared so no
        // activity label appears in the header.
        activity.getSupportActionBar().setTitle("");
    }

    @Override
    public void setupViews(DataBundle data) {

    }
}
