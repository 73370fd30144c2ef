/*
 * Downloads a pdf whose url is read from a SirenEntity property, and reports progress to an
 * optional EventTracker. loadEntity stores the url in pdfUrl, sends a start event and, 100 ms
 * later, has the executor fetch it under the tag "PDF". A ProgressReporter receives the executor
 * callbacks: progress becomes a percent event, success passes the File body to onDownloaded, and
 * errors reach onDownloadError through handleError. showProgress sends the end event on
 * completion, failure and cancel; subclasses override onDownloaded and onDownloadError to act on
 * the result.
 */
package app.flyer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import it.galrivex.mobile.commonassets.databinding.binding.StubSirenCallback;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;
import logging.Logger2;
import app.session.EventTracker;

import java.io.File;
import java.util.Collections;

/**
 * Handles the pdf download process, updating the progress dialog and notifying subclasses on completion or failure.
 * Once created, {@link #loadEntity(SirenLinkLike, SirenEntity)} starts the download.
 */
public abstract class PdfDownloadTask extends StubSirenCallback {

    /**
     * A dialog to show the progress
     */
    public final EventTracker progressDialog;

    /**
     * Fallback total, in the same unit as the reported lengths, used for the percent when the
     * executor reports a negative total.
     */
    public final int expectedSize;

    public final BaseSirenActivity host;
    public final ISirenUseCasesExecutor executor;
    /**
     * Name of the entity property that holds the pdf url; read by resolvePdfUrl.
     */
    public final String urlKey;

    /**
     * The dialog title to show
     */
    public String dialogTitle;

    /**
     * The pdf url to download
     */
    public String pdfUrl;



    public PdfDownloadTask(BaseSirenActivity host, ISirenUseCasesExecutor executor, int expectedSize, String dialogTitle, final EventTracker progressDialog) {
        this(host, executor, expectedSize, "pdfDownloadUrl", dialogTitle, progressDialog);
    }

    public PdfDownloadTask(BaseSirenActivity host, ISirenUseCasesExecutor executor, int expectedSize, String urlKey, String dialogTitle, final EventTracker progressDialog) {
        super(true);
        this.host = host;
        this.executor = executor;
        this.expectedSize = expectedSize;
        this.urlKey = urlKey;
        this.dialogTitle = dialogTitle;
        this.progressDialog = progressDialog;
    }

    /**
     * Called when the pdf has been downloaded.
     *
     * @param file             The downloaded pdf file
     */
    public void onDownloaded(File file, SirenEntity entity, SirenLinkLike model, String originalImageUrl) {
        // The default sends the end event; an override that skips super sends none on success.
        showProgress();
    }

    /**
     * The download failed
     * @param e The exception thrown by the use case executor
     */
    public void onDownloadError(Exception e) {

    }

    /**
     * Notifies the progress dialog, if any; called when the download ends, fails or is cancelled.
     */
    public void showProgress() {
        // A null tracker is allowed, and every notification is then skipped.
        if(progressDialog != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", dialogTitle);
            progressDialog.trackScreen("dialog-type-progress-determined", bundle);
        }
    }

    @Override
    public void loadEntity(SirenLinkLike model, SirenEntity entity){
        pdfUrl = resolvePdfUrl(entity);

        host.resetNavigationState();

        // With no url only a log line is written, so neither onDownloaded nor onDownloadError is
        // called.
        if (pdfUrl != null) {
            ProgressReporter progressReporter = new ProgressReporter(entity, model);

            Bundle bundle = new Bundle();
            bundle.putString("title", dialogTitle);
            if (progressDialog != null) {
                progressDialog.trackAction("dialog-type-progress-determined", bundle);
            }

            // Must run on a thread with a Looper, such as the main thread, since myLooper()
            // supplies the Handler's queue.
            new Handler(Looper.myLooper())
                    .postDelayed(() -> startDownload(progressReporter), 100);

        }else{
            Logger2.log("Missing pdf download link");
        }

    }

    /**
     * Cancels the download.
     */
    public void cancelDownload() {
        // Uses the same tag that startDownload passes, so the two must change together.
        executor.cancelByTag("PDF");

        showProgress();
    }

    /**
     * Reads pdfUrl when it runs, so a second loadEntity before the delayed start replaces the url
     * it fetches.
     */
    public final void startDownload(ProgressReporter progressReporter) {
        executor.executeByUrl(
                pdfUrl,
                Collections.emptyMap(),
                progressReporter,
                "PDF", Collections.emptyMap()
        );
    }

    /**
     * Inner class, so it can read the task's dialogTitle, pdfUrl and expectedSize and call its
     * handlers.
     */
    public class ProgressReporter implements ISirenUseCasesExecutor.UseCaseCallback {

        public final SirenEntity entity;
        public final SirenLinkLike model;

        public int lastPercent = 0;

        public ProgressReporter(SirenEntity entity, SirenLinkLike model) {
            this.entity = entity;
            this.model = model;
        }

        @Override
        public void onProgress(long currentLength, long totalLength) {
            // E.g. 512000 of 1024000 gives 50.0; with a total of -1 and expectedSize 2048000 it
            // gives 25.0.
            float percent = ((float) currentLength) * 100 / (totalLength < 0 ? expectedSize : totalLength);

            if(getProgressDialog(PdfDownloadTask.this) != null) {
                Bundle bundle = new Bundle();
                bundle.putString("title", dialogTitle);
                // The cast truncates, so 49.9 is sent as 49.
                getProgressDialog(PdfDownloadTask.this).trackEvent((int) percent, bundle);
            }
        }

        @Override
        public void onError(ISirenUseCasesExecutor.INavigationRequest request, Exception e) {
            // Goes through notifyError to handleError, so the end event comes before
            // onDownloadError.
            notifyError(PdfDownloadTask.this, e);
        }

        public void handleResponse(ISirenUseCasesExecutor.UseCaseResponse response) {
            // Assumes the body is a File; pdfUrl is passed as the originalImageUrl argument.
            PdfDownloadTask.this.onDownloaded(
                    (File) response.getBody(),
                    entity,
                    model,
                    pdfUrl);
        }

        @Override
        public void onSuccess(Object response) {
            // A response that is not a UseCaseResponse throws ClassCastException here.
            handleResponse((ISirenUseCasesExecutor.UseCaseResponse) response);
        }

    }

    public static void notifyError(PdfDownloadTask task, Exception e){
        task.handleError(e);
    }

    public final void handleError(Exception e) {
        showProgress();

        onDownloadError(e);
    }



    public String resolvePdfUrl(SirenEntity entity){
        // A null result makes loadEntity log and skip the download.
        return SirenNavigationUtils.getPropertyValue(urlKey, entity);
    }


    /**
     * @return the progress dialog of the given task
     */
    public static EventTracker getProgressDialog(PdfDownloadTask task) {
        return task.progressDialog;
    }
}
