/*
 * Runs a video lesson that pauses twice for mini-games. ExoPlayer messages at 57 s and 86 s call
 * showGameTransition and showGame2Transition, which move to the UI thread, pause the video and
 * start the worm-dragging duck game (setGame) or the catching game in NutCollectView (setGame2).
 * Both games share one character Lottie and two slide animations whose listeners each setup
 * replaces, so every intro runs: slide in, voice line, 2 s hold, slide out, then the game. Drops
 * reach actionDrop and catches reach setCaughtCount, and each game closes its frame after 2.5 s
 * and resumes or rebuilds the player. Lifecycle methods pause, release and rebuild the player, and
 * onResume closes any open game.
 */
package com.mimelix.numbers123.tracing.videos.duckies5;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.mimelix.numbers123.tracing.MyConstant;
import com.mimelix.numbers123.tracing.R;
import com.mimelix.numbers123.tracing.media.MyMediaPlayer;
import com.mimelix.numbers123.tracing.tools.DisplayManager;
import com.mimelix.numbers123.tracing.util.HideNavigation;
import com.mimelix.numbers123.tracing.util.MyDragListener;
import com.mimelix.numbers123.tracing.util.MyTouchListener;
import com.mimelix.numbers123.tracing.util.Utils;
import com.mimelix.numbers123.tracing.videos.GAVideoPlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ui.PlayerView;
import com.plattysoft.leonids.ParticleSystem;

import java.io.File;

/**
 * The activity is the callback target for clicks, long clicks, drops and touches, so the listener
 * objects created in initIds and setDragTouch all report back into the methods below.
 */
