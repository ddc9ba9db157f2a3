/*
 * Keeps lifetime totals in the private "stats" preferences. Each save method adds its count to an
 * overall or a per-operation counter, and saveAverageScore folds one finished game into a running
 * mean.
 */
package valdavia.game.calcfast.storedata;

import android.content.Context;
import android.content.SharedPreferences;

public class StatsSaver {

    private final SharedPreferences preferences;

    public StatsSaver(Context context) {
        preferences = context.getSharedPreferences("stats", Context.MODE_PRIVATE);
    }

    public void saveCorrect(int count) {
        add("correct", count);
    }

    public void saveTotalAnsweres(int count) {
        add("totalAnsweres", count);
    }

    public void saveCorrectMultiplication(int count) {
        add("correctMultiplication", count);
    }

    public void saveTotalAnsweresMultiplication(int count) {
        add("totalAnsweresMultiplication", count);
    }

    public void saveCorrectDivision(int count) {
        add("correctDivision", count);
    }

    public void saveTotalAnsweresDivision(int count) {
        add("totalAnsweresDivision", count);
    }

    public void saveCorrectPlus(int count) {
        add("correctPlus", count);
    }

    public void saveTotalAnsweresPlus(int count) {
        add("totalAnsweresPlus", count);
    }

    public void saveCorrectMinus(int count) {
        add("correctMinus", count);
    }

    public void saveTotalAnsweresMinus(int count) {
        add("totalAnsweresMinus", count);
    }

    public void saveAverageScore(int score) {
        // Computes the new mean from the game count and the old mean, e.g. 2 games at 15 and a
        // score of 30 give (15 * 2 + 30) / 3 = 20 over 3 games.
        int games = preferences.getInt("finishedGames", 0);
        float average = preferences.getFloat("averageScore", 0);
        preferences.edit().putInt("finishedGames", games + 1)
                .putFloat("averageScore", (average * games + score) / (games + 1)).apply();
    }

    private void add(String key, int count) {
        // Starts from 0 when the key is absent; apply updates the in-memory value at once and
        // writes to disk in the background.
        preferences.edit().putInt(key, preferences.getInt(key, 0) + count).apply();
    }
}
