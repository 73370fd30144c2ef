/*
 * Binds a Siren node onto a TextView. When the node carries properties, a fixed sequence of steps
 * reads keys from its property map to set the text, decoration, colors, alignment, typeface,
 * compound images, link handling and selectability. The text is looked up through the host's
 * binder and parsed as HTML when needed. Otherwise a link or action shows its title and gets a
 * click listener built by the host state, and a plain property shows its value. Unbinding runs the
 * base unbind and then calls the navigator's unbind for the view.
 */
package it.galrivex.mobile.commonassets.databinding.binding;

import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import app.databinding.BindingHost;
import html.HtmlLinker;
import imageloader.ImageManager;
import imageloader.TextViewTarget;
import it.galrivex.mobile.commonassets.model.AbstractSirenObjectWithProperties;
import it.galrivex.mobile.commonassets.model.SirenAction;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.model.SirenProperty;
import it.galrivex.mobile.commonassets.util.StringUtils;
import app.siren2.BindingException;
import app.siren2.StyleResolver;

import java.util.Collections;
import java.util.Map;

public class SirenTextBinding extends SirenViewBinder {

    @Override
    public void configureModel(BindingHost context, Object model, View view, Object root, Map bindData) throws BindingException {
        this.bindSirenObject(context, (TextView) model, view, (SirenNode) root, bindData);
    }

    @Override
    public void configure(BindingHost context, Object model, View view) {
        // The three-argument configure tears the view down: it unbinds rather than binds.
        this.unbindSirenView(context, (TextView) model, view);
    }

    public imageloader.ViewTarget createImageCallback(TextView view, int position) {
        // Position is the compound image slot chosen in bindImages: 0 for left, 1 for top, 2 for
        // right and 3 for bottom.
        return new TextViewTarget(view, position);
    }

    public final CharacterStyle createTextDecoration(Map props) {
        String textDecor = (String) props.get("textDecore");
        // Only the first character counts, so "strike" and "s" both give a strikethrough and
        // "underline" gives an underline; any other value, or a blank or missing one, gives null.
        // Matching is case-sensitive.
        if (!StringUtils.isBlank(textDecor)) {
            switch (textDecor.charAt(0)) {
                case 's':
                    return new StrikethroughSpan();

                case 'u':
                    return new UnderlineSpan();
            }
        }

        return null;
    }

    public void bindSirenObject(BindingHost context, TextView view, View vf, SirenNode model, Map bindData) throws BindingException {

        // This calls SirenViewBinder's bind, not this class's override, so there is no recursion
        // back into bindSirenObject.
        super.bind(context, view, vf, model, bindData);

        if (model instanceof SirenEntity) {
            this.applyAccessibility((SirenEntity) model, view);
        }
        if (model instanceof AbstractSirenObjectWithProperties) {

            AbstractSirenObjectWithProperties objectWithProperties = (AbstractSirenObjectWithProperties) model;

            // A non-empty property map takes precedence: the node is bound from its properties and
            // the type-specific branches below are skipped, even for a link or action.
            if (!objectWithProperties.getProperties().isEmpty()) {
                this.bindProperties(context, view, objectWithProperties, bindData);
                return;
            }
        }
        if (model instanceof SirenLink) {
            this.bindLink(context, view, (SirenLink) model, bindData);
        } else if (model instanceof SirenAction) {
            this.bindAction(context, view, (SirenAction) model, bindData);
        } else if (model instanceof SirenProperty) {
            this.bindProperty(context, view, (SirenProperty) model, bindData);
        }
    }

    public void unbindSirenView(BindingHost context, TextView view, View vf) {
        super.unbind(context, view, vf);
        // The base unbind runs first, then the navigator's unbind is called for the same view.
        context.getNavigator().unbind(view);
    }

    public String resolveText(AbstractSirenObjectWithProperties model, BindingHost context) {
        Map<String, String> props = model.getProperties();
        String text = props.get("text");
        String htmlText = props.get("htmlText");
        String resolved = null;

        // text wins over htmlText whenever it is not blank; the chosen value is used as a key for
        // the binder lookup.
        if (!StringUtils.isBlank(text)) {
            resolved = context.getBinder().get(text);
        } else if (!StringUtils.isBlank(htmlText)) {
            resolved = context.getBinder().get(htmlText);
        }

        // A blank lookup result falls back to the raw value. Example: text "welcome" with the
        // binder returning a blank result gives "welcome". If both keys are blank, the result is
        // htmlText as stored, possibly null.
        return !StringUtils.isBlank(resolved) ? resolved : (!StringUtils.isBlank(text) ? text : htmlText);
    }

