/*
 * Holds one game's state: the score, the current question and the typed answer as LiveData for
 * observers, plus the list of submitted questions. initGame must run first, because it gives score
 * and answer the values that the other calls build on. Each sumbitAnswer checks the typed text,
 * records the question, moves the score and draws a new question.
 */
package valdavia.game.calcfast.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import valdavia.game.calcfast.gamelogic.Calculation;
import valdavia.game.calcfast.gamelogic.Division;
import valdavia.game.calcfast.gamelogic.Minus;
import valdavia.game.calcfast.gamelogic.Multiplication;
import valdavia.game.calcfast.gamelogic.Plus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

public class GameViewModel extends ViewModel {

    /**
     * Gives +10 for a right answer and -5 for a wrong one; nothing clamps the score, so it can go
     * below 0.
     */
    public static final int SCOREINC = 10;
    public static final int SCOREDEC = -5;

    /**
     * nextInt(4) picks each kind with equal chance, and the constructor reference builds a fresh
     * question.
     */
    private static final List<Supplier<Calculation>> KINDS = List.of(Plus::new, Minus::new, Multiplication::new, Division::new);

    private final MutableLiveData<Integer> score = new MutableLiveData<>();
    private final MutableLiveData<Calculation> currentCalculation = new MutableLiveData<>();
    private final MutableLiveData<String> answer = new MutableLiveData<>();
    private final ArrayList<Calculation> doneCalculations = new ArrayList<>();
    private final Random random = new Random();

    public LiveData<Integer> getScore() {
        return score;
    }

    public LiveData<Calculation> getCurrentCalculation() {
        return currentCalculation;
    }

    public LiveData<String> getAnswer() {
        return answer;
    }

    /**
     * Returns the live list itself; initGame clears it in place.
     */
    public ArrayList<Calculation> getDoneCalculations() {
        return doneCalculations;
    }

    public void initGame() {
        score.setValue(0);
        doneCalculations.clear();
        answer.setValue("");
        newCalculation();
    }

    public void enterNumber(String digit) {
        answer.setValue(answer.getValue() + digit);
    }

    public void delNumber() {
        String typed = answer.getValue();
        // Deleting from empty text does nothing.
        if (!typed.isEmpty()) {
            answer.setValue(typed.substring(0, typed.length() - 1));
        }
    }

    public boolean sumbitAnswer() {
        Calculation calculation = currentCalculation.getValue();
        // Empty text is always wrong, because no result formats as "".
        boolean correct = calculation.answer(answer.getValue());
        doneCalculations.add(calculation);
        score.setValue(score.getValue() + (correct ? SCOREINC : SCOREDEC));
        newCalculation();
        answer.setValue("");
        return correct;
    }

    private void newCalculation() {
        currentCalculation.setValue(KINDS.get(random.nextInt(KINDS.size())).get());
    }
}
