/*
 * Shows the user's instruments in a VerticalWalletFragment, along with an add-card button and a
 * footer whose visibility and styling follow the inherited isMasterpass flag and brand style. The
 * fragment is added only on a fresh start; after a restore, the copy the fragment manager
 * recreated is reused instead.
 */
package com.dravitro.wallet.optui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.Instrument;
import com.dravitro.wallet.gui.activities.base.AbstractWalletActivity;
import com.dravitro.wallet.gui.fragments.base.AbsWalletFragment;
import com.dravitro.wallet.gui.fragments.impl.wallet.VerticalWalletFragment;
import com.dravitro.wallet.optui.R;

public class VerticalWalletActivity extends AbstractWalletActivity {

    private AbsWalletFragment instrumentListFragment;
    private View masterpassFooter;
    private ImageView masterpassImage;
    private View addCreditCardButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertical_wallet);

        addCreditCardButton = findViewById(R.id.add_credit_card_button);
        masterpassFooter = findViewById(R.id.masterpass_footer);
        masterpassImage = (ImageView)findViewById(R.id.masterpass_image);

        // This instance is used only when savedInstanceState is null; on restore it is replaced
        // below.
        instrumentListFragment = VerticalWalletFragment.newInstance();
        Instrument instrument = (Instrument) getIntent().getSerializableExtra("com.dravitro.screens.extra.SELECTED_INSTRUMENT");

        // Adding the fragment again on restore would stack a second fragment in the same
        // container.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.list_fragment, instrumentListFragment);
            transaction.commit();
        } else {
            instrumentListFragment = (AbsWalletFragment) getSupportFragmentManager().findFragmentById(R.id.list_fragment);
            // A restored fragment has lost the bundle that newInstance gave it.
            instrumentListFragment.setData(new DataBundle());
        }

        // Each view is checked for null, so this code also works with a layout that lacks it.
        if (addCreditCardButton != null) {
            addCreditCardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addCreditCard();
                }
            });
        }

        if(masterpassFooter != null) {
            masterpassFooter.setVisibility(isMasterpass ? View.VISIBLE : View.GONE);
            // Image and background are styled only when the footer is shown and the image view
            // exists; otherwise the footer keeps its layout defaults.
            if (masterpassImage != null && isMasterpass) {
                masterpassImage.setImageResource(masterpassBrandStyle.resId);
                masterpassFooter.setBackgroundColor(masterpassBrandStyle.backgroundColor);
            }
        }
    }
}