    public void bindAction(BindingHost context, TextView view, SirenAction model, Map bindData) {
        // An empty or null title leaves whatever text the view already shows.
        this.setTextIfNotEmpty(view, model.getTitle());
        SirenNode parentObject = (SirenNode) bindData.get("parentObject");

        // The click handler is built from the host state with the parent node taken from bindData
        // and an empty extra map.
        this.setClickListenerIfPresent(view, context.getState().wrap(context, view, model, parentObject, Collections.emptyMap(), null));
    }

    public void bindImages(BindingHost context, TextView view, AbstractSirenObjectWithProperties model) {
        Map<String, String> props = model.getProperties();
        // Only a null URL skips a side; each present URL starts its own load into the matching
        // image slot.
        if (props.get("leftImageUrl") != null) {
            this.loadImage(context, view, props.get("leftImageUrl"), 0);
        }

        if (props.get("topImageUrl") != null) {
            this.loadImage(context, view, props.get("topImageUrl"), 1);
        }

        if (props.get("rightImageUrl") != null) {
            this.loadImage(context, view, props.get("rightImageUrl"), 2);
        }

        if (props.get("bottomImageUrl") != null) {
            this.loadImage(context, view, props.get("bottomImageUrl"), 3);
        }
    }

    @Override
    public void bind(BindingHost context, View viewHolder, View root, SirenNode model, Map bindData) throws BindingException {
        this.bindSirenObject(context, (TextView) viewHolder, root, model, bindData);
    }

    public void bindLink(BindingHost context, TextView view, SirenLink model, Map bindData) {
        this.setTextIfNotEmpty(view, model.getTitle());
        SirenNode embeddedParent = (SirenNode) bindData.get("parentObject");

        this.setClickListenerIfPresent(view, context.getState().wrap(context, view, model, embeddedParent, Collections.emptyMap(), null));
    }

    @Override
    public void unbind(BindingHost context, View viewHolder, View root) {
        this.unbindSirenView(context, (TextView) viewHolder, root);
    }

