/*
 * A store row that inflates its layout into itself and keeps references to its parts. The setters
 * fill in the title, the two address lines, a coloured status label and the favourite mark.
 */
package it.galrivex.mobile.profile.storelocator.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.galrivex.mobile.R;

/**
 * A store's row: its name, two lines of address, its opening or closing label in a colour, and a
 * mark when it is the user's favourite store.
 */
public class StoreItemWidget extends LinearLayout {

    private final TextView titleView;
    private final TextView firstLineView;
    private final TextView secondLineView;
    private final TextView statusView;
    private final View favouriteView;

    public StoreItemWidget(Context context) {
        super(context);
        // Passing attachToRoot true makes the layout's views children of this widget. The
        // findViewById lookups below depend on that and must come after it.
        LayoutInflater.from(context).inflate(R.layout.storelocator_store_item, this, true);
        titleView = findViewById(R.id.storelocator_store_item_title);
        firstLineView = findViewById(R.id.storelocator_store_item_first_line);
        secondLineView = findViewById(R.id.storelocator_store_item_second_line);
        statusView = findViewById(R.id.storelocator_store_item_status);
        favouriteView = findViewById(R.id.storelocator_store_item_favourite);
    }

    public String getTitle() {
        // Returns whatever text was last shown as the title, as a String.
        return titleView.getText().toString();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDescriptionFirstLine(String text) {
        firstLineView.setText(text);
    }

    public void setDescriptionSecondLine(String text) {
        secondLineView.setText(text);
    }

    public void setStatusLabel(String text, int colorRes) {
        // Both the text and the colour are replaced on every call.
        statusView.setText(text);
        // colorRes is a colour resource id, resolved against the widget's context. It is not an
        // ARGB value.
        statusView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setFavouriteStatus(boolean favourite) {
        // GONE rather than INVISIBLE, so the mark takes no space when the store is not a
        // favourite.
        favouriteView.setVisibility(favourite ? VISIBLE : GONE);
    }
}
