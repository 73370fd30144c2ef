package it.galrivex.mobile.storeservices.binding.binder;

import android.view.View;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.util.ActionUtil;

/**
 * Binds the scan button to the services' header: it shows the title of the header's first action
 * (the one that sends the scanned code) and scans on a click; with no such action it is hidden.
 */
public class ScanButtonBinder implements DataBinding<ISirenEntity> {

    private final View.OnClickListener scanListener;

    public ScanButtonBinder(View.OnClickListener scanListener) {
        this.scanListener = scanListener;
    }

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity header) {
        ISirenAction action = ActionUtil.getFirst(header.getActions());
        view.setVisibility(action != null ? View.VISIBLE : View.GONE);
        if (action != null) {
            ((TextView) view).setText(action.getTitle());
            view.setOnClickListener(scanListener);
        }
    }
}
