/*
 * Holds one sparkle's position and fade level; update moves it and fades it by one step.
 */
package com.sparkle;

/**
 * One sparkle over the keyboard. Each frame it drifts up and fades by a fixed step; its alpha
 * ends exactly at 0, which is when the keyboard view drops it.
 */
public class Star {
    private float x;
    private float y;
    private int alpha = 255;

    public Star(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void update() {
        y -= 3;
        // Alpha is clamped at 0. Starting from 255 it reaches 0 after 11 updates (it is 5 after
        // ten), and the star rises 33 px in that time.
        alpha = Math.max(0, alpha - 25);
    }

    public int getAlpha() {
        return alpha;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
