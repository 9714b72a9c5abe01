/*
 * Plays raw sounds through one MediaPlayer field: each playSound first stops and releases the
 * current player, then starts a new one that releases itself when it finishes. getInstance hands
 * out one shared instance for the current application context.
 */
package com.mimelix.numbers123.tracing.media;

import android.content.Context;
import android.media.MediaPlayer;

import com.mimelix.numbers123.tracing.R;

/**
 * Plays one short raw sound at a time: a new sound stops the one before.
 */
public class MyMediaPlayer {
    private static MyMediaPlayer instance;
    private final Context context;
    private MediaPlayer mediaPlayer;

    public MyMediaPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static MyMediaPlayer getInstance(Context context) {
        // A new instance is built when none exists or the application context is a different
        // object.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new MyMediaPlayer(context);
        }
        return instance;
    }

    public void playSound(int rawId) {
        StopMp();
        // create returns null when the sound can't be prepared; the game goes on silently.
        final MediaPlayer player = MediaPlayer.create(context, rawId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                // Clears the field only if it still holds this player; a newer sound started since
                // must stay held so StopMp can stop it.
                if (mediaPlayer == mp) {
                    mediaPlayer = null;
                }
            }
        });
        mediaPlayer = player;
        player.start();
    }

    public void speakApplause() {
        playSound(R.raw.clap);
    }

    /**
     * Does nothing when no sound is held, so it can be called at any time.
     */
    public void StopMp() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
