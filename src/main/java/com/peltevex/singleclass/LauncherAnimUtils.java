/*
 * Gives a new, empty AnimatorSet on each call.
 */
package com.peltevex.singleclass;

import android.animation.AnimatorSet;

public class LauncherAnimUtils {
    public static AnimatorSet createAnimatorSet() {
        return new AnimatorSet();
    }
}
