package com.google.android.flexbox;

/**
 * Stand-in for Google flexbox's JustifyContent constants (the served flexbox is androidx-only):
 * alignment along the main axis; FLEX_START packs items at the line start.
 */
public final class JustifyContent {

    public static final int FLEX_START = 0;

    private JustifyContent() {
    }
}
