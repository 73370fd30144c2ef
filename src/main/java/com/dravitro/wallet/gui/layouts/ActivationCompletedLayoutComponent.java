/*
 * Shows the final activation screen, choosing the description text from the fingerprintEnabled
 * flag of the incoming DataBundle, which counts as false when absent. The end button closes the
 * navigation controller, while the add card button sets skippedWallet in the same bundle and
 * pushes the card entry fragment with it.
 */
package com.dravitro.wallet.gui.layouts;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.fragments.impl.wallet.InsertCreditCardFragment;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;

/**
 * Simple layout with an end button
 */
public class ActivationCompletedLayoutComponent extends LayoutComponent {

	public TextView tvDescription;
	public Button bAddCard;
	public Button bEnd;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_activation_completed;
	}

	@Override
	public void bindViews() {
		tvDescription = (TextView) bind(R.id.tv_description);
		bAddCard = (Button) bind(R.id.b_add_card);
		bEnd = (Button) bind(R.id.b_end);
	}

	@Override
	public void setupViews(DataBundle data) {
		boolean fingerPrintEnabled = data.getBoolean("fingerprintEnabled", false);
		if (fingerPrintEnabled) {
			tvDescription.setText(R.string.activation_complete_fingerprint_description);
		} else {
			tvDescription.setText(R.string.activation_complete_description);
		}

		bEnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigationController.close();
			}
		});
		bAddCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The incoming bundle itself is changed and forwarded, so the pushed screen also
				// receives fingerprintEnabled and any other entries it carried.
				data.put("skippedWallet", true);
				navigationController.push(InsertCreditCardFragment.class, data);
			}
		});
	}

	@Override
	public void setLogicInterface(LogicInterface li) {
		// nothing to do here
	}
}
