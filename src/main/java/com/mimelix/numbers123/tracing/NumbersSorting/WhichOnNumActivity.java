/*
 * Runs a number-comparison quiz. Each question shows a number from 1 to 5 on board1 and one from 6
 * to 10 on board2, and the owl asks at random for the bigger or the smaller one. setQuestion
 * shuffles both number lists and shows their first entries, and onClick reads those same first
 * entries to judge a tap, so nothing may reshuffle the lists between a question and its answer. A
 * correct first try fills a star, and five stars end the round with applause and a restart of the
 * activity. Every delayed step goes through one Handler; onBackPressed and onDestroy clear it and
 * set it to null, and posts guarded by a null check are then skipped.
 */
package com.mimelix.numbers123.tracing.NumbersSorting;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mimelix.numbers123.tracing.R;
import com.mimelix.numbers123.tracing.SharedPreference;
import com.mimelix.numbers123.tracing.ads.MyAdView;
import com.mimelix.numbers123.tracing.ads.MyAdmob;
import com.mimelix.numbers123.tracing.media.MyMediaPlayer;
import com.mimelix.numbers123.tracing.util.HideNavigation;
import com.mimelix.numbers123.tracing.util.Utils;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.Collections;

public class WhichOnNumActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView backButton, owlImage, checkImage1,checkImage2, board1, board2,leftHand, rightHand;
    ConstraintLayout catLayout;
    AnimationDrawable handAnimation;
    /**
     * Holds the two prompt sounds; setQuestion refills and shuffles it for each question, and
     * entry 0 becomes the prompt asked.
     */
    ArrayList<Integer> questionSounds = new ArrayList<>();


    /**
     * Numbers 1 to 5 feed board1 and 6 to 10 feed board2, so board1 always shows the smaller
     * value; entry 0 of each list, after setQuestion's shuffle, is the pair on screen.
     */
    ArrayList<WhichOneNumModel> smallNumbers, largeNumbers;
    MyMediaPlayer mediaPlayer;
    int totalCorrect;
    /**
     * Stars earned this round, one per question answered right on the first tap; starPrint fills
     * that many entries of starIds, and five ends the round.
     */
    int starCount;
    ImageView star1Image, star2Image, star3Image, star4Image, star5Image;
    int[] starIds = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
    /**
     * Runs every delayed step; it is set to null once the screen is left, after which guarded
     * posts are skipped.
     */
    private Handler handler = new Handler();
    boolean answerEnabled;

    SharedPreference prefs=null;
    /**
     * True when the current prompt asks for the smaller number; it is set by setQuestion's delayed
     * step and decides which board is right.
     */
    boolean isSmallerQuestion;
    RelativeLayout balloonContainer;

    /**
     * Set by a wrong tap and cleared when the next prompt is spoken; while it is set, a correct
     * tap still moves on but earns no star or score.
     */
    boolean madeMistake;
    /**
     * score rises with each first-try correct answer and drops by one on each wrong tap, so it can
     * go negative; tapCount counts board taps in this activity instance, and the guiding hand is
     * shown only while it is 0.
     */
    int score = 0,  tapCount = 0;
    /**
     * Stays 0 until the first prompt plays, then holds that prompt so tapping the owl can repeat
     * it.
     */
    int questionSound ;
    private MyAdView myAdView;
    private FrameLayout adContainerView;
    boolean hasStarted = false;

    private void animateClick(View view)
    {
        // The bounce animation's duration is forced to 100 ms, whatever the resource sets.
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.bounce_low);
        animation.setDuration(100);
        view.startAnimation(animation);
    }

    private void animateOnRightClick(View view){
        // Plays the tap and success sounds and the owl's correct animation, then 3000 ms later
        // stops it and restores the idle owl image.
        mediaPlayer.playSound(R.raw.tap);
        mediaPlayer.playSound(R.raw.fishmatch);
        owlImage.setImageResource(R.drawable.owl_correct_anim);
        // The owl drawable must be an AnimationDrawable for this cast; the captured reference lets
        // the delayed step stop this same animation.
        final AnimationDrawable animation = (AnimationDrawable) owlImage.getDrawable();
        animation.start();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                animation.stop();
                owlImage.setImageResource(R.drawable.owl_tap1);
            }
        };
        // Skipped once the screen has been left and the handler cleared.
        if(handler != null) {
            handler.postDelayed(runnable, 3000);
        }
    }

    private void animateOnWrongClick(View view) {
        // Marks the question, so a later right tap on it earns nothing.
        madeMistake = true;
        mediaPlayer.playSound(R.raw.tap);
        mediaPlayer.playSound(R.raw.not_this_one);

        owlImage.setImageResource(R.drawable.owl_no_anim);
        final AnimationDrawable animation = (AnimationDrawable) owlImage.getDrawable();
        animation.start();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                animation.stop();
                owlImage.setImageResource(R.drawable.owl_tap1);
            }
        };
        if(handler != null) {
            handler.postDelayed(runnable, 3000);
        }
    }


    /**
     * Binds the views, registers this activity as the click listener and builds the two number
     * lists; it must run before setQuestion, which reads both lists and the boards.
     */
    private void init() {

        balloonContainer = findViewById(R.id.balloonContainer);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);

        catLayout = findViewById(R.id.catpl_lay);
        catLayout.setOnClickListener(this);

        board1 = findViewById(R.id.board1);
        board2 = findViewById(R.id.board2);

        owlImage = findViewById(R.id.owl);
        checkImage1 = findViewById(R.id.check_img1);
        checkImage2 = findViewById(R.id.check_img2);

        leftHand = findViewById(R.id.leftHandRight);
        rightHand = findViewById(R.id.rightHandRight);

        star1Image = findViewById(R.id.star1);
        star2Image = findViewById(R.id.star2);
        star3Image = findViewById(R.id.star3);
        star4Image = findViewById(R.id.star4);
        star5Image = findViewById(R.id.star5);

        // setQuestion then controls when the boards take taps, by locking them and unlocking them
        // after the prompt.
        board1.setClickable(false);
        board2.setClickable(false);
        owlImage.setClickable(false);
        answerEnabled = false;
        board1.setOnClickListener(this);
        board2.setOnClickListener(this);
        owlImage.setOnClickListener(this);

        smallNumbers = new ArrayList<>();
        smallNumbers.add(new WhichOneNumModel(R.drawable.num_one,1));
        smallNumbers.add(new WhichOneNumModel(R.drawable.num_two,2));
        smallNumbers.add(new WhichOneNumModel(R.drawable.num_three,3));
        smallNumbers.add(new WhichOneNumModel(R.drawable.num_four,4));
        smallNumbers.add(new WhichOneNumModel(R.drawable.num_five,5));

        largeNumbers = new ArrayList<>();
        largeNumbers.add(new WhichOneNumModel(R.drawable.num_six,6));
        largeNumbers.add(new WhichOneNumModel(R.drawable.num_seven,7));
        largeNumbers.add(new WhichOneNumModel(R.drawable.num_eight,8));
        largeNumbers.add(new WhichOneNumModel(R.drawable.num_nine,9));
        largeNumbers.add(new WhichOneNumModel(R.drawable.num_ten,10));

        starCount = 0;
    }

    /**
     * Replays the last prompt and runs the owl's asking animation for 1500 ms; before the first
     * prompt has played, questionSound is 0 and only the animation runs.
     */
    private void sayQus() {
        if (questionSound!=0){
            mediaPlayer.playSound(questionSound);
        }
        owlImage.setImageResource(R.drawable.owl_asking);
        final AnimationDrawable animation = (AnimationDrawable) owlImage.getDrawable();
        animation.start();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                animation.stop();
            }
        };
        if(handler != null) {
            handler.postDelayed(runnable, 1500);
        }
    }
    /**
     * Shows the banner only when the user has neither bought nor subscribed. prefs is created
     * here, so onResume relies on setAd having run in onCreate, and myAdView must exist before
     * this call.
     */
    private void setAd() {

        adContainerView = findViewById(R.id.adViewTop);
        if(prefs == null) {
            prefs = new SharedPreference("name_is_subscribed", "key_is_subscribed");
        }
        if(SharedPreference.getBuyChoise(this) ==1 || prefs.getIsSubscribed(this)) {
            adContainerView.setVisibility(View.GONE);
        }else {
            adContainerView.setVisibility(View.VISIBLE);
            myAdView.SetAD(adContainerView);
        }

    }

    /**
     * Starts a question in two phases. At once it shuffles and shows a new pair with the boards
     * locked. 1000 ms later the owl speaks a random prompt, the winning side is fixed and the
     * boards unlock; at 3000 ms the owl returns to idle.
     */
    private void setQuestion() {
        // Rebuilt each time, so the shuffle below picks between both prompts afresh.
        questionSounds.clear();
        questionSounds.add(R.raw.which_one_is_bigger);
        questionSounds.add(R.raw.which_one_is_smaller);

        board1.setClickable(true);
        board2.setClickable(true);

        // Image 0 clears the previous question's check marks.
        checkImage2.setImageResource(0);
        checkImage1.setImageResource(0);

        // Until the delayed prompt plays, tapping the owl repeats nothing.
        questionSound = 0 ;

        Collections.shuffle(smallNumbers);
        Collections.shuffle(largeNumbers);

        // Only entry 0 of each shuffled list is shown, and onClick reads the same entries; for
        // example, board1 may show 3 and board2 8.
        board1.setImageResource(smallNumbers.get(0).getImage());
        board2.setImageResource(largeNumbers.get(0).getImage());


        mediaPlayer.playSound(R.raw.wordpop);

        Collections.shuffle(questionSounds);
        // The boards stay locked until the prompt below has been spoken, so a tap cannot be judged
        // against the previous prompt.
        board1.setClickable(false);
        board2.setClickable(false);

        owlImage.setImageResource(R.drawable.owl_asking);
        final AnimationDrawable animation = (AnimationDrawable) owlImage.getDrawable();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                animation.start();
                mediaPlayer.playSound(questionSounds.get(0));
                questionSound = questionSounds.get(0);
                if(questionSounds.get(0)==R.raw.which_one_is_smaller) {
                    isSmallerQuestion = true;
                    // The pointing hand appears only before the first board tap in this activity
                    // instance. leftHand (board1) points at "smaller", rightHand (board2) at "bigger".
                    if(tapCount == 0) {
                        startHandAnimationAboveImage(leftHand);
                    }
                }else {
                    if(tapCount == 0) {
                        startHandAnimationAboveImage(rightHand);
                    }
                    isSmallerQuestion = false;
                }
                // A new question starts with a clean record, so its first correct tap earns a
                // star.
                madeMistake = false;
                board1.setClickable(true);
                board2.setClickable(true);
            }
        };
        if(handler != null) {
            handler.postDelayed(runnable, 1000);
        }
        if(handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Stops the asking animation 2000 ms after the 1000 ms prompt step started it.
                    animation.stop();
                    owlImage.setImageResource(R.drawable.owl_tap1);
                }
            },3000);
        }

    }

    /**
     * Fills the first starCount stars and bursts particles from the newest one; each pass of the
     * loop repeats that burst, so at starCount 3 the burst on star 3 starts three times. At five
     * stars it plays applause and, 3500 ms later, finishes and restarts this activity.
     */
    private void starPrint() {
        for (int i=0;i<starIds.length;i++){
            if (i < starCount){
                ImageView starImage = findViewById(starIds[i]);
                starImage.setImageResource(R.drawable.star);

                // If the particle effect fails to start, the error is printed and ignored, so the
                // star is still filled.
                try{
                    if (starCount>0 && starCount<6)
                    startOneShotParticle(findViewById(starIds[starCount-1]));
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        if (starCount==starIds.length){
            mediaPlayer.playSound(R.raw.clap);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The new instance starts with fresh fields, including starCount and tapCount
                    // 0, so the stars are empty and the guiding hand shows again.
                    finish();
                    startActivity(new Intent(WhichOnNumActivity.this,WhichOnNumActivity.class));
                }
            },3500);
        }
    }

    /**
     * Puts the frame animation on the view's background and keeps it in handAnimation, which board
     * taps stop; only the latest hand animation is tracked.
     */
    private void startHandAnimationAboveImage(ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        // Load the hand animation drawable
        imageView.setBackgroundResource(R.drawable.hand_animation_drawable);
        handAnimation = (AnimationDrawable) imageView.getBackground();
        if (handAnimation != null) {
            handAnimation.start();
        }
    }
    /**
     * Emits a single burst of 20 star particles from the view, with at most 100 particles alive,
     * each lasting 500 ms.
     */
    private void startOneShotParticle(ImageView imageView) {
        // Set up the particle system
        new ParticleSystem(this, 100, R.drawable.effect_star3, 500)
                .setSpeedRange(0.3f, 0.6f) // Adjust the speed range
                .oneShot(imageView, 20); // Adjust the number of particles
    }


    /**
     * Cancels every pending step and nulls the handler so guarded posts are skipped, stops sound,
     * then closes with a slide-out transition and an interstitial.
     */
    @Override
    public void onBackPressed() {
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        mediaPlayer.StopMp();
        finish();
        overridePendingTransition(0, R.anim.slide_out_left);
        MyAdmob.showInterstitial(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        mediaPlayer.StopMp();
    }

    /**
     * Judges board taps. board1 holds the smaller number, so it is right for a "smaller" prompt,
     * and board2 is right for a "bigger" one. For example, with 3 on board1 and 8 on board2 and a
     * "smaller" prompt, tapping board2 shows a cross and lowers score by one.
     */
    @Override
    public void onClick(View v) {
        // Entry 0 of each list is the pair that setQuestion put on screen.
        int smallNum =  smallNumbers.get(0).getNum();
        int largeNum =  largeNumbers.get(0).getNum();
        if(smallNum == largeNum ){
            largeNum = largeNum +1;
        }
        switch (v.getId()) {
        case R.id.owl:
            // Stops the current sound so the repeated prompt is not layered over it.
            mediaPlayer.StopMp();
            sayQus();
            break;
            case R.id.back:
                animateClick(v);
                onBackPressed();
                // Runs after onBackPressed has already stopped sound and called finish.
                mediaPlayer.playSound(R.raw.click);
                break;
            case R.id.board1:
                // Any board tap counts, right or wrong, so the guiding hand is not shown for later
                // questions.
                tapCount++;
                mediaPlayer.StopMp();
                handAnimation.stop();
                leftHand.setVisibility(View.GONE);
                animateClick(v);
                // For board1, smallNum < largeNum means board1 holds the smaller number.
                if(isSmallerQuestion) {
                    if(smallNum < largeNum) {
                        // A board1 tap puts its mark in checkImage2, while a board2 tap uses
                        // checkImage1.
                        checkImage2.setImageResource(R.drawable.right);
                        checkImage2.setVisibility(View.VISIBLE);
                        checkImage1.setVisibility(View.GONE);
                        // Locks both boards so no further taps on this question are judged.
                        board2.setClickable(false);
                        board1.setClickable(false);
                        animateOnRightClick(v);
                        // Only a first-try answer earns a star; after a wrong tap the question
                        // still advances.
                        if(!madeMistake) {
                            starCount++;
                            score++;
                            totalCorrect++;
                            starPrint();
                        }
                        // On the fifth star, starPrint is already restarting the activity, so
                        // neither the clean-up nor the next question is scheduled.
                        if(handler != null){
                            if(starCount ==starIds.length) {

                            }else {
                                // After 1000 ms the boards and marks are cleared, leaving an empty
                                // pause before setQuestion runs at 3000 ms.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        board1.setImageResource(0);
                                        board2.setImageResource(0);
                                        checkImage2.setImageResource(0);
                                        checkImage1.setImageResource(0);
                                        checkImage2.setVisibility(View.GONE);
                                        mediaPlayer.playSound(R.raw.wordpop);
                                    }
                                }, 1000);
                            }

                        }
                        if(handler != null){
                            if(starCount ==starIds.length) {

                            }else {
                                // Hides both hands in case one shown for the first question is
                                // still visible.
                                if(tapCount>0) {
                                    handAnimation.stop();
                                    leftHand.setVisibility(View.GONE);
                                    rightHand.setVisibility(View.GONE);
                                }
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setQuestion();
                                    }
                                }, 3000);
                            }

                        }
                    }else {
                        // On a wrong tap the boards stay live, so the child can try again.
                        score--;
                        checkImage2.setImageResource(R.drawable.wrong);
                        checkImage2.setVisibility(View.VISIBLE);
                        animateOnWrongClick(v);
                    }
                }else {
                    // For a "bigger" prompt, board1 is wrong whenever it holds the smaller number.
                    if(smallNum < largeNum) {
                        score--;
                        checkImage2.setImageResource(R.drawable.wrong);
                        checkImage2.setVisibility(View.VISIBLE);
                        animateOnWrongClick(v);
                    }else {
                        checkImage2.setImageResource(R.drawable.right);
                        checkImage2.setVisibility(View.VISIBLE);
                        checkImage1.setVisibility(View.GONE);
                        board2.setClickable(false);
                        board1.setClickable(false);
                        animateOnRightClick(v);
                        if(!madeMistake) {
                            starCount++;
                            score++;
                            totalCorrect++;
                            starPrint();
                        }
                        if(handler != null){
                            if(starCount ==starIds.length) {

                            }else {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        board1.setImageResource(0);
                                        board2.setImageResource(0);
                                        checkImage2.setImageResource(0);
                                        checkImage1.setImageResource(0);
                                        checkImage2.setVisibility(View.GONE);
                                        mediaPlayer.playSound(R.raw.wordpop);
                                    }
                                }, 1000);
                            }

                        }
                        if(handler != null){
                            if(starCount ==starIds.length) {

                            }else {
                                if(tapCount>0) {
                                    handAnimation.stop();
                                    leftHand.setVisibility(View.GONE);
                                    rightHand.setVisibility(View.GONE);
                                }
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setQuestion();
                                    }
                                }, 3000);
                            }

                        }
                    }
                }
                break;
            // Mirrors board1 with the comparison reversed: board2 wins a "bigger" prompt and loses
            // a "smaller" one.
            case R.id.board2:
                tapCount++;
                mediaPlayer.StopMp();
                handAnimation.stop();
                rightHand.setVisibility(View.GONE);
                animateClick(v);
                if(isSmallerQuestion) {
                    // largeNum < smallNum would mean board2 holds the smaller number.
                    if(largeNum < smallNum) {
                        checkImage1.setImageResource(R.drawable.right);
                        checkImage1.setVisibility(View.VISIBLE);
                        checkImage2.setVisibility(View.GONE);
                        board1.setClickable(false);
                        board2.setClickable(false);
                        animateOnRightClick(v);
                        if(!madeMistake) {
                            starCount++;
                            score++;
                            totalCorrect++;
                            starPrint();
                        }
                        if(handler != null){
                            if(starCount ==starIds.length) {

                            }else {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        board1.setImageResource(0);
                                        board2.setImageResource(0);
                                        checkImage2.setImageResource(0);
                                        checkImage1.setImageResource(0);
                                        checkImage1.setVisibility(View.GONE);
                                        mediaPlayer.playSound(R.raw.wordpop);
                                    }
                                }, 1000);
                            }

                        }

                        if(handler != null){
                            if(starCount ==starIds.length) {

                            }else {
                                if(tapCount>0) {
                                    handAnimation.stop();
                                    leftHand.setVisibility(View.GONE);
                                    rightHand.setVisibility(View.GONE);
                                }
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setQuestion();
                                    }
                                }, 3000);
                            }

                        }
                    }else {
                        checkImage1.setImageResource(R.drawable.wrong);
                        checkImage1.setVisibility(View.VISIBLE);
                        animateOnWrongClick(v);
                        score--;
                    }
                }else {
                    if(largeNum < smallNum) {
                        score--;
                        checkImage1.setImageResource(R.drawable.wrong);
                        checkImage1.setVisibility(View.VISIBLE);
                        animateOnWrongClick(v);
                    }else {
                        checkImage1.setImageResource(R.drawable.right);
                        checkImage1.setVisibility(View.VISIBLE);
                        checkImage2.setVisibility(View.GONE);
                        board1.setClickable(false);
                        board2.setClickable(false);
                        animateOnRightClick(v);
                        if(!madeMistake) {
                            starCount++;
                            score++;
                            totalCorrect++;
                            starPrint();
                        }
                        if(handler != null){
                            if(starCount ==starIds.length) {

                            }else {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        board1.setImageResource(0);
                                        board2.setImageResource(0);
                                        checkImage2.setImageResource(0);
                                        checkImage1.setImageResource(0);
                                        checkImage1.setVisibility(View.GONE);
                                        mediaPlayer.playSound(R.raw.wordpop);
                                    }
                                }, 1000);
                            }

                        }

                        if(handler != null){
                            if(starCount ==starIds.length) {

                            }else {
                                if(tapCount>0) {
                                    handAnimation.stop();
                                    leftHand.setVisibility(View.GONE);
                                    rightHand.setVisibility(View.GONE);
                                }
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setQuestion();
                                    }
                                }, 3000);
                            }

                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_which_on_num);
        Utils.hideStatusBar(this);
        // The layout is locked to landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        totalCorrect = 0;
        mediaPlayer = MyMediaPlayer.getInstance(this);
        init();
        setQuestion();
        myAdView = new MyAdView(this);
        setAd();
    }


    @Override
    protected void onResume() {
        super.onResume();
        HideNavigation.hideBackButtonBar(this);
        if(adContainerView != null){
            if (SharedPreference.getBuyChoise(this) == 1 || prefs.getIsSubscribed(this)) {
                adContainerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        HideNavigation.hideBackButtonBar(this);
    }
}
