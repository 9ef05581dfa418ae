/*
 * Sends each of eight float transform setters for a View down one of two paths. Every public
 * method tests the same flag on ViewTransformAnimation. When it is set, the value goes to the
 * emulating instance returned by forView. Otherwise it goes to the nested class, which calls the
 * View method of the same name. No state is kept here: on the emulated path the values live in
 * that instance.
 */
package com.nineoldandroids.view;

import android.view.View;

import com.nineoldandroids.view.animation.ViewTransformAnimation;

/**
 * Applies view transforms on any API level. Before Honeycomb they are emulated through a
 * ViewTransformAnimation attached to the view; from Honeycomb on, the native View setters are
 * called.
 */
public final class ViewHelper {

    public static void setAlpha(View view, float value) {
        // preHoneycomb is fixed when the class loads, so a view always takes the same branch.
        if (ViewTransformAnimation.preHoneycomb) {
            // forView builds a new instance with default values when the view's current animation
            // is some other object, so earlier emulated values are dropped in that case.
            ViewTransformAnimation.forView(view).setAlpha(value);
        } else {
            HoneycombImpl.setAlpha(view, value);
        }
    }

    public static void setRotation(View view, float value) {
        if (ViewTransformAnimation.preHoneycomb) {
            // The emulation passes the negated angle to the camera's Z rotation and turns around
            // the pivot, which is the view's centre unless a pivot was set.
            ViewTransformAnimation.forView(view).setRotation(value);
        } else {
            HoneycombImpl.setRotation(view, value);
        }
    }

    public static void setRotationX(View view, float value) {
        if (ViewTransformAnimation.preHoneycomb) {
            // Rotations about X and Y go through the camera of the emulating instance, which is
            // used only while some rotation is non-zero.
            ViewTransformAnimation.forView(view).setRotationX(value);
        } else {
            HoneycombImpl.setRotationX(view, value);
        }
    }

    public static void setRotationY(View view, float value) {
        if (ViewTransformAnimation.preHoneycomb) {
            ViewTransformAnimation.forView(view).setRotationY(value);
        } else {
            HoneycombImpl.setRotationY(view, value);
        }
    }

    public static void setScaleX(View view, float value) {
        if (ViewTransformAnimation.preHoneycomb) {
            // Emulated scaling adds a shift that keeps the pivot point fixed, as the worked
            // example in buildTransform shows.
            ViewTransformAnimation.forView(view).setScaleX(value);
        } else {
            HoneycombImpl.setScaleX(view, value);
        }
    }

    public static void setScaleY(View view, float value) {
        if (ViewTransformAnimation.preHoneycomb) {
            ViewTransformAnimation.forView(view).setScaleY(value);
        } else {
            HoneycombImpl.setScaleY(view, value);
        }
    }

    public static void setTranslationX(View view, float value) {
        if (ViewTransformAnimation.preHoneycomb) {
            // Emulated translation is added after rotation and scale, so it is neither scaled nor
            // rotated.
            ViewTransformAnimation.forView(view).setTranslationX(value);
        } else {
            HoneycombImpl.setTranslationX(view, value);
        }
    }

    public static void setTranslationY(View view, float value) {
        if (ViewTransformAnimation.preHoneycomb) {
            ViewTransformAnimation.forView(view).setTranslationY(value);
        } else {
            HoneycombImpl.setTranslationY(view, value);
        }
    }


    /**
     * Holds the View setters added in Honeycomb and is reached only when preHoneycomb is false.
     */
    private static final class HoneycombImpl {

        static void setAlpha(View view, float value) {
            // Each method here forwards the value unchanged to the View's own setter.
            view.setAlpha(value);
        }

        static void setRotation(View view, float value) {
            view.setRotation(value);
        }

        static void setRotationX(View view, float value) {
            view.setRotationX(value);
        }

        static void setRotationY(View view, float value) {
            view.setRotationY(value);
        }

        static void setScaleX(View view, float value) {
            view.setScaleX(value);
        }

        static void setScaleY(View view, float value) {
            view.setScaleY(value);
        }

        static void setTranslationX(View view, float value) {
            view.setTranslationX(value);
        }

        static void setTranslationY(View view, float value) {
            view.setTranslationY(value);
        }
    }
}
