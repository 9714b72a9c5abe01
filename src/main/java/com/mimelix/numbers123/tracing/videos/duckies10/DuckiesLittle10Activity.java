/*
 * Plays a video from MyConstant.videoLink, either a local file or a stream URL, and pauses it at
 * two fixed positions to run number games over it. At 51 s the child taps ten cards in order from
 * one to ten. At 161 s five rounds follow: each shows and speaks a numeral, and the child taps the
 * matching bucket. gameStage tells onClick which game a tap belongs to, while nextExpected,
 * numberOrder and roundIndex track progress and soundEnabled mutes sounds while the screen is
 * paused. onCreate builds the views, then the card list, then the player; onStop releases the
 * player, and onResume hides both games and restarts or rebuilds playback.
 */
package com.mimelix.numbers123.tracing.videos.duckies10;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.mimelix.numbers123.tracing.MyConstant;
import com.mimelix.numbers123.tracing.R;
import com.mimelix.numbers123.tracing.media.MyMediaPlayer;
import com.mimelix.numbers123.tracing.tools.DisplayManager;
import com.mimelix.numbers123.tracing.util.HideNavigation;
import com.mimelix.numbers123.tracing.util.Utils;
import com.mimelix.numbers123.tracing.videos.GAVideoPlayer;
import com.mimelix.numbers123.tracing.videos.VideoGamesModel;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.util.ArrayList;

/**
 * Is the listener for every card, bucket and player control, so onClick and onLongClick both
 * branch on the view id and on gameStage.
 */
public class DuckiesLittle10Activity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {

    private final String TAG = "BrushTeeth_vPLAYER";
    File videosDir;
    int resumeIndex = 0;


    /**
     * replayOn only switches the replay icon here; isStreamLink comes from the "file_type" extra
     * and makes playVideo parse the link as a URL instead of a file path.
     */
    boolean replayOn, isStreamLink, fromSubMenu;
    GAVideoPlayer videoPlayer;
    PlayerView playerView;
    ConstraintLayout parentLayout;
    ProgressBar progressBar;
    ImageView gameButton, replayButton, zoomButton, lockButton, closeButton;
    ImageButton prevButton, nextButton;
    ImageView handImage;
    ConstraintLayout gameFrame, gameFrame2;
    FrameLayout videoLayout;
    RelativeLayout controllerLayout;


    Handler uiHandler;
    boolean isInitialized;

    MyMediaPlayer soundPlayer;

    /**
     * Cleared in onPause and set again in onResume or on a focus gain; sounds queued with a delay
     * check it when they fire, not when they are queued.
     */
    boolean soundEnabled = true;
    Animation zoomPulseAnim;


    private final int FILE_ERROR = 0;
    private final int OTHER_ERROR = 1;


    /**
     * Index i holds the card, sound and numeral for number i + 1, so card tags and numberOrder
     * values can index it directly.
     */
    ArrayList<VideoGamesModel> gameModels;


    /**
     * nextExpected is the number (1 to 10) the card game accepts next; gameStage is 1 during the
     * card game and 2 during the bucket game, and any other value makes card or bucket taps do
     * nothing beyond the common feedback.
     */
    int nextExpected = 1, gameStage = 0;

    /**
     * roundIndex counts the bucket rounds already won; the bucket game ends when it reaches
     * roundSize.
     */
    int roundSize = 5, roundIndex = 0;
    /**
     * Holds roundSize distinct indexes into gameModels, one for each bucket round, in the order
     * they are asked.
     */
    ArrayList<Integer> numberOrder;
    Animation floatAnim;

    ImageView numberImage;

    ConstraintLayout cardSix, cardEight, cardFive, cardFour, cardNine, cardOne, cardSeven, cardTen, cardThree, cardTwo;

    ConstraintLayout bucketLayout;


    /**
     * Carries the game-end and next-round runnables, so onStop can drop them in one call; the
     * one-off Handlers created elsewhere keep their own posts.
     */
    Handler mainHandler;

    Animation zoomInAnim;

    LottieAnimationView characterLottie;
    /**
     * Shared by both games; setGame and setGame2 each install their own listeners on these two
     * objects, replacing the previous ones.
     */
    TranslateAnimation slideInAnim, slideOutAnim;



