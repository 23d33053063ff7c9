package com.google.android.flexbox;

/**
 * Stand-in for Google flexbox's FlexDirection constants (the served flexbox is androidx-only):
 * the direction of the main axis; ROW places items left to right.
 */
public final class FlexDirection {

    public static final int ROW = 0;

    private FlexDirection() {
    }
}
