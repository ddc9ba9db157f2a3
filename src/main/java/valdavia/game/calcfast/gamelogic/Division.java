/*
 * Whole-number division: the divisor is 2 to 10 and the dividend a multiple of it, giving results
 * from 1 to 10.
 */
package valdavia.game.calcfast.gamelogic;

public class Division extends Calculation {

    public Division() {
        super("/");
        second = random(2, 10);
        first = second * random(1, 10);
    }

    @Override
    protected int result() {
        return first / second;
    }
}
