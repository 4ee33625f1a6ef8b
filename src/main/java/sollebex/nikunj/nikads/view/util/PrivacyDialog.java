/*
 * A stateless static helper that shows a titled privacy notice as an AlertDialog over the given
 * activity.
 */
package sollebex.nikunj.nikads.view.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import sollebex.nikunj.nikads.R;

public class PrivacyDialog {

    /**
     * Shows the privacy notice; OK closes it.
     */
    public static void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.nikads_privacy_title)
                .setMessage(R.string.nikads_privacy_message)
                .setPositiveButton(R.string.nikads_ok, null)
                .show();
    }
}
