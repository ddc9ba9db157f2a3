/*
 * Builds the end screen from its arguments: the score line, then one line per calculation with the
 * player's answer and a tick or cross, e.g. "7 × 8 = 56  ✓". The multiplication and division signs
 * come from string arrays, at the indexes saved in settings.
 */
package valdavia.game.calcfast.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import valdavia.game.calcfast.CommonStaticMethods;
import valdavia.game.calcfast.R;
import valdavia.game.calcfast.gamelogic.Calculation;
import valdavia.game.calcfast.storedata.SettingsSaver;

import java.util.ArrayList;

public class Highscore extends Fragment {

    /**
     * Argument keys that MainActivity.toHighscore fills.
     */
    public static final String SCORE = "score";
    public static final String CALCULATIONS = "calculations";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_highscore, container, false);
        TextView scoreView = v.findViewById(R.id.score);
        scoreView.setText(getString(R.string.score) + ": " + getArguments().getInt(SCORE));

        SettingsSaver settingsSaver = new SettingsSaver(getActivity());
        // The saved index must lie within the array, or the lookup throws; with nothing saved it
        // is 0, the first entry.
        String multiplicationSign = getResources().getStringArray(R.array.multiplication_signs)[settingsSaver.getMultiplicationSignIndex()];
        String divisionSign = getResources().getStringArray(R.array.division_signs)[settingsSaver.getDivisionSignIndex()];
        StringBuilder lines = new StringBuilder();
        for (Calculation c : (ArrayList<Calculation>) getArguments().getSerializable(CALCULATIONS)) {
            // A null answer shows as empty text. Because no number string equals null, it is also
            // marked with a cross.
            String answer = c.getAnswer();
            lines.append(CommonStaticMethods.getCalculationCorrectSign(c.getCalculation(), multiplicationSign, divisionSign))
                    .append(" = ").append(answer == null ? "" : answer)
                    .append(c.answer(answer) ? "  ✓\n" : "  ✗\n");
        }
        TextView calculationsView = v.findViewById(R.id.calculations);
        calculationsView.setText(lines);
        return v;
    }
}
