package it.galrivex.mobile.shoppinglist.i;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/** A dialog of the shopping list: a layout with a header text shown in its title view. */
public class ShoppingListDialog extends Dialog {

    private String headerText;
    private int layout;
    private int titleId;

    public ShoppingListDialog(Context context) {
        super(context);
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setTitle(int titleId) {
        this.titleId = titleId;
    }

    @Override
    public void show() {
        setContentView(layout);
        ((TextView) findViewById(titleId)).setText(headerText);
        super.show();
    }
}
