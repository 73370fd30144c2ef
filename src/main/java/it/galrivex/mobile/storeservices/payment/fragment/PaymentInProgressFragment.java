/*
 * Shows a waiting screen that plays a video and clears the activity's dialog stack when a timeout
 * passes or the user presses back. bindEntity reads a "timeout" property and posts timeoutRunnable
 * on the handler at an uptime deadline. It then looks for an "animationThumb" link: if one exists,
 * AnimationDownloader downloads the file and hands its Uri to updateVideo, and if not, updateVideo
 * plays the bundled raw video. The handler, videoView and animationDownloader that bindEntity
 * relies on are created in createContentView. onPause removes every callback on the handler, and
 * onResume posts the timeout again at timeoutDeadline.
 */
package it.galrivex.mobile.storeservices.payment.fragment;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.DownloadUpdatableComponent;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.widget.PassiveVideoView;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.net.NetworkConnectivityListener2;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity.BackPressListener;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.io.File;
import java.net.URL;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Registers itself as the activity's back-press listener only between onResume and onPause, so
 * handleBack is reached only while the fragment is resumed.
 */
public class PaymentInProgressFragment extends GalrivexDataBindingFragment implements BackPressListener {

    @Inject
    protected DialogBuilder dialogBuilder;

    @Inject
    protected ISirenUseCasesExecutor sirenUseCasesExecutor;

    private AnimationDownloader animationDownloader;
    /**
     * Built on the looper of the thread that runs createContentView. Only timeoutRunnable is
     * posted here, and onPause removes everything queued on it.
     */
    private Handler handler;
    private PassiveVideoView videoView;

    /**
     * Set on the first back press. After that, canHandleBack returns false, so later back
     * presses are not routed to this fragment.
     */
    private boolean dismissed = false;

    /**
     * Holds the Uri of the downloaded video. While it is null, updateVideo plays
     * R.raw.screen_attesa instead.
     */
    private Uri videoUri = null;

    /**
     * Uptime at which the earliest posted timeout ends, or 0 when none has been posted.
     */
    private long timeoutDeadline = 0;

    /**
     * Nothing resets timeoutDeadline after this runs, so a later onResume posts it again at the
     * same uptime; Handler runs a callback whose time has already passed on the next loop.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            getGalrivexActivity().clearDialogStack();
        }
    };

    /**
     * Both download outcomes set this to true, and bindEntity sets it to false when it picks the
     * bundled video directly. When it is true, updateVideo stops the current playback before it
     * sets the new source.
     */
    private boolean fallbackShown = false;

    @Override
    public void handleBack() {
        // Setting dismissed first makes canHandleBack return false before the dialog stack is
        // cleared, which is the same action the timeout takes.
        dismissed = true;
        getGalrivexActivity().clearDialogStack();
    }

    /**
     * Uses the downloaded videoUri when there is one and the bundled raw resource otherwise,
     * passing the same two drawables in both cases.
     */
    private void updateVideo() {
        if (fallbackShown) {
            videoView.stopPlayback();
        }
        if (videoUri != null) {
            videoView.setVideoUri(videoUri, R.drawable.ic_attesa_fallback, R.drawable.ic_attesa_start);
        } else {
            videoView.setVideoResource(R.raw.screen_attesa, R.drawable.ic_attesa_fallback, R.drawable.ic_attesa_start);
        }
        videoView.setVisibility(View.VISIBLE);
        // start takes the host activity, and getActivity() is only available while the fragment is
        // added, so a detached fragment sets the source without playing it.
        if (isAdded()) {
            videoView.start(getActivity());
        }
    }