    public final void bindHtmlLinks(BindingHost context, TextView view, AbstractSirenObjectWithProperties model) {
        // Only a case-insensitive "true" enables link clicks; otherwise the existing movement
        // method is left as it is.
        if (model.getProperties().containsKey("htmlLinkEnabled") && "true".equalsIgnoreCase(model.getProperties().get("htmlLinkEnabled"))) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public final void bindProperties(BindingHost context, TextView view, AbstractSirenObjectWithProperties model, Map bindData) {
        // Each step reads its own keys from the same property map; the text is set before the link
        // movement method and selectability are applied.
        this.bindText(context, view, model);
        this.bindColors(context, view, model);
        this.bindTextAlignment(context, view, model);
        this.bindTypeface(context, view, model);
        this.bindImages(context, view, model);
        this.bindHtmlLinks(context, view, model);
        this.bindTextSelectable(view, model);
    }

    public void bindProperty(BindingHost context, TextView view, SirenProperty model, Map bindData) {
        this.setTextIfNotEmpty(view, model.getValue());
    }

    public void bindTextAlignment(BindingHost context, TextView view, AbstractSirenObjectWithProperties model) {
        String textAlign = model.getProperties().get("textAlignment");
        if (!StringUtils.isBlank(textAlign)) {
            // Only the first letter is checked, case-sensitively: 'c', 'l' and 'r' each pick a
            // fixed alignment value, so "center" and "clip" act the same. Any other value, or a
            // blank one, keeps the current alignment.
            switch (textAlign.charAt(0)) {
                case 'c':
                    view.setTextAlignment(4);
                    break;
                case 'l':
                    view.setTextAlignment(2);
                    break;
                case 'r':
                    view.setTextAlignment(3);
                    break;
            }
        }

    }

    public void bindColors(BindingHost context, TextView view, AbstractSirenObjectWithProperties model) {
        StyleResolver theme = context.getSession();
        Map<String, String> moProps = model.getProperties();
        // The color key goes to the style resolver even when it is absent; the text color changes
        // only if the resolver returns a value.
        Integer color = theme.getColor(moProps.get("color"));
        if (color != null) {
            view.setTextColor(color);
        }
        // The hint color is looked up only when its key exists.
        if (moProps.containsKey("placeholderColor")) {
            Integer placeholderColor = theme.getColor(moProps.get("placeholderColor"));
            if (placeholderColor != null) {
                view.setHintTextColor(placeholderColor);
            }
        }

    }

    public final CharSequence formatHtml(String text) {
        // Parsing is skipped unless the text contains '<' or '&'. Example: "Tom & Jerry" goes
        // through Html.fromHtml and HtmlLinker, while "Hello" is returned unchanged as a plain
        // String.
        boolean hasEntity = text.contains("<") || text.contains("&");
        if (hasEntity) {
            Spanned spanned = Html.fromHtml(text);
            return HtmlLinker.getInstance().link(text, spanned);
        } else {
            return text;
        }
    }

    public final void bindTextSelectable(TextView view, AbstractSirenObjectWithProperties model) {
        // This is always called, so a view is made non-selectable unless the flag is a
        // case-insensitive "true".
        view.setTextIsSelectable(model.getProperties().containsKey("textSelectable") && "true".equalsIgnoreCase(model.getProperties().get("textSelectable")));
    }

    public void bindText(BindingHost context, TextView view, AbstractSirenObjectWithProperties object) {
        String text = this.resolveText(object, context);
        if (text != null) {
            // Text and error are cleared first, so a reused view shows no stale error message
            // alongside the new text.
            view.setText(null);
            view.setError(null);
            CharSequence finalText = formatHtml(text);
            CharacterStyle decoration = createTextDecoration(object.getProperties());
            if (decoration != null) {
                SpannableString spannableString = new SpannableString(finalText);
                // The decoration spans the whole text, from 0 to its length, with no span flags.
                spannableString.setSpan(decoration, 0, spannableString.length(), 0);
                view.setText(spannableString);
            } else {
                view.setText(finalText);
            }
        } else {
            // A null result clears the view's text.
            view.setText(null);
        }
    }

    public void bindTypeface(BindingHost context, TextView view, AbstractSirenObjectWithProperties model) {
        // The typeface is reset to the default before any lookup, so a view keeps no earlier font
        // when the requested one cannot be found.
        view.setTypeface(null);
        Typeface typeface = null;
        String typefaceName = model.getProperties().get("textFace");
        if (!StringUtils.isBlank(typefaceName)) {
            // The three keywords are matched case-insensitively, so "BOLD" selects the bold font;
            // the default branch passes the value in its original case.
            String name = typefaceName.toLowerCase();

            switch (name) {
                case "bold":
                    typeface = context.getSession().getTypeface("Montserrat-Bold");
                    if (typeface != null) {
                        view.setTypeface(typeface);
                    }
                    break;

                case "medium":
                    typeface = context.getSession().getTypeface("Montserrat-Medium");
                    if (typeface != null) {
                        view.setTypeface(typeface);
                    }
                    break;

                case "regular":
                    typeface = context.getSession().getTypeface("Montserrat-Regular");
                    if (typeface != null) {
                        view.setTypeface(typeface);
                    }
                    break;

                default:
                    // Any other value is taken as the name of the font itself
                    typeface = context.getSession().getTypeface(typefaceName);
                    if (typeface != null) {
                        view.setTypeface(typeface);
                    }
            }
        } else {
            // With no textFace the medium font is used.
            typeface = context.getSession().getTypeface("Montserrat-Medium");
            if (typeface != null) {
                view.setTypeface(typeface);
            }
        }
    }

    public void loadImage(BindingHost context, TextView view, String imageUrl, int position) {
        ImageManager imageManager = context.getContext().getImageLoader();
        // The session may map the URL to a resource name; when it returns null, the URL is loaded
        // as given.
        String realPath = context.getSession().getResourceName(imageUrl);
        if (realPath != null) {
            imageManager.load(realPath, this.getName2(context)).into(this.createImageCallback(view, position));
        } else {
            imageManager.load(imageUrl, this.getName2(context)).into(this.createImageCallback(view, position));
        }
    }

    public void setTextIfNotEmpty(TextView view, String text) {
        // Null or empty text leaves the current text in place, unlike bindText, which clears it.
        if (text != null && !text.isEmpty()) {
            view.setText(text);
        }
    }
}
