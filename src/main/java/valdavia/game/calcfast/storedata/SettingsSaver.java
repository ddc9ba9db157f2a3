/*
 * Reads player settings from the private "settings" preferences and has no setters; an unsaved
 * setting gives false or index 0. Highscore uses the indexes to pick entries from the sign string
 * arrays.
 */
package valdavia.game.calcfast.storedata;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsSaver {

    private final SharedPreferences preferences;

    public SettingsSaver(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean getFlippedNumPad() {
        return preferences.getBoolean("flippedNumPad", false);
    }

    public int getMultiplicationSignIndex() {
        return preferences.getInt("multiplicationSignIndex", 0);
    }

    public int getDivisionSignIndex() {
        return preferences.getInt("divisionSignIndex", 0);
    }
}
