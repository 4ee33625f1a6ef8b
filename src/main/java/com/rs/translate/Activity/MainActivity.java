/*
 * Runs the translation screen. Text comes from typing, speech recognition, camera OCR, or a
 * gallery image that is cropped and then OCR'd. The user picks a source and target from a language
 * list that is read from the local database behind TestAdapter and sorted by name. The translate
 * button URL-encodes the text and fetches it on a background task from a URL built on
 * SharePreferenceUtil's base. The joined result is shown and saved as a Histroy row, which the
 * history and bookmark sheets read back. A toggle starts or stops FloatingViewHolderService
 * through overlay and accessibility permission prompts, whose results return through request codes
 * 101 to 103.
 */
package com.rs.translate.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.guna.ocrlibrary.OCRCapture;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.rs.translate.Adapter.CustomBaseAdapter;
import com.rs.translate.Adapter.HistoryAdapter;
import com.rs.translate.Adapter.TestAdapter;
import com.rs.translate.R;
import com.rs.translate.model.Custom;
import com.rs.translate.model.Histroy;
import com.rs.translate.model.Histroy_Table;
import com.rs.translate.screen.FloatingViewHolderService;
import com.rs.translate.screen.util.Callback;
import com.rs.translate.screen.util.PermissionUtil;
import com.rs.translate.screen.util.SharePreferenceUtil;
import com.rs.translate.tablayout.CustomTabItem;
import com.rs.translate.tablayout.CustomTabLayout;
import com.rs.translate.view.CustomTextView;
import com.rs.translate.view.StretchVideoView;
import com.theartofdev.edmodo.cropper.CropImage;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import sollebex.nikunj.nikads.view.ExitDialog;
import sollebex.nikunj.nikads.view.handling.Banner;
import sollebex.nikunj.nikads.view.handling.Base_am_interstial_new;
import sollebex.nikunj.nikads.view.handling.Native;
import sollebex.nikunj.nikads.view.i.InterstialListner;

/**
 * Implements TextToSpeech.OnInitListener so that onInit is called when the engine created in
 * onActivityResult (request code 0) is ready. The fields frompos, topos, fromLang and toLang form
 * the shared language selection that the dialogs, the swap button, the translate request and
 * speech output all read.
 */
public class MainActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {


    public static final String INTENT_START_FROM_NOTIFY = "INTENT_START_FROM_NOTIFY";
    /**
     * Language codes from Custom.getLang of the entries at frompos and topos. They are used in the
     * translate URL, the speech recognizer extras and the TTS locale.
     */
    private String fromLang;
    private String toLang;
    private String toLangLong;

    private EditText srctext;
    private AppCompatEditText dsttext;
    private TextToSpeech tts;
    private CustomTextView txtsrcLan;
    private CustomTextView txtdesLan;


    AppCompatButton ic_camera;
    private AppCompatButton ic_gallery;
    /**
     * Request codes for startActivityForResult. They differ from 0 (TTS data check), 1 (speech
     * recognition) and 101 to 103 (settings screens), so the if-chain and switch in
     * onActivityResult can tell them apart.
     */
    private final int CAMERA_SCAN_TEXT = 19;
    private final int LOAD_IMAGE_RESULTS = 123;

    private AppCompatButton ivMicrophone;
    private AppCompatImageView ivBookmark;
    private AppCompatButton ic_clear, txtDelete;
    private AppCompatImageView ivCopy;
    private AppCompatImageView ivsound;

    private RelativeLayout relativeMain;

    private CustomTabLayout tabView;
    private RecyclerView recyclerView;
    private CustomTextView txtRecent, txtData;
    CustomTextView txtLanuguge;

    private ImageView btnON;


    /**
     * Language list sorted by display name. frompos and topos are indices into this list, so it
     * must be loaded by addItemsOnSpinner or setUpDialog before any code that indexes it runs.
     */
    private List<Custom> languages;
    private TestAdapter mDbHelper;
    CardView cardDEstination;


    LottieAnimationView progress_lottie;
    FloatingActionButton tbutton;
    private AppCompatTextView txtLan;
    /**
     * Bookmark flag: 0 means off and 1 means on. It is stored in each new Histroy row written in
     * onPostExecute. The clear button resets it, and the bookmark icon toggles it.
     */
    int bookmark = 0;
    RelativeLayout amNative;
    Context mContext;

    public static Intent getStarterIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    public static void start(Context context) {
        context.startActivity(getStarterIntent(context));
    }

