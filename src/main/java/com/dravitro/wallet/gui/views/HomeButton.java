/*
 * Builds a home-screen tile by inflating a layout into itself. Its label, icon, enabled state and
 * badge come from unprefixed attributes on the XML tag. The label text is used as a
 * string-resource field name, looked up by reflection, and shown as raw text when no such field
 * exists. setBadgeValue later writes into the badge counter that the attribute constructor
 * inflated.
 */
package com.dravitro.wallet.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.wallet.gui.R;

import java.lang.reflect.Field;

public class HomeButton extends FrameLayout {


    public HomeButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the inflated views children of this FrameLayout, so the
        // findViewById calls below can find them.
        li.inflate(R.layout.layout_home_button, this, true);

        // A null namespace reads an attribute written without a prefix, such as text="...".
        String text = attrs.getAttributeValue(null, "text");
        TextView textView = (TextView)findViewById(R.id.homeBtnText);

        if (text != null) try {
            Class res = Class.forName("com.dravitro.ppt.R$string");
            Field field = null;

            // A value such as "@string/home_title" loses its 8-character prefix and becomes the
            // field name "home_title". Any other value is used as the field name unchanged.
            field = res.getDeclaredField(text.startsWith("@string/") ?
                    attrs.getAttributeValue(null, "text").substring(8, attrs.getAttributeValue(null, "text").length()) :
                    text);

            int textId = (Integer)field.get(null);
            String translation = getResources().getString(textId);

            textView.setText(translation);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            // No field has that name, so the attribute text is shown literally.
            textView.setText(attrs.getAttributeValue(null, "text"));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        ImageView imageView = (ImageView) findViewById(R.id.homeBtnImg);
        imageView.setImageResource(attrs.getAttributeResourceValue(null, "img", 0));

        boolean disabled = attrs.getAttributeBooleanValue(null, "disabled", false);
        boolean enabled = !disabled;

        if (disabled) {
            View disabledView = getChildAt(0);
            disabledView.setEnabled(false);
        }

        setClickable(enabled);

        String visibility = attrs.getAttributeValue(null, "badge");
        if (visibility != null) {
            // Any value other than "visible" leaves the badge as the layout defines it.
            if (visibility.equals("visible"))
                findViewById(R.id.txtBadgeTxTBACounter).setVisibility(VISIBLE);
        }
    }

    public HomeButton(Context context) {
        super(context);
    }

    public void setBadgeValue(String badgeValue) {
        // A null value shows "0".
        if (badgeValue != null)
            ((TextView) findViewById(R.id.txtBadgeTxTBACounter)).setText(badgeValue);
        else
            ((TextView) findViewById(R.id.txtBadgeTxTBACounter)).setText("0");
    }
}
