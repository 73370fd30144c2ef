package it.galrivex.mobile.appuni.components.view;

import android.widget.TextView;

import it.galrivex.mobile.commonassets.siren.renderer.ComponentRenderer;

/**
 * Shows the loyalty card's code ("card-code" property) as the text of its view.
 */
public class CardCodeComponent extends ComponentRenderer<TextView> {
}
