/*
 * Stacks a VideoView under a full-size ImageView that covers it. The image shows the start
 * drawable until the player is prepared, then hides, and comes back with the fallback drawable on
 * a playback error. Callers set a source with setVideoUri or setVideoResource, then call start,
 * and stop with stopPlayback or release.
 */
package it.galrivex.mobile.appuni.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * A video that plays on its own, looping and without controls: its start image shows until the
 * video is ready, its fallback image when the video cannot be played.
 */
public class PassiveVideoView extends FrameLayout {

    private final VideoView video;
    private final ImageView image;

    public PassiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        image = new ImageView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Once the player is prepared, looping is turned on and the covering image is removed.
        video.setOnPreparedListener(player -> {
            player.setLooping(true);
            image.setVisibility(GONE);
        });
    }

    public void setVideoUri(Uri uri, int fallbackDrawable, int startDrawable) {
        image.setImageResource(startDrawable);
        image.setVisibility(VISIBLE);
        video.setOnErrorListener((player, what, extra) -> {
            image.setImageResource(fallbackDrawable);
            image.setVisibility(VISIBLE);
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            return true;
        });
        video.setVideoURI(uri);
    }

    public void setVideoResource(int rawResource, int fallbackDrawable, int startDrawable) {
        setVideoUri(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + rawResource), fallbackDrawable, startDrawable);
    }

    public void start(Activity activity) {
        video.start();
    }

    public void stopPlayback() {
        video.stopPlayback();
    }

    public void release() {
        video.stopPlayback();
    }
}
