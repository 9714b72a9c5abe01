/*
 * Plays MatchingNumberActivity under Robolectric as a child would. Touches go to the decor view at
 * the centre of a target's window rectangle, and drags are played by sending the drag events the
 * system would deliver. A view lying over the target therefore gets the input instead, and the
 * test fails. The main test plays four rounds of cracking the egg and dragging the number onto its
 * dots, with a refused drop and the hand hint, waits for a new board and taps back. The second
 * test checks that an egg falling due while the screen is stopped still shows on return.
 */
package com.mimelix.numbers123.tracing.MatchingNumber;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimelix.numbers123.tracing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Plays by touch, as the window delivers it: taps and drops land on whatever lies at that point. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class MatchingNumberActivityTest {

    /**
     * Moves the main looper's clock forward by ms and runs every task due within it; idle(0) runs
     * only what is already due.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Uses window coordinates, the same ones the decor view's touch and drag points use, so views
     * in different parents can be compared.
     */
    private static Rect onScreen(View v) {
        int[] l = new int[2];
        v.getLocationInWindow(l);
        return new Rect(l[0], l[1], l[0] + v.getWidth(), l[1] + v.getHeight());
    }

    private static boolean touch(View root, int action, View at) {
        Rect r = onScreen(at);
        long t = SystemClock.uptimeMillis();
        // One pointer at the centre of at; whichever view the hierarchy finds at that point
        // handles it, and the result tells whether anything did.
        return root.dispatchTouchEvent(MotionEvent.obtain(t, t, action, r.exactCenterX(), r.exactCenterY(), 0));
    }

    private static void tap(View root, View at) {
        touch(root, MotionEvent.ACTION_DOWN, at);
        touch(root, MotionEvent.ACTION_UP, at);
        // A click is posted on ACTION_UP rather than run at once, so the looper must run before
        // its effect can be checked.
        idle(0);
    }

    /** Taps the egg until it cracks; returns the number the player is to place. */
    private static TextView crackEgg(MatchingNumberActivity a, View root) {
        View box = a.findViewById(R.id.fragmentContainerViewMatch);
        assertEquals(View.VISIBLE, box.getVisibility());
        ImageView egg = box.findViewById(R.id.eggImage);
        TextView num = a.findViewById(R.id.thirdPickUpImage);
        // Each pass checks that the egg shows the expected crack stage and the number is still
        // hidden, then taps; three taps open it.
        for (int step : new int[]{R.drawable.egg_1, R.drawable.egg_2, R.drawable.egg_3}) {
            assertEquals(step, shadowOf(egg.getDrawable()).getCreatedFromResId());
            assertEquals(View.INVISIBLE, num.getVisibility());
            tap(root, egg);
        }
        // Once open, the whole egg container is gone, and the number's text must equal its tag,
        // which the dots are matched by.
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(View.VISIBLE, num.getVisibility());
        assertEquals(num.getTag().toString(), num.getText().toString());
        return num;
    }

    /**
     * Only action, local state and position are set; the drop target is found from x and y as for
     * a real drop.
     */
    private static DragEvent ev(int action, View local, Rect at) {
        return DragEventBuilder.newBuilder().setAction(action).setLocalState(local)
                .setX(at.exactCenterX()).setY(at.exactCenterY()).build();
    }

    /** Touches the number (the app starts the drag), then drops it in the middle of target. */
    private static void drag(View root, TextView num, View target) {
        Rect at = onScreen(target);
        assertTrue(touch(root, MotionEvent.ACTION_DOWN, num));
        touch(root, MotionEvent.ACTION_CANCEL, num); // the system takes the pointer for the drag
        root.dispatchDragEvent(ev(DragEvent.ACTION_DRAG_STARTED, num, at));
        // The number must hide as soon as the drag starts.
        assertEquals(View.INVISIBLE, num.getVisibility());
        root.dispatchDragEvent(ev(DragEvent.ACTION_DROP, num, at));
        root.dispatchDragEvent(ev(DragEvent.ACTION_DRAG_ENDED, num, at));
        idle(600); // touch lock
    }

    @Test
    public void eggCracksAndNumberGoesOnItsDots_fourMatchesStartNewRound() {
        MatchingNumberActivity a = Robolectric.buildActivity(MatchingNumberActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        ImageView[] dots = {a.findViewById(R.id.dotsPlaceHolderImage1), a.findViewById(R.id.dotsPlaceHolderImage2),
                a.findViewById(R.id.dotsPlaceHolderImage3), a.findViewById(R.id.dotsPlaceHolderImage4)};
        View hand = a.findViewById(R.id.handBtn);
        // Nothing that takes a touch or a drop lies under another, nor under the banner.
        View[] own = {dots[0], dots[1], dots[2], dots[3], a.findViewById(R.id.thirdPickUpImage),
                a.findViewById(R.id.backButton), a.findViewById(R.id.adViewBottom)};
        // Checks each pair once (j > i), with the indexes as the failure message; seven views make
        // 21 pairs.
        for (int i = 0; i < own.length; i++)
            for (int j = i + 1; j < own.length; j++)
                assertFalse(i + "/" + j, Rect.intersects(onScreen(own[i]), onScreen(own[j])));
        // The hand hint stays hidden until the first hint is due.
        assertEquals(View.INVISIBLE, hand.getVisibility());
        idle(2200); // slide-in, then the first egg
        for (int round = 0; round < 4; round++) {
            TextView num = crackEgg(a, root);
            ImageView right = null, wrong = null;
            // Among visible dots, the one whose tag equals the number's tag is the right target;
            // any other visible dot is kept as wrong, the last such one winning.
            for (ImageView d : dots) {
                if (d.getVisibility() != View.VISIBLE) continue;
                if (d.getTag().toString().equals(num.getTag().toString())) right = d; else wrong = d;
            }
            assertNotNull(right);
            // The refused drop is tried from round 1 on and only while a wrong dot remains; in
            // round 3 one dot is left, so wrong is null and this is skipped.
            if (wrong != null && round > 0) {
                idle(600); // drag hint, shown once
                // The hand is checked only in round 1, after the 600 ms wait.
                if (round == 1) assertEquals(View.VISIBLE, hand.getVisibility());
                drag(root, num, wrong); // refused: number back, board stays
                assertEquals(View.VISIBLE, num.getVisibility());
                assertEquals(View.VISIBLE, wrong.getVisibility());
            }
            drag(root, num, right); // in round 0 at once, before the first hint
            assertEquals(View.INVISIBLE, right.getVisibility());
            assertEquals(View.INVISIBLE, num.getVisibility());
            // No wait after the fourth match, so the empty board is checked at once.
            if (round < 3) idle(800); // next egg
        }
        // After four matches every dot is hidden, and so is a view of the board grid; 3500 ms
        // later a new board shows its dots again.
        for (ImageView d : dots) assertEquals(View.INVISIBLE, d.getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.secondRowSecondColumn).getVisibility());
        idle(3500); // new round
        for (ImageView d : dots) assertEquals(View.VISIBLE, d.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.firstRowFirstColumn).getVisibility());
        idle(2200);
        crackEgg(a, root);

        // Tapping Back must finish the activity within 700 ms.
        tap(root, a.findViewById(R.id.backButton));
        idle(700);
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeBeforeTheEgg_eggShowsOnReturn() {
        ActivityController<MatchingNumberActivity> c = Robolectric.buildActivity(MatchingNumberActivity.class).setup();
        // Pause, state save and stop act as going home before the first egg, which is due at about
        // 2200 ms.
        c.pause().saveInstanceState(new android.os.Bundle()).stop();
        idle(2200); // the egg comes while the screen is away
        // After restart and resume, crackEgg asserts the egg is shown and cracks normally.
        c.restart().resume();
        idle(0);
        crackEgg(c.get(), c.get().getWindow().getDecorView());
    }
}
