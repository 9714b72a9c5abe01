// Stand-in for the Leonids particle library (not served here): a small working
// particle burst. Each particle is an ImageView of the given drawable added over the
// activity's content, flying out from the emitter view's centre at a random angle
// and a speed (px per ms) within the range, fading out over its time to live.
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableId;
    private final long timeToLive;
    private final Random random = new Random();
    private float minSpeed;
    private float maxSpeed;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableId = drawableRedId;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        minSpeed = speedMin;
        maxSpeed = speedMax;
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
        final ViewGroup parent = activity.findViewById(android.R.id.content);
        int[] emitterAt = new int[2];
        int[] parentAt = new int[2];
        emitter.getLocationInWindow(emitterAt);
        parent.getLocationInWindow(parentAt);
        float x = emitterAt[0] - parentAt[0] + emitter.getWidth() / 2f;
        float y = emitterAt[1] - parentAt[1] + emitter.getHeight() / 2f;
        for (int i = 0; i < Math.min(numParticles, maxParticles); i++) {
            final ImageView particle = new ImageView(activity);
            particle.setImageResource(drawableId);
            parent.addView(particle, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            particle.setX(x);
            particle.setY(y);
            double angle = random.nextDouble() * 2 * Math.PI;
            float distance = (minSpeed + random.nextFloat() * (maxSpeed - minSpeed)) * timeToLive;
            particle.animate()
                    .translationXBy((float) (Math.cos(angle) * distance))
                    .translationYBy((float) (Math.sin(angle) * distance))
                    .alpha(0f)
                    .setDuration(timeToLive)
                    .withEndAction(() -> parent.removeView(particle))
                    .start();
        }
    }
}