    /**
     * Fills numberOrder by drawing random values and keeping only unseen ones until roundSize are
     * kept, so the rounds never repeat a number.
     */
    private void generateNumbers() {

        int number, count = 0;
        numberOrder = new ArrayList<>();

        while (true) {

            // With these arguments getRandomInteger returns 1 through 9 (see its worked example),
            // so nine distinct values exist.
            number = getRandomInteger(0, 9);

            if (numberOrder == null) {

                numberOrder.add(number);
                count++;

                Log.d(TAG, "generateNumbers: "+number);

            } else if (!numberOrder.contains(number)) {

                numberOrder.add(number);
                count++;

                Log.d(TAG, "generateNumbers: "+number);

            }


            // count rises only for a new value, so the loop ends only if roundSize is at most the
            // nine values that can be drawn; with roundSize 5 it stops after five distinct draws.
            if (count >= roundSize) {
                break;
            }

        }


    }

    /**
     * Must run after initIds, because it captures the card views that initIds looks up; called
     * before that, every entry would hold null.
     */
    private void initializeArray() {

        gameModels = new ArrayList<>();

        gameModels.add(new VideoGamesModel(cardOne, R.raw.n_1, R.drawable.a1));
        gameModels.add(new VideoGamesModel(cardTwo, R.raw.n_2, R.drawable.a2));
        gameModels.add(new VideoGamesModel(cardThree, R.raw.n_3, R.drawable.a3));
        gameModels.add(new VideoGamesModel(cardFour, R.raw.n_4, R.drawable.a4));
        gameModels.add(new VideoGamesModel(cardFive, R.raw.n_5, R.drawable.a5));
        gameModels.add(new VideoGamesModel(cardSix, R.raw.n_6, R.drawable.a6));
        gameModels.add(new VideoGamesModel(cardSeven, R.raw.n_7, R.drawable.a7));
        gameModels.add(new VideoGamesModel(cardEight, R.raw.n_8, R.drawable.a8));
        gameModels.add(new VideoGamesModel(cardNine, R.raw.n_9, R.drawable.a9));
        gameModels.add(new VideoGamesModel(cardTen, R.raw.n_10, R.drawable.a10));
    }

