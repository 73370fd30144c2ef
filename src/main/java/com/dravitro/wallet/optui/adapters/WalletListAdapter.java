/*
 * Binds a list of wallet instruments into list rows. Credit cards get a logo, number, alias,
 * verify button, default-card star and delete button, and rows of any other type have those
 * controls hidden. getView attaches listeners that lead to three flows. confirmVerifyCard opens a
 * dialog that starts VerifyCardActivity. The star sends a set-default API call whose success runs
 * resetStars. The delete button asks the authorization handler for a code, and then executeDelete
 * asks the instrument core to cancel the card.
 */
package com.dravitro.wallet.optui.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.requests.SetDefaultUserCreditCard;
import com.dravitro.wallet.api.messages.responses.ResponseCancelCreditCard;
import com.dravitro.wallet.api.v02.SetDefaultUserCreditCardApiCall;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Instrument;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.activities.VerifyCardActivity;
import com.dravitro.wallet.interfaces.AuthorizationHandlerInterface;
import com.dravitro.wallet.interfaces.AuthorizationListener;
import com.dravitro.wallet.interfaces.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class WalletListAdapter extends ArrayAdapter<Instrument>
{
    /**
     * Template with two slots. getView fills the first with an empty string and the second with
     * the instrument number, so the text starts with a space, e.g. " 1234".
     */
    private static final String CARD_FORMAT = "%s %s";
    private static final String DISCOUNT_FORMAT = "%s %s%% %s";
    private static final String OTHER_FORMAT = "%s %s %s";

    private Context context;
    private AuthorizationHandlerInterface handler;
    /**
     * resetStars walks this list. The superclass is built on the same list reference, so flags
     * changed here appear on the next notifyDataSetChanged.
     */
    private List<Instrument> instruments;

    public WalletListAdapter(Context context, List<Instrument> instruments, AuthorizationHandlerInterface handler)
    {
        // Resource id 0 because getView inflates its own row layout instead of using
        // ArrayAdapter's default TextView binding.
        super(context, 0, instruments);
        this.instruments = instruments;
        this.context = context;
        this.handler = handler;
    }

    /**
     * Shows a warning dialog built from the shared confirm layout. Proceeding dismisses it and
     * opens VerifyCardActivity with the instrument as an extra, and cancelling only dismisses it.
     * If inflation returns null, nothing is shown.
     */
    private void confirmVerifyCard(final Instrument instrument)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_confirm, null);

        if(view != null)
        {
            TextView title = (TextView)view.findViewById(R.id.text_title);
            title.setText(getContext().getResources().getString(R.string.dlg_title_warning));

            TextView message = (TextView)view.findViewById(R.id.text_message);
            message.setText(getContext().getResources().getString(R.string.dlg_title_verify_card));
            builder.setView(view);

            // The dialog is created before the button listeners are attached because each listener
            // captures this instance to dismiss it.
            final AlertDialog dialog = builder.create();
            Button ok = (Button)view.findViewById(R.id.button_ok);
            ok.setText(R.string.btn_proceed);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(getContext(), VerifyCardActivity.class);
                    // The same key string carries the instrument extra in
                    // CreditCardDetailFragment's intents.
                    intent.putExtra("com.dravitro.ppt.gui.activities.instrument", instrument);
                    getContext().startActivity(intent);
                }
            });

            Button cancel = (Button)view.findViewById(R.id.button_cancel);
            cancel.setText(R.string.btn_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Runs once the user has supplied an authorization code. It looks up the stored card by id to
     * get its validation value, then requests the cancellation and reports the outcome with a
     * toast. The adapter's list is not changed here.
     */
    private void executeDelete(Instrument instrument, AuthorizationCode code)
    {
        int instrumentId = instrument.getId();
        // The int id is widened to long for both instrument core calls.
        String validation = Sparkling18Core.coreManager.instrumentCore.getCreditCard((long)instrumentId).getValidation();
        Sparkling18Core.coreManager.instrumentCore.deleteCreditCard((long)instrumentId, code, validation, new Callback<ResponseCancelCreditCard>() {
            @Override
            public void success(ResponseCancelCreditCard result) {
                Toast.makeText(context, "Carta rimossa con successo", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(ErrorCode errorCode, String message) {
                Toast.makeText(context, "Errore nel rimuovere la carta", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reuses convertView when one is given, then either fills the credit-card controls and
     * listeners or hides them all. A recycled row may still show a previous card's controls, so
     * both branches set every control.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final Instrument instrument = getItem(position);
        Instrument previous = null;

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null)
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_wallet, null);

        TextView alias = (TextView)convertView.findViewById(R.id.text_alias);
        ImageView image = (ImageView)convertView.findViewById(R.id.type_credit_card);
        TextView panView = (TextView)convertView.findViewById(R.id.text_type);
        View edit = convertView.findViewById(R.id.edit_icon);
        ImageView delete = (ImageView)convertView.findViewById(R.id.btn_delete_item);

        String name = instrument.getIssuerName();
        String text = "";

        // Only CreditCard rows get images, buttons and listeners. For anything else text stays
        // empty, so the number field is cleared.
        if(instrument instanceof CreditCard)
        {
            CreditCard creditCard = (CreditCard) instrument;
            String logoUrl = creditCard.getTypeLogoUrl();
            // Picasso loads the logo asynchronously. The neutral card drawable shows while loading
            // and also if the URL fails.
            RequestCreator builder = Picasso.get().load(logoUrl);
            builder.placeholder(R.drawable.cc_neutral_credit_card);
            builder.error(R.drawable.cc_neutral_credit_card);
            builder.into(image);
            image.setVisibility(View.VISIBLE);
            edit.setVisibility(View.VISIBLE);
            text = String.format(CARD_FORMAT, "", instrument.getNumber());
            alias.setText(instrument.getAlias());

            if(Boolean.TRUE.equals(creditCard.getIsVerified())){

            }

            LinearLayout buttonLayout = (LinearLayout)convertView.findViewById(R.id.layout_verify_card);
            // getIsVerified returns a Boolean that may be null. Comparing with Boolean.TRUE treats
            // null as not verified, so the verify button appears for both false and null.
            if(!Boolean.TRUE.equals(creditCard.getIsVerified())){
                buttonLayout.setVisibility(View.VISIBLE);
                TextView verifyButton = (TextView)convertView.findViewById(R.id.button_verify_card);
                verifyButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) { confirmVerifyCard(instrument); }
                });
            }
            else{
                buttonLayout.setVisibility(View.GONE);
            }




            final ImageView btnDefaultCard = (ImageView)convertView.findViewById(R.id.btnDefaultCard);


            // The same null-tolerant check, written out: the star is visible only for cards
            // verified as true.
            if(creditCard.getIsVerified()!=null &&creditCard.getIsVerified()){
                btnDefaultCard.setVisibility(View.VISIBLE);
            }
            else{
                btnDefaultCard.setVisibility(View.GONE);
            }

            // isDefault chooses a full or empty star on every bind, which also clears a full star
            // left on a recycled row.
            if(creditCard.isDefault()){
                btnDefaultCard.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icn_preferiti_full));
            }
            else{
                btnDefaultCard.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icn_preferiti));
            }

            btnDefaultCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The request carries only the instrument id.
                    SetDefaultUserCreditCard setDefaultUserCreditCard = new SetDefaultUserCreditCard(instrument.getId());

                    SetDefaultUserCreditCardApiCall setDefaultUserCreditCardApiCall = new SetDefaultUserCreditCardApiCall(setDefaultUserCreditCard);

                    // On success the star is filled and this card is flagged before resetStars
                    // clears the flag on the others. On failure the star and flags stay as they
                    // were and the message is shown.
                    Sparkling18Core.coreManager.apiExecutor.execute(setDefaultUserCreditCardApiCall, new Callback<ApiResponse>() {
                        @Override
                        public void success(ApiResponse response) {
                            // The star is filled directly on this view so the change shows before
                            // resetStars triggers a full rebind.
                            btnDefaultCard.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icn_preferiti_full));
                            ((CreditCard) instrument).setIsDefault(true);
                            // resetStars clears the other cards and calls notifyDataSetChanged,
                            // after which getView redraws every star from isDefault.
                            resetStars(instrument.getId());
                        }

                        @Override
                        public void failure(ErrorCode errorCode, String message) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });


            delete.setVisibility(View.VISIBLE);
            // Delete goes through the authorization handler first. Only onComplete leads to
            // executeDelete; a PIN error shows its message, and cancel does nothing.
            delete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    handler.show(new AuthorizationListener() {
                        @Override
                        public void onComplete(AuthorizationCode authorizationCode) {
                            executeDelete(instrument, authorizationCode);
                        }

                        @Override
                        public void onPinError(String s) {
                            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel() {}
                    });
                }
            });
        }
        else
        {
            // Hides every credit-card control so a recycled row that showed a card keeps none of
            // its parts.
            alias.setText("");
            image.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
            convertView.findViewById(R.id.layout_verify_card).setVisibility(View.GONE);
            convertView.findViewById(R.id.btnDefaultCard).setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
        }

        // Set in both branches, either the formatted number such as " 1234" or an empty string.
        panView.setText(text);

        if(position > 0)
            previous = getItem(position-1);

        if(previous != null)
            previous.getClass().equals(instrument.getClass());

        return convertView;
    }


    /**
     * Clears the default flag on every item whose id differs from idPreferred, then rebinds all
     * rows so only one star stays full. For ids 3, 5 and 7 with idPreferred 5, items 3 and 7
     * become non-default and 5 is left as it is. Items that are not CreditCard are skipped.
     */
    public void resetStars(int idPreferred) {

        for(int i=0; i<instruments.size(); i++){
            Instrument instr = instruments.get(i);
            if(instr instanceof CreditCard && instr.getId()!=idPreferred)
                ((CreditCard)instr).setIsDefault(false);
        }

        this.notifyDataSetChanged();

    }

}