    /**
     * Branch SDK callback. On success it reads the "~channel" referral parameter, defaulting to an
     * empty string. A non-empty value is written synchronously under "adChannel" in the default
     * shared preferences, and any exception from the write is swallowed. On error only the message
     * is logged.
     */
    private Branch.BranchReferralInitListener branchReferralInitListener = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject referringParams, BranchError error) {
            if (error == null) {
                Log.d("BRANCH SDK", referringParams.toString());
                String campaign = referringParams.optString("~channel", "");
                if (!TextUtils.isEmpty(campaign)) {
                    try {
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("adChannel", campaign).commit();
                    } catch (Exception e) {

                    }
                }
            } else {
                Log.d("BRANCH SDK", error.getMessage());
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Branch init
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).withData(getIntent() != null ? getIntent().getData() : null).init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Branch reinit
        this.setIntent(intent);
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).reInit();
    }

    /**
     * Interstitial helper used by the camera and crop branches of onActivityResult. It is
     * recreated in onCreate, onResume and chooseBookmark, so the callback uses whichever instance
     * was made most recently.
     */
    Base_am_interstial_new base_am_interstial_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layoutmain);
        // Replaces the main thread's StrictMode policy with one that permits everything, so none
        // of the thread-policy checks are reported for this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        mContext = MainActivity.this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        amNative = findViewById(R.id.ad_container);
        Native.Admob(MainActivity.this, amNative, true);
        base_am_interstial_new = new Base_am_interstial_new(MainActivity.this);
        tbutton = findViewById(R.id.tbutton);
        srctext = findViewById(R.id.srctext);
        // The same asset font face is shared by the input field and the result field.
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/3.ttf");
        srctext.setTypeface(typeface);

        dsttext = findViewById(R.id.dsttext);
        dsttext.setTypeface(typeface);

        txtsrcLan = findViewById(R.id.txtsrcLan);
        txtdesLan = findViewById(R.id.txtdesLan);
        txtLanuguge = findViewById(R.id.txtLanuguge);
        ic_camera = findViewById(R.id.ic_camera);

        ic_gallery = findViewById(R.id.ic_gallery);
        ivMicrophone = findViewById(R.id.ivMicrophone);
        ivBookmark = findViewById(R.id.ivBookmark);
        ic_clear = findViewById(R.id.ic_clear);
        ivCopy = findViewById(R.id.ivCopy);
        ivsound = findViewById(R.id.ivsound);
        btnON = findViewById(R.id.btnON);
        // The toggle icon reflects the stored showing flag at startup. It does not check whether
        // the service is actually running.
        if (SharePreferenceUtil.getInstance().showing()) {
            btnON.setImageResource(R.drawable.ic_onn);
        } else {
            btnON.setImageResource(R.drawable.ic_off);
        }

        btnON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23, if the app is not exempt from battery optimization, the system
                // exemption request screen is opened. The toggle then carries on at once, without
                // waiting for the user's answer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent = new Intent();
                    String packageName = getPackageName();
                    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + packageName));
                        startActivity(intent);
                    }
                }
                // Flips the persisted flag. Turning it on enters the permission chain through
                // startApp. Turning it off stops the service only when isRunning reports it
                // active.
                boolean showing = !SharePreferenceUtil.getInstance().showing();
                SharePreferenceUtil.getInstance().setShowing(showing);
                if (showing) {
                    btnON.setImageResource(R.drawable.ic_onn);
                    startApp();
                } else {
                    btnON.setImageResource(R.drawable.ic_off);
                    if (FloatingViewHolderService.isRunning(MainActivity.this)) {
                        FloatingViewHolderService.stop(MainActivity.this);
                    }
                }
            }
        });

        progress_lottie = findViewById(R.id.progress_lottie);

        cardDEstination = findViewById(R.id.cardDEstination);
        txtLan = findViewById(R.id.txtLan);


        cardDEstination.setVisibility(View.GONE);
        relativeMain = findViewById(R.id.relativeMain);
        tabView = findViewById(R.id.tabView);

        List<String> tabTitles = new ArrayList<String>();
        tabTitles.add("History");
        tabTitles.add("Bookmark");
        // Tab items are added only when the layout has none yet. Titles are then assigned by
        // index, and any index with no tab is skipped because getTabAt returned null.
        if (tabView.getTabCount() == 0) {
            for (int j = 0; j < tabTitles.size(); j++) {
                CustomTabItem cs = new CustomTabItem(this);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                tabView.addView(cs, params);
            }
        }

        for (int k = 0; k < tabTitles.size(); k++) {
            CustomTabLayout.Tab tab = tabView.getTabAt(k);
            if (tab != null)
                tab.setText(tabTitles.get(k));
        }

        // Both selection and reselection open the matching sheet, so tapping the tab that is
        // already selected opens it again.
        tabView.addOnTabSelectedListener(new CustomTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CustomTabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    chooseHistory();

                } else if (tab.getPosition() == 1) {

                    chooseBookmark();

                }
            }

            @Override
            public void onTabUnselected(CustomTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(CustomTabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    chooseHistory();

                } else if (tab.getPosition() == 1) {
                    chooseBookmark();

                }
            }
        });


        txtsrcLan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dilaog();
            }
        });

        txtdesLan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dilaogDes();
            }
        });


        hideKeyboard();

        // createDatabase must come before open, and both must come before getPositions and
        // getAllLanguages are used further down.
        mDbHelper = new TestAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open();

        // First-run flag kept in the private "Dialog" preferences file. On the first launch the
        // intro dialog is shown, and its close button leads to setUpDialog. Later launches go
        // straight to setUpDialog. commit writes the flag synchronously, so the intro is shown
        // once.
        SharedPreferences getPrefs = getSharedPreferences("Dialog", MODE_PRIVATE);
        boolean isFirstStart = getPrefs.getBoolean("my_first_time", true);

