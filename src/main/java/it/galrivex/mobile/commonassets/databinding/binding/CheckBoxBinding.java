/*
 * Binds a node to a CheckBox: every entry point casts its target to CheckBox and runs
 * bindCheckBoxEmbeds, which applies the text binding to the node and then walks its embedded
 * entities. An embed whose class type contains "img" has its "url" image loaded and set as the
 * checkbox's button drawable through ImageTarget; one containing "title" is text-bound onto the
 * same checkbox.
 */
package it.galrivex.mobile.commonassets.databinding.binding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.databinding.BindingHost;
import app.siren2.BindingException;

import imageloader.ViewTarget;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.Map;

public class CheckBoxBinding extends SirenTextBinding {

    @Override
    public void configureModel(BindingHost host, Object target, View view, Object model, Map attributes) throws BindingException {
        bindCheckBoxEmbeds(host, (CheckBox) target, view, (SirenNode) model, attributes);
    }

    @Override
    public void bindSirenObject(BindingHost host, TextView textView, View target, SirenNode sirenNode, Map style) throws BindingException {
        bindCheckBoxEmbeds(host, (CheckBox) textView, target, sirenNode, style);
    }

    @Override
    public void bind(BindingHost host, View view, View target, SirenNode node, Map style) throws BindingException {
        bindCheckBoxEmbeds(host, (CheckBox) view, target, node, style);
    }

    public void bindCheckBoxEmbeds(BindingHost host, CheckBox checkBox, View target, SirenNode sirenNode, Map<String, String> style) throws BindingException {
        super.bindSirenObject(host, checkBox, target, sirenNode, style);
        if (sirenNode instanceof SirenEntity) {
            for (SirenEntity embedded : ((SirenEntity) sirenNode).getEmbeddedEntities()) {
                // The image test comes first, so an embed with both "img" and "title" is only
                // treated as an image.
                if (embedded.getClassType().contains("img")) {
                    bindImageEmbed(host, checkBox, embedded);
                } else if (embedded.getClassType().contains("title")) {
                    // Each title embed binds onto the same checkbox, so with two title embeds the
                    // later one's binding runs last.
                    bindTitleCheckBox(host, checkBox, target, embedded, style);
                }
            }
        }
    }

    public final void bindTitleCheckBox(BindingHost host, CheckBox checkBox, View target, SirenNode node, Map<String, String> style) {
        try {
            super.bindSirenObject(host, checkBox, target, node, style);
        } catch (BindingException e) {
            // The checked BindingException leaves this method as an unchecked RuntimeException
            // with the original as its cause.
            throw new RuntimeException(e);
        }
    }

    public final void bindImageEmbed(BindingHost host, CheckBox checkBox, SirenEntity embedded) {
        String imageUri = embedded.getProperties().get("url");
        if (!StringUtils.isBlank(imageUri)) {
            // The load is tagged with the checkbox id as a string, so a checkbox without an id
            // uses "-1".
            host.getContext().getImageLoader().load(imageUri, String.valueOf(checkBox.getId())).into(new ImageTarget(checkBox, host.getContext()));
        }
    }

    public static class ImageTarget extends imageloader.ViewTarget {

        public final CheckBox checkBox;
        public final Context context;

        public ImageTarget(CheckBox checkBox, Context context) {
            this.checkBox = checkBox;
            this.context = context;
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            // The context's resources give the bitmap its display density.
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            // The image replaces the checkbox's button graphic, not a compound drawable beside the
            // text.
            checkBox.setButtonDrawable(drawable);
        }

        /**
         * A failed load changes nothing, so the previous button drawable stays.
         */
        @Override
        public void onBitmapFailed(Drawable drawable) {

        }

        @Override
        public View getView() {
            return checkBox;
        }
    }
}