    /**
     * Short bounce used as tap feedback on every clicked view.
     */
    private void animateClick(View view) {

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bounce_low);
        anim.setDuration(100);
        view.startAnimation(anim);
    }


    /**
     * Plays currentSound at once and nextSound 500 ms later; each play checks soundEnabled
     * separately, so a pause in between mutes only the second.
     */
    private void playSoundThenNext(final int currentSound, final int nextSound) {

        if (soundEnabled) {
            soundPlayer.playSound(currentSound);
        }



        final Runnable r = new Runnable() {
            public void run() {

                if (soundEnabled) {
                    soundPlayer.playSound(nextSound);
                }

            }
        };

        new Handler(Looper.myLooper()).postDelayed(r, 500);


    }

    /**
     * Starts each bucket round set: clears the previous numeral, drops every bucket in from above,
     * then starts the first round through setGame2.
     */
    private void bucketEntry() {
        numberImage.setImageResource(0);
        // Moves from 2000 px above the final spot to it over 1000 ms; the same instance is started
        // on every bucket child.
        TranslateAnimation anim = new TranslateAnimation(0, 0, -2000, 0);
        anim.setDuration(1000);
        for (int i = 0; i < bucketLayout.getChildCount(); i++) {
            bucketLayout.getChildAt(i).startAnimation(anim);
        }
        // Set after startAnimation in the same UI-thread pass; the animation only advances on a
        // later draw, so the listener is in place before it can end.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setGame2();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Loads the animations, creates mainHandler and the sound player, finds the views and wires
     * listeners; the player setup and both games rely on the fields it assigns.
     */
    private void initIds() {

        zoomInAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        mainHandler = new Handler(Looper.myLooper());

        zoomPulseAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_in_out_fast);

        bucketLayout = findViewById(R.id.bucket_cons);

        numberImage = findViewById(R.id.iv_num);
        numberImage.setImageResource(0);


        floatAnim = AnimationUtils.loadAnimation(this, R.anim.float_ducklittle);


        soundPlayer = new MyMediaPlayer(this);

        playerView = findViewById(R.id.video_view);

        progressBar = findViewById(R.id.progressBar);
        parentLayout = findViewById(R.id.parent);
        gameFrame = findViewById(R.id.game_frame);
        gameFrame2 = findViewById(R.id.game_frame2);
        videoLayout = findViewById(R.id.videoLay);

        gameButton = findViewById(R.id.iv_gameButton);
        gameButton.setOnClickListener(this);

        controllerLayout = findViewById(R.id.exo_player_controller);
        replayButton = findViewById(R.id.exo_replay);
        zoomButton = findViewById(R.id.exo_zoom);
        closeButton = findViewById(R.id.exo_close);
        lockButton = findViewById(R.id.exo_lock);
        prevButton = findViewById(R.id.exo_prev_vid);
        nextButton = findViewById(R.id.exo_next_vid);

        prevButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);

        controllerLayout.setVisibility(View.GONE);

        replayButton.setVisibility(View.GONE);
        zoomButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);

        zoomButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        replayButton.setOnLongClickListener(this);
        lockButton.setOnLongClickListener(this);


        // Both slide the character over a 2000 px vertical offset in 1000 ms: in from below, and
        // back out downward.
        slideInAnim = new TranslateAnimation(0, 0, 2000, 0);
        slideInAnim.setDuration(1000);

        slideOutAnim = new TranslateAnimation(0, 0, 0, 2000);
        slideOutAnim.setDuration(1000);

        if (replayOn) {
            replayButton.setImageResource(R.drawable.replay);
        } else {
            replayButton.setImageResource(R.drawable.no_replay);
        }

        controllerLayout.setVisibility(View.VISIBLE);
        if (controllerLayout.getVisibility() == View.VISIBLE) {
            lockButton.setImageResource(R.drawable.lock_open);
        } else {
            lockButton.setImageResource(R.drawable.lock_close);
        }

        if (fromSubMenu) {
            prevButton.setImageAlpha(500);
            nextButton.setImageAlpha(500);
        }

        DisplayManager.getScreenWidth(this);
        DisplayManager.getScreenHeight(this);

        // The cards are assigned only here, which is why onCreate calls initializeArray after
        // initIds.
        cardOne = findViewById(R.id.iv_one);
        cardTwo = findViewById(R.id.iv_two);
        cardThree = findViewById(R.id.iv_three);
        cardFour = findViewById(R.id.iv_four);
        cardFive = findViewById(R.id.iv_five);
        cardSix = findViewById(R.id.iv_six);
        cardSeven = findViewById(R.id.iv_seven);
        cardEight = findViewById(R.id.iv_eight);
        cardNine = findViewById(R.id.iv_nine);
        cardTen = findViewById(R.id.iv_ten);

        handImage = findViewById(R.id.handBtn1);

        characterLottie = findViewById(R.id.lottie_ch);
        characterLottie.setVisibility(View.GONE);



    }

    /**
     * Computes trunc(random * (maximum - minimum)) + minimum, where the cast truncates toward
     * zero.
     */
    public static int getRandomInteger(int maximum, int minimum) {

        // For (0, 9): random * -9 lies in (-9, 0], truncation gives -8 through 0, and adding 9
        // gives 1 through 9.
        return ((int) (Math.random() * (maximum - minimum))) + minimum;
    }

    /**
     * Hands the link to the player as a file URI or as a parsed URL, depending on isStreamLink; a
     * NullPointerException along the way is logged and playback is not prepared.
     */
    private void playVideo() {
        try {
            if (!isStreamLink) {
                Uri videoUri = Uri.fromFile(new File(MyConstant.videoLink).getAbsoluteFile());
                videoPlayer.prepareVideoFile(videoUri);
            } else {
                Uri uri = Uri.parse(MyConstant.videoLink);
                videoPlayer.prepareVideoFile(uri);
            }
            Log.d("TESTING", MyConstant.videoLink);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables all bucket taps between rounds, so extra taps cannot count while the next numeral
     * is being introduced.
     */
    private void removeBucketClicks() {
        for (int i = 0; i < bucketLayout.getChildCount(); i++) {
            bucketLayout.getChildAt(i).setOnClickListener(null);
        }
    }

    /**
     * Resets every bucket image and makes it visible again, undoing the GONE set on correctly
     * tapped buckets in an earlier game.
     */
    private void setBucket() {
        for (int i = 0; i < bucketLayout.getChildCount(); i++) {
            ((ImageView) bucketLayout.getChildAt(i)).setImageResource(R.drawable.bucket_duckies10);
            bucketLayout.getChildAt(i).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Prepares the card board: each card gets this listener and its list index as a tag, and both
     * of its child images are made fully transparent, so the board starts blank even on a second
     * run.
     */
    private void setCardClicks() {
        for (int i = 0; i < gameModels.size(); i++) {
            gameModels.get(i).getCardLayout().setOnClickListener(this);
            gameModels.get(i).getCardLayout().setTag(i);

            // Child 0 is the card image and child 1 the tick or cross overlay; onClick later sets
            // their alpha again.
            gameModels.get(i).getCardLayout().getChildAt(0).setAlpha(0f);
            gameModels.get(i).getCardLayout().getChildAt(1).setAlpha(0f);
        }
    }

    /**
     * Tags each bucket with its child index plus one, so the first child is tagged 1.
     */
    private void setBucketClicks() {
        for (int i = 0; i < bucketLayout.getChildCount(); i++) {
            bucketLayout.getChildAt(i).setOnClickListener(this);
            bucketLayout.getChildAt(i).setTag(i + 1);

        }
    }

    /**
     * Starts the card game: resets the expected number to one, shows the pointing hand, tints
     * every card image white and slides the character in to say "lets count".
     */
    private void setGame() {
        nextExpected = 1;
        gameStage = 1;

        handImage.setVisibility(View.VISIBLE);
        handImage.startAnimation(zoomPulseAnim);

        // Tags are set again here even though setCardClicks already set the same index values.
        for (int i = 0; i < gameModels.size(); i++) {

            ((ImageView) gameModels.get(i).getCardLayout().getChildAt(0)).setColorFilter(getResources().getColor(R.color.white));
            gameModels.get(i).getCardLayout().setTag(i);
        }

        // The Lottie clip plays, repeating up to three more times, while the view slides in; the
        // posted runnable later pauses it and slides it out.
        characterLottie.startAnimation(slideInAnim);
        characterLottie.setVisibility(View.VISIBLE);
        characterLottie.playAnimation();
        characterLottie.setRepeatCount(3);
        characterLottie.setRepeatMode(LottieDrawable.RESTART);

        // Must be set here because setGame2 replaces this listener; without it the intro sound and
        // the slide-out would not follow.
        slideInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (soundEnabled) {
                    soundPlayer.playSound(R.raw.lets_count);
                }


                final Runnable r = new Runnable() {
                    public void run() {

                        characterLottie.pauseAnimation();
                        characterLottie.startAnimation(slideOutAnim);

                    }
                };

                // Leaves the character on screen for 1000 ms after the slide-in ends before
                // sliding it out.
                new Handler(Looper.myLooper()).postDelayed(r, 1000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Hides the character when it has slid out; unlike setGame2, card taps are not blocked
        // during this intro.
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                characterLottie.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Runs one bucket round: shows the numeral for numberOrder[roundIndex], slides the character
     * in, plays the prompt and the number's sound, and only after the slide-out are bucket taps
     * enabled.
     */
    private void setGame2() {
        gameStage = 2;

        // If numberOrder is [4, 2, 8, 1, 6] and roundIndex is 2, this shows the drawable of
        // gameModels[8], the entry built with a9.
        numberImage.setImageResource(gameModels.get(numberOrder.get(roundIndex)).getNumberImage());
        numberImage.startAnimation(zoomInAnim);

        characterLottie.startAnimation(slideInAnim);
        characterLottie.setVisibility(View.VISIBLE);
        characterLottie.playAnimation();
        characterLottie.setRepeatCount(3);
        characterLottie.setRepeatMode(LottieDrawable.RESTART);

        slideInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Plays opposite_open, then 500 ms later the current number's sound.
                playSoundThenNext(R.raw.opposite_open, gameModels.get(numberOrder.get(roundIndex)).getSound());


                final Runnable r = new Runnable() {
                    public void run() {
                        characterLottie.pauseAnimation();
                        characterLottie.startAnimation(slideOutAnim);
                    }
                };

                // Waits 2000 ms so the number's sound, queued 500 ms in, can play before the
                // character leaves.
                new Handler(Looper.myLooper()).postDelayed(r, 2000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                characterLottie.setVisibility(View.GONE);

                // Enabling taps only here keeps the child from answering before the prompt has
                // finished.
                setBucketClicks();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void showToast(String title) {
        Toast toast = Toast.makeText(this, title, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Hides or shows the player controls; INVISIBLE keeps their layout space, and the icon and
     * toast show the new state.
     */
    private void toggleLock() {
        if (controllerLayout.getVisibility() == View.VISIBLE) {
            lockButton.setImageResource(R.drawable.lock_close);
            controllerLayout.setVisibility(View.INVISIBLE);
            showToast("ChildLock ON");
        } else {
            lockButton.setImageResource(R.drawable.lock_open);
            controllerLayout.setVisibility(View.VISIBLE);
            showToast("ChildLock OFF");
        }
    }

    /**
     * Flips replayOn and updates the icon and toast to match.
     */
    private void toggleReplay() {
        if (replayOn) {
            replayOn = false;
            replayButton.setImageResource(R.drawable.no_replay);
            showToast("Replay OFF");
        } else {
            replayOn = true;
            replayButton.setImageResource(R.drawable.replay);
            showToast("Replay ON");
        }
    }

    /**
     * Builds a fresh GAVideoPlayer, prepares the video, attaches it to playerView and starts it,
     * then registers the two game-trigger messages and the state listener on that instance.
     */
    public void initializePlayer(boolean returnFromFullscreen) {
        // The old instance is stopped, released, detached from its listener and dropped before a
        // new one is built, so its callbacks stop reaching this activity.
        if (videoPlayer != null) {
            videoPlayer.stopVideo();
            videoPlayer.removeListener();

            videoPlayer.player = null;
            videoPlayer = null;
        }

        videoPlayer = new GAVideoPlayer(this);
        playVideo();

        // Attaching the view after playVideo means the new player is already prepared when it is
        // shown.
        playerView.setPlayer(videoPlayer.player);
        gameButton.setVisibility(View.GONE);

        // When true, playback starts at 46000 ms, five seconds before the first game trigger.
        if (returnFromFullscreen) {
            videoPlayer.playFrom(46 * 1000);
        }
        videoPlayer.playVideo();

        // A PlayerMessage fires once when playback reaches 51 * 1000 = 51000 ms; it is registered
        // on each new player, so a rebuilt player triggers the card game again.
        videoPlayer.player.createMessage((messageType, payload) -> {
            // Moved to the UI thread so the view changes and the pause happen on the main thread
            // whichever thread delivers the message.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    controllerLayout.setVisibility(View.GONE);
                    lockButton.setVisibility(View.GONE);
                    gameFrame.setVisibility(View.VISIBLE);

                    videoPlayer.pauseVideo();

                    // setCardClicks must run before setGame, so the board is blank and clickable
                    // when the intro starts.
                    setCardClicks();
                    setGame();

                }
            });
        }).setPosition(51 * 1000).send();



        // Fires at 161 * 1000 = 161000 ms and opens the bucket game. roundSize and roundIndex are
        // reset here, before generateNumbers(), because generateNumbers() reads roundSize.
        videoPlayer.player.createMessage((messageType, payload) -> {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    controllerLayout.setVisibility(View.GONE);
                    lockButton.setVisibility(View.GONE);
                    gameFrame2.setVisibility(View.VISIBLE);

                    videoPlayer.pauseVideo();

                    roundSize = 5;
                    roundIndex = 0;

                    generateNumbers();
                    setBucket();
                    bucketEntry();
                }
            });
        }).setPosition(161 * 1000).send();

        // Reacts to player state: at the end the video is rebuilt from the start, and the progress
        // bar tracks buffering and readiness.
        videoPlayer.addGAPlayerListener(new GAVideoPlayer.GAPlayerStateListener() {
            @Override
            public void onEnd() {
                videoPlayer.pauseVideo();
                // Builds a new player from position zero, which also registers both game triggers
                // again.
                initializePlayer(false);

            }

            @Override
            public void error(int error) {
            }

            @Override
            public void ready() {
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void buffering() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Releases the player before finishing, then plays only an exit slide for this screen.
     */
    @Override
    public void onBackPressed() {
        stopGAVideoPlayer();
        finish();
        overridePendingTransition(0, R.anim.slide_out_left);
    }

    /**
     * Every tap gets the bounce and a click sound; control ids are handled by name, and any other
     * id is taken as a card or bucket tap and routed by gameStage.
     */
    @Override
    public void onClick(View v) {

        animateClick(v);
        soundPlayer.playSound(R.raw.click);

        switch (v.getId()) {
            case R.id.exo_close:
                onBackPressed();
                break;

            // A short tap on these controls only shows a hint; their action needs a long press
            // (see onLongClick).
            case R.id.exo_replay:
            case R.id.exo_lock:
                showToast(getString(R.string.long_press2));
                break;
            case R.id.iv_gameButton:
                break;

            default:

                // The pointing hand disappears on the first card or bucket tap.
                handImage.clearAnimation();
                handImage.setVisibility(View.GONE);

                if (gameStage == 1) {

                    // The tag holds the card's index in gameModels, set in setCardClicks.
                    int j = Integer.parseInt(v.getTag().toString());

                    // With nextExpected 3, only the card tagged 2 (the third entry) is accepted;
                    // any other card shows a cross briefly.
                    if (nextExpected == j + 1) {

                        ((ConstraintLayout) v).getChildAt(0).setAlpha(1f);
                        ((ConstraintLayout) v).getChildAt(1).setAlpha(1f);

                        // A found card stops listening, so it cannot be counted twice.
                        v.setOnClickListener(null);

                        if (soundEnabled) {
                            soundPlayer.playSound(gameModels.get(j).getSound());
                        }

                        nextExpected++;

                        // After the tenth correct card nextExpected is 11; the runnable posted
                        // here then hides the board 2500 ms later and shows the controls again,
                        // resuming or rebuilding the player if the video layout is visible.
                        if (nextExpected > 10) {

                            if (soundEnabled) {
                                final Runnable r = new Runnable() {
                                    public void run() {

                                        gameFrame.setVisibility(View.INVISIBLE);

                                        controllerLayout.setVisibility(View.VISIBLE);
                                        lockButton.setVisibility(View.VISIBLE);

                                        if (videoLayout.getVisibility() == View.VISIBLE) {
                                            if (videoPlayer != null) {
                                                videoPlayer.playVideo();
                                            } else {
                                                initializePlayer(false);
                                            }
                                        }
                                    }
                                };
                                mainHandler.postDelayed(r, 2500);
                            }


                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("10Duckies", "game_complete");


                    } else {
                        ((ConstraintLayout) v).getChildAt(1).setAlpha(1f);
                        ((ImageView) ((ConstraintLayout) v).getChildAt(1)).setImageResource(R.drawable.cross);


                        // The cross shows for 200 ms; the overlay is then hidden and set back to
                        // the tick image, so a later correct tap on this card shows a tick.
                        final Runnable r = new Runnable() {
                            public void run() {
                                ((ConstraintLayout) v).getChildAt(1).setAlpha(0f);
                                ((ImageView) ((ConstraintLayout) v).getChildAt(1)).setImageResource(R.drawable.tick_select);
                            }
                        };

                        new Handler(Looper.myLooper()).postDelayed(r, 200);


                    }
                }


                // Bucket taps are enabled only after setGame2's slide-out, and all are removed
                // again after a correct tap.
                if (gameStage == 2) {


                    // Fresh instances per tap, so each tapped bucket gets its own animation and
                    // end listener.
                    Animation floatAnim = AnimationUtils.loadAnimation(this, R.anim.float_ducklittle);
                    Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_leaf);


                    // Bucket tags are index + 1 (see setBucketClicks), so numberOrder value 3 matches
                    // the bucket tagged 4, the same index that supplies the numeral image a4 in
                    // setGame2.
                    if (Integer.parseInt(v.getTag().toString()) == (numberOrder.get(roundIndex)) + 1) {

                        v.startAnimation(floatAnim);
                        soundPlayer.playSound(R.raw.right);
                        // Blocks further taps until the next round's setGame2 enables them again.
                        removeBucketClicks();

                        roundIndex++;

                        // With roundSize 5, the fifth correct bucket ends the game: clap, then
                        // 2500 ms later the board closes and the video continues.
                        if (roundIndex == roundSize) {
                            if (soundEnabled) {
                                soundPlayer.playSound(R.raw.clap);
                            }

                            final Runnable r = new Runnable() {
                                public void run() {

                                    gameFrame2.setVisibility(View.INVISIBLE);

                                    controllerLayout.setVisibility(View.VISIBLE);
                                    lockButton.setVisibility(View.VISIBLE);


                                    if (videoLayout.getVisibility() == View.VISIBLE) {
                                        if (videoPlayer != null) {
                                            videoPlayer.playVideo();
                                        } else {
                                            initializePlayer(false);
                                        }
                                    }
                                }
                            };
                            mainHandler.postDelayed(r, 2500);


                            Bundle bundle = new Bundle();
                            bundle.putString("10Duckies", "game_complete");
                        } else {
                            final Runnable r = new Runnable() {
                                public void run() {
                                    setGame2();
                                }
                            };
                            // Waits 2100 ms before the next round, giving the float and the
                            // "right" sound time to play.
                            mainHandler.postDelayed(r, 2100);
                        }
                    } else {
                        // A wrong bucket only shakes; taps stay enabled, so the child can try
                        // again.
                        v.startAnimation(shakeAnim);
                    }

                    // When the float ends, the correct bucket is hidden; because numberOrder has
                    // no repeats, no later round needs a bucket that is already gone.
                    floatAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            v.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }

                break;
        }

    }

    /**
     * Reads the launch extras, keeps the screen on, then runs initIds, initializeArray and
     * initializePlayer in that order, since each relies on the previous one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duckies_little10);

        Utils.hideStatusBar(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The "file_key" value is read and not stored; only "file_type" and "FromSubMenu" are
        // kept.
        getIntent().getExtras().getString("file_key");
        isStreamLink = getIntent().getExtras().getBoolean("file_type");
        replayOn = false;
        videosDir = getDir("Videos", MODE_PRIVATE);
        uiHandler = new Handler(Looper.myLooper());

        fromSubMenu = getIntent().getBooleanExtra("FromSubMenu", false);
        isInitialized = true;

        initIds();
        initializeArray();
        initializePlayer(false);

        if (isStreamLink) {
            resumeIndex = 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopGAVideoPlayer();
    }

    /**
     * Long presses carry the real actions of the lock and replay controls.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.exo_lock:
                toggleLock();
                break;
            case R.id.exo_replay:
                toggleReplay();
                break;
            default:
                break;
        }
        // Returning false leaves the long press unconsumed, so releasing it still delivers onClick
        // and its hint toast.
        return false;
    }

    /**
     * Mutes queued sounds and pauses playback; the player itself stays alive until onStop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        soundEnabled = false;
        if (videoPlayer != null) {
            videoPlayer.pauseVideo();
        }
    }

    /**
     * Hides both game boards, shows the controls and resumes playback; after onStop the player is
     * null, so a new one is built and starts from the beginning.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi();
        soundEnabled = true;

        Utils.hideNavigation(this);

        // Called on the UI thread here, so the runnable runs at once, before the controls are
        // shown below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameFrame.setVisibility(View.GONE);
                gameFrame2.setVisibility(View.GONE);

            }
        });

        controllerLayout.setVisibility(View.VISIBLE);
        lockButton.setVisibility(View.VISIBLE);

        if (videoLayout.getVisibility() == View.VISIBLE) {
            if (videoPlayer != null) {
                videoPlayer.playVideo();
            } else {
                initializePlayer(false);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A game that ended just before leaving must not build a new player after this release;
        // onResume closes the games and starts the video again.
        mainHandler.removeCallbacksAndMessages(null);
        stopGAVideoPlayer();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only a gain enables sound again; a loss after onPause keeps it off.
        if (hasFocus) soundEnabled = true;
        HideNavigation.hideBackButtonBar(this);
    }

    /**
     * Pauses, detaches the listener and releases the underlying player, then clears the field; the
     * null check lets onBackPressed, onStop and onDestroy all call it, and calls after the first
     * do nothing.
     */
    public void stopGAVideoPlayer() {
        if (videoPlayer != null) {
            videoPlayer.pauseVideo();
            videoPlayer.removeListener();
            videoPlayer.player.release();
            videoPlayer = null;
        }
    }

    /**
     * Hides the navigation bar again on each resume.
     */
    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        HideNavigation.hideBackButtonBar(this);
    }
}
