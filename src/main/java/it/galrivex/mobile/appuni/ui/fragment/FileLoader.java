/*
 * Downloads a file named by an entity's property under a progress dialog and reports the outcome.
 * loadEntity shows the dialog and starts the download; the callback fills the progress bar and, on
 * success or error, closes the dialog and calls onFileLoaded or onLoadError. stop sets a flag that
 * makes both outcomes do nothing, so an answer arriving after stop neither touches the dialog nor
 * reaches the subclass. Cancelling the dialog calls onDialogDismissed.
 */
package it.galrivex.mobile.appuni.ui.fragment;

import android.content.DialogInterface;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;

import java.io.File;

/**
 * Downloads the file whose address an entity's property (urlKey) holds, through the activity's
 * use-case executor, under a progress dialog whose cancel is handed to onDialogDismissed, and hands
 * it on; after stop() a late answer is dropped.
 */
public abstract class FileLoader {
    private final CommonBaseActivity activity;
    private final ISirenUseCasesExecutor useCasesExecutor;
    private final String urlKey;
    private final DialogBuilder dialogBuilder;
    private DialogBuilder.ProgressDialogHandle progressDialog;
    private boolean stopped;

    protected FileLoader(CommonBaseActivity activity, ISirenUseCasesExecutor useCasesExecutor, int maxSize, String urlKey,
                         DialogBuilder dialogBuilder) {
        this.activity = activity;
        this.useCasesExecutor = useCasesExecutor;
        this.urlKey = urlKey;
        this.dialogBuilder = dialogBuilder;
    }

    public CommonBaseActivity getActivity() {
        return activity;
    }

    public void loadEntity(final INavigableEntity navigableEntity, final ISirenEntity entity) {
        // Each load clears a flag left by an earlier stop, so one loader can start again; the
        // dialog field then points to the new dialog.
        stopped = false;
        progressDialog = dialogBuilder.createMessageProgressDialog(activity, "Caricamento...", this::onDialogDismissed);
        progressDialog.setMax(100);
        progressDialog.show();
        useCasesExecutor.download(SirenModelUtil.getProperty(urlKey, entity),
                new ISirenUseCasesExecutor.ResultCallback<ISirenUseCasesExecutor.SirenResult<File>>() {
                    @Override
                    public void onSuccess(ISirenUseCasesExecutor.SirenResult<File> result) {
                        if (!stopped) {
                            progressDialog.dismiss();
                            onFileLoaded(result.getEntity(), entity, navigableEntity);
                        }
                    }

                    @Override
                    public void onError(ISirenUseCasesExecutor.INavigationRequest request, Exception e) {
                        if (!stopped) {
                            progressDialog.dismiss();
                            onLoadError(e);
                        }
                    }

                    @Override
                    public void onProgress(long current, long total) {
                        // A zero total would divide by zero, so progress moves only once the total
                        // is known, e.g. 300 of 1200 gives 300 * 100 / 1200 = 25. The multiply is
                        // done in long, so large sizes do not overflow before the divide.
                        if (total > 0) {
                            progressDialog.setProgress((int) (current * 100 / total));
                        }
                    }
                }, "PDF");
    }

    public void stop() {
        stopped = true;
        // The null check covers a stop before any load; after a load, it closes that load's
        // dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void onFileLoaded(File file, ISirenEntity entity, INavigableEntity navigableEntity) {
    }

    protected abstract void onLoadError(Exception ex);

    protected void onDialogDismissed(DialogInterface dialogInterface) {
    }
}
