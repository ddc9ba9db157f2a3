/*
 * Loads five sound resources into one SoundPool up front and plays each by its resource id through
 * a named method, with at most two sounds at once.
 */
package valdavia.game.calcfast;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class SoundPlayer {

    /**
     * Package-private; MainActivityTest reads it to check which sounds were played.
     */
    final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(2).build();
    private final SparseIntArray soundIds = new SparseIntArray();

    public SoundPlayer(Context context) {
        // load returns a pool sample id, not the resource id, so the map links each resource id to
        // its sample id for play.
        for (int sound : new int[]{R.raw.beep, R.raw.beep_end, R.raw.ticking_end, R.raw.correct, R.raw.error}) {
            soundIds.put(sound, soundPool.load(context, sound, 1));
        }
    }

    public void playBeep() {
        play(R.raw.beep);
    }

    public void playBeepEnd() {
        play(R.raw.beep_end);
    }

    public void playTickingEnd() {
        play(R.raw.ticking_end);
    }

    public void playCorrect() {
        play(R.raw.correct);
    }

    public void playError() {
        play(R.raw.error);
    }

    private void play(int sound) {
        soundPool.play(soundIds.get(sound), 1, 1, 1, 0, 1);
    }
}
