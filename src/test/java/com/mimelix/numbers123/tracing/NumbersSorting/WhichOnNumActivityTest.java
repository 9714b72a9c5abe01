/*
 * Checks WhichOnNumActivity's pick-the-right-number game under Robolectric, reading its public
 * isSmallerQuestion field to know which board holds the answer. One test covers the top banner, a
 * hint hand lying over the right board, a star for a right tap and the boards refilling. It then
 * checks that a wrong tap, and a right tap after it, earn nothing. The other plays five right
 * answers through to a restart, then checks the owl and a tap on Back's lower edge.
 */
package com.mimelix.numbers123.tracing.NumbersSorting;

import static org.junit.Assert.*;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mimelix.numbers123.tracing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;


@RunWith(RobolectricTestRunner.class)
public class WhichOnNumActivityTest {

    /**
     * Moves the main looper's clock forward by ms, running every task due within it.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void rightTapEarnsStarAndNewPair_wrongTapDoesNot() {
        WhichOnNumActivity a = Robolectric.buildActivity(WhichOnNumActivity.class).setup().get();
        FrameLayout ad = a.findViewById(R.id.adViewTop);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The banner frame must be visible and already hold the ad view placed in it.
        assertTrue(ad.getChildCount() > 0);

        idle(1000); // question asked, boards clickable
        ImageView b1 = a.findViewById(R.id.board1), b2 = a.findViewById(R.id.board2);
        // isSmallerQuestion true means board1 is the answer; false means board2.
        ImageView right = a.isSmallerQuestion ? b1 : b2, wrong = a.isSmallerQuestion ? b2 : b1;
        assertNotNull(b1.getDrawable());
        // The hint hand id follows the question: leftHandRight for board1, rightHandRight for
        // board2.
        ImageView hand = a.findViewById(a.isSmallerQuestion ? R.id.leftHandRight : R.id.rightHandRight);
        assertEquals(View.VISIBLE, hand.getVisibility()); // the hint lies on the right board
        int[] h = new int[2], r = new int[2];
        hand.getLocationInWindow(h);
        right.getLocationInWindow(r);
        // The hand's window rectangle must lie wholly inside the right board's.
        assertTrue(new Rect(r[0], r[1], r[0] + right.getWidth(), r[1] + right.getHeight())
                .contains(new Rect(h[0], h[1], h[0] + hand.getWidth(), h[1] + hand.getHeight())));
        assertTrue(right.performClick());
        ImageView star1 = a.findViewById(R.id.star1), star2 = a.findViewById(R.id.star2);
        // One right answer fills star1 and nothing else.
        assertNotNull(star1.getDrawable());
        assertNull(star2.getDrawable());

        idle(1000);
        assertNull(b1.getDrawable()); // boards cleared
        idle(3000);                   // new pair shown, next question asked
        assertNotNull(b1.getDrawable());
        assertNotNull(b2.getDrawable());

        // The question is read again, since the new pair may ask the other way round.
        right = a.isSmallerQuestion ? b1 : b2;
        wrong = a.isSmallerQuestion ? b2 : b1;
        assertTrue(wrong.performClick());
        // A wrong tap on board1 is marked on check_img2, one on board2 on check_img1.
        ImageView check = a.findViewById(wrong == b1 ? R.id.check_img2 : R.id.check_img1);
        assertEquals(R.drawable.wrong, shadowOf(check.getDrawable()).getCreatedFromResId());
        assertNull(star2.getDrawable());
        right.performClick(); // after a miss the answer gives no star
        assertNull(star2.getDrawable());
    }

    @Test
    @Config(qualifiers = "w800dp-h450dp-land-mdpi")
    public void fiveStarsRestart_owlRepeatsQuestion_backFinishes() {
        WhichOnNumActivity a = Robolectric.buildActivity(WhichOnNumActivity.class).setup().get();
        // Each round waits 1000 ms for the question, taps the right board, then waits 3000 ms for
        // the next pair, or 3500 ms after the fifth star for the restart.
        for (int i = 0; i < 5; i++) {
            idle(1000);
            a.findViewById(a.isSmallerQuestion ? R.id.board1 : R.id.board2).performClick();
            idle(i < 4 ? 3000 : 3500);
        }
        assertNotNull(((ImageView) a.findViewById(R.id.star5)).getDrawable());
        // The restart is a finish plus a new start of this same activity, read from the next
        // started intent.
        assertTrue(a.isFinishing());
        assertEquals(WhichOnNumActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        WhichOnNumActivity b = Robolectric.buildActivity(WhichOnNumActivity.class).setup().get();
        // A fresh activity is given 3000 ms before the owl is tapped.
        idle(3000);
        ImageView owl = b.findViewById(R.id.owl);
        assertTrue(owl.performClick());
        // Tapping the owl switches it to the owl_asking picture.
        assertEquals(R.drawable.owl_asking, shadowOf(owl.getDrawable()).getCreatedFromResId());
        View back = b.findViewById(R.id.back), root = b.getWindow().getDecorView();
        int[] p = new int[2];
        back.getLocationInWindow(p); // a tap on Back's lower edge, where board1 once lay over it
        float x = p[0] + back.getWidth() / 2f, y = p[1] + back.getHeight() - 2;
        long t = SystemClock.uptimeMillis();
        // A raw down and up at that point, so whichever view is on top there gets it; the activity
        // must finish.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
        assertTrue(b.isFinishing());
    }
}
