/*
 * Contract for turning a view's current state into a string.
 */
package app.databinding;

import android.view.View;

public interface ViewValueReader {

    String readValue(View view);

}
