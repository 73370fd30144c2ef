/*
 * Click listener that, on each click, builds an intent from the stored url through IntentFactory
 * and starts it from the clicked view's context. Because url is a public field, a change made
 * before the click is the one used.
 */
package it.galrivex.mobile.commonassets.databinding.binding;

import android.content.Intent;
import android.view.View;

import it.galrivex.mobile.commonassets.util.IntentFactory;

public class IntentStartClickListener implements View.OnClickListener {
    public String url;

    public IntentStartClickListener(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Intent callIntent = IntentFactory.createCallIntent(v.getContext(), url);
        v.getContext().startActivity(callIntent);
    }
}
