package it.galrivex.mobile.shoppinglist.i;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The rows of an option dialog: one label each, in a one-TextView row layout. */
public class ModifyOptionAdapter extends ArrayAdapter<ModifyOption> {
    public ModifyOptionAdapter(Context context, int layout, List<ModifyOption> options) {
        super(context, layout, options);
    }
}
