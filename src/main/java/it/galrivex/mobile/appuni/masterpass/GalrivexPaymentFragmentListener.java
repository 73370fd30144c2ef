/*
 * Bridges payment plugin callbacks to the hosting activity. Plugin messages become alert dialogs,
 * and transaction errors become modal navigations to a page addressed by baseUrl plus a code. A
 * close either clears the activity's dialog stack or acts as a back press, depending on which
 * fragment the service manager reports as current. All error paths share openPaymentUrl, which
 * builds a modal link, wraps it in a cache-bypassing navigation request and hands it to the
 * activity's navigator.
 */
package it.galrivex.mobile.appuni.masterpass;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dravitro.slplugin.interfaces.PaymentFragmentListener;
import com.dravitro.slplugin.ui.fragment.activation.ActivationNavigationFragment;
import com.dravitro.slplugin.ui.fragment.payment.PaymentNavigationFragment;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.enums.TransactionStatus;
import com.dravitro.wallet.transactions.utils.TransactionError;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Turns payment plugin callbacks into dialogs and modal navigations. The context must be an
 * GalrivexCommonBaseActivity, or the casts below throw ClassCastException.
 */
public class GalrivexPaymentFragmentListener implements PaymentFragmentListener {

    /**
     * Field-injected and not set by the constructor, so onMessage depends on injection having run
     * before any plugin message arrives.
     */
    @Inject
    protected DialogBuilder dialogBuilder;

    private MasterpassServiceManager navigator;

    private Context context;

    private final String baseUrl;

    @Inject
    public GalrivexPaymentFragmentListener(Context context, MasterpassServiceManager navigator, String _baseUrl) {
        this.navigator = navigator;
        this.context = context;
        this.baseUrl = _baseUrl;
    }

    private void openPaymentUrl(String url) {
        // The code is joined with a single slash and no trimming: with base B and code 00024 the
        // href is B/00024, and a base ending in a slash gives a double slash.
        String transitionUrl = baseUrl
                .concat("/")
                .concat(url);

        ISirenLink.Builder builder = ISirenLink.Builder.builder();
        ISirenLink link = builder
                .href(transitionUrl)
                .addRel(ISirenObject.DefaultTransitionType.modal.name())
                .build();

        CommonBaseActivity activity = (GalrivexCommonBaseActivity) context;
        // BYPASS_CACHE makes every error page load fresh, and the request kind is the activity's
        // current foreground navigation tag.
        SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder()
                .setEntity(link)
                .setStrategy(INavigableEntity.Strategy.BYPASS_CACHE)
                .setKind(activity.getForegroundNavigationTag())
                .build();

        activity
                .getSirenNavigator().navigate(request);
    }

    @Override
    public void onClose(DataBundle dataBundle) {

        GalrivexCommonBaseActivity activity = (GalrivexCommonBaseActivity) context;
        Fragment currentFragment = navigator.getCurrentFragment();
        // While the plugin's own payment or activation navigation fragment is on screen, closing
        // clears the dialog stack; with any other fragment, including null, it falls back to a
        // back press.
        boolean checkLogin = currentFragment instanceof PaymentNavigationFragment ||
                currentFragment instanceof ActivationNavigationFragment;
        if(checkLogin) {
            activity.clearDialogStack();
        } else {
            activity.onBackPressed();
        }
    }

    @Override
    public void onMessage(int i, DataBundle dataBundle) {

        // The int argument is not used. A missing entry yields a null message, and a non-String
        // value throws ClassCastException here.
        String message = (String) dataBundle.get("ErrorMessage");

        dialogBuilder.createAlertDialog(
                context,
                "Attenzione",
                message,
                context.getResources().getString(android.R.string.ok),
                null
        ).show();
    }

    @Override
    public void onSuccess() {
        Timber.d("MASTERPASS PAYMENT STATUS: %s", "Success");
    }

    @Override
    public void onTransactionError(TransactionError error) {

        String errorCode = error.errorCode.getCode();
        Timber.d("MASTERPASS PAYMENT STATUS: %s", errorCode);

        // Only 00024 keeps its own page; any other code, for example 00031, is rewritten to 999,
        // so the navigation goes to B/999.
        switch(errorCode) {

            case "00024": {
                openPaymentUrl(errorCode);
                break;
            }

            default: {
                errorCode = "999";
                openPaymentUrl(errorCode);
                break;
            }
        }
    }

    @Override
    public void onTransactionStatusError(TransactionStatus status) {
        // Status ids are used unmapped, so a status with id 5 opens B/5.
        String statusId = String.valueOf(status.getId());
        Timber.d("MASTERPASS PAYMENT STATUS: %s", statusId);
        openPaymentUrl(statusId);
    }

}
