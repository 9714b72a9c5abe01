/*
 * Exercises DuckiesLittle10Activity under Robolectric with no playback. The video path points at a
 * new empty temp file, and the games that timed messages would open are started by calling the
 * activity's private methods by reflection. The first test checks the player's media item and its
 * replacement, the in-order card game, five bucket rounds, and the lock, replay and close buttons.
 * The second checks that leaving the screen right after the cards leaves no player behind.
 */
package com.mimelix.numbers123.tracing.videos.duckies10;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mimelix.numbers123.tracing.MyConstant;
import com.mimelix.numbers123.tracing.R;
import com.google.android.exoplayer2.ExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DuckiesLittle10ActivityTest {

    /**
     * Moves the main looper's clock forward by ms, running every task due within it.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    // private steps the 51 s / 161 s message targets run; the video doesn't play here
    private static void call(Object o, String name) throws Exception {
        // Searches the object's own class only, since getDeclaredMethod skips superclasses; the
        // method must take no arguments, and anything it throws comes back wrapped in
        // InvocationTargetException.
        java.lang.reflect.Method m = o.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        m.invoke(o);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void cardsThenBuckets_lockReplayClose() throws Exception {
        // createTempFile makes an empty file; deleteOnExit removes it when the JVM ends.
        File video = File.createTempFile("duckies10", ".mp4");
        video.deleteOnExit();
        MyConstant.videoLink = video.getPath();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), DuckiesLittle10Activity.class)
                .putExtra("file_type", false).putExtra("file_key", "duckies10").putExtra("FromSubMenu", true);
        DuckiesLittle10Activity a = Robolectric.buildActivity(DuckiesLittle10Activity.class, in).setup().get();
        // The player's current item must carry the file URI of that path in absolute form.
        assertEquals(Uri.fromFile(video.getAbsoluteFile()),
                a.videoPlayer.player.getCurrentMediaItem().localConfiguration.uri);
        assertFalse(a.playerView.getUseController()); // only the screen's own controls
        ExoPlayer old = a.videoPlayer.player;
        // Reinitialising must end the old player: join waits up to 2000 ms for its playback
        // thread, which must then be dead.
        a.initializePlayer(false); // the video starts over: the old player and its thread end
        old.getPlaybackLooper().getThread().join(2000);
        assertFalse(old.getPlaybackLooper().getThread().isAlive());

        // 51 s: cards 1..10 in order
        a.gameFrame.setVisibility(View.VISIBLE);
        call(a, "setCardClicks");
        call(a, "setGame");
        int[] ids = {R.id.iv_one, R.id.iv_two, R.id.iv_three, R.id.iv_four, R.id.iv_five,
                R.id.iv_six, R.id.iv_seven, R.id.iv_eight, R.id.iv_nine, R.id.iv_ten};
        ViewGroup three = a.findViewById(ids[2]);
        // Card three first is out of order: its second child, the cross, shows at alpha 1 and is
        // back to 0 after 300 ms.
        assertTrue(three.performClick()); // out of order: a cross flashes, card stays unmarked
        assertEquals(1f, three.getChildAt(1).getAlpha(), 0f);
        assertEquals(R.drawable.cross, shadowOf(((ImageView) three.getChildAt(1)).getDrawable()).getCreatedFromResId());
        idle(300);
        assertEquals(0f, three.getChildAt(1).getAlpha(), 0f);
        // Cards one to ten in order each light their first child and lose their click listener, so
        // no card counts twice.
        for (int id : ids) {
            ViewGroup card = a.findViewById(id);
            assertTrue(card.performClick());
            assertEquals(1f, card.getChildAt(0).getAlpha(), 0f);
            assertFalse(card.hasOnClickListeners());
        }
        // 2600 ms after the tenth card the card frame must be hidden.
        idle(2600);
        assertEquals(View.INVISIBLE, a.gameFrame.getVisibility());

        // 161 s: five rounds of the bucket matching iv_num
        a.gameFrame2.setVisibility(View.VISIBLE);
        call(a, "generateNumbers");
        call(a, "setBucket");
        call(a, "bucketEntry");
        ViewGroup buckets = a.findViewById(R.id.bucket_cons);
        ImageView num = a.findViewById(R.id.iv_num);
        for (int round = 0; round < 5; round++) {
            // Round 0 waits 4500 ms for the buckets to come in; later rounds wait 4400 ms for the
            // next number.
            idle(round == 0 ? 4500 : 4400);
            if (round == 0) { // ten buckets apart, left to right, above the lock button
                // Each bucket's left edge must be more than 10 px right of the previous bucket's
                // right edge.
                for (int i = 1; i < 10; i++)
                    assertTrue(buckets.getChildAt(i).getLeft() > buckets.getChildAt(i - 1).getRight() + 10);
                assertTrue(buckets.getBottom() <= a.lockButton.getTop() && buckets.getRight() <= a.gameFrame2.getWidth());
            }
            assertEquals(round, a.roundIndex);
            // numberOrder gives the round's bucket index, and iv_num must show that model's
            // numeral image.
            int v = a.numberOrder.get(round);
            assertEquals(a.gameModels.get(v).getNumberImage(), shadowOf(num.getDrawable()).getCreatedFromResId());
            // A wrong bucket is child 1 when the answer is child 0, else child 0; tapping it must
            // leave roundIndex unchanged.
            View wrong = buckets.getChildAt(v == 0 ? 1 : 0);
            assertTrue(wrong.performClick());
            assertEquals(round, a.roundIndex);
            assertTrue(buckets.getChildAt(v).performClick());
            assertEquals(round + 1, a.roundIndex);
            idle(2100); // the right bucket floats 2 s, then is gone
            assertEquals(View.GONE, buckets.getChildAt(v).getVisibility());
        }
        // 2600 ms after the fifth round the bucket frame hides and the lock button shows.
        idle(2600);
        assertEquals(View.INVISIBLE, a.gameFrame2.getVisibility());
        assertEquals(View.VISIBLE, a.lockButton.getVisibility());

        // lock and replay toggle on long press, a tap only hints; close finishes
        assertTrue(a.lockButton.performClick());
        assertEquals(a.getString(R.string.long_press2), ShadowToast.getTextOfLatestToast());
        a.lockButton.performLongClick();
        assertEquals(View.INVISIBLE, a.controllerLayout.getVisibility());
        a.lockButton.performLongClick();
        assertEquals(View.VISIBLE, a.controllerLayout.getVisibility());
        a.replayButton.performLongClick();
        assertTrue(a.replayOn);
        // Close must finish the activity and set videoPlayer to null.
        assertTrue(a.closeButton.performClick());
        assertTrue(a.isFinishing());
        assertNull(a.videoPlayer);
    }

    @Test
    public void leavingRightAfterTheCards_noPlayerUntilReturn() throws Exception {
        MyConstant.videoLink = File.createTempFile("duckies10", ".mp4").getPath();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), DuckiesLittle10Activity.class)
                .putExtra("file_type", false);
        ActivityController<DuckiesLittle10Activity> c = Robolectric.buildActivity(DuckiesLittle10Activity.class, in).setup();
        DuckiesLittle10Activity a = c.get();
        a.gameFrame.setVisibility(View.VISIBLE);
        call(a, "setCardClicks");
        call(a, "setGame");
        for (int id : new int[]{R.id.iv_one, R.id.iv_two, R.id.iv_three, R.id.iv_four, R.id.iv_five,
                R.id.iv_six, R.id.iv_seven, R.id.iv_eight, R.id.iv_nine, R.id.iv_ten})
            a.findViewById(id).performClick();
        c.pause().stop(); // home within the applause
        // Past the 2600 ms after the last card, the stopped activity must still hold no player.
        idle(2600);
        assertNull(a.videoPlayer);
    }
}
