/*
 * Plays a single warning sample through a lazily built SoundPool. The first play call creates the
 * pool, loads the sample under key 1 and plays it from the load-complete callback, while later
 * calls play the loaded sample at once. release frees the pool and clears both fields, so the next
 * play builds them again, and finalize calls release.
 */
package app.plate;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.hyy.phb.driver.R;

public class WarningSoundPlayer {
    public SoundPool soundPool;
    public SparseIntArray soundIds;

    public void release() {
        if (soundPool != null) {
            try {
                soundPool.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing both fields makes the next play take the build-and-load path again.
            soundPool = null;
			soundIds = null;
        }
    }

    @Override
    public void finalize() throws Throwable {
        release();
        super.finalize();
    }

    public final void play(Context context, final int soundKey)
    {
        if (soundPool == null) {
            SoundPool.Builder poolBuilder = new SoundPool.Builder();
            poolBuilder.setMaxStreams(1);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            poolBuilder.setAudioAttributes(attrBuilder.build());

            soundPool = poolBuilder.build();
            soundIds = new SparseIntArray(1);
            // Key 1 is the only entry; for any other soundKey, SparseIntArray.get returns 0, which
            // names no loaded sample.
            soundIds.put(1, soundPool.load(context, R.raw.warning, 1));
            // The first request plays once the sample has finished loading
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    // Arguments are left and right volume 1.0, priority 1, loop 0 to play once,
                    // and normal rate 1.0.
                    soundPool.play(soundIds.get(soundKey), 1.0f, 1.0f, 1, 0, 1.0f);
                }
            });
        } else {
            soundPool.play(soundIds.get(soundKey), 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }

    public void playWarning(Context context)
    {
        play(context, 1);
    }
}