public class DuckiesLittle5Activity extends AppCompatActivity
        implements View.OnClickListener, View.OnLongClickListener
        ,MyDragListener.ActionDragDrop, MyTouchListener.ActionTouch {
    ImageView duck1Image, duck2Image, duck3Image, hintImage;
    ImageView worm1Image, worm2Image, worm3Image;
    TranslateAnimation slideInUpAnim, slideOutDownAnim, slideInRightAnim,slideOutRightAnim;
    LottieAnimationView characterLottie, burstAnimation;
    NutCollectView gameView;
    TextView countText;
    Animation zoomInAnim, floatAnim;
    /**
     * handler is created in initIds on the UI looper, carries the 2.5 s delayed game-closing
     * runnables, and is the queue onStop clears.
     */
    Handler handler, uiHandler;
    ProgressBar gameProgress;

    ConstraintLayout tickLayout;
    // Video
    MyMediaPlayer mediaPlayer;
    /**
     * onCreate reads both flags from the launching intent. isFileType decides how playVideo turns
     * MyConstant.videoLink into a Uri, and fromSubMenu only changes the prev/next image alpha in
     * initIds.
     */
    boolean isFileType, fromSubMenu;
    GAVideoPlayer videoPlayer;
    /**
     * onCreate sets this to false before initIds reads it for the replay icon, and toggleReplay
     * flips it afterwards.
     */
    boolean replayEnabled;
    private final int FILE_ERROR=0, OTHER_ERROR=1;

    // Video UI
    PlayerView videoView;
    ProgressBar loadingProgress;
    FrameLayout videoLayout;
    ImageView replayButton, zoomButton, lockButton, closeButton, gameButton;
    ImageButton prevButton, nextButton;
    RelativeLayout controllerLayout;
    ConstraintLayout parentLayout, gameFrame, gameFrame2;

    /**
     * Raw display size in pixels, filled by calculateSize; hintHand uses the width to size its
     * slide.
     */
    int screenWidth, screenHeight;
    private final String TAG = "BrushTeeth_vPLAYER";
    /**
     * isActive gates most sound effects so nothing is voiced while the activity is paused. onPause
     * clears it, and onResume and regaining window focus set it.
     */
    boolean isActive=true, initialized;
    int selectedIndex=0;

    /**
     * Reads the default display's metrics in pixels. onCreate calls it before any hint animation
     * can be built.
     */
    private void calculateSize() {
        DisplayMetrics dis= new DisplayMetrics();
        WindowManager wm=(WindowManager)getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dis);

        screenWidth= dis.widthPixels;
        screenHeight=dis.heightPixels;
    }

    /**
     * Short bounce as tap feedback; the resource animation's own duration is overridden to 100 ms.
     */
    private void animateClick(View v) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bounce_low);
        anim.setDuration(100);
        v.startAnimation(anim);
    }

    /**
     * Looks up every view, builds the shared animations and sets the controls' starting state.
     * onCreate calls it before initializePlayer and before registering the catch listener, so the
     * fields those use are set by then.
     */
    private void initIds() {

        zoomInAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_in);

        handler= new Handler(Looper.myLooper());
        gameView = findViewById(R.id.gameView);
        floatAnim = AnimationUtils.loadAnimation(this, R.anim.float_ducklittle);
        countText = findViewById(R.id.tv_count);
        burstAnimation= findViewById(R.id.lottie_burst);
        hintImage= findViewById(R.id.hint);
        // The pointing hand stays hidden until the duck game's intro finishes.
        hintImage.setVisibility(View.GONE);

        gameProgress= findViewById(R.id.progressGame);
        // Ten catches fill the bar, and setCaughtCount ends the catching game at exactly 10.
        gameProgress.setMax(10);

        mediaPlayer= new MyMediaPlayer(this);
        videoView = findViewById(R.id.video_view);
        loadingProgress = findViewById(R.id.progressBar);
        parentLayout= findViewById(R.id.parent);
        gameFrame= findViewById(R.id.game_frame);
        gameFrame2= findViewById(R.id.game_frame2);
        videoLayout= findViewById(R.id.videoLay);
        gameButton= findViewById(R.id.iv_gameButton);
        gameButton.setOnClickListener(this);
        gameButton.setVisibility(View.GONE);

        controllerLayout= findViewById(R.id.exo_player_controller);
        replayButton = findViewById(R.id.exo_replay);
        zoomButton = findViewById(R.id.exo_zoom);
        closeButton = findViewById(R.id.exo_close);
        lockButton = findViewById(R.id.exo_lock);
        prevButton = findViewById(R.id.exo_prev_vid);
        nextButton = findViewById(R.id.exo_next_vid);
        prevButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        // Start with every control hidden except close; the controller is made visible again a few
        // lines down.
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

        // The icon reflects replayEnabled, which is false at this point, so the no-replay icon
        // shows at start.
        if (replayEnabled) replayButton.setImageResource(R.drawable.replay);
        else replayButton.setImageResource(R.drawable.no_replay);

        // Because the controller was just made visible, the check below always picks the open-lock
        // icon, matching the unlocked state that toggleLock reads.
        controllerLayout.setVisibility(View.VISIBLE);
        if (controllerLayout.getVisibility() == View.VISIBLE) lockButton.setImageResource(R.drawable.lock_open);
        else lockButton.setImageResource(R.drawable.lock_close);

        if(fromSubMenu) {
            prevButton.setImageAlpha(500);
            nextButton.setImageAlpha(500);
        }

        // check screen aspect ratio
        float width = DisplayManager.getScreenWidth(this), height = DisplayManager.getScreenHeight(this);
        double ratio = (double) width / height;

        // Clone the parent's current constraints so that applying the set changes only
        // game_frame's size.
        ConstraintSet set = new ConstraintSet();
        set.clone(parentLayout);
        // The ratio is rounded to two decimals before the test. A 2340x1080 screen gives 2.1666,
        // which rounds to 2.17 ≥ 1.7, so the height fills the parent. A 1280x800 screen gives
        // 1.60, so the width fills instead. A 16:9 screen rounds to 1.78 and counts as wide.
        if (Math.round ( ratio * 100) / 100.0 >= 1.7) {
            set.constrainPercentHeight(R.id.game_frame, 1.0f);
        }
        else {
            set.constrainPercentWidth(R.id.game_frame, 1.0f);
        }
        set.applyTo(parentLayout);

        duck1Image= findViewById(R.id.duck1);
        duck2Image= findViewById(R.id.duck2);
        duck3Image= findViewById(R.id.duck3);

        worm1Image= findViewById(R.id.iv_worm1);
        worm2Image= findViewById(R.id.iv_worm2);
        worm3Image= findViewById(R.id.iv_worm3);

        tickLayout= findViewById(R.id.tick_lay);
        characterLottie= findViewById(R.id.lottie_ch);
        characterLottie.setVisibility(View.GONE);

        // Deltas are pixels: slide-ins start 2000 px below or right of the final spot, and
        // slide-outs end 2000 px away, each over 1 s. These objects are shared, so listeners set
        // in setGame and setGame2 replace each other.
        slideInUpAnim= new TranslateAnimation(0,0,2000,0);
        slideInUpAnim.setDuration(1000);
        slideInRightAnim= new TranslateAnimation(2000,0,0,0);
        slideInRightAnim.setDuration(1000);
        slideOutRightAnim= new TranslateAnimation(0,2000,0,0);
        slideOutRightAnim.setDuration(1000);
        slideOutDownAnim= new TranslateAnimation(0,0,0,2000);
        slideOutDownAnim.setDuration(1000);
    }

    /**
     * Builds a fresh GAVideoPlayer, prepares the video, binds it to the view and schedules the two
     * game cues. ExoPlayer messages belong to one player and by default are deleted after
     * delivery, so creating a new player is what re-arms both games after the video ends or the
     * activity returns.
     */
    public void initializePlayer(boolean returnFromFullscreen) {
        // Stop and release the old player and remove its listener before replacing it. Otherwise
        // its callbacks and pending game messages could still fire on this screen.
        if (videoPlayer != null) {
            videoPlayer.stopVideo();
            videoPlayer.removeListener();
            videoPlayer.player = null;
            videoPlayer = null;
        }

        videoPlayer = new GAVideoPlayer(this);
        // Prepare the source before binding the view and starting playback.
        playVideo();

        videoView.setPlayer(videoPlayer.player);
        // 46 s lies before the 57 s cue, so playback resumed there still reaches the first game.
        if(returnFromFullscreen) {
            videoPlayer.playFrom(46000);
        }
        videoPlayer.playVideo();

        // ExoPlayer runs a message target on its playback thread unless a looper is given, which
        // is why both transition methods post their work with runOnUiThread. This cue fires when
        // playback reaches 57000 ms.
        videoPlayer.player.createMessage((messageType, payload) -> showGameTransition(messageType, payload))
                .setPosition(57000)
                .send();

        // The second cue, at 86000 ms, opens the catching game.
        videoPlayer.player.createMessage((messageType, payload) -> showGame2Transition(messageType, payload))
                .setPosition(86000)
                .send();

        // The listener toggles the loading spinner and loops the lesson at the end; the error
        // callback does nothing.
        videoPlayer.addGAPlayerListener(new GAVideoPlayer.GAPlayerStateListener() {
            @Override
            public void ready() {
                loadingProgress.setVisibility(View.GONE);
            }

            @Override
            public void buffering() {
                loadingProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void error(int errorType) {
            }

            @Override
            public void onEnd() {
                // At the end the video is paused and rebuilt through initializePlayer(false). That
                // call stops and drops this player, prepares the video again and re-registers both
                // cues, so the games run again on the next pass.
                videoPlayer.pauseVideo();
                initializePlayer(false);
            }

        });

    }

    /**
     * When isFileType is false the link is read as a filesystem path and becomes a file Uri from
     * its absolute path; when true it is parsed as a Uri string. A null link makes File or
     * Uri.parse throw NullPointerException, which is caught and printed, so prepareVideoFile is
     * skipped.
     */
    private void playVideo() {
        try {
            if(!isFileType) {
                Uri myVideoUri = Uri.fromFile(new File(MyConstant.videoLink).getAbsoluteFile());
                videoPlayer.prepareVideoFile(myVideoUri);
            }
            else {
                Uri myVideoUri = Uri.parse(MyConstant.videoLink);
                videoPlayer.prepareVideoFile(myVideoUri);
            }
            Log.d("TESTING", MyConstant.videoLink);
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Spark burst from the given view, fired on the progress bar for every catch.
     */
    private void particleEffect(View view) {
        new ParticleSystem(this, 20, R.drawable.spark_bluedot, 200)
                .setSpeedRange(0.3f, 0.6f)
                .oneShot(view, 30);
    }

    /**
     * Target of the 57 s cue. It opens game_frame, hides the controller and lock, pauses playback
     * and starts the duck game; messageType and payload are not used.
     */
    private void showGameTransition(int messageType, Object payload) throws ExoPlaybackException {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameFrame.setVisibility(View.VISIBLE);
                controllerLayout.setVisibility(View.GONE);
                lockButton.setVisibility(View.GONE);
                videoPlayer.pauseVideo();

                setGame();
            }
        });
    }

    /**
     * Setup for the catching game. It resets the count, label and bar to 0, then plays the same
     * intro as setGame, and only starts NutCollectView once the character has slid out. Its
     * listeners overwrite those setGame put on the shared animations.
     */
    private void setGame2() {
        gameStage=2;
        nutCount=0;
        countText.setText(""+nutCount);
        gameProgress.setProgress(nutCount);

        characterLottie.startAnimation(slideInUpAnim);
        characterLottie.setVisibility(View.VISIBLE);
        characterLottie.playAnimation();
        // A repeat count of 3 lets the Lottie play up to four times; the 2 s timer below pauses it
        // whatever the count.
        characterLottie.setRepeatCount(3);
        characterLottie.setRepeatMode(LottieDrawable.RESTART);
        // The listener is set right after startAnimation and still sees the start, because a view
        // animation only begins on the next draw pass of the UI thread.
        slideInUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(isActive) mediaPlayer.playSound(R.raw.help_the_squirel_to_collect_the_nuts);

                // Hold the character on screen for 2 s after it arrives, then send it back down.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        characterLottie.pauseAnimation();
                        characterLottie.startAnimation(slideOutDownAnim);
                    }
                },2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        slideOutDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                characterLottie.setVisibility(View.GONE);
                // The game starts only after the character has left the screen.
                startNutGame();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Target of the 86 s cue. It hides a burst left over from an earlier round (setCaughtCount
     * shows it at 10 catches), opens game_frame2, starts the setup and pauses playback.
     */
    private void showGame2Transition(int messageType, Object payload) throws ExoPlaybackException {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                burstAnimation.pauseAnimation();
                burstAnimation.setVisibility(View.GONE);
                gameFrame2.setVisibility(View.VISIBLE);
                controllerLayout.setVisibility(View.GONE);
                lockButton.setVisibility(View.GONE);
                setGame2();
                videoPlayer.pauseVideo();
            }
        });
    }

    // GAME 1 PART
    int dropCount=0, nutCount=0;
    /**
     * dropCount (fed ducks, 0 to 3) and nutCount (catches, 0 to 10) are reset by the game setups;
     * gameStage is set to 1 by setGame and 2 by setGame2.
     */
    int gameStage=0;
    int roundLimit=5;
    int spareCounter=0;

    /**
     * Reveals the catching view and starts it; catches come back through the onCaught listener
     * registered in onCreate.
     */
    private void startNutGame() {
        gameView.setVisibility(View.VISIBLE);
        gameView.setStart(true);
    }

    /**
     * Setup for the duck game. It zeroes the drop counter, restores all three worms and hides
     * every tick so a replayed lesson starts clean, then plays the intro. Dragging is enabled only
     * in the slide-out end callback, so worms can't be dropped while the character is on screen.
     */
    private void setGame() {
        dropCount=0;
        gameStage=1;

        worm1Image.setImageResource(R.drawable.worm);
        worm2Image.setImageResource(R.drawable.worm);
        worm3Image.setImageResource(R.drawable.worm);

        worm1Image.setVisibility(View.VISIBLE);
        worm2Image.setVisibility(View.VISIBLE);
        worm3Image.setVisibility(View.VISIBLE);

        // Tick children are indexed 0 to 2 and matched to the duck tags 1 to 3 in actionDrop.
        for(int i=0; i<tickLayout.getChildCount(); i++) {
            tickLayout.getChildAt(i).setVisibility(View.INVISIBLE);
        }

        characterLottie.startAnimation(slideInUpAnim);
        characterLottie.setVisibility(View.VISIBLE);
        characterLottie.playAnimation();
        characterLottie.setRepeatCount(3);
        characterLottie.setRepeatMode(LottieDrawable.RESTART);
        slideInUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(isActive) mediaPlayer.playSound(R.raw.can_you_feed_these_duckies);

                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        characterLottie.pauseAnimation();
                        characterLottie.startAnimation(slideOutDownAnim);
                    }
                },2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        slideOutDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the intro, show the pointing hand, enable dragging and remove the
                // character.
                hintImage.setVisibility(View.VISIBLE);
                hintHand(hintImage);
                setDragTouch();
                characterLottie.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Worms get touch listeners and ducks get drag listeners, all calling back into this activity.
     * Tags 1 to 3 mark a duck as hungry and pick its tick. This runs at every game start, so it
     * also re-arms ducks set to 0 in the previous round.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setDragTouch() {


        worm1Image.setOnTouchListener(new MyTouchListener(this));
        worm2Image.setOnTouchListener(new MyTouchListener(this));
        worm3Image.setOnTouchListener(new MyTouchListener(this));




        duck1Image.setOnDragListener(new MyDragListener(this));
        duck2Image.setOnDragListener(new MyDragListener(this));
        duck3Image.setOnDragListener(new MyDragListener(this));

        duck1Image.setTag(1);
        duck2Image.setTag(2);
        duck3Image.setTag(3);

    }

    @Override
    public void actionDragStarted(View view, View draggableView, DragEvent dragEvent) {

    }

    /**
     * view is the drop target (the ducks are the only views with drag listeners) and draggableView
     * is the dropped worm. A duck whose tag is not "0" eats: the worm is hidden and loses its
     * touch listener, the tick at index tag − 1 appears (duck 2 → tick child 1), and the tag
     * becomes 0. A second drop on that duck then only plays mm_mm.
     */
    @Override
    public void actionDrop(View view, View draggableView, DragEvent dragEvent) {
        if(!view.getTag().toString().equals("0")) {
            draggableView.setVisibility(View.INVISIBLE);
            draggableView.setOnTouchListener(null);
            tickLayout.getChildAt(Integer.parseInt(view.getTag().toString())-1).setVisibility(View.VISIBLE);
            dropCount++;
            view.setTag(0);
            if(isActive) mediaPlayer.playSound(R.raw.chewing_food);
            // Each duck accepts one worm, so the third successful drop finishes the game. Applause
            // plays now, and after 2.5 s the frame closes, the controls return and the video
            // resumes, or a new player is built if the old one was released.
            if(dropCount>=3) {
                if(isActive) mediaPlayer.speakApplause();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gameFrame.setVisibility(View.INVISIBLE);
                        controllerLayout.setVisibility(View.VISIBLE);
                        lockButton.setVisibility(View.VISIBLE);
                        if(videoLayout.getVisibility() == View.VISIBLE) {
                            if(videoPlayer != null) videoPlayer.playVideo();
                            else initializePlayer(false);
                        }
                    }
                },2500);
            }

        }
        else {
            if(isActive) mediaPlayer.playSound(R.raw.mm_mm);
        }
    }

    @Override
    public void actionDragEnded(View view, View draggableView, DragEvent dragEvent) {

    }

    /**
     * Runs on the UI thread for each catch, because onCaught posts it. It bumps the counter, label
     * and bar and sparks over the bar. At the tenth catch it claps, shows the burst and pauses the
     * catching view; 2.5 s later it hides the game and resumes or rebuilds the player.
     */
    public void setCaughtCount() {
        nutCount++;
        countText.setText(""+nutCount);
        gameProgress.setProgress(nutCount);

        particleEffect(gameProgress);
        if(nutCount==10) {
            mediaPlayer.playSound(R.raw.clap);
            burstAnimation.setVisibility(View.VISIBLE);
            burstAnimation.playAnimation();
            if(gameView!=null) {
                gameView.pause();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(gameView!=null) {
                        gameView.pause();
                    }
                    gameView.setVisibility(View.GONE);
                    gameFrame2.setVisibility(View.INVISIBLE);
                    controllerLayout.setVisibility(View.VISIBLE);
                    lockButton.setVisibility(View.VISIBLE);
                    if(videoLayout.getVisibility() == View.VISIBLE) {
                        if(videoPlayer != null) videoPlayer.playVideo();
                        else initializePlayer(false);
                    }
                }
            },2500);

            Bundle bundle= new Bundle();
            bundle.putString("5Duckies", "game_complete");


        }
    }


    /**
     * Slides the hint hand left by half the screen width minus one pixel, restarting every 2 s
     * with no end: a 1080 px screen gives 539 px. Only actionTouchDown clears it.
     */
    public void hintHand(View view) {
        TranslateAnimation hintDuckAnim= new TranslateAnimation(0,-((screenWidth/2)-1),0,0);
        hintDuckAnim.setDuration(2000);
        hintDuckAnim.setRepeatCount(Animation.INFINITE);
        hintDuckAnim.setRepeatMode(Animation.RESTART);
        view.startAnimation(hintDuckAnim);

    }

    @Override
    public void actionTouchDown(View view, MotionEvent motionEvent) {
        // The first touch on a worm stops and hides the hint for the rest of the round.
        hintImage.clearAnimation();
        hintImage.setVisibility(View.GONE);
    }

    @Override
    public void actionTouchMove(View view, MotionEvent motionEvent) {

    }

    @Override
    public void actionTouchUp(View view, MotionEvent motionEvent) {

    }


    // VIDEO PLAYER METHODS BELOW

    @Override
    protected void onPause() {
        super.onPause();
        // Sounds guarded by isActive go quiet from here; the catching view and the video are
        // paused, not released.
        isActive=false;
        if (gameView != null) {
            gameView.pause();
        }
        if(videoPlayer != null) videoPlayer.pauseVideo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A game that ended just before leaving must not build a new player after this release;
        // onResume closes the games and starts the video again.
        handler.removeCallbacksAndMessages(null);
        // The player is released and nulled, so the null check in onResume builds a new one.
        stopGAVideoPlayer();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A second release is skipped, since stopGAVideoPlayer returns early when the player is
        // already null.
        stopGAVideoPlayer();
    }

    File videoDir;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duckies_little5);

        Utils.hideStatusBar(this);

        // Keep the screen on through playback and games.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        isFileType = getIntent().getExtras().getBoolean("file_type");
        replayEnabled = false;
        calculateSize();
        videoDir = getDir("Videos", MODE_PRIVATE);

        uiHandler = new Handler(Looper.myLooper());

        fromSubMenu = getIntent().getBooleanExtra("FromSubMenu", false);

        initialized = true;
        initIds();
        initializePlayer(false);
        if(isFileType) selectedIndex=0;
        gameView.addGameEventListener(new NutCollectView.GameEventListener() {
            @Override
            public void onCaught() {
                // The catch sound plays on whatever thread reports the catch; only the view
                // updates are posted, so setCaughtCount always runs on the UI thread.
                mediaPlayer.playSound(R.raw.drag_right);
                DuckiesLittle5Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setCaughtCount();
                    }
                });

            }

            @Override
            public void onMiss() {

            }
        });

    }

    @Override
    protected void onResume() {
        // Runs after onCreate and after each return from the background. It closes any open game
        // and resets the catch count, then brings back the controls and resumes the video, or
        // builds a new player if onStop released it.
        super.onResume();
        hideSystemUi();
        isActive=true;

        Utils.hideNavigation(this);

        // onResume already runs on the UI thread, so runOnUiThread executes this block at once
        // rather than queueing it.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {

                if (gameView != null) {
                    gameView.pause();
                }

                nutCount=0;
                gameProgress.setProgress(0);
                gameFrame.setVisibility(View.GONE);
                gameFrame2.setVisibility(View.GONE);
                gameView.setVisibility(View.GONE);

            }
        });

        controllerLayout.setVisibility(View.VISIBLE);
        lockButton.setVisibility(View.VISIBLE);
        if(videoLayout.getVisibility() == View.VISIBLE) {
            if(videoPlayer != null) videoPlayer.playVideo();
            else initializePlayer(false);
        }
    }

    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        HideNavigation.hideBackButtonBar(this); // for hiding back button bar
    }

    /**
     * Pauses, detaches the listener, releases the ExoPlayer and drops the reference. After the
     * first call, the null check turns repeat calls from onStop, onDestroy and onBackPressed into
     * no-ops.
     */
    public void stopGAVideoPlayer() {
        if(videoPlayer != null) {
            videoPlayer.pauseVideo();
            videoPlayer.removeListener();
            videoPlayer.player.release();
            videoPlayer = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes can bring the system bars back, so hiding is applied again each time;
        // regaining focus also turns sounds back on.
        if(hasFocus) isActive=true;
        HideNavigation.hideBackButtonBar(this); // for hiding back button bar
    }


    @Override
    public void onBackPressed() { // when back button pressed in the phone
        // Release the player and stop sounds before finishing; the 0 means no enter animation, and
        // this screen slides out to the left.
        stopGAVideoPlayer();
        mediaPlayer.StopMp();
        finish();
        overridePendingTransition(0, R.anim.slide_out_left);

    }


    private void showToast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0, 0);
        toast.show();
    }

    /**
     * Child lock: INVISIBLE hides the controller but keeps its layout space, and the lock icon
     * shows the new state. Only onLongClick calls this.
     */
    private void toggleLock() {
        if(controllerLayout.getVisibility() == View.VISIBLE) {
            lockButton.setImageResource(R.drawable.lock_close);
            controllerLayout.setVisibility(View.INVISIBLE);
            showToast("ChildLock ON");
        }
        else {
            lockButton.setImageResource(R.drawable.lock_open);
            controllerLayout.setVisibility(View.VISIBLE);
            showToast("ChildLock OFF");
        }
    }

    /**
     * Flips replayEnabled together with its icon and announces the new state.
     */
    private void toggleReplay() {
        if(replayEnabled) {
            replayEnabled = false;
            replayButton.setImageResource(R.drawable.no_replay);
            showToast("Replay OFF");

        }
        else {
            replayEnabled = true;
            replayButton.setImageResource(R.drawable.replay);
            showToast("Replay ON");
        }
    }

    // ----------------------------- ON CLICK EVENTS FOR BUTTONS --------------------------
    @Override
    public void onClick(View view) {
        // Every click bounces and plays a click sound. Replay and lock only show a long-press hint
        // here, because their toggles are bound to onLongClick.
        animateClick(view);
        mediaPlayer.playSound(R.raw.click);
        switch (view.getId()) {
            case R.id.exo_close: // Exit the video player
                onBackPressed();
                break;
            case R.id.exo_replay:
                showToast(getString(R.string.long_press2));
                break;
            case R.id.exo_lock:
                showToast(getString(R.string.long_press2));
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {

        switch (view.getId()) {
            case R.id.exo_replay:
                toggleReplay();
                break;
            case R.id.exo_lock:
                toggleLock();
                break;
        }

        // Returning false leaves the long press unconsumed, so the view still performs a click
        // when the finger lifts. onClick then runs as well, adding its sound and hint toast after
        // the toggle.
        return false;
    }


}
