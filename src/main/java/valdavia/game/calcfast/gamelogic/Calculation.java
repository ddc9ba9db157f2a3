/*
 * Base of one random question: subclass constructors set first and second, and result computes the
 * answer. This class formats the question and checks typed answers as text.
 */
package valdavia.game.calcfast.gamelogic;

import java.io.Serializable;
import java.util.Random;

public abstract class Calculation implements Serializable {

    private static final Random RANDOM = new Random();

    protected int first;
    protected int second;
    private final String sign;
    private String answer;

    protected Calculation(String sign) {
        this.sign = sign;
    }

    protected static int random(int min, int max) {
        // Inclusive on both ends: random(2, 10) gives 2 to 10.
        return min + RANDOM.nextInt(max - min + 1);
    }

    protected abstract int result();

    public String getCalculation() {
        return first + " " + sign + " " + second;
    }

    public boolean answer(String answer) {
        this.answer = answer;
        // Compared as text, so for a result of 7 the answer "07" is wrong; the answer is kept
        // either way.
        return String.valueOf(result()).equals(answer);
    }

    public String getAnswer() {
        return answer;
    }
}
