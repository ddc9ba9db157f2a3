/*
 * Hosts the game screens in one container. It starts with GameWindow and switches to Highscore
 * through toHighscore, which passes the final score and the answered calculations as fragment
 * arguments. It builds one SoundPlayer and one FailRepository per activity instance and hands them
 * out through getters.
 */
package valdavia.game.calcfast;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import valdavia.game.calcfast.fragments.GameWindow;
import valdavia.game.calcfast.fragments.Highscore;
import valdavia.game.calcfast.gamelogic.Calculation;
import valdavia.game.calcfast.storedata.FailRepository;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {

    private SoundPlayer soundPlayer;
    private FailRepository failRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        soundPlayer = new SoundPlayer(this);
        failRepository = new FailRepository(this);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // already there, so adding here would make a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new GameWindow()).commit();
        }
    }

    public SoundPlayer getSoundPlayer() {
        return soundPlayer;
    }

    public FailRepository getFailRepository() {
        return failRepository;
    }

    public void toHighscore(Integer score, ArrayList<Calculation> calculations) {
        Bundle arguments = new Bundle();
        arguments.putInt(Highscore.SCORE, score);
        // Stored as Serializable, which works because ArrayList and Calculation both implement it;
        // Highscore reads it back under the same key.
        arguments.putSerializable(Highscore.CALCULATIONS, calculations);
        Highscore highscore = new Highscore();
        highscore.setArguments(arguments);
        // replace removes the game fragment from the container, and no back stack entry is added.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, highscore).commit();
    }
}
