package com.mimelix.numbers123.tracing.MatchingNumber;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MatchingNumberActivityTest {

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Cracks the egg shown now; returns the number the player is to place. */
    private static TextView crackEgg(MatchingNumberActivity a) {
        View box = a.findViewById(R.id.fragmentContainerViewMatch);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerViewMatch) instanceof EggFragment);
        View egg = box.findViewById(R.id.eggImage);
        TextView num = a.findViewById(R.id.thirdPickUpImage);
        for (int step : new int[]{R.drawable.egg_1, R.drawable.egg_2, R.drawable.egg_3}) {
            assertEquals(step, shadowOf(((ImageView) egg).getDrawable()).getCreatedFromResId());
            if (step != R.drawable.egg_3) egg.performClick();
        }
        assertEquals(View.INVISIBLE, num.getVisibility());
        egg.performClick(); // cracked: isCompleted(true)
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(View.VISIBLE, num.getVisibility());
        assertEquals(num.getTag().toString(), num.getText().toString());
        idle(600); // drag hint
        return num;
    }

    private static DragEvent ev(int action, View local) {
        return DragEventBuilder.newBuilder().setAction(action).setLocalState(local).build();
    }

    /** Touches the number (the app starts the drag), then drops it on target. */
    private static void drag(TextView num, ImageView[] dots, ImageView target) {
        long t = SystemClock.uptimeMillis();
        assertTrue(num.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        for (ImageView d : dots) d.dispatchDragEvent(ev(DragEvent.ACTION_DRAG_STARTED, num));
        assertEquals(View.INVISIBLE, num.getVisibility());
        assertTrue(target.dispatchDragEvent(ev(DragEvent.ACTION_DROP, num)));
        for (ImageView d : dots) d.dispatchDragEvent(ev(DragEvent.ACTION_DRAG_ENDED, num));
        idle(600); // touch lock
    }

    @Test
    public void eggCracksAndNumberGoesOnItsDots_fourMatchesStartNewRound() {
        MatchingNumberActivity a = Robolectric.buildActivity(MatchingNumberActivity.class).setup().get();
        ImageView[] dots = {a.findViewById(R.id.dotsPlaceHolderImage1), a.findViewById(R.id.dotsPlaceHolderImage2),
                a.findViewById(R.id.dotsPlaceHolderImage3), a.findViewById(R.id.dotsPlaceHolderImage4)};
        idle(2200); // slide-in, then the first egg
        for (int round = 0; round < 4; round++) {
            TextView num = crackEgg(a);
            ImageView right = null, wrong = null;
            for (ImageView d : dots) {
                if (d.getVisibility() != View.VISIBLE) continue;
                if (d.getTag().toString().equals(num.getTag().toString())) right = d; else wrong = d;
            }
            assertNotNull(right);
            if (wrong != null) {
                drag(num, dots, wrong); // refused: number back, dots stay
                assertEquals(View.VISIBLE, num.getVisibility());
                assertEquals(View.VISIBLE, wrong.getVisibility());
            }
            drag(num, dots, right);
            assertEquals(View.INVISIBLE, right.getVisibility());
            assertEquals(View.INVISIBLE, num.getVisibility());
            if (round == 3) break;
            idle(1400); // next egg
        }
        for (ImageView d : dots) assertEquals(View.INVISIBLE, d.getVisibility());
        idle(3500); // new round
        for (ImageView d : dots) assertEquals(View.VISIBLE, d.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.firstRowFirstColumn).getVisibility());
        idle(2200);
        crackEgg(a);

        a.findViewById(R.id.backButton).performClick();
        idle(700);
        assertTrue(a.isFinishing());
    }
}
