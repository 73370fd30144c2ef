package listeners;

import android.content.Context;
import android.widget.Toast;

import rules.FieldRule;

/**
 * The listener of fields that have none of their own: a failed validation shows its first
 * message as a toast.
 */
public class DefaultFieldListener implements FieldListener {

    private final Context context;

    public DefaultFieldListener(Context context) {
        this.context = context;
    }

    @Override
    public void onValidation(FieldRule.Result result) {
        if (result != null && !result.isValid() && !result.getMessages().isEmpty()) {
            Toast.makeText(context, String.valueOf(result.getMessages().get(0)), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
    }
}
