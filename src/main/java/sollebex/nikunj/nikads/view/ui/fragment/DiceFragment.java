/*
 * Runs a dice-roll screen that turns each settled roll of a 3D die into coins and keeps a roll
 * allowance in Firebase Realtime Database. On start it checks connectivity, asks the "date" cloud
 * function for today's date and listens to the dice record. Whenever the stored last date differs
 * from the fetched date, the daily allowance is reset to 10. Touches on the GL surface start and
 * end a throw, and the surface reports rotations back; when both angles land on a multiple of 90
 * degrees, a lookup table gives the face value. After a 600 ms settle, that value is added to the
 * stored dice total and the activity's coins, and one daily or extra roll is spent. A lock set on
 * finger-up blocks the next throw until the record changes, and with no rolls left a dialog shows
 * a native ad whose install click saves an ExtraCoins entry.
 */
package sollebex.nikunj.nikads.view.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import sollebex.nikunj.nikads.R;
import sollebex.nikunj.nikads.view.dice.DiceGLSurfaceView;
import sollebex.nikunj.nikads.view.dice.Dicechanger;
import sollebex.nikunj.nikads.view.handling.Base_nikss_native;
import sollebex.nikunj.nikads.view.i.AppInstallCallback;
import sollebex.nikunj.nikads.view.i.NetworkAvailable;
import sollebex.nikunj.nikads.view.model.AdsResponce;
import sollebex.nikunj.nikads.view.model.DiceModel;
import sollebex.nikunj.nikads.view.model.ExtraCoins;
import sollebex.nikunj.nikads.view.ui.MainDrawerActivity;
import sollebex.nikunj.nikads.view.util.FireBaseUtils;
import sollebex.nikunj.nikads.view.util.Isonline;

/**
 * Acts as its own touch listener for the die surface, its own listener on the dice record and the
 * install callback for the ad dialog, so all three paths work on the same fields.
 */
public class DiceFragment extends BaseFragment implements View.OnTouchListener, ValueEventListener, AppInstallCallback {

    /**
     * tv_diceroll_remaining holds the sum of daily and extra rolls as plain digits, and onTouch
     * parses that text to decide whether a throw is allowed.
     */
    TextView tv_dicenumber,tv_diceroll_remaining;
    DiceGLSurfaceView drawSurface;
    FireBaseUtils fireBaseUtils;
    /**
     * dialog is the loading dialog built by setProgressDialog and closed once the dates agree;
     * testDialog is the retry prompt from tryagainDate.
     */
    AlertDialog dialog, testDialog;


    @Override
    protected void setActionBar() {

    }

    @Override
    protected int layout() {
        return R.layout.fragment_dice;
    }

