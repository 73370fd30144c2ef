/*
 * Shows one credit card's alias, number, type and logo, plus a verify button unless the card is
 * verified and a delete menu action. onCreate reads the card from the fragment arguments, and it
 * must run before onCreateView uses it. Deleting follows a fixed order. The menu item opens a
 * confirm dialog, confirming asks the authorization handler for a code, and that code goes to
 * executeDelete. executeDelete calls the instrument core and, on success, leaves the screen and
 * shows a toast.
 */
package com.dravitro.wallet.optui.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.responses.ResponseCancelCreditCard;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.activities.EditInstrumentActivity;
import com.dravitro.wallet.gui.activities.VerifyCardActivity;
import com.dravitro.wallet.gui.fragments.base.AbstractFragment;
import com.dravitro.wallet.interfaces.AuthorizationHandlerInterface;
import com.dravitro.wallet.interfaces.AuthorizationListener;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.optui.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class CreditCardDetailFragment extends AbstractFragment
{
    /**
     * Set only by newInstance. deletePaymentInstrument calls it, so a fragment made through the
     * bare constructor has no handler.
     */
    private AuthorizationHandlerInterface handler;
    /**
     * Held in a field because the button listeners, created after it, dismiss it through this
     * reference.
     */
    private AlertDialog alertDialog;
    private CreditCard creditCard;

    public CreditCardDetailFragment()
    {
        super("CreditCardDetail");
    }

    private void createDeleteConfirmDialog()
    {
        // Inflated with a null parent because the dialog supplies the container through setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_confirm, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setInverseBackgroundForced(true);

        alertDialog = builder.create();

        TextView textView = (TextView)view.findViewById(R.id.text_message);
        textView.setText(getString(R.string.fragment_payment_instrument_detail_delete_dialog_message));

        Button confirm = (Button)view.findViewById(R.id.button_ok);
        Button cancel = (Button)view.findViewById(R.id.button_cancel);

        confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                deletePaymentInstrument();
                alertDialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    private void deletePaymentInstrument()
    {
        handler.show(new AuthorizationListener()
        {
            @Override
            public void onComplete(AuthorizationCode authorizationCode) {
                executeDelete(authorizationCode);
            }

            @Override
            public void onPinError(String s) {
                showToast(s);
            }

            @Override
            public void onCancel() {}
        });
    }

    private void editCard()
    {
        Intent intent = new Intent(getActivity(), EditInstrumentActivity.class);
        intent.putExtra("com.dravitro.ppt.gui.activities.instrument", creditCard);
        startActivity(intent);
    }

    public static CreditCardDetailFragment newInstance(AuthorizationHandlerInterface handler)
    {
        CreditCardDetailFragment fragment = new CreditCardDetailFragment();
        fragment.handler = handler;
        return fragment;
    }

    /**
     * Package-private. It shows a wait dialog, looks up the stored card's validation value by id
     * and asks the core to cancel the card. Both outcomes close the progress dialog first.
     */
    void executeDelete(AuthorizationCode code)
    {
        showProgressDialog(R.string.dlg_wait_text_credit_card_delete);
        int instrumentId = creditCard.getId();
        String validation = Sparkling18Core.coreManager.instrumentCore.getCreditCard((long) instrumentId).getValidation();
        Sparkling18Core.coreManager.instrumentCore.deleteCreditCard((long) instrumentId, code, validation, new Callback<ResponseCancelCreditCard>() {
            @Override
            public void success(ResponseCancelCreditCard result) {
                closeProgressDialog();
                // The response may arrive after the fragment is detached. Then getActivity is
                // null, and navigation and the toast are skipped.
                if (getActivity() == null) return;
                // Back press leaves the detail screen once the card is gone.
                getActivity().onBackPressed();
                showToast(R.string.fragment_payment_instrument_detail_toast_delete_confirm);
            }

            @Override
            public void failure(ErrorCode errorCode, String message)
            {
                closeProgressDialog();
                showToast(message);
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must hold a CreditCard under this key, because onCreateView dereferences
        // creditCard without checks.
        creditCard = (CreditCard)getArguments().get("com.dravitro.ppt.gui.activities.instrument");

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Adds the delete action whose id, btn_delete, onOptionsItemSelected matches.
        inflater.inflate(R.menu.menu_delete, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_credit_card_detail, container, false);

        TextView aliasTv = (TextView)view.findViewById(R.id.label_alias);
        aliasTv.setText(creditCard.getAlias());

        Button btnVerifyCard = (Button)view.findViewById(R.id.button_verify_card);

        btnVerifyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), VerifyCardActivity.class);
                intent.putExtra("com.dravitro.ppt.gui.activities.instrument", creditCard);
                startActivity(intent);
            }
        });

        // The button is hidden only when verification is explicitly true; null or false keeps it
        // visible.
        if (creditCard.getIsVerified() != null) {
            if (creditCard.getIsVerified()) {
                btnVerifyCard.setVisibility(View.GONE);
            }
        }

        String logoUrl = creditCard.getTypeLogoUrl();
        ImageView imageView = (ImageView) view.findViewById(R.id.image_card);
        RequestCreator builder = Picasso.get().load(logoUrl);
        builder.placeholder(R.drawable.cc_neutral_credit_card);
        builder.error(R.drawable.cc_neutral_credit_card);
        builder.into(imageView);

        TextView panTv = (TextView)view.findViewById(R.id.label_pan);
        panTv.setText(creditCard.getPan());

        TextView typeTv = (TextView)view.findViewById(R.id.label_type);
        String type = creditCard.getTypeName();

        // The type is shown in parentheses, so "X" becomes "(X)". When the type is null, the label
        // is left untouched.
        if(type != null)
            typeTv.setText("("+type+")");
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.btn_delete)
        {
            // Returns true to mark the item as handled; other items go to the superclass.
            createDeleteConfirmDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
