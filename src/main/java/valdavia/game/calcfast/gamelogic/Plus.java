/*
 * Addition of two numbers from 1 to 50, giving 2 to 100.
 */
package valdavia.game.calcfast.gamelogic;

public class Plus extends Calculation {

    public Plus() {
        super("+");
        first = random(1, 50);
        second = random(1, 50);
    }

    @Override
    protected int result() {
        return first + second;
    }
}