    @Override
    protected void init(View view) {
        // The date request and the record listener both run asynchronously and may answer in
        // either order, so each of them checks whether currentdate is already set before
        // comparing.
        getdate();
        fireBaseUtils = new FireBaseUtils(activity);
        // The listener stays attached for the life of the view; onDestroyView removes this same
        // listener.
        fireBaseUtils.setDiceDateRefrance().addValueEventListener(this);
        tv_dicenumber = view.findViewById(R.id.tv_dicenumber);
        tv_diceroll_remaining = view.findViewById(R.id.tv_diceroll_remaining);
        drawSurface = view.findViewById(R.id.surfaceviewclass);
        drawSurface.setDiceListner(new Dicechanger() {
            @Override
            public void onDiceChange(final float xRotation, final float yRotation) {
                // Repeated reports of the same angles are ignored, so a die resting in one pose is
                // counted once.
                if (prex != xRotation || prey != yRotation) {
                    if (xRotation % 90 == 0 && yRotation % 90 == 0) {
                        prex = xRotation;
                        prey = yRotation;
                        // Whole quarter-turns modulo 4 pick the table cell. For example, x=450 and
                        // y=180 give 5%4=1 and 2, so the face is dice[1][2]=3. Negative angles
                        // give negative remainders, which is why Math.abs is used below.
                        final int xIndex = (int) ((xRotation / 90) % 4);
                        final int yIndex = (int) ((yRotation / 90) % 4);
                        // Every later settled pose overwrites latestX and latestY, so if the die
                        // moves on within 600 ms the pending delayed check sees different values
                        // and skips the earlier face.
                        latestX = xRotation;
                        latestY = yRotation;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // new Handler() binds to the current thread's looper, so it is
                                // created inside runOnUiThread, where the main looper exists.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // only count the roll if the dice has settled on this face
                                        if (latestX == xRotation && latestY == yRotation) {
                                            updateData(dice[Math.abs(xIndex)][Math.abs(yIndex)]);
                                            ((MainDrawerActivity) activity).addCoin(dice[Math.abs(xIndex)][Math.abs(yIndex)]);
                                        }
                                    }
                                }, 600);
                                // The label shows the face at once, while coins are only counted
                                // after the delay.
                                tv_dicenumber.setText("" + (dice[Math.abs(xIndex)][Math.abs(yIndex)]));
                                Log.e("Dice", xIndex + " : " + yIndex);
                            }
                        });
                    }
                }
            }
        });
        drawSurface.setOnTouchListener(this);
    }


    /**
     * Credits one roll: adds point to the running dice total, shows the loading dialog again and
     * spends one roll, using daily rolls before extra ones. For example, daily 0 and extra 2
     * writes extra 1.
     */
    private void updateData(final int point) {
        // The total is read once and the sum written back; if there is no value yet, the total
        // starts at point.
        fireBaseUtils.setExtraCoinInsertRefrance().child("dice").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Long coins = dataSnapshot.getValue(Long.class);
                if (coins == null) {
                    fireBaseUtils.setExtraCoinInsertRefrance().child("dice").setValue(point);
                } else {
                    fireBaseUtils.setExtraCoinInsertRefrance().child("dice").setValue(point + coins);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        // The loading dialog is shown while the roll count is written back; that write fires
        // onDataChange, which unlocks the die.
        if (dialog != null)
            dialog.show();
        if (diceModel.getDaily_remaining() > 0) {
            fireBaseUtils.setRemaining(fireBaseUtils.setDiceDateRefrance()).setValue((int) (diceModel.getDaily_remaining() - 1));
        } else if (diceModel.getExtra() > 0) {
            fireBaseUtils.setExtraSpin(fireBaseUtils.setDiceDateRefrance()).setValue((int) (diceModel.getExtra() - 1));
        }
    }

    /**
     * Checks connectivity asynchronously through Isonline. When online, it shows the loading
     * dialog and asks the server for the date; when offline, it shows the retry prompt.
     */
    private void getdate() {
        new Isonline(new NetworkAvailable() {
            @Override
            public void isAvailable(boolean isAvailable) {
                if (isAvailable) {
                    setProgressDialog(activity);
                    getCurrentDate();
                } else {
                    tryagainDate();
                }

            }
        }).execute();
    }

    /**
     * Both cancelling and Try Again run getdate again, so the prompt repeats until the network
     * returns or the user leaves with Back.
     */
    private void tryagainDate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Internet Connectivity Not Found");
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                getdate();
            }
        });
        builder.setMessage("Turn on mobile data or WIFI");
        builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getdate();
            }
        });
        builder.setNegativeButton("Back", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                testDialog.dismiss();
                ((MainDrawerActivity) activity).onBackPressed();
            }
        });
        testDialog = builder.create();
        // Outside taps don't dismiss the prompt, so a stray tap can't set off the cancel-and-retry
        // path; only the buttons or the back key close it.
        testDialog.setCanceledOnTouchOutside(false);
        testDialog.show();
    }

    /**
     * Holds today's date string. It stays empty until the server answer or the stored record fills
     * it, and it is compared with last_date to detect a new day.
     */
    String currentdate = "";

    /**
     * Calls the "date" HTTPS callable; the "date" entry of the result map either becomes
     * currentdate or is checked against it.
     */
    private void getCurrentDate() {
        Map<String, Object> data = new HashMap<>();
        // The day alone, in the form of the stored last_date, so one day's openings compare equal.
        String format = "MM/DD/YYYY";
        data.put("format", format);
        FirebaseFunctions functions = FirebaseFunctions.getInstance();
        functions.getHttpsCallable("date")
                .call(data)
                .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                    @Override
                    public void onSuccess(HttpsCallableResult httpsCallableResult) {
                        // On the first answer, the server date is taken as it is.
                        if (currentdate.trim().length() == 0) {
                            currentdate = ((HashMap<?, ?>) httpsCallableResult.getData()).get("date").toString();
                            // Before the stored record is read, onDataChange compares its date with this one.
                            if (diceModel != null)
                                setdate();
                            Log.e("nik date", ((HashMap<?, ?>) httpsCallableResult.getData()).get("date") + ":");
                        } else if (currentdate.trim().equals(((HashMap<?, ?>) httpsCallableResult.getData()).get("date").toString().trim())) {
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                        } else {
                            currentdate = ((HashMap<?, ?>) httpsCallableResult.getData()).get("date").toString();
                            setdate();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    // When the call fails, the loading dialog is closed and the retry prompt is
                    // shown instead.
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        tryagainDate();
                    }
                });
    }


    /**
     * Builds a small horizontal spinner-and-text layout in code and shows it as the shared loading
     * dialog stored in the dialog field.
     */
    public void setProgressDialog(Context context) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout llPadding = new LinearLayout(context);
        llPadding.setOrientation(LinearLayout.HORIZONTAL);
        llPadding.setPadding(30, 30, 30, 30);
        llPadding.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParam.gravity = Gravity.CENTER;
        llPadding.setLayoutParams(llParam);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setPadding(0, 0, 30, 0);
        progressBar.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParam.gravity = Gravity.CENTER;
        TextView tvText = new TextView(context);
        tvText.setText("Loading ...");
        tvText.setTextColor(Color.parseColor("#000000"));
        tvText.setTextSize(20);
        tvText.setLayoutParams(tvParam);

        llPadding.addView(progressBar);
        llPadding.addView(tvText);

        // The dialog is cancelable, so the back key closes it without stopping the pending date
        // request.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setView(llPadding);

        // The window is sized to wrap its content after show. Any exception here is ignored, and
        // the screen carries on without the dialog.
        try {
            dialog = builder.create();
            dialog.show();
            if (dialog.getWindow() != null) {
                WindowManager.LayoutParams layoutParam = new WindowManager.LayoutParams();
                layoutParam.copyFrom(dialog.getWindow().getAttributes());
                layoutParam.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(layoutParam);
            }
        } catch (Exception e) {

        }

    }


    /**
     * Starts a new day on the record: writes currentdate as the last date and sets the daily
     * remaining count, the same child that updateData decrements, to 10. Extra rolls are left as
     * they are.
     */
    private void setdate() {
        DatabaseReference reference = fireBaseUtils.setDiceDateRefrance();
        fireBaseUtils.setLastdate(reference).setValue(currentdate);
        fireBaseUtils.setRemaining(reference).setValue(10);
    }


    /**
     * prex and prey remember the last counted pose; latestX and latestY hold the most recent
     * settled pose, which the delayed check reads.
     */
    private float prex = 0, prey = 0, latestX, latestY;
    /**
     * Face values are indexed by [x quarter-turns][y quarter-turns]. At 1 or 3 x quarter-turns
     * every y gives the same face, 3 or 4.
     */
    int[][] dice = new int[][]{{1, 2, 6, 5}, {3, 3, 3, 3}, {6, 5, 1, 2}, {4, 4, 4, 4}};

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // DOWN and MOVE start or continue a throw only when the die is unlocked and at least one
        // roll remains. UP locks the die and tells the renderer the motion is done.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (isLocked) {
                    // Returning false on DOWN makes Android stop delivering the rest of this
                    // gesture to the view.
                    return false;
                } else {
                    if (Integer.parseInt(tv_diceroll_remaining.getText().toString().trim()) >= 1) {
                        drawSurface.getmRenderer().setIsMotionDone(false);
                    } else {
                        // With no rolls left, the ad dialog is offered instead of a throw.
                        InstallAppDialog(activity);
                        return false;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (isLocked) {
                    return false;
                } else {
                    if (Integer.parseInt(tv_diceroll_remaining.getText().toString().trim()) >= 1) {
                        drawSurface.getmRenderer().setIsMotionDone(false);
                    } else {
                        return false;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // The die stays locked until onDataChange or onCancelled clears the flag, which
                // happens once the record reacts to the roll's writes.
                isLocked = true;
                drawSurface.getmRenderer().setIsMotionDone(true);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                break;
            }
        }
        return true;
    }


    DiceModel diceModel;
    boolean isLocked = false;

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        // Every change to the dice record lands here. It refreshes the model, unlocks the die and
        // runs the date check from the stored side, mirroring getCurrentDate.
        diceModel = dataSnapshot.getValue(DiceModel.class);
        isLocked = false;
        if (diceModel == null) {
            // With no record yet, one is created from 10, 0 and the device's local date. That
            // write fires onDataChange again, this time with a real model.
            fireBaseUtils.setDiceDateRefrance().setValue(new DiceModel(10, 0, new SimpleDateFormat("MM/dd/yyyy").format(new Date())));
        } else {
            Log.e("firebase_dice", diceModel.toString() + isLocked + ":");

            // Shows daily plus extra rolls; for example, 3 and 2 shows 5.
            tv_diceroll_remaining.setText("" + (diceModel.getDaily_remaining() + diceModel.getExtra()));

            // If the server date hasn't arrived yet, last_date is borrowed so the later server
            // answer is compared with it. If the dates match, the loading dialog is closed. If
            // they differ, it is a new day and setdate resets the allowance.
            if (currentdate.trim().length() == 0) {
                currentdate = diceModel.getLast_date();
                isLocked = false;
            } else if (currentdate.trim().equals(diceModel.getLast_date().trim())) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                isLocked = false;
            } else {
                setdate();
                isLocked = false;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the record listener stops updates from reaching views that are gone.
        fireBaseUtils.setDiceDateRefrance().removeEventListener(this);
    }

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {
        // A failed read still closes the loading dialog and unlocks the die.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        isLocked = false;

        Log.e("firebase_dice", "failure" + databaseError.getMessage());
    }

    Dialog installDialog;

    /**
     * Shows a dimmed, untitled dialog with a native ad loaded into frame_native_164, passing this
     * fragment as the install callback; the "no thanks" view just closes it.
     */
    public void InstallAppDialog(Context mContext) {
        installDialog = new Dialog(mContext);
        installDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        installDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        installDialog.getWindow().setDimAmount(0.70F);
        installDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        installDialog.setContentView(R.layout.dilog_app_install);
        Base_nikss_native.NativeAd_164(installDialog.findViewById(R.id.frame_native_164), DiceFragment.this);
        TextView tv_nothanks = installDialog.findViewById(R.id.nothanks);
        tv_nothanks.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                installDialog.dismiss();
            }
        });
        installDialog.show();
    }

    @Override
    public void onInstallClick(AdsResponce adsResponce) {
        installDialog.dismiss();
        new ExtraCoins(adsResponce.getName(), adsResponce.getPackagename(), 10, 1).save();
    }
}
