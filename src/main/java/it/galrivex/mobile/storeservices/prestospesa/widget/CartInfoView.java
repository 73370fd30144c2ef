package it.galrivex.mobile.storeservices.prestospesa.widget;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/** A cart row: the product's title and amount, bound by CartInfoBinder. */
public class CartInfoView extends AppCompatTextView {

    public CartInfoView(Context context) {
        super(context);
    }
}
