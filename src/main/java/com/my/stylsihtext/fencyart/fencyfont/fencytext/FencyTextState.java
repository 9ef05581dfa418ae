/*
 * Three global ints, all starting at 0, that the art fragments write when they build their views.
 */
package com.my.stylsihtext.fencyart.fencyfont.fencytext;

/**
 * Marks which kind of art tab last built its view. Each art fragment writes one of these fields
 * in onCreateView.
 */
public class FencyTextState {
    public static int mode;
    public static int currentMode;
    public static int artType;
}
