package app.res;

import it.galrivex.mobile.R;

/**
 * Shares names with the other two classes but not values. The ids are not consecutive, for example
 * 2131886109 then 2131886112.
 */
public abstract class ResourceIdsTertiary
{
    // Siren bindings: the share chooser's title.
    public static int shareChooserTitle = R.string.share_chooser_title;

    // Screens I: what the screens' code names.
    public static int BaseBottomSheetDialog = R.style.BaseBottomSheetDialog;
    public static int resourceIdLowerA = 2131886109;
    public static int resourceIdLowerB = 2131886112;
    public static int resourceIdLowerC = 2131886130;
    public static int resourceIdLowerD = 2131886186;
    public static int resourceIdLowerE = 2131886189;
    public static int resourceIdLowerF = 2131886202;
    public static int resourceIdLowerG = 2131886351;
    public static int resourceIdLowerH = 2131886352;

    // Push notifications: the dialog's cancel label, the payment transaction path, the internal-link page.
    public static int dialogCancel = R.string.dialog_cancel;
    public static int paymentTransactionBaseUrl = R.string.payment_transaction_base_url;
    public static int internalLinkUrlFormat = R.string.internal_link_url_format;
}
