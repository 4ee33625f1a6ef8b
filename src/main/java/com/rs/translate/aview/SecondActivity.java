/*
 * Start screen that leads to MainActivity: it loads a native ad, waits for storage permission,
 * then swaps a loading layout for a start button and a three-column grid of promoted apps from
 * Util.getallAdsApps. onCreate builds the views and the Handler and calls init only if permission
 * is already held; otherwise init runs from onRequestPermissionsResult once the user grants it.
 * init shows the grid at once when the app list is already available, else a ten-second timer on
 * handler does it later. Tapping start shows an interstitial and moves on when that ad closes or
 * fails.
 */
package com.rs.translate.aview;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.rs.translate.Activity.MainActivity;
import com.rs.translate.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sollebex.nikunj.nikads.view.handling.Base_am_interstial_new;
import sollebex.nikunj.nikads.view.handling.Native;
import sollebex.nikunj.nikads.view.i.InterstialListner;
import sollebex.nikunj.nikads.view.model.AdsResponce;
import sollebex.nikunj.nikads.view.util.Util;

public class SecondActivity extends AppCompatActivity {
    private LinearLayout root;
    private RelativeLayout amNative;
    private CardView cardStart;
    private LinearLayout layLoading;
    Handler handler;
    private RecyclerView recyler;
    Base_am_interstial_new base_am_interstial_new;
    TextView starttext;


    @Override
    public void onResume() {
        super.onResume();
        // A fresh interstitial helper is built on every resume, replacing the one from onCreate,
        // so nextMenuActivity uses the latest instance.
        base_am_interstial_new = new Base_am_interstial_new(this);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending ten-second runnable so it cannot touch views after the activity is
        // gone; handler is set in onCreate, so it is non-null here.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    final String PREFS_NAME = "MyPrefsFile";
    SharedPreferences settings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        base_am_interstial_new = new Base_am_interstial_new(this);
        amNative = findViewById(R.id.amNative);
        Native.Admob(this, amNative, true);
        initView();
        // handler must exist before init, which posts to it.
        handler = new Handler();
        if (isStoragePermissionGranted()) {
            init();
        }
    }

    private void init() {
        // Fallback path: after 10 seconds, hide loading, show the start card and set the adapter
        // from a fresh query, revealing the grid only if that list has items.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layLoading.setVisibility(View.GONE);
                cardStart.setVisibility(View.VISIBLE);
                List<AdsResponce> arr = Util.getallAdsApps(SecondActivity.this);
                if(arr.size() > 0)
                {
                    recyler.setVisibility(View.VISIBLE);
                }
                recyler.setAdapter(new AdsRecylerView(SecondActivity.this, arr));
            }
        }, 10*1000);
        List<AdsResponce> arr = Util.getallAdsApps(this);
        if(arr.size() > 0)
        {
            // Apps are already available, so the fallback is cancelled and the screen is revealed
            // immediately.
            handler.removeCallbacksAndMessages(null);
            recyler.setVisibility(View.VISIBLE);
            layLoading.setVisibility(View.GONE);
            cardStart.setVisibility(View.VISIBLE);
            // Reverses the list by taking each item in turn and inserting it at index 0, e.g. [A,
            // B, C] becomes [C, B, A]; iter.remove empties the original list as it goes.
            Iterator<AdsResponce> iter = arr.iterator();
            List<AdsResponce> arreverse = new ArrayList<>();
            while (iter.hasNext()) {
                arreverse.add(0, iter.next());
                iter.remove();
            }
            arr = arreverse;
        }
        // With an empty list this sets an empty adapter while loading stays visible; the delayed
        // runnable later replaces it.
        recyler.setAdapter(new AdsRecylerView(this, arr));
    }

    public boolean isStoragePermissionGranted() {
        // Runtime permission checks exist only from API 23 (M); below that the install-time grant
        // holds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                Log.v("permisson", "Permission is revoked");
                // Request code 92 must match the case handled in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 92);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("permisson", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 92: {
                // Re-checks the permission directly instead of reading grantResults.
                if (ContextCompat.checkSelfPermission(SecondActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    init();
                    Log.v("Permission", "Permission is granted");
                } else {
                    Toast.makeText(getApplicationContext(), "Enable Permission for Editing", Toast.LENGTH_LONG).show();
                    Log.v("Permission", "Permission is revoked");
                    // The rationale check is true when the user denied without choosing not to be
                    // asked again, so the dialog is shown again; otherwise only the app's settings
                    // page can grant it.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(SecondActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(SecondActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 92);
                    } else {
                        Snackbar snackbar = Snackbar
                                .make(root, "Storage Permission is not Allowed. open setting and turn on Permission", BaseTransientBottomBar.LENGTH_INDEFINITE);
                        snackbar.setAction("Setting",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setAction(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // Builds a package URI for this app so the settings screen
                                        // opens on this app's details.
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                });
                        snackbar.show();
                    }
                }
                break;
            }
        }
    }

    private void initView() {
        root = findViewById(R.id.root);
        cardStart = findViewById(R.id.card_start);
        layLoading = findViewById(R.id.lay_loading);
        starttext = findViewById(R.id.starttext);
        starttext.setText("Lets'go!");
        recyler = findViewById(R.id.recyler);
        // Three-column grid for the app tiles.
        recyler.setLayoutManager(new GridLayoutManager(this,3));
        cardStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextMenuActivity();
            }
        });
    }

    private void nextMenuActivity() {
        Intent i = new Intent(SecondActivity.this, MainActivity.class);
        // Both close and failure start MainActivity and finish this screen, so Back cannot return
        // to it; an install click does neither and leaves the user here.
        base_am_interstial_new.ShowInterstial(new InterstialListner() {
            @Override
            public void onAdCloseClick() {
                startActivity(i);
                finish();
            }

            @Override
            public void onAdFailedClick() {
                startActivity(i);
                finish();
            }

            @Override
            public void onAdInstallClick() {
            }
        });
    }
}
