/*
 * Hosts a TransactionDetailFragment in an empty layout when the intent carries a transaction id.
 */
package com.dravitro.wallet.optui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.optui.R;
import com.dravitro.wallet.optui.fragments.TransactionDetailFragment;

public class TransactionDetailActivity extends LoggedActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty);
		long transactionId = getIntent().getLongExtra("com.dravitro.ppt.extra.transactionid", -1);

		// Without the id extra, the default of -1 leaves the screen empty; otherwise the fragment
		// receives all the intent extras as its arguments.
		if (transactionId != -1) {
            Fragment fg = TransactionDetailFragment.newInstance(this);
            fg.setArguments(getIntent().getExtras());
			FragmentTransaction trs = getSupportFragmentManager().beginTransaction();
			trs.add(R.id.layout_main, fg);
			trs.commit();
		}
	}
}
