/*
 * Drives DuckiesLittle5Activity under Robolectric through its two in-video games and its controls,
 * with the video link pointed at an empty temporary file. Because nothing plays, fire calls the
 * activity's game-transition methods directly. idle then advances the main looper by fixed
 * milliseconds so that slide-ins and delayed hides come due. drop and touch synthesize the drag
 * and touch input the games react to. The first test checks worm feeding, nut tapping, lock,
 * replay and close. The second checks that stopping during a game's closing delay leaves no player
 * until the activity resumes.
 */
package com.mimelix.numbers123.tracing.videos.duckies5;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.mimelix.numbers123.tracing.MyConstant;
import com.mimelix.numbers123.tracing.R;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DuckiesLittle5ActivityTest {

    /**
     * Runs main-looper tasks due within the next ms milliseconds; idle(0) runs only what is
     * already due, such as work posted by the preceding touch.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * The worm rides as the drop's local state, which is how the duck learns which worm arrived;
     * no drag start or enter event is sent first.
     */
    private static void drop(View duck, View worm) {
        duck.dispatchDragEvent(DragEventBuilder.newBuilder()
                .setAction(DragEvent.ACTION_DROP).setLocalState(worm).build());
    }

    /**
     * Sends a lone ACTION_DOWN at (x, y) in the view's own coordinates, with down time equal to
     * event time and no ACTION_UP after it.
     */
    private static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    // The video cannot play here, so the test fires the 57 s and 86 s game messages itself.
    private static void fire(DuckiesLittle5Activity a, String message) {
        // Looks the method up by name with parameter types (int, Object), so the call throws if
        // the activity's signature differs.
        ReflectionHelpers.callInstanceMethod(a, message,
                ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
    }

    @Test
    public void duckGameNutGameAndControls() throws Exception {
        // The file stays empty; it only gives the activity an existing path.
        File video = File.createTempFile("duckies5", ".mp4");
        MyConstant.videoLink = video.getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuckiesLittle5Activity.class)
                .putExtra("file_type", false).putExtra("FromSubMenu", true);
        // setup() runs create, start, resume and makes the activity visible before any assertion.
        DuckiesLittle5Activity a = Robolectric.buildActivity(DuckiesLittle5Activity.class, intent).setup().get();
        assertEquals(1, a.videoPlayer.player.getMediaItemCount());
        assertFalse(((PlayerView) a.findViewById(R.id.video_view)).getUseController());

        fire(a, "showGameTransition");
        idle(4000); // the squirrel slides in and out, then the worms can be dragged
        assertEquals(View.VISIBLE, a.gameFrame.getVisibility());
        ViewGroup ticks = a.findViewById(R.id.tick_lay);
        View[] ducks = {a.findViewById(R.id.duck1), a.findViewById(R.id.duck2), a.findViewById(R.id.duck3)};
        View[] worms = {a.findViewById(R.id.iv_worm1), a.findViewById(R.id.iv_worm2), a.findViewById(R.id.iv_worm3)};
        touch(worms[0], 5, 5);
        assertEquals(View.GONE, a.hintImage.getVisibility());
        // Worm 1 onto the second duck lights tick index 1, so tick order follows duck order, not
        // worm order.
        drop(ducks[1], worms[0]);
        assertEquals(View.VISIBLE, ticks.getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, worms[0].getVisibility());
        drop(ducks[1], worms[1]); // a fed duck refuses the worm
        assertEquals(View.VISIBLE, worms[1].getVisibility());
        drop(ducks[0], worms[1]);
        drop(ducks[2], worms[2]);
        for (int i = 0; i < 3; i++) assertEquals(View.VISIBLE, ticks.getChildAt(i).getVisibility());
        // 2600 ms after the third feeding is enough for the frame to be hidden.
        idle(2600);
        assertEquals(View.INVISIBLE, a.gameFrame.getVisibility());

        fire(a, "showGame2Transition");
        idle(4000);
        assertEquals(View.VISIBLE, a.gameView.getVisibility());
        for (int i = 0; i < 10; i++) {
            // Read fresh each round so the touch lands wherever the nut now sits; ten hits should
            // give a count of 10 and progress 10.
            float x = ReflectionHelpers.getField(a.gameView, "nutX"), y = ReflectionHelpers.getField(a.gameView, "nutY");
            touch(a.gameView, x, y);
            idle(0);
        }
        assertEquals("10", ((TextView) a.findViewById(R.id.tv_count)).getText().toString());
        assertEquals(10, ((ProgressBar) a.findViewById(R.id.progressGame)).getProgress());
        // readable on the dark game: a white count, a tinted bar on a light track
        assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.tv_count)).getCurrentTextColor());
        assertNotNull(((ProgressBar) a.findViewById(R.id.progressGame)).getProgressBackgroundTintList());
        idle(2600);
        assertEquals(View.INVISIBLE, a.gameFrame2.getVisibility());

        View lock = a.findViewById(R.id.exo_lock), replay = a.findViewById(R.id.exo_replay);
        // Each long press toggles the lock: the first hides the controller, the second shows it
        // again.
        lock.performLongClick();
        assertEquals(View.INVISIBLE, a.controllerLayout.getVisibility());
        lock.performLongClick();
        assertEquals(View.VISIBLE, a.controllerLayout.getVisibility());
        replay.performLongClick();
        assertTrue(a.replayEnabled);
        a.findViewById(R.id.exo_close).performClick();
        assertTrue(a.isFinishing());
        // Closing finishes the activity and clears its player reference.
        assertNull(a.videoPlayer);
    }

    @Test
    public void leavingRightAfterAGame_noPlayerUntilReturn() throws Exception {
        MyConstant.videoLink = File.createTempFile("duckies5", ".mp4").getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuckiesLittle5Activity.class)
                .putExtra("file_type", false);
        ActivityController<DuckiesLittle5Activity> c = Robolectric.buildActivity(DuckiesLittle5Activity.class, intent).setup();
        DuckiesLittle5Activity a = c.get();
        fire(a, "showGameTransition");
        idle(4000);
        drop(a.findViewById(R.id.duck1), a.findViewById(R.id.iv_worm1));
        drop(a.findViewById(R.id.duck2), a.findViewById(R.id.iv_worm2));
        drop(a.findViewById(R.id.duck3), a.findViewById(R.id.iv_worm3));
        // Stops while the 2600 ms delay after the third feeding is still pending.
        c.pause().stop(); // home within the applause
        idle(2600);
        assertNull(a.videoPlayer);
        c.restart().resume();
        // Returning builds a new player, and the finished duck game stays GONE instead of
        // reappearing.
        assertNotNull(a.videoPlayer);
        assertEquals(View.GONE, a.gameFrame.getVisibility());

        fire(a, "showGame2Transition");
        idle(4000);
        for (int i = 0; i < 10; i++) {
            touch(a.gameView, ReflectionHelpers.getField(a.gameView, "nutX"), ReflectionHelpers.getField(a.gameView, "nutY"));
            idle(0);
        }
        // Same check for the nut game: stopping inside its closing delay must leave no player.
        c.pause().stop();
        idle(2600);
        assertNull(a.videoPlayer);
    }
}
