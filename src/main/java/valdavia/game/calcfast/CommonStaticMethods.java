/*
 * Swaps each * and / in a calculation for the given display signs, e.g. "6 / 3" to "6 ÷ 3".
 */
package valdavia.game.calcfast;

public class CommonStaticMethods {

    public static String getCalculationCorrectSign(String calculation, String multiplicationSign, String divisionSign) {
        return calculation.replace("*", multiplicationSign).replace("/", divisionSign);
    }
}
