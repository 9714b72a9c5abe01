/*
 * Wraps one ExoPlayer built in the constructor, with this object registered as its listener, and
 * relays playback states and errors to at most one GAPlayerStateListener. The usual order is
 * prepareVideoFile, then playVideo, pauseVideo and playFrom as needed, and stopVideo last.
 * stopVideo releases the player, so this wrapper cannot play again afterwards.
 */
package com.mimelix.numbers123.tracing.videos;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

/**
 * Plays one video through ExoPlayer and reports its state changes to a listener.
 */
public class GAVideoPlayer implements Player.Listener {

    public interface GAPlayerStateListener {
        void ready();

        void buffering();

        void error(int errorType);

        void onEnd();
    }

    /**
     * Public so callers can reach the ExoPlayer itself; the tests read its current media item
     * through it.
     */
    public ExoPlayer player;
    private GAPlayerStateListener listener;

    public GAVideoPlayer(Context context) {
        player = new ExoPlayer.Builder(context).build();
        player.addListener(this);
    }

    public void addGAPlayerListener(GAPlayerStateListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }

    public void prepareVideoFile(Uri uri) {
        player.setMediaItem(MediaItem.fromUri(uri));
        player.prepare();
    }

    public void playVideo() {
        player.setPlayWhenReady(true);
    }

    public void pauseVideo() {
        player.setPlayWhenReady(false);
    }

    public void playFrom(long positionMs) {
        player.seekTo(positionMs);
    }

    public void stopVideo() {
        player.stop();
        player.release();
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // With no listener, or after removeListener, state changes are dropped; STATE_IDLE never
        // gets a callback.
        if (listener == null) {
            return;
        }
        if (playbackState == Player.STATE_READY) {
            listener.ready();
        } else if (playbackState == Player.STATE_BUFFERING) {
            listener.buffering();
        } else if (playbackState == Player.STATE_ENDED) {
            listener.onEnd();
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        if (listener != null) {
            // Only ExoPlayer's numeric error code is passed on, not the exception.
            listener.error(error.errorCode);
        }
    }
}
