/*
 * Singleton that plays short raw sounds. It creates a fresh MediaPlayer for each call and releases
 * it when playback completes.
 */
package cn.ks.sdk.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 播放 raw 下的短音效
 */
public class SoundManager {
    private static SoundManager instance;
    private final Context context;

    private SoundManager(Context context) {
        // Keeping only the application context means the singleton does not hold on to the first
        // caller's Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized SoundManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundManager(context);
        }
        return instance;
    }

    public void play(int rawResId) {
        MediaPlayer player = MediaPlayer.create(context, rawResId);
        // MediaPlayer.create returns null when the resource cannot be prepared; the sound is then
        // skipped silently.
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
