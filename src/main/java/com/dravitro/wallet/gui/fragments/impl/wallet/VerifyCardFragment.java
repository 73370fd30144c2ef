/*
 * Runs the card verification step. On view creation it takes the card from the data bundle, or
 * failing that from the arguments, and then does one of three things: it reports a missing card,
 * asks the view for a CVV, or starts the enrollment call. A valid CVV entered through checkCvv is
 * stored by the instrument core and starts the same enrollment call. On success that call gives
 * the view a web URL. Each URL passed to checkUrl is compared with returnUrl, and a match ends the
 * flow through verificationCompleted.
 */
package com.dravitro.wallet.gui.fragments.impl.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.data.DataCheck;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.requests.VerifyEnrollment;
import com.dravitro.wallet.api.messages.responses.ResponseVerifyEnrollment;
import com.dravitro.wallet.api.v02.VerifyEnrollmentApiCall;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.activities.VerifyCardActivity;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.iviews.VerifyCardViewInterface;
import com.dravitro.wallet.gui.layouts.VerifyCardLayoutComponent;
import com.dravitro.wallet.gui.logic.VerifyCardLogicInterface;
import com.dravitro.wallet.interfaces.Callback;

public class VerifyCardFragment
        extends FrameworkFragment<VerifyCardLogicInterface, VerifyCardViewInterface>
        implements VerifyCardLogicInterface
{
    /**
     * Card under verification. It is null until onCreateView runs, and checkCvv overwrites its CVV
     * once the user enters a valid one.
     */
    protected CreditCard creditCard;
    /**
     * Set in onCreateView when no card is found. onResume acts on it by reporting
     * CREDIT_CARD_NOT_PRESENT and leaving through back().
     */
    private boolean emptyCard;

    /**
     * Sent as the return address in the enrollment request and matched as a prefix in checkUrl.
     * Both uses read this one field, so the end of the web flow is detected against the same value
     * that was sent.
     */
    private final String returnUrl = "http://1app8mps.local";
    /**
     * Key under which a caller's DataBundle may carry the card. It is checked before the activity
     * extra.
     */
    public static final String CREDIT_CARD_KEY = "creditCard";

    public VerifyCardFragment()
    {
        super();

        this.emptyCard = false;

        this.setName("Verifica carta");

        // VerifyCardActivity copies its intent's extras into these arguments.
        this.setArguments(new Bundle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The data bundle wins over the arguments. The EXTRA_INSTRUMENT serializable is read only
        // when the bundle holds no card under CREDIT_CARD_KEY.
        this.creditCard = this.data.get(CREDIT_CARD_KEY, null);
        if (this.creditCard == null)
        {
            this.creditCard = (CreditCard) getArguments().getSerializable(VerifyCardActivity.EXTRA_INSTRUMENT);
        }

        // Three outcomes. No card sets emptyCard. A card whose CVV fails DataCheck.checkCvv makes
        // the view ask for one. Otherwise enrollment starts at once with the stored CVV.
        if (creditCard == null)
        {
            this.emptyCard = true;
        }
        else if (!DataCheck.checkCvv(this.creditCard.getCvv()))
        {
            this.view.insertCvv(this.creditCard);
        }
        else
        {
            verifyEnrollment();
        }

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Runs on every resume while emptyCard is true, and nothing here resets the flag.
        if (this.emptyCard)
        {
            this.view.verifyEnrollmentFailure(ErrorCode.CREDIT_CARD_NOT_PRESENT, null);

            this.back();
        }
    }

    /**
     * Shown by VerifyCardActivity itself there is no navigation host: going back closes the activity.
     */
    @Override
    public boolean back()
    {
        if (this.navigationController == null)
        {
            getActivity().finish();
            return true;
        }
        return super.back();
    }

    @Override
    protected void createLayoutComponent()
    {
        this.setLayoutComponent(new VerifyCardLayoutComponent());
    }

    @Override
    protected VerifyCardLogicInterface getLogicInterface()
    {
        return this;
    }

    @Override
    protected void messageReceived(int messageId, DataBundle data)
    {

    }

    @Override
    public void checkCvv(String cvv)
    {
        // A valid CVV is persisted against the card id and copied into creditCard before
        // verifyEnrollment, which reads it from there. An invalid value only shows a toast and
        // leaves the card untouched.
        if (DataCheck.checkCvv(cvv))
        {
            Sparkling18Core.coreManager.instrumentCore.insertCVVCreditCard(this.creditCard.getId(), cvv);

            this.creditCard.setCvv(cvv);

            this.showToast(R.string.data_message_cvv_insert);

            this.verifyEnrollment();
        }
        else
        {
            this.showToast(R.string.data_message_cvv_empty);
        }
    }

    @Override
    public boolean checkUrl(String url)
    {
        // reaching the return URL means the web enrollment flow has finished
        if (url.startsWith(this.returnUrl))
        {
            // The boolean result tells the caller whether the URL matched returnUrl.
            Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("EnrollmentCompleted", "SPKVerifyCard", "Card enrollment has been completed on the web");

            this.verificationCompleted();

            return true;
        }
        else
        {
            return false;
        }
    }

    protected void verificationCompleted()
    {
        // With no navigation controller, back() finishes the activity. Otherwise the controller is
        // asked to go back with code 1007.
        if (this.navigationController == null)
        {
            this.back();
            return;
        }
        this.navigationController.back(1007);
    }

    protected void verifyEnrollment()
    {
        // The request carries the card id, its current CVV and returnUrl. creditCard must be
        // non-null here; onCreateView calls this only in its non-null branch.
        VerifyEnrollmentApiCall call = new VerifyEnrollmentApiCall(new VerifyEnrollment(this.creditCard.getId(),
                this.creditCard.getCvv(), this.returnUrl));

        Sparkling18Core.coreManager.apiExecutor.execute(call, new Callback<ResponseVerifyEnrollment>()
        {
            @Override
            public void success(ResponseVerifyEnrollment result)
            {
                // On success the view receives the checkout session's web URL. On failure the
                // error is shown and the screen is left through back().
                view.verifyEnrollmentSuccess(result.getCheckoutSession().getWebUrl());
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage)
            {
                view.verifyEnrollmentFailure(errorCode, errorMessage);

                back();
            }
        });
    }
}
