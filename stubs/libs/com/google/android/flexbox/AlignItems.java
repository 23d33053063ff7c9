package com.google.android.flexbox;

/**
 * Stand-in for Google flexbox's AlignItems constants (the served flexbox is androidx-only):
 * alignment across a line; FLEX_START aligns items to the line top.
 */
public final class AlignItems {

    public static final int FLEX_START = 0;

    private AlignItems() {
    }
}
