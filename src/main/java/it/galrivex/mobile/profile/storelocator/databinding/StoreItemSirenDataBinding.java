/*
 * Binds a siren entity to a StoreItemWidget row: title, address, the cap property as second line,
 * an opening or closing status and a favourite flag, then one click behaviour. When the holder's
 * own entity carries all four alert fields, store-return mode is turned off and the first action
 * runs only after a confirm dialog. Store-return clicks put a SimpleStore in the activity result
 * and finish the activity. Other clicks run the first action or open the first external link.
 */
package it.galrivex.mobile.profile.storelocator.databinding;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.components.listeners.ActionClickListener2;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.siren.widget.menu.ActionMenuClickListener;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.ActionUtil;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.profile.storelocator.IStore;
import it.galrivex.mobile.profile.storelocator.widget.StoreItemWidget;

import java.util.Map;

public class StoreItemSirenDataBinding implements DataBinding<ISirenEntity> {

    /**
     * Builds the confirm dialog shown by AlertClickListener.
     */
    private final DialogBuilder dialogBuilder;
    /**
     * When true and no alert popup is set up, a row click returns the store to the caller instead
     * of running an action.
     */
    private final boolean showCode;

    public StoreItemSirenDataBinding(DialogBuilder dialogBuilder, boolean showCode) {
        this.dialogBuilder = dialogBuilder;
        this.showCode = showCode;
    }

    @Override
    public void bind(BindingHolder bh, View w, ISirenEntity entity) {
        // The view must be a StoreItemWidget; any other view throws ClassCastException here.
        StoreItemWidget widget = (StoreItemWidget) w;

        // Local copy, so switching it off for one bind leaves the field unchanged for later rows.
        boolean showCode = this.showCode;

        // The popup fields come from the holder's entity, not from the row entity being bound.
        ISirenEntity popupEntity = bh.getEntity();
        boolean hasPopupData = false;
        if (popupEntity != null) {
            Map<String, String> popupPropertiesAsMap = SirenModelUtil.getAllPropertiesAsMap(popupEntity);
            // A missing or empty value in any one of the four disables the popup; for example, an
            // empty buttonNo gives false.
            hasPopupData = hasAllAlertFields(
                    popupPropertiesAsMap.get("alertMessage1"),
                    popupPropertiesAsMap.get("alertMessage2"),
                    popupPropertiesAsMap.get("buttonNo"),
                    popupPropertiesAsMap.get("buttonOK"));
            if (hasPopupData) {
                showCode = false;
            }
        }
        
        Map<String, String> p = SirenModelUtil.getAllPropertiesAsMap(entity);
        widget.setTitle(p.get("title"));
        widget.setDescriptionFirstLine(p.get("address"));
        widget.setDescriptionSecondLine(p.get("cap"));
        // A closing property wins over opening and shows in red; otherwise opening shows in green,
        // even when it is null.
        String closingLabel = p.get("closing");
        if (closingLabel != null) {
            widget.setStatusLabel(closingLabel, android.R.color.holo_red_dark);
        } else {
            widget.setStatusLabel(p.get("opening"), android.R.color.holo_green_dark);
        }
        // parseBoolean gives true only for the text true in any letter case; a missing property
        // reads as false.
        widget.setFavouriteStatus(Boolean.parseBoolean(p.get("preferedStore")));

        // Click priority: return the store, then the first action, then the first external link.
        // With none of these, the listener is cleared, so a recycled row keeps no earlier row's.
        if (showCode) {
            String title = p.get("title");
            // The row's code property becomes the store id.
            bindStoreClick(bh, widget, p.get("code"), title);
        } else if (!entity.getActions().isEmpty()) {
            // hasPopupData decides whether the action needs confirmation first.
            bindActionClick(bh, widget, ActionUtil.first(entity.getActions()), hasPopupData);
        } else if (ActionUtil.first(SirenModelUtil.getExternalLinks(entity)) != null) {
            bindLinkClick(bh, widget, ActionUtil.first(SirenModelUtil.getExternalLinks(entity)));
        } else {
            widget.setOnClickListener(null);
        }

    }

    private void bindLinkClick(final BindingHolder bh, StoreItemWidget widget, ISirenLink link) {
        // The widget's context must be a CommonBaseActivity, or this cast throws
        // ClassCastException.
        widget.setOnClickListener(new LinkClickListener((CommonBaseActivity) widget.getContext(), link));
    }

    private void bindActionClick(final BindingHolder bh, StoreItemWidget widget, ISirenAction action, boolean needConfirmation) {
        View.OnClickListener listener = null;
        if (needConfirmation) {
            // needConfirmation is true only when bind found the holder's entity non-null with all
            // four fields set.
            ISirenEntity popupEntity = bh.getEntity();
            Map<String, String> popupProperties = SirenModelUtil.getAllPropertiesAsMap(popupEntity);
            // alertMessage1 and alertMessage2 are the text placed before and after the store title
            // in the dialog message.
            String description = popupProperties.get("alertMessage1");
            String title = popupProperties.get("alertMessage2");
            String cancelLabel = popupProperties.get("buttonNo");
            String confirmLabel = popupProperties.get("buttonOK");
            listener = new AlertClickListener(bh, dialogBuilder, widget, action, description, title, cancelLabel, confirmLabel);
        } else {
            // Without a popup, the action goes to ActionClickListener2 with no dialog.
            listener = new ActionClickListener2(action, bh.getContext(), bh);
        }

        widget.setOnClickListener(listener);
    }