    @Override
    public void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity sirenEntity) {
        super.onEntityLoaded(navigableEntity, sirenEntity);

    }

    @Override
    public boolean canHandleBack() {
        return !dismissed;
    }

    /**
     * Returns null when there is no animationThumb child, or when its toString contains
     * "/originals/". In both cases bindEntity plays the bundled video.
     */
    private ISirenProperty findAnimationThumb(ISirenEntity sirenEntity) {
        ISirenProperty sirenProperty = sirenEntity.getChildrenByName("animationThumb", ISirenProperty.class);
        if (sirenProperty != null && sirenProperty.toString().contains("/originals/")) {
            return null;
        }
        return sirenProperty;
    }


    /**
     * A download component tied to the activity. bindEntity sets its URL and calls update directly
     * to start one download, and the result comes back through DownloadCallback.
     */
    private class AnimationDownloader extends DownloadUpdatableComponent {

        private String downloadUrl;

        public AnimationDownloader(@NonNull CommonBaseActivity baseActivity, @NonNull ISirenUseCasesExecutor sirenUseCasesExecutor, int timeout, @NonNull DialogBuilder dialogBuilder) {
            super(baseActivity, sirenUseCasesExecutor, timeout, "animationThumb", dialogBuilder);
        }

        /**
         * lastModified is a field of the base component. bindEntity always passes null for it.
         */
        public void setDownloadUrl(String downloadUrl, String lastModified) {
            this.downloadUrl = downloadUrl;
            this.lastModified = lastModified;
        }

        /**
         * videoUri is left unchanged here, so when the first download fails it is still null and
         * the bundled video plays.
         */
        protected void showFallback(@Nullable Exception e) {
            fallbackShown = true;
            updateVideo();
        }

        /**
         * Example: a download saved as cache/x.tmp becomes cache/video.webm, and the Uri is built
         * from that new path.
         */
        protected void onFileDownloaded(File file) {
            fallbackShown = true;
            //rename to video.webm
            File newFile = new File(file.getParent() + "/video.webm");
            file.renameTo(newFile);

            // Below API 24 a plain file Uri is used. From API 24 on, a FileProvider Uri is built
            // with the authority packageName + ".provider".
            if (Build.VERSION.SDK_INT < 24) {
                videoUri = Uri.fromFile(newFile);
            } else {
                videoUri = FileProvider.getUriForFile(getGalrivexActivity(), getGalrivexActivity().getApplicationContext().getPackageName() + ".provider", newFile);
            }

            updateVideo();
        }

        @Override
        public void update(INavigableEntity navigableEntity, ISirenEntity sirenEntity) {
            // Closes the activity's progress dialog first. The download starts with the
            // "ANIMATION" tag only when a URL has been set; without one, the method only logs.
            baseActivity.closeProgressDialog();

            if (downloadUrl != null) {
                AnimationDownloader.DownloadCallback callback = new AnimationDownloader.DownloadCallback();
                useCasesExecutor.download(downloadUrl, callback, "ANIMATION");
            } else {
                Timber.d("url  download link");
            }
        }

        @Override
        public void onMessage(INavigableEntity navigableEntity, String s) {

        }

        @Override
        public void onConnectionChanged(NetworkConnectivityListener2.ConnectionState connectionState) {

        }

        /**
         * Progress is ignored. Success goes to onFileDownloaded and an error goes to showFallback,
         * so each download ends in exactly one updateVideo call.
         */
        protected class DownloadCallback implements ISirenUseCasesExecutor.ResultCallback<ISirenUseCasesExecutor.SirenResult<File>> {

            @Override
            public void onProgress(long transferredBytes, long totalSize) {
            }

            @Override
            public void onSuccess(@NonNull ISirenUseCasesExecutor.SirenResult<File> result) {
                onFileDownloaded(result.getEntity());
            }

            @Override
            public void onError(@NonNull ISirenUseCasesExecutor.INavigationRequest navigationRequest, @NonNull Exception e) {
                showFallback(e);
            }
        }
    }

    @Override
    protected void onToolbarAvailable() {
        // The menu is cleared only in portrait, and the landscape menu is left as it is.
        if (!getGalrivexActivity().isLandscape()) {
            getToolbar().getMenu().clear();
        }
        ISirenProperty title = getBindingHolder().find("title", ISirenProperty.class);
        setTitle(title != null ? title.getValue() : "");
        setupCloseButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player after the base teardown. videoView comes from createContentView.
        videoView.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending timeout runnable so it cannot clear the dialog stack while paused.
        // onResume posts it again for the recorded deadline.
        handler.removeCallbacksAndMessages(null);
        getGalrivexActivity().setBackPressListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        getGalrivexActivity().setBackPressListener(this);
        // A deadline of 0 means bindEntity has not run yet, so nothing is posted.
        if (timeoutDeadline > 0) {
            handler.postAtTime(timeoutRunnable, timeoutDeadline);
        }
        onToolbarAvailable();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_in_progress, container, false);
        handler = new Handler(Looper.myLooper());
        videoView = view.findViewById(R.id.passiveVideoView);

        GalrivexCommonBaseActivity activity = getGalrivexActivity();
        // Passes a 5000 timeout to the download component. This is separate from the screen
        // timeout read in bindEntity.
        animationDownloader = new AnimationDownloader(activity, sirenUseCasesExecutor, 5000, dialogBuilder);
        return view;
    }

    @Override
    protected void bindEntity(INavigableEntity navigableEntity, ISirenEntity sirenEntity) {
        super.bindEntity(navigableEntity, sirenEntity);
        // timeout
        Map<?, ?> props = sirenEntity.getPropertiesAsMap();
        String timeoutProp = (String) props.get("timeout");
        // Defaults to 30000 ms. A value such as "45000" becomes 45000; a value that is not a
        // number is logged and the default is kept.
        long timeoutMs = 30000L;
        if (!StringUtils.isNullOrEmpty(timeoutProp)) {
            try {
                timeoutMs = Long.parseLong(timeoutProp);
            } catch (NumberFormatException e) {
                Timber.d("Error while parsing String value %s", timeoutProp);
            }
        }

        long deadline = SystemClock.uptimeMillis() + timeoutMs;
        // timeoutDeadline keeps the earliest deadline across repeated binds. Example: a bind at
        // uptime 1000 with 30000 gives 31000; a later bind at 5000 with 10000 gives 15000, and min
        // keeps 15000. Each bind still posts its own runnable until onPause removes them.
        timeoutDeadline = timeoutDeadline == 0 ? deadline : Math.min(timeoutDeadline, deadline);
        handler.postAtTime(timeoutRunnable, deadline);

        // find animationThumb
        ISirenProperty link = findAnimationThumb(sirenEntity);
        if (link != null) {
            try {
                // The link value must parse as a URL. If parsing or starting the download throws,
                // the exception is logged and the bundled video is played.
                URL downloadUrl = new URL(link.getValue());
                animationDownloader.setDownloadUrl(downloadUrl.toString(), null);
                animationDownloader.update(null, null);
            } catch (Exception e) {
                Timber.d("Error downloading url: %s", e.getMessage());
                // Resetting the flag before updateVideo means no stopPlayback call is made for the
                // bundled video.
                fallbackShown = false;
                updateVideo();

            }
        } else {
            fallbackShown = false;
            updateVideo();
        }
    }

    /**
     * Uses the base FragmentFactory constructor. The other payment factories pass a cache strategy
     * and an int instead.
     */
    public static class PaymentInProgressFragmentFactory extends FragmentFactory<PaymentInProgressFragment> {


        @Override
        protected PaymentInProgressFragment createFragment() {
            return new PaymentInProgressFragment();
        }
    }
}
