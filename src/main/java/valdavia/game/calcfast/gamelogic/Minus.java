/*
 * Subtraction with the second number at most the first, so results run from 0 to 49.
 */
package valdavia.game.calcfast.gamelogic;

public class Minus extends Calculation {

    public Minus() {
        super("-");
        first = random(1, 50);
        second = random(1, first);
    }

    @Override
    protected int result() {
        return first - second;
    }
}