//  If the activity has never started before...
        if (isFirstStart) {


            startDialog();

//  Edit preference to make it false
            getPrefs.edit().putBoolean("my_first_time", false).commit();
        } else {
            setUpDialog();
        }


        // Fills languages and the selection while the setup dialog may still be on screen. The
        // dialog's Done button calls this method again so the main screen picks up whatever was
        // chosen there.
        addItemsOnSpinner();

        // Clearing the text also resets the bookmark flag and icon. The text watcher then reacts
        // to the empty text by hiding the clear button, the translate button and the result card.
        ic_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                srctext.setText("");
                bookmark = 0;
                ivBookmark.setImageResource(R.drawable.ic_bookmark);
            }
        });

        // Toggles only the in-memory flag and the icon. The value is stored with the next
        // translation's history row and does not change rows already saved.
        ivBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bookmark == 0) {
                    bookmark = 1;
                    ivBookmark.setImageResource(R.drawable.ic_bookmarkfill);
                } else {
                    bookmark = 0;
                    ivBookmark.setImageResource(R.drawable.ic_bookmark);
                }
            }
        });


        srctext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows the clear and translate buttons. Empty text also hides the
                // result card. The progress animation is hidden in both cases, so editing cancels
                // its display but not a request already running.
                if (s.length() > 0) {
                    ic_clear.setVisibility(View.VISIBLE);
                    tbutton.show();
                    progress_lottie.setVisibility(View.GONE);
                } else {
                    cardDEstination.setVisibility(View.GONE);
                    ic_clear.setVisibility(View.GONE);
                    tbutton.hide();
                    progress_lottie.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.e("onClick: ", v.toString());
                // Empty input only shows a toast. Otherwise the translate button is hidden and the
                // progress animation shown until ReadJSONFeedTask.onPostExecute restores them.
                if (srctext.getText().toString().length() != 0) {
                    try {

                        tbutton.hide();
                        progress_lottie.setVisibility(View.VISIBLE);

                        doTranslate();

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    hideKeyboard();

                } else {
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.emptytext),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


        AppCompatImageView reverseButton = findViewById(R.id.reversebutton);
        reverseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Swaps the two indices, then recomputes both language codes and both labels from
                // the swapped positions.
                int temp = frompos;
                frompos = topos;
                topos = temp;


                fromLang = languages.get(frompos).getLang();
                toLang = languages.get(topos).getLang();
                txtsrcLan.setText(languages.get(frompos).getName());
                txtdesLan.setText(languages.get(topos).getName());

            }
        });


        ivMicrophone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The source language code is passed as the model, language and preference extras.
                // The result returns with request code 1. The input is cleared only when the
                // recognizer launched, because ActivityNotFoundException is thrown before that
                // line.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, fromLang);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, fromLang);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, fromLang);
                try {
                    startActivityForResult(intent, 1);
                    srctext.setText("");
                } catch (ActivityNotFoundException a) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.sttfail),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivCopy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setClipboard();
            }
        });


        ivsound.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Speech output needs non-empty result text. It first runs the TTS data check
                // under request code 0. onActivityResult then builds the engine, and onInit
                // speaks.
                if (dsttext.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.sttempty),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent checkTTSIntent = new Intent();
                    checkTTSIntent
                            .setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                    startActivityForResult(checkTTSIntent, 0);
                }
            }
        });

        ic_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the OCR camera without flash and with autofocus. The scanned text comes
                // back in onActivityResult under CAMERA_SCAN_TEXT.
                OCRCapture.Builder(MainActivity.this).setUseFlash(false).setAutoFocus(true).buildWithRequestCode(CAMERA_SCAN_TEXT);
            }
        });
        ic_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With storage read permission the picker opens at once. Otherwise the permission
                // is requested, and onRequestPermissionsResult opens the picker if it is granted.
                if (hasPermission()) {
                    pickImage();
                } else {
                    getPermission();
                }
            }
        });
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    @Override
    public void onBackPressed() {
        // Back shows the exit and rate dialog instead of the default behaviour, because
        // super.onBackPressed is not called.
        new ExitDialog().createRateDialog(this)
                .setColor(R.color.colorPrimary)
                .show();
    }


    /**
     * Source-language picker. It first refreshes both codes and labels from the current indices.
     * On a choice it stores the new source id with the target id captured when the dialog opened
     * (finalTopos), then updates frompos and the label.
     */
    public void dilaog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        fromLang = languages.get(frompos).getLang();
        toLang = languages.get(topos).getLang();

        txtsrcLan.setText(languages.get(frompos).getName());
        txtdesLan.setText(languages.get(topos).getName());

        final CustomBaseAdapter dataAdapter = new CustomBaseAdapter(this,
                languages);
        final int finalTopos = topos;
        builder.setAdapter(dataAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fromLang = languages.get(which).getLang();
                mDbHelper.UpdatePositions(languages.get(which).getId(),
                        languages.get(finalTopos).getId());

                frompos = which;
                txtsrcLan.setText(languages.get(which).getName());


                hideKeyboard();

            }
        });

        builder.show();
    }

    /**
     * Target-language picker, mirroring dilaog. The source id is captured when the dialog opens. A
     * choice updates topos, toLang, toLangLong and the label, and writes the pair through
     * UpdatePositions.
     */
    public void dilaogDes() {
        final AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

        fromLang = languages.get(frompos).getLang();
        toLang = languages.get(topos).getLang();
        txtsrcLan.setText(languages.get(frompos).getName());
        txtdesLan.setText(languages.get(topos).getName());

        final CustomBaseAdapter dataAdapter = new CustomBaseAdapter(this,
                languages);
        final int finalFrompos = frompos;

        builder1.setAdapter(dataAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                topos = which;
                toLang = languages.get(topos).getLang();
                toLangLong = languages.get(topos).getName();

                mDbHelper.UpdatePositions(languages.get(finalFrompos).getId(),
                        languages.get(which).getId());
                txtdesLan.setText(toLang);

                txtdesLan.setText(languages.get(which).getName());

                hideKeyboard();

            }
        });
        builder1.show();
    }

    /**
     * Looks up a string resource by name in the app's own package. getIdentifier returns 0 for a
     * name with no resource, and getString(0) then throws Resources.NotFoundException. The history
     * sheets pass the stored target-language code here, so every code needs a string resource with
     * that name.
     */
    public String getStringResourceByName(String aString) {
        int resId = mContext.getResources().getIdentifier(aString, "string", mContext.getPackageName());
        return mContext.getString(resId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // A new engine is created on every check pass, after the previous one is shut
                // down. It speaks from onInit once it is ready.
                ttsStop();
                tts = new TextToSpeech(this, this);
            } else {
                Intent installTTSIntent = new Intent();
                installTTSIntent
                        .setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installTTSIntent);
            }

        } else if (requestCode == 1) {
            // Only the first recognition candidate is used. It becomes the input, the cursor is
            // moved to its end, and translation starts straight away without the translate button.
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<String> text = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String srcstring = text.get(0);
                srctext.setText(srcstring);
                srctext.setSelection(srctext.getText().length());

                try {
                    doTranslate();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CAMERA_SCAN_TEXT) {
            // Only resultCode 0 is acted on. The scanned text is read from the "String" extra. A
            // null data intent throws NullPointerException inside the callback, which shows the
            // not-found snackbar.
            if (resultCode == 0) {

                // Uses the instance created in onCreate, onResume or chooseBookmark. The text
                // is filled in only once the interstitial is closed or has failed.
                base_am_interstial_new.ShowInterstial(new InterstialListner() {
                    @Override
                    public void onAdCloseClick() {
                        try {
                            srctext.setText(data.getStringExtra("String"));
                        } catch (NullPointerException e) {
                            Snackbar.make(relativeMain, getResources().getString(R.string.nofoundtext), Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAdFailedClick() {
                        try {
                            srctext.setText(data.getStringExtra("String"));
                        } catch (NullPointerException e) {
                            Snackbar.make(relativeMain, getResources().getString(R.string.nofoundtext), Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAdInstallClick() {

                    }
                });


            }
        } else if (requestCode == LOAD_IMAGE_RESULTS) {
            try {
                // Feeds the picked image URI into the cropper, whose result returns under
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE. If the picker was cancelled, data is null and
                // the exception is ignored, so nothing happens.
                CropImage.activity(data.getData()).start(MainActivity.this);
            } catch (Exception ignored) {
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            // The crop result is read once and captured by both listener methods. The bitmap is
            // loaded and OCR'd only after the interstitial closes or fails to show.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                base_am_interstial_new.ShowInterstial(new InterstialListner() {
                    @Override
                    public void onAdCloseClick() {
                        Uri resultUri = result.getUri();
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                            // The OCR text replaces the input even when it is empty. An empty
                            // result then also shows the not-found snackbar. An IOException while
                            // loading the bitmap is only logged.
                            String scannedText = OCRCapture.Builder(MainActivity.this).getTextFromBitmap(bitmap);
                            srctext.setText(scannedText);

                            if (scannedText.equals("")) {
                                Snackbar.make(relativeMain, getResources().getString(R.string.nofoundtext), Snackbar.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e("onActivityResult: ", e.getMessage());
                        }
                    }

                    @Override
                    public void onAdFailedClick() {
                        Uri resultUri = result.getUri();
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                            String scannedText = OCRCapture.Builder(MainActivity.this).getTextFromBitmap(bitmap);
                            srctext.setText(scannedText);

                            if (scannedText.equals("")) {
                                Snackbar.make(relativeMain, getResources().getString(R.string.nofoundtext), Snackbar.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e("onActivityResult: ", e.getMessage());
                        }
                    }

                    @Override
                    public void onAdInstallClick() {

                    }
                });


            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }
        // Runs after the if-chain above, on every result. Codes 101, 102 and 103 belong to the
        // overlay and accessibility settings flow and do not clash with 0, 1, 19, 123 or the crop
        // code. Code 103 goes on as 102.
        switch (requestCode) {
            case 101:
                onCheckDrawOverlayPermissionResult();
                break;
            case 102:
                onCheckAccessibilitySettingResult();
                break;
            case 103:
                onCheckAccessibilitySettingResult();
                break;
        }
    }

    /**
     * Called on the main thread when the engine created in onActivityResult finishes initializing.
     * The locale is built from toLang with an empty country.
     */
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {

            int result = tts.setLanguage(new Locale(toLang, ""));

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "The Language is not supported!");
                Snackbar.make(relativeMain, "Language is not supported!", Snackbar.LENGTH_SHORT).show();
            } else {
                Log.e("TTS", "Language Supported.");
            }
            // QUEUE_FLUSH drops anything still queued. The text is spoken after the language check
            // whatever that check returned.
            tts.speak(dsttext.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
            Log.e("TTS", "Initialization success.");
        } else {
            Snackbar.make(relativeMain, "Language is not supported!", Snackbar.LENGTH_SHORT).show();
        }

    }

    /**
     * Stops speech and releases the engine. It is called before each new engine is built and in
     * onDestroy. It does nothing while no engine has been made.
     */
    public void ttsStop() {


        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    @Override
    public void onDestroy() {
        ttsStop();
        super.onDestroy();
    }

    /**
     * Uses the input field's window token, so it works wherever focus is, as long as the input
     * field is attached.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(srctext.getWindowToken(), 0);
    }

    /**
     * URL-encodes the input as UTF-8 (for example "hello world" becomes "hello+world"). It appends
     * the source and target codes and the query to the configured base URL, then starts the
     * request on a background task. The declared exception cannot occur for "UTF-8", since every
     * Java platform supports that charset.
     */
    public void doTranslate() throws UnsupportedEncodingException {
        String query = URLEncoder.encode(srctext.getText().toString(), "UTF-8");
        new ReadJSONFeedTask()
                .execute(SharePreferenceUtil.getInstance().translateUrl() + "?client=gtx&sl="
                        + fromLang + "&tl=" + toLang + "&dt=t&ie=UTF-8&oe=UTF-8&q=" + query);
    }

    /**
     * doInBackground does the blocking HTTP call off the main thread. onPostExecute runs on the
     * main thread, so it may touch views, the database helper and historyAdapter.
     */
    private class ReadJSONFeedTask extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... url) {
            Log.e("doInBackground: ", url[0]);
            return readJSONFeed(url[0]);
        }

        protected void onPostExecute(String result) {

            tbutton.show();
            progress_lottie.setVisibility(View.GONE);
            // Compares against the sentinel that readJSONFeed returns for a non-200 status or any
            // exception.
            if (result.equals("[\"ERROR\"]")) {
                Snackbar.make(relativeMain, getResources().getString(R.string.connectionfail), Snackbar.LENGTH_SHORT).show();
            } else {
                Log.e("onPostExecute: ", result);
                try {
                    // The response's first element is an array of segments, and the first string
                    // of each segment is one translated piece. The pieces are joined in order:
                    // [[["Hola ",...],["mundo",...]],...] gives "Hola mundo". Any parse failure
                    // lands in the catch and shows the translation-failed snackbar.
                    JSONArray jsonArray = new JSONArray(result);
                    jsonArray = jsonArray.getJSONArray(0);

                    String translatedText = "";
                    for (int i = 0; i < jsonArray.length(); i++) {

                        translatedText = translatedText
                                + jsonArray.getJSONArray(i).getString(0);
                    }

                    // The row is saved before the result is shown, using the current bookmark flag
                    // and the input text as it is when the response arrives. A database error also
                    // falls into the catch below.
                    new Histroy(fromLang, toLang, srctext.getText().toString(), translatedText, bookmark).save();
                    cardDEstination.setVisibility(View.VISIBLE);

                    dsttext.setText(translatedText);
                    txtLanuguge.setText(languages.get(topos).getName());
                    txtLan.setText(languages.get(frompos).getName());


                    // Reloads every history row into the most recent sheet adapter, if a sheet has
                    // ever been opened, so an open history list shows the new entry.
                    List<Histroy> histroyList = SQLite.select().from(Histroy.class).queryList();


                    if (historyAdapter != null) {
                        historyAdapter.setdata(histroyList);
                        historyAdapter.notifyDataSetChanged();
                    }


                } catch (Exception e) {
                    Log.d("JSONFeedTask",
                            e.getLocalizedMessage());
                    Snackbar.make(relativeMain, getResources().getString(R.string.translationfail), Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Performs a synchronous GET, so it must not run on the main thread; here it is called from
     * doInBackground. Body lines are joined without line breaks. Any status other than 200, or any
     * exception, gives the ["ERROR"] sentinel.
     */
    public String readJSONFeed(String URL) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(URL);
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == 200) {
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                inputStream.close();
            } else {
                stringBuilder.append("[\"ERROR\"]");
                Log.d("JSON", "Failed to download file");
            }
        } catch (Exception e) {
            Log.d("readJSONFeed",
                    e.getLocalizedMessage());
            stringBuilder.append("[\"ERROR\"]");
        }
        return stringBuilder.toString();
    }

    /**
     * Default indices. They stay in effect when a stored id from getPositions matches no language
     * after sorting.
     */
    int topos = 27;
    int frompos = 17;

    /**
     * getPositions gives the stored source id at [0] and target id at [1]. The list is sorted by
     * name with a Collator for the default locale at SECONDARY strength, which ignores case
     * differences but not accents. Each index is then found by matching ids against the sorted
     * order. The codes and labels are set from the resulting indices.
     */
    public void addItemsOnSpinner() {

        List<Custom> languagesforbase = new ArrayList<Custom>();

        int[] positions = mDbHelper.getPositions();

        languages = mDbHelper.getAllLanguages();
        Collections.sort(languages, new Comparator<Custom>() {
            @Override
            public int compare(Custom o1, Custom o2) {
                Collator instance =
                        Collator.getInstance(Locale.getDefault());

                instance.setStrength(Collator.SECONDARY);

                return instance.compare(o1.getName(), o2.getName());
            }
        });
        int i = 0;

        for (Custom language : languages) {
            if (language.getId() == positions[0])
                frompos = i;
            if (language.getId() == positions[1])
                topos = i;
            languagesforbase.add(language);
            i++;
        }

        fromLang = languages.get(frompos).getLang();

        toLang = languages.get(topos).getLang();
        txtsrcLan.setText(languages.get(frompos).getName());
        txtdesLan.setText(languages.get(topos).getName());

    }

    /**
     * Copies the result text with the platform clipboard API for the running SDK. The
     * pre-Honeycomb branch uses the older text ClipboardManager. Empty result text gives a failure
     * toast and nothing is copied.
     */
    @SuppressWarnings("deprecation")
    private void setClipboard() {

        if (dsttext.getText().toString().length() != 0) {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(dsttext.getText().toString());

            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData
                        .newPlainText("Copy", dsttext.getText().toString());
                clipboard.setPrimaryClip(clip);
            }
            Toast.makeText(getBaseContext(), getResources().getString(R.string.copy),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getBaseContext(), getResources().getString(R.string.copyfail),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void getPermission() {
        // After a denial the reason is shown first; the permission is asked for on every tap.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
            Toast.makeText(getBaseContext(), getResources().getString(R.string.storagepermission), Toast.LENGTH_SHORT).show();
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Request code 1 here belongs to the storage permission request from getPermission. It is
     * separate from activity-result code 1, which comes back through onActivityResult instead. A
     * denial or an empty result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            pickImage();
    }

    /**
     * The pick result returns under LOAD_IMAGE_RESULTS and is passed on to the cropper.
     */
    private void pickImage() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, LOAD_IMAGE_RESULTS);
    }


    private boolean hasPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;

    }


    /**
     * Adapter of the most recently opened sheet, history or bookmarks. onPostExecute refreshes it
     * after each translation. It is null until a sheet has been opened.
     */
    HistoryAdapter historyAdapter;

    /**
     * Builds a new bottom sheet each time and replaces historyAdapter. Tapping an entry restores
     * the source and result text, the target-language label and the bookmark icon, then closes the
     * sheet. The bookmark field and frompos or topos are left as they were.
     */
    private void chooseHistory() {
        final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View sheetView = layoutInflater.inflate(R.layout.cabin_class_bottom_sheet, null);
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(sheetView);
        recyclerView = mBottomSheetDialog.findViewById(R.id.recyclerview);
        txtRecent = mBottomSheetDialog.findViewById(R.id.txtRecent);
        txtDelete = mBottomSheetDialog.findViewById(R.id.txtDelete);

        final ImageView ivDown = mBottomSheetDialog.findViewById(R.id.ivDown);
        final ImageView iv_down = mBottomSheetDialog.findViewById(R.id.iv_down);
        final RelativeLayout not_found = mBottomSheetDialog.findViewById(R.id.not_found);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        iv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });


        List<Histroy> historyList = SQLite.select().from(Histroy.class).queryList();

        // The list is shown either way. The empty-state view is made visible only when there are
        // no rows.
        if (historyList.size() > 0) {
            txtRecent.setVisibility(View.VISIBLE);
            not_found.setVisibility(View.GONE);
        } else {
            not_found.setVisibility(View.VISIBLE);
        }

        historyAdapter = new HistoryAdapter(this, historyList, false, new HistoryAdapter.ClickListener() {
            @Override
            public void callback(Histroy histroy, int pos) {

                srctext.setText(histroy.getSrcText());
                dsttext.setText(histroy.getDesText());
                txtLanuguge.setText(getStringResourceByName(histroy.getDesLan()));
                mBottomSheetDialog.dismiss();

                if (histroy.getBookMark() == 1)
                    ivBookmark.setImageResource(R.drawable.ic_bookmarkfill);
                else
                    ivBookmark.setImageResource(R.drawable.ic_bookmark);

                cardDEstination.setVisibility(View.VISIBLE);
            }

            @Override
            public void onbookmarkCancle() {
            }
        });

        recyclerView.setAdapter(historyAdapter);

        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Deletes every Histroy row, bookmarked ones included, then requeries so the list
                // and empty state match the now-empty table.
                SQLite.delete().from(Histroy.class).execute();
                List<Histroy> histroyList = SQLite.select().from(Histroy.class).queryList();
                historyAdapter.setdata(histroyList);
                historyAdapter.notifyDataSetChanged();
                if (histroyList.size() > 0) {
                    txtRecent.setVisibility(View.VISIBLE);
                    not_found.setVisibility(View.GONE);
                } else {
                    not_found.setVisibility(View.VISIBLE);
                }
            }

        });


        mBottomSheetDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        mBottomSheetDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        base_am_interstial_new = new Base_am_interstial_new(MainActivity.this);
    }

    /**
     * Same sheet layout as chooseHistory, but it queries only rows with bookMark equal to 1. It
     * retitles the header and empty text and hides the delete button. It passes true to
     * HistoryAdapter and also creates a new interstitial helper.
     */
    private void chooseBookmark() {
        final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View sheetView = layoutInflater.inflate(R.layout.cabin_class_bottom_sheet, null);
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(sheetView);
        base_am_interstial_new = new Base_am_interstial_new(MainActivity.this);

        recyclerView = mBottomSheetDialog.findViewById(R.id.recyclerview);
        txtRecent = mBottomSheetDialog.findViewById(R.id.txtRecent);
        txtData = mBottomSheetDialog.findViewById(R.id.txtData);
        txtDelete = mBottomSheetDialog.findViewById(R.id.txtDelete);
        final ImageView ivDown = mBottomSheetDialog.findViewById(R.id.ivDown);
        final ImageView iv_down = mBottomSheetDialog.findViewById(R.id.iv_down);
        final RelativeLayout not_found = mBottomSheetDialog.findViewById(R.id.not_found);
        txtData.setText("Oops! No Bookmarks Found..");
        txtRecent.setText("BookMarks");
        txtDelete.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        iv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        List<Histroy> historyList = SQLite.select().from(Histroy.class).where(Histroy_Table.bookMark.is(1)).queryList();
        if (historyList.size() > 0) {
            txtRecent.setVisibility(View.VISIBLE);
            not_found.setVisibility(View.GONE);
        } else {
            not_found.setVisibility(View.VISIBLE);
        }
        historyAdapter = new HistoryAdapter(this, historyList, true, new HistoryAdapter.ClickListener() {
            @Override
            public void callback(Histroy histroy, int pos) {

                srctext.setText(histroy.getSrcText());
                dsttext.setText(histroy.getDesText());
                txtLanuguge.setText(getStringResourceByName(histroy.getDesLan()));
                mBottomSheetDialog.dismiss();

                if (histroy.getBookMark() == 1)
                    ivBookmark.setImageResource(R.drawable.ic_bookmarkfill);
                else
                    ivBookmark.setImageResource(R.drawable.ic_bookmark);

                cardDEstination.setVisibility(View.VISIBLE);


            }

            // Called by the adapter. It requeries bookmarked rows only to decide whether the
            // empty-state view should now be shown.
            @Override
            public void onbookmarkCancle() {
                List<Histroy> historyList = SQLite.select().from(Histroy.class).where(Histroy_Table.bookMark.is(1)).queryList();
                if (historyList.size() > 0) {
                    txtRecent.setVisibility(View.VISIBLE);
                    not_found.setVisibility(View.GONE);
                } else {
                    not_found.setVisibility(View.VISIBLE);
                }
            }
        });
        recyclerView.setAdapter(historyAdapter);
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SQLite.delete().from(Histroy.class).execute();
                List<Histroy> histroyList = SQLite.select().from(Histroy.class).where(Histroy_Table.bookMark.is(1)).queryList();
                historyAdapter.setdata(histroyList);
                historyAdapter.notifyDataSetChanged();
                if (histroyList.size() > 0) {
                    txtRecent.setVisibility(View.VISIBLE);
                    not_found.setVisibility(View.GONE);
                } else {
                    not_found.setVisibility(View.VISIBLE);
                }
            }

        });


        mBottomSheetDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        mBottomSheetDialog.show();
    }


    /**
     * Startup language dialog. It loads and sorts languages the same way addItemsOnSpinner does,
     * so spinner positions match the main screen's indices. Each spinner change writes both
     * selected ids through UpdatePositions. Done closes the dialog and reapplies the stored pair
     * to the main screen.
     */
    public void setUpDialog() {
        final Dialog mDialog = new Dialog(MainActivity.this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.activity_language);
        final Spinner spinnerfrom = mDialog.findViewById(R.id.spinnerfrom);
        final Spinner spinnerto = mDialog.findViewById(R.id.spinnerto);
        Banner.Admob(this, mDialog.findViewById(R.id.ad_container));
        List<Custom> languagesforbase = new ArrayList<Custom>();

        int[] positions = mDbHelper.getPositions();

        languages = mDbHelper.getAllLanguages();
        Collections.sort(languages, new Comparator<Custom>() {
            @Override
            public int compare(Custom o1, Custom o2) {
                Collator instance =
                        Collator.getInstance(Locale.getDefault());

                instance.setStrength(Collator.SECONDARY);

                return instance.compare(o1.getName(), o2.getName());
            }
        });
        int i = 0;

        for (Custom language : languages) {
            if (language.getId() == positions[0])
                frompos = i;
            if (language.getId() == positions[1])
                topos = i;
            languagesforbase.add(language);
            i++;
        }

        CustomBaseAdapter customBaseAdapter = new CustomBaseAdapter(
                this, languagesforbase);
        spinnerfrom.setAdapter(customBaseAdapter);
        spinnerto.setAdapter(customBaseAdapter);

        // The selection is set before the listeners are attached. Spinners can still report the
        // initial selection once laid out, which rewrites the same stored pair.
        spinnerfrom.setSelection(frompos);
        spinnerto.setSelection(topos);

        AppCompatButton okay = mDialog.findViewById(R.id.btnDone);
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                addItemsOnSpinner();
            }
        });
        mDialog.show();

        spinnerfrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {
                mDbHelper.UpdatePositions(languages.get(spinnerfrom.getSelectedItemPosition()).getId(),
                        languages.get(spinnerto.getSelectedItemPosition()).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {
                mDbHelper.UpdatePositions(languages.get(spinnerfrom.getSelectedItemPosition()).getId(),
                        languages.get(spinnerto.getSelectedItemPosition()).getId());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Intro dialog shown on first launch. The video view is looked up and started 100 ms after the
     * dialog is shown, through a main-thread Handler, and it loops once prepared. Closing the
     * dialog leads to setUpDialog.
     */
    public void startDialog() {
        final Dialog mDialog = new Dialog(MainActivity.this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.activity_main2);

        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView close = mDialog.findViewById(R.id.ivClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                setUpDialog();
            }
        });
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                final StretchVideoView view = mDialog.findViewById(R.id.videoView);
                view.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.videoplayback));
                view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setLooping(true);
                        view.start();
                    }
                });
            }
        }, 100);
        mDialog.show();
    }


    /**
     * Below API 23 overlay permission is granted at install time, so the service starts directly.
     * From API 23 the overlay check runs first.
     */
    private void startApp() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startService();
        } else {
            checkDrawOverlayPermission();
        }
    }

    /**
     * Without overlay permission, the user is offered the system overlay settings for this package
     * under request code 101. If that screen cannot be opened, the general application settings
     * are offered under the same code. Closing either dialog finishes the activity.
     */
    private void checkDrawOverlayPermission() {
        /** check if we already  have permission to draw over other apps */
        if (!PermissionUtil.checkDrawOverlayPermission(MainActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogTheme);
            builder.setTitle(getString(R.string.dialog_title_needPermission));
            builder.setMessage(getString(R.string.dialog_content_needPermission_drawOverlay));
            builder.setPositiveButton(getString(R.string.btn_setting), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        /** if not construct intent to request permission */
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        /** request permission via start activity for result */
                        startActivityForResult(intent, 101);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(MainActivity.this);
                        builder2.setTitle(R.string.error);
                        builder2.setMessage(R.string.error_openManageOverlayPermissionPageFailed);
                        builder2.setPositiveButton(R.string.btn_openAppsPage, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivityForResult(new Intent(Settings.ACTION_APPLICATION_SETTINGS), 101);
                            }
                        });
                        builder2.setNegativeButton(R.string.btn_close, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        builder2.show();
                    }
                }
            });

            builder.setNegativeButton(getString(R.string.btn_close), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.show();
            return;
        }

        // When overlay permission is already held, the accessibility prompt is always shown. Its
        // result code 103 is handled like 102.
        checkIsAccessibilitySettingsREstart();
    }

    /**
     * Called for result code 101. If the permission is now granted, it moves on to the
     * accessibility check. Otherwise it shows an error dialog whose retry button restarts the
     * overlay check.
     */
    private void onCheckDrawOverlayPermissionResult() {
        if (Settings.canDrawOverlays(this)) {
            checkIsAccessibilitySettingsOn();
            return;
        }
        showErrorDialog(getString(R.string.dialog_content_needPermission_drawOverlay), new Callback<Void>() {
            @Override
            public boolean onCallback(Void param) {
                checkDrawOverlayPermission();
                return false;
            }
        });
    }

    /**
     * Offers the accessibility settings under code 103 without first checking the current state.
     * Unlike the other prompts, closing only dismisses the dialog and does not finish the
     * activity.
     */
    private void checkIsAccessibilitySettingsREstart() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogTheme);
        builder.setTitle(getString(R.string.dialog_title_needPermission));
        builder.setMessage(getString(R.string.dialog_content_needPermission_accessibility_setting_on));
        builder.setPositiveButton(getString(R.string.btn_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                startActivityForResult(intent, 103);
            }
        });

        builder.setNegativeButton(getString(R.string.btn_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * If the accessibility service is already on, the floating service starts at once. Otherwise
     * the settings are offered under code 102, and closing finishes the activity.
     */
    private void checkIsAccessibilitySettingsOn() {
        if (PermissionUtil.isAccessibilitySettingsOn(MainActivity.this)) {
            startService();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogTheme);
        builder.setTitle(getString(R.string.dialog_title_needPermission));
        builder.setMessage(getString(R.string.dialog_content_needPermission_accessibility_setting_on));
        builder.setPositiveButton(getString(R.string.btn_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                /** if not construct intent to request permission */
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                startActivityForResult(intent, 102);
            }
        });

        builder.setNegativeButton(getString(R.string.btn_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Called for codes 102 and 103. It starts the service if accessibility is now on. Otherwise
     * the error dialog's retry button goes back to checkIsAccessibilitySettingsOn.
     */
    private void onCheckAccessibilitySettingResult() {
        if (PermissionUtil.isAccessibilitySettingsOn(MainActivity.this)) {
            startService();
            return;
        }
        showErrorDialog(getString(R.string.dialog_content_needPermission_accessibility_setting_on), new Callback<Void>() {
            @Override
            public boolean onCallback(Void param) {
                checkIsAccessibilitySettingsOn();
                return false;
            }
        });
    }

    /**
     * The retry button appears only when a callback is given, and its boolean return value is
     * ignored. The close button finishes the activity.
     */
    private void showErrorDialog(String message, final Callback<Void> onRetryCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogTheme);
        builder.setTitle(R.string.dialog_title_error);
        builder.setMessage(message);
        if (onRetryCallback != null) {
            builder.setPositiveButton(getString(R.string.btn_requestAgain), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onRetryCallback.onCallback(null);
                }
            });
        }
        builder.setNegativeButton(R.string.btn_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }


    /**
     * Stops any running instance before starting, so an already running service is restarted
     * rather than left as it was.
     */
    private void startService() {
        if (FloatingViewHolderService.isRunning(MainActivity.this)) {
            FloatingViewHolderService.stop(MainActivity.this);
        }

        FloatingViewHolderService.start(MainActivity.this);
    }
}
