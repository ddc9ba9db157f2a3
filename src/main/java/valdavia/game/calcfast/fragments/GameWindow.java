/*
 * Runs one timed round of mental arithmetic: a three-second countdown, a sixty-second round in
 * which number-pad taps go to a view model, then a one-second pause before the activity is given
 * the score and the questions for the highscore screen. Three timers are chained: the countdown's
 * finish starts the game timer, whose finish calls gameTimeOver, which starts the finished timer
 * that calls finished. gameStatus is the shared state that decides whether taps are handled and
 * whether an average score is saved. LiveData observers redraw the question and score whenever the
 * view model changes them, and each stop cancels the timers and records per-operation stats.
 */
package valdavia.game.calcfast.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;

import valdavia.game.calcfast.CommonStaticMethods;
import valdavia.game.calcfast.MainActivity;
import valdavia.game.calcfast.R;
import valdavia.game.calcfast.SoundPlayer;
import valdavia.game.calcfast.gamelogic.Calculation;
import valdavia.game.calcfast.gamelogic.Division;
import valdavia.game.calcfast.gamelogic.Minus;
import valdavia.game.calcfast.gamelogic.Multiplication;
import valdavia.game.calcfast.gamelogic.Plus;
import valdavia.game.calcfast.storedata.SettingsSaver;
import valdavia.game.calcfast.storedata.StatsSaver;
import valdavia.game.calcfast.viewmodel.GameViewModel;

import java.util.ArrayList;

/**
 * Here is the game. Showing questions and navigation to highscore when finished
 */
