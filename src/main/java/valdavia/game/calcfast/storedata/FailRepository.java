/*
 * Counts failures per question in the private "fails" preferences. The key is the question text
 * with raw signs, such as "7 * 8", so a repeated question adds to one count.
 */
package valdavia.game.calcfast.storedata;

import android.content.Context;
import android.content.SharedPreferences;

import valdavia.game.calcfast.gamelogic.Calculation;

public class FailRepository {

    private final SharedPreferences preferences;

    public FailRepository(Context context) {
        preferences = context.getSharedPreferences("fails", Context.MODE_PRIVATE);
    }

    public void incrementFail(Calculation calculation) {
        String key = calculation.getCalculation();
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }
}
