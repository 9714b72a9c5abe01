/*
 * Turns a view in 3D, the angle moving linearly from fromDegrees to toDegrees over the animation;
 * one reused Camera builds each frame's rotation matrix.
 */
package com.mimelix.numbers123.tracing.LockUnlock;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Turns a view about the vertical axis through (centerX, centerY). */
public class FlipAnimation extends Animation {
    private final float fromDegrees, toDegrees, centerX, centerY;
    private final Camera camera = new Camera();

    public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    protected void applyTransformation(float t, Transformation tr) {
        float deg = fromDegrees + (toDegrees - fromDegrees) * t;
        Matrix m = tr.getMatrix();
        camera.save();
        camera.rotateY(deg);
        camera.getMatrix(m);
        camera.restore();
        // Camera rotates about the origin, so shifting by the centre before and back after makes
        // the turn pivot on (centerX, centerY).
        m.preTranslate(-centerX, -centerY);
        m.postTranslate(centerX, centerY);
    }
}
