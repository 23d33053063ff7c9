package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for florent37's ViewAnimator (viewanimator is not served by any registry):
 * animate(views).rotation(...).duration(ms).start() runs android.animation ObjectAnimators
 * on the views' rotation, together in one AnimatorSet. The app also makes instances only to call
 * the static animate() through them.
 */
public class ViewAnimator {

    public ViewAnimator() {
    }

    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(views);
    }

    /** The animation of some views, started by start(). */
    public static class AnimationBuilder {

        private final View[] views;
        private final List<Animator> animators = new ArrayList<>();
        private long duration = 300;

        AnimationBuilder(View... views) {
            this.views = views;
        }

        /** One value turns each view from its current rotation; several run through them in turn. */
        public AnimationBuilder rotation(float... rotation) {
            for (View view : views) {
                animators.add(ObjectAnimator.ofFloat(view, View.ROTATION, rotation));
            }
            return this;
        }

        public AnimationBuilder duration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Returns nothing here, whereas the library's start() returns the ViewAnimator it started.
         */
        public void start() {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animators);
            set.setDuration(duration);
            set.start();
        }
    }
}
