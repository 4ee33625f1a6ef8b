/*
 * Builds a three-button AlertDialog for an activity and shows it with all its buttons in one
 * colour. createRateDialog must run before show, because show uses the activity and dialog that it
 * stores. The setters return this so the calls can be chained.
 */
package sollebex.nikunj.nikads.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import sollebex.nikunj.nikads.R;

/**
 * Asked on leaving: rate the app (its store page), exit (finishes the activity) or stay.
 */
public class ExitDialog {

    private Activity activity;
    private AlertDialog dialog;
    /**
     * Colour resource id. It is 0 until setColor is called, and show needs a real colour resource
     * here.
     */
    private int colorRes;

    public ExitDialog createRateDialog(final Activity activity) {
        this.activity = activity;
        // The stay button has no listener, so it only dismisses the dialog.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.nikads_exit_title)
                .setMessage(R.string.nikads_exit_message)
                .setPositiveButton(R.string.nikads_exit_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.nikads_exit_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        activity.finish();
                    }
                })
                .setNeutralButton(R.string.nikads_exit_stay, null)
                .create();
        return this;
    }

    public ExitDialog setColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public void show() {
        int color = ContextCompat.getColor(activity, colorRes);
        dialog.show();
        // getButton returns the buttons only after show has created the dialog's views, which is
        // why the colours are set afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(color);
    }
}
