/*
 * Runs a number-matching round on a board of four numbered drop targets. Each round shuffles six
 * numbered board images, puts the first four on the targets and paired grid cells, and queues the
 * same four numbers with puzzle-piece backgrounds as pick-ups in random order. For each pick-up,
 * an egg fragment plays first; its completion callback reveals the pick-up text and makes it
 * draggable. A drop whose tag equals the target's tag hides that target and its cell, raises
 * matchedCount and queues the next egg. The fourth match animates everything out and restarts the
 * round. The views, matchedCount, dropHandled and the hint and touch flags are shared fields used
 * by the nested touch and drag listeners.
 */
package com.mimelix.numbers123.tracing.MatchingNumber;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentContainerView;

import com.mimelix.numbers123.tracing.LockUnlock.FlipAnimation;
import com.mimelix.numbers123.tracing.R;
import com.mimelix.numbers123.tracing.SharedPreference;
import com.mimelix.numbers123.tracing.ads.MyAdView;
import com.mimelix.numbers123.tracing.ads.MyAdmob;
import com.mimelix.numbers123.tracing.media.MyMediaPlayer;
import com.mimelix.numbers123.tracing.tools.RemoveBackButton;
import com.google.android.gms.ads.MobileAds;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatchingNumberActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView backButton;
    Context context;
    ImageView firstRowSecondCell;
    ImageView firstRowFirstCell;
    ImageView secondRowFirstCell;
    ImageView photoImage;
    ImageView secondRowSecondCell;
    ImageView dotImage1;
    ImageView dotImage2;
    ImageView dotImage3;
    ImageView dotImage4;
    TextView pickUpText;
    MyMediaPlayer mediaPlayer;
    private float offsetX = 0, offsetY = 0;
    ImageView pickUpPlaceHolder;
    FragmentContainerView fragmentContainer;
    /**
     * Six entries for the values 1 to 6, each with the value as text, filled once by
     * storePickUpItems.
     */
    List<PickUpImageModel> pickUpItems = new ArrayList<>();
    /**
     * Six models pairing a number drawable with its value 1 to 6. The list is shuffled each round,
     * and only indices 0 to 3 go on the board.
     */
    List<BoardImageModel> boardItems = new ArrayList<>();
    List<Integer> backgroundImageIds = new ArrayList<>();
    /**
     * The four grid cells in row order: first row first, first row second, second row first,
     * second row second. Each restart makes them all visible again.
     */
    List<ImageView> boardImageViews = new ArrayList<>();
    List<TextView> pickUpTextViews = new ArrayList<>();
    private MyAdView myAdView;
    /**
     * Set true once the drag hint has played. It is cleared only in showDragHand's no-match
     * branch, which itself runs only while the flag is false, so once the hint has played it stays
     * off for the rest of this activity's life.
     */
    boolean handShown = false;
    List<Integer> puzzlePieceIds = new ArrayList<>();
    ImageView handButton;
    /**
     * Four pick-up entries built from the board's first four values. After shuffling, index 0 is
     * offered first, and index n is offered after n matches.
     */
    List<MatchNumberModel> matchNumbers = new ArrayList<>();
    /**
     * Set in onDestroy. Delayed sound callbacks check it before calling the media player.
     */
    boolean destroyed = false;
    /**
     * The view being dragged, read from the drag event's local state. startDrag passes the pick-up
     * text as that state.
     */
    private View draggedView;
    /**
     * Set from the egg callback and cleared again at the end of that same callback.
     */
    boolean completed = false;
    /**
     * Background and number of the first pick-up of the round. They are written in
     * getRandomImagesAndSetOnBoardAndHint.
     */
    int currentImageId = 0;
    int currentNumber = 0;
    /**
     * Becomes true when the first slide-in ends. onClick then delays the back action by 600 ms so
     * the click sound can play.
     */
    boolean slideInDone = false;
    /**
     * Debounce flag for MyTouchListener. While it is true, touch events are consumed without being
     * acted on, for 500 ms after the last accepted one.
     */
    boolean touchLocked = false;
    /**
     * True after a correct drop, so that ACTION_DRAG_ENDED leaves the pick-up hidden.
     * ACTION_DRAG_STARTED clears it for the next drag.
     */
    boolean dropHandled = false;
    /**
     * Count of correct drops this round, from 0 to 4. It selects which matchNumbers entry comes
     * next, and 4 ends the round.
     */
    int matchedCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_it);
        RemoveBackButton.hideBackButtonBar(this);
        mediaPlayer = MyMediaPlayer.getInstance(this);
        context = this;
        MyAdmob.createAd(this, new MyAdmob.AdListener() {
            @Override
            public void OnLoad() {

            }

            @Override
            public void OnFailed() {

            }

            @Override
            public void OnClose() {

            }
        });
        // Order matters here. initializeIds must find the views before anything touches photoImage
        // or the board views. storeBackGroundBoardsImages and setUpBoardImageView must fill their
        // lists before the round starts, because getRandomImagesAndSetOnBoardAndHint reads
        // boardItems indices 0 to 3.
        initializeIds();
        showAddsFirst();
        randomlyPickAndSetTheBackgroundPhoto();
        storeBackGroundBoardsImages();
        backGroundImagesListPrepare();
        storePickUpItems();
        setUpBoardImageView();
        getRandomImagesAndSetOnBoardAndHint();
    }


    /**
     * Adds the four puzzle-piece drawables, in order 1 to 4, to puzzlePieceIds.
     */
    private void backGroundImagesListPrepare() {
        puzzlePieceIds.add(R.drawable.puzzle_piece_1);
        puzzlePieceIds.add(R.drawable.puzzle_piece_2);
        puzzlePieceIds.add(R.drawable.puzzle_piece_3);
        puzzlePieceIds.add(R.drawable.puzzle_piece_4);

    }


    /**
     * Translates the image 2000 px upward over 1000 ms. The translation is not kept after a view
     * animation ends, so the end listener hides the image to keep it from reappearing in place.
     */
    private void doAnimationOnImage(ImageView image, int secondImage) {
        Animation slideUpAnimation;
        slideUpAnimation = new TranslateAnimation(
                0,  // fromXDelta
                0,  // toXDelta
                0,  // fromYDelta
                -2000 // toYDelta
        );

        // Set the duration for the slide-up animation
        slideUpAnimation.setDuration(1000);

        // Start the slide-up animation for the ImageView
        image.startAnimation(slideUpAnimation);
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                image.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Rotates the view from 0 to 90 degrees around its centre over 500 ms. The centre uses integer
     * division before widening to float, so a width of 101 gives 50.0, not 50.5.
     */
    private void doFlipAnimationAndMakeInvisible(View image, int secondImage) {
        float centerX = image.getWidth() / 2;
        float centerY = image.getHeight() / 2;
        FlipAnimation flipAnimation1 = new FlipAnimation(0, 90, centerX, centerY);
        flipAnimation1.setDuration(500);
        image.startAnimation(flipAnimation1);
        flipAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
    }

    /**
     * Returns the screen height in pixels. On API 30 and above the value comes from the resources'
     * display metrics; below that it comes from the default display's metrics.
     */
    public static int getHeight(Activity activity) {

        int height = 0;
        if (Build.VERSION.SDK_INT >= 30) {

            WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            metrics.getWindowInsets().
                    getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            // The inset lookup above does not change this value, which is read straight from the
            // resources' display metrics.
            height = activity.getResources().getDisplayMetrics().heightPixels;
        } else {

            DisplayMetrics metrics = new DisplayMetrics();
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);
            height = metrics.heightPixels;

        }
        return height;
    }

    /**
     * Width counterpart of getHeight, with the same split on API 30 and the same sources of
     * metrics.
     */
    public static int getWidth(Activity activity) {

        int width = 0;
        if (Build.VERSION.SDK_INT >= 30) {

            WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            metrics.getWindowInsets().
                    getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            width = activity.getResources().getDisplayMetrics().widthPixels;
        } else {

            DisplayMetrics metrics = new DisplayMetrics();
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);
            width = metrics.widthPixels;
        }
        return width;
    }

    /**
     * Shows a fresh EggFragment for the given pick-up image and number in the container. Its
     * callback is what reveals the pick-up text and lets it be dragged, so no drag is possible
     * until the egg completes.
     */
    private void initializeFragmentContainerView(int imageId, int number) {
        EggFragment eggFrag = new EggFragment();
        eggFrag.passImage(imageId, number);
        fragmentContainer.setVisibility(View.VISIBLE);
        // On completion, this callback hides the egg, shows the pick-up, and attaches a new touch
        // listener to the pick-up text, replacing any earlier one.
        eggFrag.setCrackCompletedListener(new CrackCompletedInterface() {
            @Override
            public void isCompleted(boolean isCompleted) {
                completed = isCompleted;
                fragmentContainer.setVisibility(View.GONE);
                pickUpText.setVisibility(View.VISIBLE);
                pickUpText.setOnTouchListener(new MyTouchListener());
                // The hint waits 500 ms after the pick-up appears. Because of handShown, it only
                // ever runs for the first egg.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!handShown)
                            showDragHand();
                    }
                }, 500);

                completed = false;
            }

        });
        // The fragment transaction is skipped once the activity is finishing or destroyed, because
        // delayed callbacks can still arrive after back is pressed. After home the state is
        // already saved, so the egg is committed allowing state loss and shows on return.
        if (!this.isFinishing() && !this.isDestroyed()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragmentContainerViewMatch, eggFrag)
                    .commitAllowingStateLoss();
        }
    }


    /**
     * Must run before performSlideInOperation, since that method animates pickUpPlaceHolder, which
     * is looked up here.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initializeIds() {
        pickUpPlaceHolder = findViewById(R.id.pickUpPlaceHolder);
        firstRowFirstCell = findViewById(R.id.firstRowFirstColumn);
        firstRowSecondCell = findViewById(R.id.firstRowSecondColumn);
        secondRowFirstCell = findViewById(R.id.secondRowFirstColumn);
        secondRowSecondCell = findViewById(R.id.secondRowSecondColumn);
        dotImage1 = findViewById(R.id.dotsPlaceHolderImage1);
        dotImage2 = findViewById(R.id.dotsPlaceHolderImage2);
        dotImage3 = findViewById(R.id.dotsPlaceHolderImage3);
        dotImage4 = findViewById(R.id.dotsPlaceHolderImage4);
        fragmentContainer = findViewById(R.id.fragmentContainerViewMatch);
        photoImage = findViewById(R.id.photo);
        photoImage.setVisibility(View.VISIBLE);
        dotImage1.setVisibility(View.VISIBLE);
        dotImage2.setVisibility(View.VISIBLE);
        dotImage3.setVisibility(View.VISIBLE);
        dotImage4.setVisibility(View.VISIBLE);
        firstRowFirstCell.setVisibility(View.VISIBLE);
        firstRowSecondCell.setVisibility(View.VISIBLE);
        secondRowFirstCell.setVisibility(View.VISIBLE);
        secondRowSecondCell.setVisibility(View.VISIBLE);
        pickUpText = findViewById(R.id.thirdPickUpImage);
        handButton = findViewById(R.id.handBtn);
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        // Each target gets its own listener instance, but all four share the activity's drag
        // fields. Every target receives the drag start and end events, while only the target under
        // the finger receives the drop.
        dotImage1.setOnDragListener(new MyDragListener());
        dotImage2.setOnDragListener(new MyDragListener());
        dotImage3.setOnDragListener(new MyDragListener());
        dotImage4.setOnDragListener(new MyDragListener());
        performSlideInOperation();


    }

    /**
     * Places the pick-up placeholder one screen width to the right, then animates it to its layout
     * position over 1800 ms. The appear sound is delayed by 300 ms after the animation starts.
     */
    private void performSlideInOperation() {
        pickUpPlaceHolder.setVisibility(View.VISIBLE);
        float width = getResources().getDisplayMetrics().widthPixels;
        pickUpPlaceHolder.setTranslationX(width);
        // Create an ObjectAnimator to animate the translationX property
        ObjectAnimator animator = ObjectAnimator.ofFloat(pickUpPlaceHolder, "translationX", 0f);
        animator.setDuration(1800);
        // Set an AnimatorListener to listen for the onAnimationEnd event
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                // destroyed is checked only when the sound is scheduled, not when the delayed
                // runnable fires.
                if (mediaPlayer != null && !destroyed) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mediaPlayer.playSound(R.raw.appear);
                        }
                    },300);
                }
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                // From here on, the back button delays its back action so the click sound can play
                // first.
                slideInDone = true;
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {

            }
        });
        // Start the
        // animation
        animator.start();
    }

    /**
     * Fills the list of twenty backgrounds once, shuffles it, and shows the first. startGameAgain
     * reshuffles this same list instead of adding to it.
     */
    private void randomlyPickAndSetTheBackgroundPhoto() {
        backgroundImageIds.add(R.drawable.back_1);
        backgroundImageIds.add(R.drawable.back_2);
        backgroundImageIds.add(R.drawable.back_3);
        backgroundImageIds.add(R.drawable.back_4);
        backgroundImageIds.add(R.drawable.back_5);
        backgroundImageIds.add(R.drawable.back_6);
        backgroundImageIds.add(R.drawable.back_7);
        backgroundImageIds.add(R.drawable.back_8);
        backgroundImageIds.add(R.drawable.back_9);
        backgroundImageIds.add(R.drawable.back_10);
        backgroundImageIds.add(R.drawable.back_11);
        backgroundImageIds.add(R.drawable.back_12);
        backgroundImageIds.add(R.drawable.back_13);
        backgroundImageIds.add(R.drawable.back_14);
        backgroundImageIds.add(R.drawable.back_15);
        backgroundImageIds.add(R.drawable.back_16);
        backgroundImageIds.add(R.drawable.back_17);
        backgroundImageIds.add(R.drawable.back_18);
        backgroundImageIds.add(R.drawable.back_19);
        backgroundImageIds.add(R.drawable.back_20);
        Collections.shuffle(backgroundImageIds);
        photoImage.setImageResource(backgroundImageIds.get(0));
    }

    /**
     * A stored buy choice of 0 loads the banner into the bottom container. Any other value hides
     * the container. myAdView must already exist, which showAddsFirst ensures.
     */
    private void setAd() {
        FrameLayout adContainer = findViewById(R.id.adViewBottom);
        int choise = SharedPreference.getBuyChoise(this);
        if (choise == 0) {
            myAdView.SetAD(adContainer);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }


    /**
     * The cell order here matches the order of the tags in getRandomImagesAndSetOnBoardAndHint.
     * pickUpText must already have been found by initializeIds.
     */
    private void setUpBoardImageView() {
        boardImageViews.add(firstRowFirstCell);
        boardImageViews.add(firstRowSecondCell);
        boardImageViews.add(secondRowFirstCell);
        boardImageViews.add(secondRowSecondCell);
        pickUpTextViews.add(pickUpText);
    }

    /**
     * Creates the banner view and initialises the ads SDK before setAd places the banner.
     */
    private void showAddsFirst() {
        myAdView = new MyAdView(this);
        MobileAds.initialize(this);
        setAd();
    }

    /**
     * Finds which board index holds the pick-up's value by comparing tag strings. toString is used
     * because the first pick-up's tag is an Integer, while later tags are Strings. The chosen
     * index maps to a fraction of the screen size, which sets the hand's looping translation.
     */
    private void showDragHand() {
        float height = getHeight(this);
        float width = getWidth(this);
        float[] coordinates = {0, 0};
        boolean flag = false;
//first check
        if (pickUpText.getTag().toString().equals(String.valueOf(boardItems.get(0).getImageValue()))) {
            coordinates[0] = width * 0.65f;
            coordinates[1] = height * 0.40f;
            flag = true;

        }
//2nd check
        else if (pickUpText.getTag().toString().equals(String.valueOf(boardItems.get(1).getImageValue()))) {
            coordinates[0] = width * 0.5f;
            coordinates[1] = height * 0.40f;
            flag = true;

        }
//3rd check
        else if (pickUpText.getTag().toString().equals(String.valueOf(boardItems.get(2).getImageValue()))) {
            coordinates[0] = width * 0.65f;
            coordinates[1] = height * -0.35f;
            flag = true;

        }
//4TH check
        else if (pickUpText.getTag().toString().equals(String.valueOf(boardItems.get(3).getImageValue()))) {
            coordinates[0] = width * 0.35f;
            coordinates[1] = height * -0.35f;
            flag = true;

        }
//5th check
        else if (pickUpText.getTag().toString().equals(String.valueOf(boardItems.get(4).getImageValue()))) {
            coordinates[0] = width * 0.65f;
            coordinates[1] = height * -0.35f;
            flag = true;

        }
//6th check
        else if (pickUpText.getTag().toString().equals(String.valueOf(boardItems.get(5).getImageValue()))) {
            coordinates[0] = width * 0.35f;
            coordinates[1] = height * -0.35f;
            flag = true;

        }
        // The hand moves by the negated coordinates. With a 1080 by 2340 screen and a match at
        // index 0, it moves (-702, -936), up and left. A match at index 2 gives y = -819, so it
        // moves down 819 px.
        if (flag) {
            handAnimation = new TranslateAnimation(
                    0, -coordinates[0],
                    0, -coordinates[1]);
            // The hint loops until stopHandAnimation or startGameAgain clears it.
            handAnimation.setDuration(1900);
            handAnimation.setRepeatCount(TranslateAnimation.INFINITE);
            handButton.setVisibility(View.VISIBLE);
            handButton.startAnimation(handAnimation);
            mediaPlayer.playSound(R.raw.dragmatch);
            handShown = true;

        } else {
            Log.d("DragHand", "No matching value found for drag position.");
            handButton.clearAnimation();
            handButton.setVisibility(View.GONE);
            handShown = false;
        }
    }

    private void showInterstitialAdds() {
        MyAdmob.showInterstitial(this);

    }

    /**
     * Six board models with values 1 to 6. Each round only four are shown, so two values sit out.
     */
    private void storeBackGroundBoardsImages() {
        boardItems.add(new BoardImageModel(R.drawable.number_1, 1));
        boardItems.add(new BoardImageModel(R.drawable.number_2, 2));
        boardItems.add(new BoardImageModel(R.drawable.number_3, 3));
        boardItems.add(new BoardImageModel(R.drawable.number_4, 4));
        boardItems.add(new BoardImageModel(R.drawable.number_5, 5));
        boardItems.add(new BoardImageModel(R.drawable.number_6, 6));

    }

    private void storePickUpItems() {
        pickUpItems.add(new PickUpImageModel(String.valueOf(1), 1));
        pickUpItems.add(new PickUpImageModel(String.valueOf(2), 2));
        pickUpItems.add(new PickUpImageModel(String.valueOf(3), 3));
        pickUpItems.add(new PickUpImageModel(String.valueOf(4), 4));
        pickUpItems.add(new PickUpImageModel(String.valueOf(5), 5));
        pickUpItems.add(new PickUpImageModel(String.valueOf(6), 6));

    }

    /**
     * Bursts 100 star particles from the centre of the given view. Each lives 600 ms, and 20 are
     * emitted per second for the one-shot burst.
     */
    public void addingParticleEffectOnImageView(View imageView) {
// number of our particles
        int particleCount = 100;
// Time in ms the particles remain
        long timeToLive = 600;
        ParticleSystem ps = new ParticleSystem(this, particleCount, R.drawable.star, timeToLive);
// Here we set the speed range for each particle
        ps.setSpeedRange(0.3f, 0.6f);
// Let the particles begin to explode
        ps.oneShot(imageView, 20);

    }

    /**
     * Starts a round. It shuffles the six board models and places the first four on the targets
     * and cells. It then builds and shuffles the pick-up queue from those four values and
     * schedules the first egg.
     */
    public void getRandomImagesAndSetOnBoardAndHint() {
        Collections.shuffle(boardItems);
        dotImage1.setVisibility(View.VISIBLE);
        dotImage2.setVisibility(View.VISIBLE);
        dotImage3.setVisibility(View.VISIBLE);
        dotImage4.setVisibility(View.VISIBLE);
        // Target i and cell i get the same value string, so a drop matching target i also matches
        // the tag of cell i. For example, shuffled values 5, 2, 6, 1 give the tags "5", "2", "6"
        // and "1" in that order.
        dotImage1.setImageResource(boardItems.get(0).getBoardImageId());
        dotImage2.setImageResource(boardItems.get(1).getBoardImageId());
        dotImage3.setImageResource(boardItems.get(2).getBoardImageId());
        dotImage4.setImageResource(boardItems.get(3).getBoardImageId());
        dotImage1.setTag(String.valueOf(boardItems.get(0).getImageValue()));
        dotImage2.setTag(String.valueOf(boardItems.get(1).getImageValue()));
        dotImage3.setTag(String.valueOf(boardItems.get(2).getImageValue()));
        dotImage4.setTag(String.valueOf(boardItems.get(3).getImageValue()));
        firstRowFirstCell.setTag(String.valueOf(boardItems.get(0).getImageValue()));
        firstRowSecondCell.setTag(String.valueOf(boardItems.get(1).getImageValue()));
        secondRowFirstCell.setTag(String.valueOf(boardItems.get(2).getImageValue()));
        secondRowSecondCell.setTag(String.valueOf(boardItems.get(3).getImageValue()));

        Log.d("CheckValues",String.valueOf(
                boardItems.get(0).getImageValue() + " "+
                dotImage1.getTag() + " " +
                dotImage2.getTag() + " " +
                dotImage3.getTag() + " " +
                dotImage4.getTag()));
        // Each pick-up background is fixed by board position: piece 4 for index 0, piece 3 for
        // index 1, piece 1 for index 2, and piece 2 for index 3. The later shuffle only changes
        // the order in which they are offered.
        matchNumbers.clear();
        matchNumbers.add( new MatchNumberModel(R.drawable.puzzle_piece_4, boardItems.get(0).getImageValue()));
        matchNumbers.add( new MatchNumberModel(R.drawable.puzzle_piece_3, boardItems.get(1).getImageValue()));
        matchNumbers.add( new MatchNumberModel(R.drawable.puzzle_piece_1, boardItems.get(2).getImageValue()));
        matchNumbers.add( new MatchNumberModel(R.drawable.puzzle_piece_2, boardItems.get(3).getImageValue()));
        Collections.shuffle(matchNumbers);
        pickUpText.setBackgroundResource(matchNumbers.get(0).getPickUpImageId());
        pickUpText.setText(String.valueOf(matchNumbers.get(0).getPickUpNumber()));
        // This tag is an Integer. The drop listener compares toString values, so "5" still matches
        // a target tagged "5".
        pickUpText.setTag(matchNumbers.get(0).getPickUpNumber());
        currentImageId = matchNumbers.get(0).getPickUpImageId();
        currentNumber = matchNumbers.get(0).getPickUpNumber();
        // 2100 ms is longer than the 1800 ms slide-in, so the first egg appears after the
        // placeholder has arrived. The photo is made visible at the same moment, after
        // startGameAgain has hidden it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initializeFragmentContainerView(matchNumbers.get(0).getPickUpImageId(), matchNumbers.get(0).getPickUpNumber());
                        photoImage.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 2100);


    }

    /**
     * super.onBackPressed runs first. Sound is then stopped and the activity finished before the
     * interstitial is requested.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mediaPlayer != null)
            mediaPlayer.StopMp();
        finish();
        showInterstitialAdds();
    }

    /**
     * Only the back button is handled. Its behaviour depends on whether the first slide-in has
     * finished.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backButton) {
            // After the slide-in, the click sound plays first, and the back action follows 600 ms
            // later.
            if (slideInDone) {
                Log.d("BackButtonCL", String.valueOf(12));
                if (mediaPlayer != null && !destroyed) {
                    mediaPlayer.playSound(R.raw.click);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 600);
            } else {
                // Here the back action runs first and the click plays afterwards. onDestroy has
                // not run yet, so destroyed is still false at this point.
                onBackPressed();
                if (mediaPlayer != null && !destroyed) {
                    mediaPlayer.playSound(R.raw.click);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // From now on, sound calls guarded by destroyed are skipped.
        destroyed = true;
        if (mediaPlayer != null)
            mediaPlayer.StopMp();
    }

    @Override
    protected void onResume() {
        Log.d("ActivityResumed", "Resumed");
        super.onResume();

    }

    /**
     * Reverses the slide-in. The placeholder moves from its layout position to one screen width
     * right over 1800 ms and is hidden at the end.
     */
    public void performSlideOutOperation() {
        pickUpPlaceHolder.setTranslationX(0);
        float width = getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator animate = ObjectAnimator.ofFloat(pickUpPlaceHolder, "translationX", width);
        animate.setDuration(1800);
        animate.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                pickUpPlaceHolder.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animate.start();

    }


    /**
     * Turns a press on the pick-up into a platform drag. Its tag text goes into the clip, and the
     * view itself is passed as local state.
     */
    private final class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The masked action ignores the pointer index bits. The pointer index is taken from
            // those bits, and for ACTION_DOWN it is always 0.
            final int action = (motionEvent.getAction() & MotionEvent.ACTION_MASK);
            int pointerIndex = (motionEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            int pointerId = motionEvent.getPointerId(pointerIndex);
            // Each event accepted while unlocked starts a 500 ms lock, whatever its type, so move
            // and up events arriving soon after a press are consumed without effect.
            if (!touchLocked) {
                // Ignore further touches for a short while
                touchLocked = true;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        touchLocked = false;
                    }
                }, 500);
                if (action == MotionEvent.ACTION_DOWN) {
                    if (pointerId == 0) {
                        mediaPlayer.playSound(R.raw.tap);
                        System.out.println("ACTION_DOWN");
                        System.out.println("tag ACTION_DOWN::" + view.getTag());
                        // Tag clip
                        ClipData.Item item = new ClipData.Item(view.getTag().toString());
                        String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                        // The clip label and item both carry the pick-up's tag. Matching itself
                        // uses the tag of the view from local state, not the clip.
                        ClipData dragData = new ClipData(view.getTag().toString(), mimeTypes, item);
                        // on drag start.
                        view.startDrag(dragData //data to be dragged
                                , new View.DragShadowBuilder(view) //drag shadow
                                , view //local data about the drag and drop operation
                                , View.DRAG_FLAG_OPAQUE
                        );
                        view.clearAnimation();

                    }
                } else if (action == MotionEvent.ACTION_MOVE) {
                } else if (action == MotionEvent.ACTION_UP) {
                    // A release that reaches here without a drag restores the pick-up's
                    // visibility.
                    view.setVisibility(View.VISIBLE);
                    view.clearAnimation();
                } else {
                    // Unhandled actions return false only when the lock was free. While locked,
                    // every event returns true.
                    return false;
                }
            }
            return true;
        }

    }


    /**
     * Resets the per-round counters and views, reshuffles the background, hides the photo until
     * the next egg appears, and then starts a new round. The target images are made visible again
     * inside getRandomImagesAndSetOnBoardAndHint.
     */
    public void startGameAgain() {
        matchedCount = 0;
        dropHandled = false;
        pickUpText.setVisibility(View.INVISIBLE);
        handButton.setVisibility(View.INVISIBLE);
        handButton.clearAnimation();
        // Correct drops hid these cells, and the photo slide-up may have left animations on them,
        // so each cell is cleared and shown again.
        for (ImageView view : boardImageViews) {
            view.clearAnimation();
            view.setVisibility(View.VISIBLE);
        }
        performSlideInOperation();
        // Shuffle backgroundImageIds
        Collections.shuffle(backgroundImageIds);
        // Pick a random background ID
        int randomBackgroundId = backgroundImageIds.get(0);
// Set the chosen background image
        photoImage.setImageResource(randomBackgroundId);
        photoImage.setVisibility(View.INVISIBLE);
        getRandomImagesAndSetOnBoardAndHint();
    }
    /**
     * Created by showDragHand the first time a hint is shown, and null before that.
     */
    TranslateAnimation handAnimation ;

    public void stopHandAnimation() {
        handButton.setVisibility(View.INVISIBLE);
        // A right drop can come before the first hint has created handAnimation.
        if (handAnimation != null)
            handAnimation.cancel();
    }

    // the below class is responsible for handling drag events.
    class MyDragListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {
            // All drag events here come from MyTouchListener, whose local state is the pick-up
            // text.
            draggedView = (View) dragEvent.getLocalState();
            switch (dragEvent.getAction()) {
                // Each of the four targets hides the pick-up and clears dropHandled. Returning
                // true keeps this target receiving the drop and end events.
                case DragEvent.ACTION_DRAG_STARTED:
                    draggedView.setVisibility(View.INVISIBLE);/// don't show
                    if (dropHandled) {
                        dropHandled = false;
                    }
                    return true;

                // The pick-up's tag is compared with this target's tag. A match counts, hides the
                // target and its paired cell, and either queues the next pick-up or ends the
                // round.
                case DragEvent.ACTION_DROP:
                    System.out.println("Drag drop:" + draggedView);
                    if (draggedView != null) {
                        String droppedTag = draggedView.getTag().toString();
                        String targetTag = view.getTag().toString();
                        Log.d("DroppedAndTarget", targetTag + " " +droppedTag);
                        if (droppedTag.equals(targetTag)) {
                            if (mediaPlayer != null && !destroyed) {
                                mediaPlayer.playSound(R.raw.drag_right);
                            }
                            matchedCount++;
                            stopHandAnimation();
                            // The dropped tag equals this target's tag, and the four board values
                            // differ, so exactly one of these four checks matches, namely the cell
                            // in the same position as the target.
                            if (droppedTag.equals(firstRowFirstCell.getTag())) {
                                addingParticleEffectOnImageView(view);
                                view.setVisibility(View.INVISIBLE);
                                firstRowFirstCell.setVisibility(View.INVISIBLE);
                            }
                            if (droppedTag.equals(firstRowSecondCell.getTag())) {
                                addingParticleEffectOnImageView(view);
                                view.setVisibility(View.INVISIBLE);
                                firstRowSecondCell.setVisibility(View.INVISIBLE);
                            }
                            if (droppedTag.equals(secondRowFirstCell.getTag())) {
                                addingParticleEffectOnImageView(view);
                                view.setVisibility(View.INVISIBLE);
                                secondRowFirstCell.setVisibility(View.INVISIBLE);
                            }
                            if (droppedTag.equals(secondRowSecondCell.getTag())) {
                                addingParticleEffectOnImageView(view);
                                view.setVisibility(View.INVISIBLE);
                                secondRowSecondCell.setVisibility(View.INVISIBLE);
                            }
                            Log.d("PickUpPlaceHolderTags", dotImage1.getTag() + String.valueOf(dotImage2.getTag()) + dotImage3.getTag() + dotImage4.getTag());
                            // Set before the end event arrives, so no listener makes the pick-up
                            // visible again. It reappears only when the next egg's callback shows
                            // it.
                            dropHandled = true;
                            // After n matches, entry n of matchNumbers becomes the pick-up
                            // straight away. Its egg is shown 1300 ms later, and the pick-up stays
                            // hidden until that egg completes.
                            if(matchedCount==1){
                                new Handler().postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                initializeFragmentContainerView(matchNumbers.get(1).getPickUpImageId(), matchNumbers.get(1).getPickUpNumber());
                                            }
                                        },
                                        1300
                                );
                                pickUpText.setText(String.valueOf(matchNumbers.get(1).getPickUpNumber()));
                                pickUpText.setTag(String.valueOf(matchNumbers.get(1).getPickUpNumber()));
                                pickUpText.setBackgroundResource(matchNumbers.get(1).getPickUpImageId());
                            }
                            else if(matchedCount==2){
                                new Handler().postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                initializeFragmentContainerView(matchNumbers.get(2).getPickUpImageId(), matchNumbers.get(2).getPickUpNumber());
                                            }
                                        },
                                        1300
                                );
                                pickUpText.setText(String.valueOf(matchNumbers.get(2).getPickUpNumber()));
                                pickUpText.setTag(String.valueOf(matchNumbers.get(2).getPickUpNumber()));
                                pickUpText.setBackgroundResource(matchNumbers.get(2).getPickUpImageId());

                            }
                            if(matchedCount==3){
                                new Handler().postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                initializeFragmentContainerView(matchNumbers.get(3).getPickUpImageId(), matchNumbers.get(3).getPickUpNumber());
                                            }
                                        },
                                        1300
                                );
                                pickUpText.setText(String.valueOf(matchNumbers.get(3).getPickUpNumber()));
                                pickUpText.setTag(String.valueOf(matchNumbers.get(3).getPickUpNumber()));
                                pickUpText.setBackgroundResource(matchNumbers.get(3).getPickUpImageId());

                            }
                            // The fourth match ends the round. The slide-out starts now, the photo
                            // flies up at 1500 ms, and startGameAgain runs at 3500 ms, after the
                            // 1800 ms slide-out has finished.
                            if (matchedCount == 4) {
                                if (mediaPlayer != null && !destroyed) {
                                    mediaPlayer.playSound(R.raw.game_end);
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        doAnimationOnImage(photoImage, 1);
                                    }
                                }, 1500);
                                performSlideOutOperation();
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startGameAgain();
                                    }
                                }, 3500);
                            }
                        } else {
                            // A wrong drop only plays a sound. dropHandled stays false, so the end
                            // event shows the pick-up again for another try.
                            if (mediaPlayer != null && !destroyed) {
                                mediaPlayer.playSound(R.raw.drag_wrong);
                            }
                        }
                    } else
                        return false;
                    return true;

                // Every target receives this event. If no correct drop happened, each one restores
                // the pick-up's visibility.
                case DragEvent.ACTION_DRAG_ENDED:
                    if (!dropHandled) {
                        draggedView.setVisibility(View.VISIBLE);
                    }
                    return true;
                default:
                    break;
            }
            return false;
        }
    }







}
