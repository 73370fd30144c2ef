/*
 * Shows the wallet list screen. It builds its view bindings, puts a wallet fragment chosen by the
 * inherited type into the list container, and wires the add-card and address buttons. The address
 * button and the brand footer take their visibility from AbstractWalletActivity fields, which are
 * read only after super.onCreate returns.
 */
package com.dravitro.wallet.optui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.Instrument;
import com.dravitro.wallet.gui.activities.base.AbstractWalletActivity;
import com.dravitro.wallet.gui.fragments.base.AbsWalletFragment;
import com.dravitro.wallet.gui.fragments.impl.wallet.VerticalWalletFragment;
import com.dravitro.wallet.gui.interfaces.ActivityLayoutBinding;
import com.dravitro.wallet.optui.R;

public class DefaultWalletActivity extends AbstractWalletActivity {

    private AbsWalletFragment walletFragment;
    private DefaultWalletLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building the layout sets the content view, so it must come before any view lookup or any
        // fragment transaction that targets R.id.fl_list_fragment.
        layout = new DefaultWalletLayout();
        // Only the VERTICAL type creates a fragment in this switch.
        switch (type) {
            case VERTICAL:
                walletFragment = VerticalWalletFragment.newInstance();
                break;
            default:
                break;
        }

        Instrument instrument = (Instrument) getIntent().getSerializableExtra("com.dravitro.screens.extra.SELECTED_INSTRUMENT");
        // On a fresh start the fragment is added. After recreation the fragment manager has
        // already restored it, so it is looked up instead of being added a second time.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_list_fragment, walletFragment);
            transaction.commit();
        } else {
            walletFragment = (AbsWalletFragment) getSupportFragmentManager().findFragmentById(R.id.fl_list_fragment);
            // A restored fragment has lost the bundle that newInstance gave it.
            walletFragment.setData(new DataBundle());
        }

        layout.bAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCreditCard();
            }
        });

        // The click listener is attached only when the button is shown.
        layout.bAddress.setVisibility(showBillingAddressButton ? View.VISIBLE : View.GONE);

        if (layout.bAddress.getVisibility() == View.VISIBLE)
            layout.bAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAddress();
                }
            });

        // The footer views may be missing from the layout, so each one is null-checked. The footer
        // image and background are set only when the footer flag is on.
        if (layout.rlMasterpassFooter != null) {
            layout.rlMasterpassFooter.setVisibility(isMasterpass ? View.VISIBLE : View.GONE);

            if (layout.ivMasterpassImage != null && isMasterpass) {
                layout.ivMasterpassImage.setImageResource(masterpassBrandStyle.resId);
                layout.rlMasterpassFooter.setBackgroundColor(masterpassBrandStyle.backgroundColor);
            }
        }
    }

    /**
     * Constructing it inflates activity_default_wallet and then looks up each view, so every field
     * is set, or null where the layout lacks that view, once the constructor returns.
     */
    public class DefaultWalletLayout extends ActivityLayoutBinding {

        public Button bAddress;
        public Button bAdd;
        public FrameLayout flListFragment;
        public RelativeLayout rlMasterpassFooter;
        public ImageView ivMasterpassImage;

        public DefaultWalletLayout() {
            setContentView(R.layout.activity_default_wallet);
            bAddress = (Button) findViewById(R.id.b_address);
            bAdd = (Button) findViewById(R.id.b_add);
            flListFragment = (FrameLayout) findViewById(R.id.fl_list_fragment);
            rlMasterpassFooter = (RelativeLayout) findViewById(R.id.rl_masterpass_footer);
            ivMasterpassImage = (ImageView) findViewById(R.id.iv_masterpass_image);
        }
    }
}
