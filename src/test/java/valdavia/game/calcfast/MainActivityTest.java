/*
 * Robolectric tests that drive MainActivity by clicks and a fake clock. They check the countdown,
 * scoring, the sign and keypad settings, the question rules, the end screen and the saved
 * statistics. Helpers type digits through the number buttons, work out the right answer from a
 * question's text, and read the view model, sound pool and preferences. Time moves only through
 * idle or an explicit sleep.
 */
package valdavia.game.calcfast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

import valdavia.game.calcfast.gamelogic.Calculation;
import valdavia.game.calcfast.gamelogic.Division;
import valdavia.game.calcfast.gamelogic.Minus;
import valdavia.game.calcfast.gamelogic.Multiplication;
import valdavia.game.calcfast.gamelogic.Plus;
import valdavia.game.calcfast.viewmodel.GameViewModel;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void start(long millis) {
        // Robolectric otherwise runs a view animation to its end at once, clearing its text.
        ShadowView.setUseRealViewAnimations(true);
        // setup runs create, start and resume and makes the activity visible before any clock time
        // passes.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(millis);
    }

    private static void idle(long millis) {
        // Runs every main-looper task that falls due within the next millis of fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void type(String digits) {
        for (char d : digits.toCharArray()) {
            // A digit maps to the id named "number" plus that digit, e.g. '7' to R.id.number7, so
            // only digits work.
            click(activity.getResources().getIdentifier("number" + d, "id", activity.getPackageName()));
        }
    }

    private int rowOf(int id) {
        // The buttons sit inside row views; the row's index in its parent tells which row comes
        // first.
        View row = (View) activity.findViewById(id).getParent();
        return ((android.view.ViewGroup) row.getParent()).indexOfChild(row);
    }

    private GameViewModel viewModel() {
        // Gets the GameViewModel for the fragment in the container, one instance per fragment and
        // class.
        return ViewModelProviders.of((Fragment) activity.getFragmentManager().findFragmentById(R.id.container)).get(GameViewModel.class);
    }

    private Calculation current() {
        return viewModel().getCurrentCalculation().getValue();
    }

    private Calculation answerRight() {
        Calculation c = current();
        type(right(c));
        click(R.id.submitbutton);
        return c;
    }

    private boolean played(int sound) {
        // Asks Robolectric's SoundPool shadow whether that resource was ever played on this pool.
        return shadowOf(activity.getSoundPlayer().soundPool).wasResourcePlayed(sound);
    }

    private static SharedPreferences preferences(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String right(Calculation c) {
        // Question text has the form "a op b" with raw signs, so parts[1] is one of + - * /.
        String[] parts = c.getCalculation().split(" ");
        int first = Integer.parseInt(parts[0]);
        int second = Integer.parseInt(parts[2]);
        // Computes all four results and lets the sign's position pick one: for "12 / 4", '/' is at
        // 3, giving 3. No question has a zero second number, so the division cannot fail.
        int[] results = {first + second, first - second, first * second, first / second};
        return String.valueOf(results["+-*/".indexOf(parts[1])]);
    }

    private static String shown(Calculation c) {
        // The signs expected on screen when no sign setting is saved.
        return c.getCalculation().replace("*", "×").replace("/", "÷");
    }

    @Test
    public void startShowsGameWithCountDown() {
        start(0);
        assertEquals("Time: 60", text(R.id.timer));
        assertEquals("Score: 0", text(R.id.score));
        // With no clock time passed, the countdown still shows 3.
        assertEquals("3", text(R.id.counttext));
        assertTrue(played(R.raw.beep));
        // On the unflipped pad, the row holding 1 comes before the row holding 7.
        assertTrue(rowOf(R.id.number1) < rowOf(R.id.number7));
        idle(1000);
        assertEquals("2", text(R.id.counttext));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.calculation).getVisibility());
        // Three seconds after start, the countdown is over and the question shows with an empty
        // answer.
        idle(2000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.calculation).getVisibility());
        assertTrue(played(R.raw.beep_end));
        assertEquals(shown(current()) + " = ", text(R.id.calculation));
        idle(2000);
        assertEquals("Time: 58", text(R.id.timer));
    }

    @Test
    public void answersChangeScore() {
        start(0);
        type("1");
        // Digits typed during the countdown are ignored.
        assertEquals("", viewModel().getAnswer().getValue());
        idle(3000);
        type(right(current()));
        assertEquals(shown(current()) + " = " + right(current()), text(R.id.calculation));
        click(R.id.submitbutton);
        TextView change = activity.findViewById(R.id.scoreChange);
        assertEquals("Score: 10", text(R.id.score));
        assertEquals("+10", change.getText().toString());
        assertEquals(Color.parseColor("#52f758"), change.getCurrentTextColor());
        assertTrue(played(R.raw.correct));
        assertEquals(shown(current()) + " = ", text(R.id.calculation));
        click(R.id.delbutton);
        // Types the right answer plus 1, then 9, then deletes once: for 12, "139" becomes "13",
        // which is wrong.
        type(Integer.parseInt(right(current())) + 1 + "9");
        click(R.id.delbutton);
        click(R.id.submitbutton);
        assertEquals("Score: 5", text(R.id.score));
        assertEquals("-5", change.getText().toString());
        assertEquals(Color.RED, change.getCurrentTextColor());
        assertTrue(played(R.raw.error));
        // Submitting nothing counts as wrong, so the score goes from 5 to 0.
        click(R.id.submitbutton);
        assertEquals("Score: 0", text(R.id.score));
        assertEquals(3, viewModel().getDoneCalculations().size());
    }

    @Test
    public void settingsPickSignsAndFlippedPad() {
        // At index 2, each sign array is expected to show · and :, and the pad is expected to
        // flip.
        preferences("settings").edit().putBoolean("flippedNumPad", true)
                .putInt("multiplicationSignIndex", 2).putInt("divisionSignIndex", 2).commit();
        start(3000);
        assertTrue(rowOf(R.id.number7) < rowOf(R.id.number1));
        String kinds = "";
        // Each kind has a 1 in 4 chance per question, so 100 submits almost surely include both a
        // multiplication and a division.
        for (int i = 0; i < 100; i++) {
            Calculation c = current();
            kinds += c.getClass().getSimpleName();
            assertEquals(c.getCalculation().replace("*", "·").replace("/", ":") + " = ", text(R.id.calculation));
            click(R.id.submitbutton);
        }
        assertTrue(kinds.contains("Multiplication") && kinds.contains("Division"));
    }

    @Test
    public void calculationsFollowTheirRules() {
        for (int i = 0; i < 200; i++) {
            for (Calculation c : new Calculation[]{new Plus(), new Minus(), new Multiplication(), new Division()}) {
                String result = right(c);
                assertFalse(result.startsWith("-"));
                // Appending 1 changes the number, e.g. 7 to 71, so the answer must be wrong.
                assertFalse(c.answer(result + "1"));
                assertTrue(c.answer(result));
            }
            String[] division = new Division().getCalculation().split(" ");
            assertEquals(0, Integer.parseInt(division[0]) % Integer.parseInt(division[2]));
        }
        assertEquals("7 × 8 ÷ 2 - 1", CommonStaticMethods.getCalculationCorrectSign("7 * 8 / 2 - 1", "×", "÷"));
    }

    @Test
    public void gameEndsWithHighscore() {
        start(3000);
        Calculation answered = answerRight();
        Calculation last = current();
        // 55 seconds into the 60-second game, the timer reads 5 and the ending tick has sounded.
        idle(55000);
        assertEquals("Time: 5", text(R.id.timer));
        assertTrue(played(R.raw.ticking_end));
        idle(5000);
        assertEquals("Time: 0", text(R.id.timer));
        assertEquals("Finished!", text(R.id.calculation));
        // One second after "Finished!" shows, the high-score screen has replaced the game.
        idle(1000);
        assertEquals("Score: 10", text(R.id.score));
        // The answered question gets a tick; the question still on screen is listed with no answer
        // and a cross.
        assertEquals(shown(answered) + " = " + right(answered) + "  ✓\n" + shown(last) + " =   ✗\n", text(R.id.calculations));
        assertEquals(10, preferences("stats").getFloat("averageScore", 0), 0);
    }

    @Test
    public void lateSubmitEndsGameUnscored() {
        start(3000);
        type(right(current()));
        // Moves the clock past the whole game time before the submit.
        SystemClock.sleep(60001);
        click(R.id.submitbutton);
        assertEquals("Finished!", text(R.id.calculation));
        assertEquals("Score: 0", text(R.id.score));
        // A submit after time is up ends the game without scoring or recording the question.
        assertTrue(viewModel().getDoneCalculations().isEmpty());
    }

    @Test
    public void stopSavesStats() {
        start(3000);
        Calculation right = answerRight();
        Calculation wrong = current();
        click(R.id.submitbutton);
        // Pausing and resuming keeps the game going: 2 seconds later the timer reads 58.
        controller.pause().resume();
        idle(2000);
        assertEquals("Time: 58", text(R.id.timer));
        controller.pause().stop();
        SharedPreferences stats = preferences("stats");
        assertEquals(1, stats.getInt("correct", 0));
        assertEquals(2, stats.getInt("totalAnsweres", 0));
        assertEquals(1, stats.getInt("correct" + right.getClass().getSimpleName(), 0));
        // If both questions are of the same kind, that kind's total is 2.
        assertEquals(right.getClass() == wrong.getClass() ? 2 : 1, stats.getInt("totalAnsweres" + wrong.getClass().getSimpleName(), 0));
        // The failed question is counted under its text with raw signs.
        assertEquals(1, preferences("fails").getInt(wrong.getCalculation(), 0));
        assertFalse(stats.contains("averageScore"));
    }
}
