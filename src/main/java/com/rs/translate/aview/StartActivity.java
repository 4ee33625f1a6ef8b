/*
 * Runs the launch screen. onCreate inflates the layout, attaches the native ad view and wires the
 * grid and start card. It calls init only once write-external-storage access is held. When access
 * is missing, isStoragePermissionGranted requests it with code 92. onRequestPermissionsResult then
 * either calls init after a grant, or asks again or offers a settings shortcut after a refusal.
 * init fills the grid from Util.getallAdsApps and reveals the start card, either at once when that
 * list is non-empty or through a 10-second delayed task on the shared handler, which onDestroy
 * clears.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.rs.translate.R;

import java.util.List;

import sollebex.nikunj.nikads.view.handling.Base_am_interstial_new;
import sollebex.nikunj.nikads.view.handling.Native;
import sollebex.nikunj.nikads.view.model.AdsResponce;
import sollebex.nikunj.nikads.view.util.PrivacyDialog;
import sollebex.nikunj.nikads.view.util.Transition;
import sollebex.nikunj.nikads.view.util.Util;

public class StartActivity extends AppCompatActivity {

    private CardView cardStart;
    private RecyclerView recyler;
    /**
     * layLoading stays visible until init reveals the start card; root anchors the Snackbar shown
     * after a lasting refusal.
     */
    private LinearLayout layLoading,root;
    Base_am_interstial_new base_am_interstial_new;
    /**
     * Created in onCreate before init can post to it; the delayed reveal lives here, so both
     * init's early path and onDestroy clear it with removeCallbacksAndMessages(null).
     */
    Handler handler;
    private RelativeLayout amNative;
    SharedPreferences settings;
    final String PREFS_NAME = "MyPrefsFile";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        base_am_interstial_new=new Base_am_interstial_new(this);
        amNative=findViewById(R.id.amNative);
        Native.Admob(this, amNative, true);
        // initView must run before init, because init uses recyler, layLoading and cardStart,
        // which initView looks up.
        initView();
        handler = new Handler();
        // On a false result a request is already pending, and init runs later from
        // onRequestPermissionsResult instead of here.
        if (isStoragePermissionGranted()) {
            init();
        }

    }

    /**
     * With a non-empty list the grid, card and hidden loader appear at once and the fallback is
     * cancelled. With an empty list the loader stays until the 10000 ms task fires. The adapter is
     * set immediately either way, so an empty list yields an empty grid.
     */
    private void init() {
        // Fallback: show the start button after a delay even if no ad apps have loaded yet
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layLoading.setVisibility(View.GONE);
                cardStart.setVisibility(View.VISIBLE);
                // The list is read again when the task fires, so apps that became available during
                // the 10 s still appear; the grid is made visible only if that list is non-empty.
                List<AdsResponce> responcesList=Util.getallAdsApps(StartActivity.this);
                if(responcesList.size()>0){
                    recyler.setVisibility(View.VISIBLE);
                }
                AdsRecylerView adsRecylerView=new AdsRecylerView(StartActivity.this, responcesList);
                recyler.setAdapter(adsRecylerView);
            }
        }, 10000L);

        List<AdsResponce> responcesList=Util.getallAdsApps(this);
        if(responcesList.size()>0){
            // Removes every pending callback on this handler, which here is just the fallback
            // posted above.
            handler.removeCallbacksAndMessages(null);
            recyler.setVisibility(View.VISIBLE);
            layLoading.setVisibility(View.GONE);
            cardStart.setVisibility(View.VISIBLE);
        }
        AdsRecylerView adsRecylerView=new AdsRecylerView(StartActivity.this, responcesList);
        recyler.setAdapter(adsRecylerView);

    }

    /**
     * Returns true without prompting on API levels below 23 or when access is already granted.
     * Otherwise it starts an asynchronous request with code 92 and returns false, so the caller
     * has to wait for onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                Log.v("permisson", "Permission is revoked");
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
        // 92 matches the code used by isStoragePermissionGranted and by the repeat request below.
        if (requestCode == 92) {
            // Re-checks the live permission state instead of reading grantResults.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // The privacy dialog appears only on this grant path, just before init.
                PrivacyDialog.show(this);

                init();
                Log.v("Permission", "Permission is granted");
            } else {
                Toast.makeText(getApplicationContext(), "Enable Permission for Editing", Toast.LENGTH_LONG).show();
                Log.v("Permission", "Permission is revoked");
                // After a plain denial this is true, so the request is repeated and each refusal
                // brings another prompt. When it is false, for example after the user chose not to
                // be asked again, an indefinite Snackbar is shown instead.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 92);
                } else {

                    final Snackbar snackbar = Snackbar.make(root, "Storage Permission is not Allowed. open setting and turn on Permission", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("Setting", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A package: URI with this app's id opens this app's page in the
                            // system's application details settings.
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });
                    snackbar.show();

                }
            }
        }
    }


    private void initView() {
        Util.MojKaro();
        root=findViewById(R.id.root);
        cardStart=findViewById(R.id.card_start);
        layLoading=findViewById(R.id.lay_loading);
        recyler=findViewById(R.id.recyler);
        // Grid of three columns per row.
        recyler.setLayoutManager(new GridLayoutManager(StartActivity.this, 3));
        cardStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartActivity.this, SecondActivity.class));
                Transition.swipeLeft(StartActivity.this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh instance replaces the previous one on every resume, including the first resume
        // straight after onCreate.
        base_am_interstial_new=new Base_am_interstial_new(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the delayed reveal from touching views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