public class GameWindow extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach only when the context is a MainActivity; otherwise onStart fills it by
     * casting getActivity().
     */
    private MainActivity activity;

    /**
     * Round length in milliseconds, so the timer starts at 60000 / 1000 = 60 seconds; it is also
     * compared with real elapsed time when an answer is submitted.
     */
    private static int GAMELENGTH = 60000;

    /**
     * Only STATUS_PLAYING lets onClick act, and only STATUS_COMPLETED lets recordStats save an
     * average score.
     */
    private static int STATUS_NOT_STARTED = 501;
    private static int STATUS_PLAYING = 502;
    private static int STATUS_COMPLETED = 503;
    private int gameStatus = STATUS_NOT_STARTED;

    /**
     * Read from settings in setSigns and put into each question's text by setCalculationView.
     */
    private String multiplicationSign;
    private String divisionSign;

    /**
     * Built again by initCounters on every onStart, so onStop can cancel all three without null
     * checks.
     */
    private CountDownTimer countDownTimer;
    private CountDownTimer gameTimer;
    private CountDownTimer finishedTimer;
    private Animation counterAnimation;
    private Animation scoreAnimation;

    private TextView counterView;
    private TextView scoreChangeView;
    private TextView timerView;

    private SoundPlayer soundPlayer;

    private GameViewModel gameViewModel;

    /**
     * Set when the countdown ends and used on submit to measure how long the round has really run.
     */
    private long startedTimestamp;

    /**
     * Fallback labels, replaced by localized strings in initStrings before any view uses them.
     */
    private String timeString = "Time";
    private String scoreString = "Score";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity){
            activity = (MainActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        SettingsSaver settingsSaver = new SettingsSaver(activity);
        // The flipped layout must define the same view ids as the normal one, because the
        // listeners below and the later lookups find views by id.
        if(settingsSaver.getFlippedNumPad()) {
            v = inflater.inflate(R.layout.fragment_game_window_flipped, container, false);
        }else{
            v = inflater.inflate(R.layout.fragment_game_window, container, false);
        }

        // All ten digits, delete and submit are routed to this fragment's onClick.
        v.findViewById(R.id.number0).setOnClickListener(this);
        v.findViewById(R.id.number1).setOnClickListener(this);
        v.findViewById(R.id.number2).setOnClickListener(this);
        v.findViewById(R.id.number3).setOnClickListener(this);
        v.findViewById(R.id.number4).setOnClickListener(this);
        v.findViewById(R.id.number5).setOnClickListener(this);
        v.findViewById(R.id.number6).setOnClickListener(this);
        v.findViewById(R.id.number7).setOnClickListener(this);
        v.findViewById(R.id.number8).setOnClickListener(this);
        v.findViewById(R.id.number9).setOnClickListener(this);
        v.findViewById(R.id.delbutton).setOnClickListener(this);
        v.findViewById(R.id.submitbutton).setOnClickListener(this);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment, so its score, question and answer last only as long as the
        // fragment.
        gameViewModel = ViewModelProviders.of(this).get(GameViewModel.class);

        // A null score is skipped and the label keeps its last text.
        gameViewModel.getScore().observe(this, score -> {
            if(score != null){
                TextView scoreValue = getView().findViewById(R.id.score);
                scoreValue.setText(scoreString+": "+score);
            }
        });

        // The question and the typed answer are drawn together, so each observer redraws only when
        // the other value is also set, using its current value.
        gameViewModel.getCurrentCalculation().observe(this, calculation -> {
            if(calculation != null && gameViewModel.getAnswer().getValue() != null){
                setCalculationView(calculation.getCalculation(), gameViewModel.getAnswer().getValue());
            }
        });
        gameViewModel.getAnswer().observe(this, answer -> {
            if(answer != null && gameViewModel.getCurrentCalculation().getValue() != null){
                setCalculationView(gameViewModel.getCurrentCalculation().getValue().getCalculation(), answer);
            }
        });

    }

    @Override
    public void onStart(){
        super.onStart();

        if(activity == null){
            activity = (MainActivity) getActivity();
        }

        // Every sound call checks for null, because onStop clears this field and a timer or
        // animation callback may still fire afterwards.
        soundPlayer = activity.getSoundPlayer();

        // The question stays hidden during the countdown and is shown by the countdown's onFinish.
        getView().findViewById(R.id.calculation).setVisibility(View.INVISIBLE);
        gameStatus = STATUS_NOT_STARTED;

        // Each start begins a new game, so coming back from a stop restarts from score 0 rather
        // than resuming.
        gameViewModel.initGame();

        // Order matters: initViews uses the localized timeString, the timers use the views and
        // animations in their callbacks, and the countdown can start only after initCounters has
        // built it.
        initStrings();
        initViews();
        initAnimations();
        initCounters();
        setSigns();
        startCountDown();
    }

    @Override
    public void onStop(){
        super.onStop();
        // All three timers are cancelled so no tick or finish callback can touch views or call
        // toHighscore after the fragment has stopped; onStart builds new ones.
        countDownTimer.cancel();
        gameTimer.cancel();
        finishedTimer.cancel();
        // Clearing the reference makes any callback that still runs after stopping skip its sound.
        if(soundPlayer != null){
            soundPlayer = null;
        }

        // Stats are recorded on every stop, whether the round finished, was still playing or had
        // not begun.
        recordStats();
    }

    private void initViews(){
        timerView = getView().findViewById(R.id.timer);
        timerView.setText(timeString+": "+GAMELENGTH/1000);

        counterView = getView().findViewById(R.id.counttext);
        scoreChangeView = getView().findViewById(R.id.scoreChange);

        TextView scoreValue = getView().findViewById(R.id.score);
        scoreValue.setText(scoreString + ": 0");
    }

    private void initAnimations(){
        // When each animation ends its listener blanks the text, so a countdown digit or score
        // change fades out and does not stay on screen.
        counterAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_grow);
        counterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                counterView.setText("");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        scoreAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade);
        scoreAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scoreChangeView.setText("");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void initStrings(){
        timeString = getString(R.string.time);
        scoreString = getString(R.string.score);
    }

    private void initCounters(){
        // Three seconds with one-second ticks; each tick shows the rounded seconds left, for
        // example 2990 ms gives Math.round(2.99) = 3.
        countDownTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
                counterView.setText("" + Math.round((millisUntilFinished)*0.001f));
                counterView.startAnimation(counterAnimation);
                if(soundPlayer != null){
                    soundPlayer.playBeep();
                }
            }

            public void onFinish() {
                // Only now do taps start counting, and the start time is taken for the submit
                // check.
                gameStatus = STATUS_PLAYING;
                startedTimestamp = System.currentTimeMillis();
                getView().findViewById(R.id.calculation).setVisibility(View.VISIBLE);
                startTimer();
                if(soundPlayer != null){
                    soundPlayer.playBeepEnd();
                }
            }
        };

        gameTimer = new CountDownTimer(GAMELENGTH, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounding means, for example, 4600 ms left shows 5, and the ticking sound plays
                // on a tick whose rounded value is 5.
                int timeLeft = Math.round((millisUntilFinished)*0.001f);
                if(timeLeft == 5 && soundPlayer != null){
                    soundPlayer.playTickingEnd();
                }
                timerView.setText(timeString+": "+timeLeft);
            }

            @Override
            public void onFinish() {
                gameTimeOver();
            }
        };

        // One-second pause showing the finished text before leaving; its ticks do nothing.
        finishedTimer = new CountDownTimer(1000, 1000){

            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                finished();
            }
        };
    }

    public void startCountDown() {
        countDownTimer.start();
    }

    public void startTimer(){
        gameTimer.start();
    }

    private void gameTimeOver(){
        // Written out directly because the last tick of the game timer can still show 1.
        timerView.setText(timeString+": 0");
        // Setting COMPLETED stops onClick from taking any more input and lets recordStats save the
        // average score.
        gameStatus = STATUS_COMPLETED;
        TextView calculationview = getView().findViewById(R.id.calculation);
        calculationview.setText(getString(R.string.finnished));
        finishedTimer.start();
    }

    private void finished() {
        // A copy of the answered questions plus the one still on screen, so the highscore screen
        // also sees the question left open when time ran out.
        ArrayList<Calculation> calculations = new ArrayList<>(gameViewModel.getDoneCalculations());
        calculations.add(gameViewModel.getCurrentCalculation().getValue());
        activity.toHighscore(gameViewModel.getScore().getValue(), calculations);
    }

    private void setCalculationView(String calculation, String answer){
        // Replaces the operator signs with the ones the user picked in settings before showing the
        // question.
        calculation = CommonStaticMethods.getCalculationCorrectSign(calculation, multiplicationSign, divisionSign);
        TextView calculationview = getView().findViewById(R.id.calculation);
        calculationview.setText(calculation+" = "+answer);
    }

    private void showScoreChange(boolean rightAnswer){
        if (rightAnswer) {
            if(soundPlayer != null){
                soundPlayer.playCorrect();
            }
            // Green for a right answer with a plus added; red for a wrong one, where the decrement
            // is printed as it is with no sign added.
            scoreChangeView.setTextColor(Color.parseColor("#52f758"));
            scoreChangeView.setText("+" + GameViewModel.SCOREINC);
        } else {
            if(soundPlayer != null){
                soundPlayer.playError();
            }
            scoreChangeView.setTextColor(Color.parseColor("#FF0000"));
            scoreChangeView.setText("" + GameViewModel.SCOREDEC);
        }
        scoreChangeView.startAnimation(scoreAnimation);
    }

    private void setSigns(){
        SettingsSaver settingsSaver = new SettingsSaver(activity);
        int mIndex = settingsSaver.getMultiplicationSignIndex();
        // The saved index is used directly as the array position in each sign array.
        multiplicationSign = getResources().getStringArray(R.array.multiplication_signs)[mIndex];
        int dIndex = settingsSaver.getDivisionSignIndex();
        divisionSign = getResources().getStringArray(R.array.division_signs)[dIndex];
    }

    @Override
    public void onClick(View v) {
        // Taps during the countdown or after the round has ended are ignored.
        if(gameStatus == STATUS_PLAYING) {
            switch (v.getId()) {
                case R.id.delbutton:
                    gameViewModel.delNumber();
                    break;
                case R.id.number0:
                case R.id.number1:
                case R.id.number2:
                case R.id.number3:
                case R.id.number4:
                case R.id.number5:
                case R.id.number6:
                case R.id.number7:
                case R.id.number8:
                case R.id.number9:
                    // The digit comes from the button's tag, so each digit button needs a String
                    // tag.
                    gameViewModel.enterNumber((String) v.getTag());
                    break;
                case R.id.submitbutton:
                    // If the game timer has not finished yet although more than GAMELENGTH has
                    // passed, for example a submit at 60200 ms, the round ends now without
                    // scoring; the timer is cancelled first so its onFinish cannot call
                    // gameTimeOver a second time.
                    long timePlayed = System.currentTimeMillis() - startedTimestamp;
                    if (timePlayed > GAMELENGTH) {
                        gameTimer.cancel();
                        gameTimeOver();
                        break;
                    }

                    // The view model checks and scores the answer, and the result decides the
                    // sound and the colored score change.
                    boolean correct = gameViewModel.sumbitAnswer();
                    showScoreChange(correct);
                    break;
            }
        }
    }

    private void recordStats(){
        try {
            // Only answered questions are counted here, not the one still on screen that finished
            // adds.
            ArrayList<Calculation> calcs = gameViewModel.getDoneCalculations();
            int correct = 0;
            int multiplicationCorrect = 0;
            int totalMultiplications = 0;
            int divisionCorrect = 0;
            int totalDivisions = 0;
            int plusCorrect = 0;
            int totalPlus = 0;
            int minusCorrect = 0;
            int totalMinus = 0;

            // A calculation counts as correct when it accepts its own stored answer; each wrong
            // one is also counted in the fail repository.
            for (Calculation c : calcs) {
                boolean isCorrect = false;
                if (c.answer(c.getAnswer())) {
                    correct++;
                    isCorrect = true;
                } else {
                    activity.getFailRepository().incrementFail(c);
                }

                // Separate checks rather than else-if, so a calculation is counted under every one
                // of these types it is an instance of.
                if (c instanceof Multiplication) {
                    totalMultiplications++;
                    if (isCorrect){
                        multiplicationCorrect++;
                    }
                }
                if (c instanceof Division) {
                    totalDivisions++;
                    if (isCorrect){
                        divisionCorrect++;
                    }
                }
                if (c instanceof Plus){
                    totalPlus++;
                    if (isCorrect){
                        plusCorrect++;
                    }
                }
                if (c instanceof Minus){
                    totalMinus++;
                    if (isCorrect){
                        minusCorrect++;
                    }
                }
            }

            // Each total and correct count, overall and per operation, is passed to the saver; the
            // total is the size of the answered list.
            StatsSaver statsSaver = new StatsSaver(activity);

            statsSaver.saveCorrect(correct);
            statsSaver.saveTotalAnsweres(calcs.size());

            statsSaver.saveCorrectMultiplication(multiplicationCorrect);
            statsSaver.saveTotalAnsweresMultiplication(totalMultiplications);

            statsSaver.saveCorrectDivision(divisionCorrect);
            statsSaver.saveTotalAnsweresDivision(totalDivisions);

            statsSaver.saveCorrectPlus(plusCorrect);
            statsSaver.saveTotalAnsweresPlus(totalPlus);

            statsSaver.saveCorrectMinus(minusCorrect);
            statsSaver.saveTotalAnsweresMinus(totalMinus);


            // Stats are saved on every stop, but the average score is saved only for a game that
            // ran to the end, so a game left part way does not pull the average down.
            if(gameStatus == STATUS_COMPLETED) {
                statsSaver.saveAverageScore(gameViewModel.getScore().getValue());
            }
        }catch (Exception e){
            // Any failure while saving stats is reported instead of thrown, so stopping never
            // crashes the game.
            FirebaseCrash.report(e);
        }
    }
}
