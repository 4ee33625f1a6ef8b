package sollebex.nikunj.nikads.view.util;

import android.app.Activity;

import sollebex.nikunj.nikads.R;

public class Transition {

    /**
     * The next screen slides in from the right while this one slides out to the left.
     */
    public static void swipeLeft(Activity activity) {
        // Call right after startActivity or finish; it applies to the transition that has just
        // started.
        activity.overridePendingTransition(R.anim.nikads_slide_in_right, R.anim.nikads_slide_out_left);
    }
}
