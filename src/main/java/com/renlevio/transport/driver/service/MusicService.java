/*
 * Started service that plays one audio source per start request. onStartCommand reads the "data"
 * string extra and hands it to play, which releases any earlier MediaPlayer and builds a fresh
 * non-looping one that it prepares asynchronously. Playback begins in the prepared callback, and
 * the service stops itself when the clip completes. onDestroy releases whatever player is still
 * held.
 */
package com.renlevio.transport.driver.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.renlevio.transport.base.utils.StringUtil;

public class MusicService extends Service {

    public MediaPlayer        mediaPlayer;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String data = intent.getStringExtra("data");
            play(data);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void play(String data) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnPreparedListener(this::onPrepared);
        mediaPlayer.setOnCompletionListener(this::onCompletion);
        // An empty or null source leaves the new player unprepared, so nothing plays and the
        // completion callback that calls stopSelf is not reached on this path.
        if (!StringUtil.isEmpty(data)) {
            try {
                mediaPlayer.setDataSource(data);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onPrepared(MediaPlayer mediaPlayer) {
        this.mediaPlayer.start();
    }

    private void onCompletion(MediaPlayer mediaPlayer) {
        stopSelf();
    }
}
