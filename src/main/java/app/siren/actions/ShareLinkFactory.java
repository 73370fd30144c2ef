/*
 * Picks a share channel from the rel list of an entity's first external link, checking clipboard,
 * then the messaging app, then sms, then mail, and binds a listener that reads that channel's
 * texts from the link's properties. Each handler passes the texts to a helper that does nothing on
 * a null context or empty text, so a link missing its property yields a listener whose click has
 * no effect.
 */
package app.siren.actions;

import app.databinding.BindingHost;
import logging.Logger2;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.ListUtils;

import java.util.Map;

/**
 * Builds clipboard, WhatsApp, SMS or mail listeners from the first external link of an entity.
 */
public class ShareLinkFactory implements ActionFactory {

    @Override
    public View.OnClickListener createClickListener(BindingHost bindingHost, View view, SirenNode child, SirenNode parent, Map<String, String> defaultProperties) {

        if (child instanceof SirenEntity) {

            SirenEntity entity = (SirenEntity) child;
            SirenLink link = ListUtils.firstOrNull(entity.getExternalLinks());
            if (link != null) {
                // Only the first external link is inspected: if its rel matches none of the four
                // channels the factory returns null even when a later link would match, and a rel
                // matching several channels takes the earliest check.
                if (link.getRel().contains("clipboard")) {
                    return v -> onClipboardRequested(link, bindingHost, v);
                }
                else if (link.getRel().contains("whatsapp")) {
                    return v -> onWhatsappRequested(link, bindingHost, v);
                }
                else if (link.getRel().contains("sms")) {
                    return v -> onSmsRequested(link, bindingHost, v);
                }
                else if (link.getRel().contains("mail")) {
                    return v -> onMailRequested(link, bindingHost, v);
                }
            }
        }
        return null;
    }

    public static void showToast(Context context, String message) {
        // copyToClipboard posts this to the main looper, so the toast is shown on the UI thread
        // wherever the copy ran.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public final void copyToClipboard(Context context, String textToCopy, String confirmMessage) {
        try {
            if (context != null && textToCopy != null && !textToCopy.isEmpty()) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is the fixed text "text", and the copied content replaces the
                // current primary clip.
                clipboard.setPrimaryClip(ClipData.newPlainText("text", textToCopy));
                if (confirmMessage != null && !confirmMessage.isEmpty()) {
                    new Handler(Looper.getMainLooper()).post(() -> showToast(context, confirmMessage));
                }
            }
        }
        catch (Exception e) {
            // Any exception during the copy is printed and dropped, so no toast appears and the
            // click ends quietly.
            e.printStackTrace();
        }
    }

    public final void onClipboardRequested(SirenLink link, BindingHost bindingHost, View view) {
        Map<String, String> properties = link.getProperties();
        if (properties != null) {
            // Both the copied text and the optional confirmation toast come from link properties;
            // a missing feedback message just skips the toast.
            copyToClipboard(bindingHost.getContext(), properties.get("clipboardTextToCopy"), properties.get("clipboardFeedbackMessage"));
        }
    }

    public final void onWhatsappRequested(SirenLink link, BindingHost bindingHost, View view) {
        Map<String, String> properties = link.getProperties();
        if (properties != null) {
            shareToWhatsapp(bindingHost.getContext(), properties.get("whatsappTextToSend"));
        }
    }

    public final void onSmsRequested(SirenLink link, BindingHost bindingHost, View view) {
        Map<String, String> properties = link.getProperties();
        if (properties != null) {
            sendSms(bindingHost.getContext(), properties.get("smsTextToSend"));
        }
    }

    public final void onMailRequested(SirenLink link, BindingHost bindingHost, View view) {
        Map<String, String> properties = link.getProperties();
        if (properties != null) {
            sendEmail(bindingHost.getContext(), properties.get("mailSubjectToSend"), properties.get("mailTextToSend"));
        }
    }

    public final void sendEmail(Context context, String subject, String textToSend) {
        // Only the body must be non-empty; a null subject is put into the intent as it is.
        if (context != null && textToSend != null && !textToSend.isEmpty()) {
            // SENDTO with an empty mailto address limits the handlers to apps that accept mailto,
            // and leaves the recipient to the user.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
            intent.putExtra(Intent.EXTRA_TEXT, textToSend);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            try {
                context.startActivity(intent);
            }
            catch (ActivityNotFoundException err) {
                Logger2.warn("Unable to found email handler app");
            }
        }
    }

    public final void sendSms(Context context, String messageBody) {
        if (context != null && messageBody != null && !messageBody.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", "", null));
            // The body goes in the "sms_body" extra and the smsto recipient is left empty.
            intent.putExtra("sms_body", messageBody);
            try {
                context.startActivity(intent);
            }
            catch (ActivityNotFoundException err) {
                Logger2.warn("Unable to found sms handler app");
            }
        }
    }

    public final void shareToWhatsapp(Context context, String whatsappText) {
        if (context != null && whatsappText != null && !whatsappText.isEmpty()) {
            Intent whatsappIntent = new Intent();
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, whatsappText);
            whatsappIntent.setType("text/plain");
            // Setting the package restricts the send intent to one app; when that app is not
            // installed, startActivity throws ActivityNotFoundException and the catch opens the
            // app's store listing instead.
            whatsappIntent.setPackage("com.whatsapp");
            try {
                context.startActivity(whatsappIntent);
            }
            catch (ActivityNotFoundException ex) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
            }
        }
    }
}
