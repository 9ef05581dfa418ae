/*
 * Emulates view transform properties (alpha, pivot, rotation, scale, translation) by attaching a
 * zero-length, fill-after Animation to a view and rebuilding its matrix when applyTransformation
 * runs. forView keeps one instance per view in a weak map. Each setter updates a field and
 * invalidates the parent over the old and new bounds. applyTransformation turns the fields into a
 * matrix through buildTransform. captureBounds must run before a field changes and
 * invalidateParent after it, because both rely on buildTransform over the current fields.
 */
package com.nineoldandroids.view.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformAnimation extends Animation {

    /**
     * Parses the SDK level string and compares it with the Honeycomb code.
     */
    public final static boolean preHoneycomb = Integer.valueOf(Build.VERSION.SDK).intValue() < Build.VERSION_CODES.HONEYCOMB;

    /**
     * Weak keys, together with each instance's own weak reference to its view, let an unused view
     * be collected along with its animation.
     */
    private static final WeakHashMap<View, ViewTransformAnimation> instances = new WeakHashMap<View, ViewTransformAnimation>();

    private final Camera camera = new Camera();

    private boolean pivotSet;
    private float pivotX;
    private float pivotY;

    private float rotation;
    private float rotationX;
    private float rotationY;

    private float alpha = 1.0f;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    private float translationX;
    private float translationY;

    private final WeakReference<View> viewRef;
    private final RectF previousBounds = new RectF();
    private final RectF currentBounds = new RectF();
    private final Matrix matrix = new Matrix();

    public static ViewTransformAnimation forView(View view) {
        ViewTransformAnimation animation = instances.get(view);
        // A cached instance is reused only while it is still the view's current animation; if
        // other code replaced it, a new one is created and attached again.
        if (animation == null || animation != view.getAnimation()) {
            animation = new ViewTransformAnimation(view);
            instances.put(view, animation);
        }
        return animation;
    }

    private ViewTransformAnimation(View view) {
        // Zero duration with fill-after means the animation ends at once and its transformation
        // stays applied afterwards.
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        viewRef = new WeakReference<View>(view);
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        // Alpha does not move the view's bounds, so invalidating the view itself is enough.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            final View view = viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    public float getPivotX() {
        return pivotX;
    }

    public void setPivotX(float pivotX) {
        // The first pivot call always goes through, even if the value equals the stored 0; after
        // either pivot setter runs, buildTransform uses both stored fields, so an unset pivotY
        // then reads 0 instead of half the height.
        if (!pivotSet || this.pivotX != pivotX) {
            captureBounds();
            pivotSet = true;
            this.pivotX = pivotX;
            invalidateParent();
        }
    }

    public float getPivotY() {
        return pivotY;
    }

    public void setPivotY(float pivotY) {
        if (!pivotSet || this.pivotY != pivotY) {
            captureBounds();
            pivotSet = true;
            this.pivotY = pivotY;
            invalidateParent();
        }
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        if (this.rotation != rotation) {
            captureBounds();
            this.rotation = rotation;
            invalidateParent();
        }
    }

    public float getRotationX() {
        return rotationX;
    }

    public void setRotationX(float rotationX) {
        if (this.rotationX != rotationX) {
            captureBounds();
            this.rotationX = rotationX;
            invalidateParent();
        }
    }

    public float getRotationY() {
        return rotationY;
    }

    public void setRotationY(float rotationY) {
        if (this.rotationY != rotationY) {
            captureBounds();
            this.rotationY = rotationY;
            invalidateParent();
        }
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        if (this.scaleX != scaleX) {
            captureBounds();
            this.scaleX = scaleX;
            invalidateParent();
        }
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        if (this.scaleY != scaleY) {
            captureBounds();
            this.scaleY = scaleY;
            invalidateParent();
        }
    }

    public int getScrollX() {
        final View view = viewRef.get();
        if (view == null) {
            return 0;
        }
        return view.getScrollX();
    }

    public int getScrollY() {
        final View view = viewRef.get();
        if (view == null) {
            return 0;
        }
        return view.getScrollY();
    }

    public float getTranslationX() {
        return translationX;
    }

    public void setTranslationX(float translationX) {
        if (this.translationX != translationX) {
            captureBounds();
            this.translationX = translationX;
            invalidateParent();
        }
    }

    public float getTranslationY() {
        return translationY;
    }

    public void setTranslationY(float translationY) {
        if (this.translationY != translationY) {
            captureBounds();
            this.translationY = translationY;
            invalidateParent();
        }
    }

    /**
     * An absolute position is stored as translation from the layout edge: x 120 with left 100 sets
     * translationX to 20.
     */
    public void setX(float x) {
        final View view = viewRef.get();
        if (view != null) {
            setTranslationX(x - view.getLeft());
        }
    }

    public void setY(float y) {
        final View view = viewRef.get();
        if (view != null) {
            setTranslationY(y - view.getTop());
        }
    }

    public float getX() {
        final View view = viewRef.get();
        if (view == null) {
            return 0;
        }
        return view.getLeft() + translationX;
    }

    public float getY() {
        final View view = viewRef.get();
        if (view == null) {
            return 0;
        }
        return view.getTop() + translationY;
    }

    /**
     * Records the bounds before the change so invalidateParent can also repaint the area the view
     * is leaving.
     */
    private void captureBounds() {
        final View view = viewRef.get();
        if (view != null) {
            computeBounds(previousBounds, view);
        }
    }

    private void invalidateParent() {
        final View view = viewRef.get();
        if (view == null || view.getParent() == null) {
            return;
        }

        // Redraws the union of the old and new bounds in parent coordinates; floor and ceil round
        // outward, so 10.4–20.2 becomes 10–21 and no partly covered pixel is missed.
        final RectF currentBounds = this.currentBounds;
        computeBounds(currentBounds, view);
        currentBounds.union(previousBounds);

        View parent = (View) view.getParent();
        parent.invalidate(
                (int) Math.floor(currentBounds.left),
                (int) Math.floor(currentBounds.top),
                (int) Math.ceil(currentBounds.right),
                (int) Math.ceil(currentBounds.bottom));
    }

    private void computeBounds(RectF bounds, View view) {
        // Starts from the view's own rectangle, transforms it, then offsets it by left and top
        // into the parent's coordinates; the swaps below keep left ≤ right and top ≤ bottom.
        bounds.set(0, 0, view.getWidth(), view.getHeight());

        final Matrix matrix = this.matrix;
        matrix.reset();
        buildTransform(matrix, view);
        matrix.mapRect(bounds);

        bounds.offset(view.getLeft(), view.getTop());

        if (bounds.right < bounds.left) {
            final float f = bounds.right;
            bounds.right = bounds.left;
            bounds.left = f;
        }
        if (bounds.bottom < bounds.top) {
            final float f = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = f;
        }
    }

    private void buildTransform(Matrix matrix, View view) {
        final float w = view.getWidth();
        final float h = view.getHeight();
        final float pivotX = pivotSet ? this.pivotX : w / 2.0f;
        final float pivotY = pivotSet ? this.pivotY : h / 2.0f;

        final float rotationX = this.rotationX;
        final float rotationY = this.rotationY;
        final float rotation = this.rotation;
        // The Camera builds the rotation about the origin; save and restore keep the shared camera
        // free of earlier rotations, and the pre and post translations move the rotation center to
        // the pivot.
        if (rotationX != 0 || rotationY != 0 || rotation != 0) {
            final Camera camera = this.camera;
            camera.save();
            camera.rotateX(rotationX);
            camera.rotateY(rotationY);
            camera.rotateZ(-rotation);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
        }

        final float scaleX = this.scaleX;
        final float scaleY = this.scaleY;
        // postScale scales about the origin, and the translation by -pivot·(scale-1) moves the
        // pivot back: with w 100, pivotX 50 and scaleX 2, the pivot lands at 100 and is shifted by
        // -50 back to 50.
        if (scaleX != 1.0f || scaleY != 1.0f) {
            matrix.postScale(scaleX, scaleY);
            matrix.postTranslate(
                    -(pivotX / w) * ((w * scaleX) - w),
                    -(pivotY / h) * ((h * scaleY) - h));
        }

        // Translation is applied last, so it is neither scaled nor rotated.
        matrix.postTranslate(translationX, translationY);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Once the view has been collected, the transformation is left as it was passed in.
        final View view = viewRef.get();
        if (view != null) {
            t.setAlpha(alpha);
            buildTransform(t.getMatrix(), view);
        }
    }
}
