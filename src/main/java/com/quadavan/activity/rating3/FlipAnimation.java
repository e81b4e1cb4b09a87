/*
 * Rotates a container about its vertical center line over 600 ms to swap two views, hiding one and
 * showing the other at the halfway point.
 */
package com.quadavan.activity.rating3;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {

    private Camera camera;
    private View toView;
    private View fromView;
    private float pivotX;
    private float pivotY;
    private boolean forward = true;

    public FlipAnimation(View fromView, View toView) {
        this.fromView = fromView;
        this.toView = toView;
        setDuration(600);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Swaps the two views and the turn direction; call it before the animation starts.
     */
    public void reverse() {
        forward = false;
        View switchView = toView;
        toView = fromView;
        fromView = switchView;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final double angle = Math.PI * interpolatedTime;

        float degrees = (float) (180.0 * angle / Math.PI);
        // From halfway the angle restarts at -90 so the shown view turns back to face the screen:
        // time 0.75 gives 135 - 180 = -45 degrees, which a forward flip turns into 45.
        if (interpolatedTime >= 0.5) {
            degrees -= 180.f;
            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);
        }

        if (forward) {
            degrees = -degrees;
        }
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // The two translations move the rotation axis to the view's center instead of its left
        // edge.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

    @Override
    public boolean hasEnded() {
        return super.hasEnded();
    }

    @Override
    public boolean hasStarted() {
        return super.hasStarted();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        pivotX = width / 2;
        pivotY = height / 2;
        // initialize runs before any transformation is applied, so camera and pivot are ready when
        // applyTransformation needs them.
        camera = new Camera();
    }
}
