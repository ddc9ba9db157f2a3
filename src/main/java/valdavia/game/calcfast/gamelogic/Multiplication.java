/*
 * Multiplication of two numbers from 2 to 10, giving 4 to 100.
 */
package valdavia.game.calcfast.gamelogic;

public class Multiplication extends Calculation {

    public Multiplication() {
        super("*");
        first = random(2, 10);
        second = random(2, 10);
    }

    @Override
    protected int result() {
        return first * second;
    }
}
