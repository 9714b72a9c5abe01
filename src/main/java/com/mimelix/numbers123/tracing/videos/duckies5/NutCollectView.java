/*
 * Runs a catch game: while started, a brown circle drops from above the top edge by speed pixels
 * each tick, and a tap near it counts as a catch. Every registered listener hears onCaught for a
 * catch and onMiss when the circle falls out at the bottom. Either way a new circle starts at a
 * random x. setStart(true) begins the loop; setStart(false) or pause stops it and stops drawing
 * the circle.
 */
package com.mimelix.numbers123.tracing.videos.duckies5;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NutCollectView extends View {
    public interface GameEventListener {
        void onCaught();
        void onMiss();
    }

    private final List<GameEventListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * nutX stays -1 until newNut places the first circle; radius and speed are in pixels.
     */
    private float nutX = -1, nutY = 0, radius = 40, speed = 12;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            nutY += speed;
            // The whole circle has left the view once its top edge (nutY - radius) is below
            // getHeight().
            if (nutY - radius > getHeight()) {
                for (GameEventListener l : listeners) l.onMiss();
                newNut();
            }
            invalidate();
            // At 16 ms a tick and 12 px a step, the circle falls about 750 px a second.
            postDelayed(this, 16);
        }
    };

    public NutCollectView(Context context) { this(context, null); }

    public NutCollectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(139, 90, 43));
    }

    public void addGameEventListener(GameEventListener listener) {
        listeners.add(listener);
    }

    public void setStart(boolean start) {
        // Removing a pending tick first keeps repeated setStart(true) calls from running two loops
        // at once.
        removeCallbacks(tick);
        running = start;
        if (start) {
            newNut();
            post(tick);
        }
    }

    public void pause() {
        setStart(false);
    }

    private void newNut() {
        // Before layout the width is 0, so w becomes 2 * radius = 80 and nutX comes out as exactly
        // radius, 40.
        int w = Math.max(getWidth(), (int) (2 * radius));
        nutX = radius + (float) Math.random() * (w - 2 * radius);
        nutY = -radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (running) canvas.drawCircle(nutX, nutY, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is twice the radius: with radius 40, a tap up to 80 px from the centre is a
        // catch.
        if (running && event.getAction() == MotionEvent.ACTION_DOWN
                && Math.hypot(event.getX() - nutX, event.getY() - nutY) <= radius * 2) {
            for (GameEventListener l : listeners) l.onCaught();
            newNut();
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