    private boolean hasAllAlertFields(
            String description,
            String title,
            String cancelLabel,
            String confirmLabel
    ) {
        // Short-circuits at the first null or empty value.
        return !StringUtils.isNullOrEmpty(description)
                && !StringUtils.isNullOrEmpty(title)
                && !StringUtils.isNullOrEmpty(cancelLabel)
                && !StringUtils.isNullOrEmpty(confirmLabel);
    }

    private void bindStoreClick(final BindingHolder bh, StoreItemWidget widget, String id, String title) {
        // As with link clicks, the widget's context must be a CommonBaseActivity.
        CommonBaseActivity activity = (CommonBaseActivity) widget.getContext();
        IStore store = new SimpleStore(id, title);
        StoreClickListener listener = new StoreClickListener(activity, store);
        widget.setOnClickListener(listener);
    }

    private static class SimpleStore implements IStore {
        private final String id;
        private final String title;

        public SimpleStore(String id, String title) {
            this.id = id;
            this.title = title;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getTitle() {
            return title;
        }

        // Parcelable

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order, id then title, must match the read order in the Parcel constructor.
            dest.writeString(this.id);
            dest.writeString(this.title);
        }

        protected SimpleStore(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
        }

        /**
         * Lets Parcelable consumers rebuild a SimpleStore from the store extra.
         */
        public static final Parcelable.Creator<SimpleStore> CREATOR = new Parcelable.Creator<SimpleStore>() {
            @Override
            public SimpleStore createFromParcel(Parcel source) {
                return new SimpleStore(source);
            }

            @Override
            public SimpleStore[] newArray(int size) {
                return new SimpleStore[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are set.
            return 0;
        }
    }

    /**
     * Returns the store to the launching screen under the extra key store with RESULT_OK, then
     * closes the activity.
     */
    private static class StoreClickListener implements View.OnClickListener {
        private final CommonBaseActivity activity;
        private final IStore store;

        public StoreClickListener(CommonBaseActivity activity, IStore store) {
            this.activity = activity;
            this.store = store;
        }

        @Override
        public void onClick(View v) {
            Intent data = new Intent();
            data.putExtra("store", store);
            activity.setResult(Activity.RESULT_OK, data);
            // finish comes after setResult, so the result is delivered when the activity closes.
            activity.finish();
        }
    }

    /**
     * Shows a confirm dialog built from the popup texts; confirming runs the action through
     * ActionMenuClickListener, and the other button only dismisses the dialog.
     */
    private class AlertClickListener implements View.OnClickListener {

        private final BindingHolder bh;
        private final DialogBuilder dialogBuilder;
        private final StoreItemWidget widget;
        private DialogInterface.OnClickListener dismiss;
        private DialogInterface.OnClickListener confimr;
        private final String alertMessage1Data;
        private final String alertMessage2Data;
        private final String buttonNo;
        private final String buttonOK;

        public AlertClickListener(
                BindingHolder bh,
                DialogBuilder dialogBuilder,
                StoreItemWidget widget,
                ISirenAction action,
                String alertMessage1Data,
                String alertMessage2Data,
                String buttonNo,
                String buttonOK
        ) {
            this.bh = bh;
            this.dialogBuilder = dialogBuilder;
            this.widget = widget;
            this.alertMessage1Data = alertMessage1Data;
            this.alertMessage2Data = alertMessage2Data;
            this.buttonNo = buttonNo;
            this.buttonOK = buttonOK;
            // Created once per listener, so every confirm on this row reuses the same action
            // listener.
            final ActionMenuClickListener send = new ActionMenuClickListener(action, (CommonBaseActivity) widget.getContext(), bh);
            confimr = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Called with a null menu item, as no menu lies behind this dialog.
                    send.onMenuItemClick(null);
                }
            };
            dismiss = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }

        private void showConfirmDialog(
                BindingHolder bh,
                String message,
                DialogInterface.OnClickListener confirmButtonClickListener,
                DialogInterface.OnClickListener dismissButtonClickListener
        ) {
            CommonBaseActivity commonBaseActivity = (CommonBaseActivity) widget.getContext();
            // The binding context must be an GalrivexCommonBaseActivity, or this cast throws
            // ClassCastException.
            GalrivexCommonBaseActivity galrivexCommonBaseActivity = (GalrivexCommonBaseActivity) commonBaseActivity;

            // The dialog has an empty title; buttonOK is passed before buttonNo, in the same order
            // as the confirm and dismiss listeners.
            dialogBuilder.createConfirmDialog(
                    galrivexCommonBaseActivity,
                    "",
                    message,
                    buttonOK,
                    buttonNo,
                    confirmButtonClickListener,
                    dismissButtonClickListener).show();
        }

        @Override
        public void onClick(View v) {
            // For example, "Choose " + "Store A" + " as favourite?" gives "Choose Store A as
            // favourite?"; a null widget title is appended as the text null.
            String message = alertMessage1Data + widget.getTitle() + alertMessage2Data;
            if (!StringUtils.isNullOrEmpty(message)) {

                showConfirmDialog(bh, message, confimr, dismiss);
            }
        }
    }
}
