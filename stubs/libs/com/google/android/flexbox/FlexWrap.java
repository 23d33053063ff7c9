package com.google.android.flexbox;

/**
 * Stand-in for Google flexbox's FlexWrap constants (the served flexbox is androidx-only):
 * whether items move to a new line when a line is full; WRAP does.
 */
public final class FlexWrap {

    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
