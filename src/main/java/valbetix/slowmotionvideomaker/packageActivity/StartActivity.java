/*
 * Home screen that offers camera recording, a video picker, a creations list and a store link, and
 * that shows ads and a promo grid. A recorded video's Uri becomes a file path that goes to
 * VideoCutterActivity, and the cut file it returns is played in VideoViewActivity, with the
 * previous cut deleted. Promo lists are fetched through ConfigLoader with this activity as the
 * callback, so results come back in onDataLoaded and are kept in the static AppSettings lists.
 * Without a network, the grid is built from JSON cached in PrefsStore. Receivers are registered in
 * onResume and unregistered in onPause, so the two must stay paired.
 */
package valbetix.slowmotionvideomaker.packageActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import valbetix.slowmotionvideomaker.R;
import valbetix.slowmotionvideomaker.activity.MyCreationActivity;
import valbetix.slowmotionvideomaker.activity.MyVideoActivity;
import valbetix.slowmotionvideomaker.activity.VideoViewActivity;
import valbetix.slowmotionvideomaker.videocutter.VideoCutterActivity;

import unnamed.AdConfig;
import unnamed.ActivityRefreshReceiver;
import unnamed.AppPromo;
import unnamed.AppSettings;
import unnamed.BaseActivity;
import unnamed.ConfigLoader;
import unnamed.PrefsStore;
import unnamed.SplashAdapter;

/**
 * Implements ConfigLoader.LoadCallback so that each fetchConfig call made with this activity
 * reports back to onDataLoaded with the same 0, 1 or 2 type it was started with.
 */
public class StartActivity extends BaseActivity implements ConfigLoader.LoadCallback {


    private PrefsStore prefs;
    /**
     * False until the first cut video comes back; after that, previousVideoPath holds that output
     * so the next result can delete it from disk.
     */
    private boolean hasPreviousVideo;
    protected String previousVideoPath;
    ImageView galleryButton, cameraButton, creationButton;
    TextView moreText;
    RecyclerView splashRecycler;
    private SplashAdapter adapter;
    RelativeLayout moreAppsHead;
    private ConfigLoader adLoader;

    LinearLayout adContainer;
    /**
     * Compared against requestCode in onActivityResult.
     */
    private int pickRequestCode = 1;
    /**
     * Must match case 24 in onRequestPermissionsResult, which reopens the camera once the
     * permission is granted.
     */
    private int cameraPermissionCode = 24;
    private int storagePermissionCode = 23;
    /**
     * connectivityReceiver is rebuilt on every onResume; both receivers are unregistered in
     * onPause.
     */
    private BroadcastReceiver tokenReceiver, connectivityReceiver;
    /**
     * Set from the camera result and handed to the cutter as EXTRA_VIDEO_PATH.
     */
    private String videoPath;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, otherwise Android throws
        // when the feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        // Created here so that setupAds and loadCachedAds can later call fetchConfig and
        // parseEntries on it.
        adLoader = new ConfigLoader();
        prefs = PrefsStore.getInstance(this);

        splashRecycler = findViewById(R.id.rv_splash);
        moreAppsHead = findViewById(R.id.rlmoreappshead);
        galleryButton = findViewById(R.id.ivgallery);
        cameraButton = findViewById(R.id.ivcamera);
        creationButton = findViewById(R.id.ivcreation);
        moreText = findViewById(R.id.txtMore);
        adContainer = findViewById(R.id.ll_ad_container);

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only CAMERA is checked here; if it is missing, the full permission batch is
                // requested and case 24 starts the capture after a grant.
                if (hasCameraPermission()) {
                    Intent videoIntent = new Intent();

                    videoIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                    // Request code 2 sends the result to the branch of onActivityResult that opens
                    // the cutter.
                    startActivityForResult(videoIntent, 2);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                } else {
                    requestAppPermissions(StartActivity.this);
                }
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryIntent = new Intent(StartActivity.this, MyVideoActivity.class);
                // Request code 202 has no case in onActivityResult, so that method returns without
                // acting on whatever the picker returns.
                startActivityForResult(galleryIntent, 202);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                // The primary interstitial id takes priority and the fallback is shown only when
                // the primary is null or empty, so at most one ad is shown per click.
                if ((AdConfig.finterstitial1 != null) && !AdConfig.finterstitial1.equals("")) {
                    AdConfig.showInterstitialAd();

                } else if ((AdConfig.ginterstitial1 != null) && !AdConfig.ginterstitial1.equals("")) {
                    AdConfig.showFallbackInterstitialAd();

                }

            }
        });
        creationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Started without a result, so nothing comes back to onActivityResult from the
                // creations screen.
                startActivity(new Intent(StartActivity.this, MyCreationActivity.class));
                overridePendingTransition(R.anim.slideleft1, R.anim.slideleft);
                if ((AdConfig.finterstitial1 != null) && !AdConfig.finterstitial1.equals("")) {
                    AdConfig.showInterstitialAd();

                } else if ((AdConfig.ginterstitial1 != null) && !AdConfig.ginterstitial1.equals("")) {
                    AdConfig.showFallbackInterstitialAd();

                }


            }
        });
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore();
            }
        });
        // Copies the bundled silent audio track into the app's external files directory on each
        // onCreate, overwriting any earlier copy; each stream is closed in its own try so a
        // failure closing one still closes the other.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getAssets().open("muteAudio.m4a");
            out = new FileOutputStream(new File(getExternalFilesDir(null), "muteAudio.m4a"));

            copyStream(in, out);
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: muteAudio.m4a", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read; a
     * 2500-byte asset goes out as 1024, 1024 and then 452 bytes.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private String getRealPathFromUri(Uri contentUri) {
        if(!contentUri.toString().contains("content")){
            return contentUri.toString();
        }
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return null;
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Static entry point that forwards to the instance method on the given activity.
     */
    static void requestAppPermissions(StartActivity startActivity) {
        startActivity.requestMediaPermissions();
    }

    private void requestMediaPermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

            // The order of this array matters: case 24 reads the CAMERA answer at index 2, so
            // inserting or reordering entries shifts that index.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET}, cameraPermissionCode);


        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET}, cameraPermissionCode);


        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the first result is checked; on a grant the picker opens with plain
            // startActivity, so no result comes back from it.
            case 23: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent galleryIntent = new Intent(StartActivity.this, MyVideoActivity.class);
                    startActivity(galleryIntent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                } else {
                    Toast.makeText(StartActivity.this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 24:
                // grantResults follows the order of the requested array, so CAMERA's answer is
                // at index 2. An empty array means the request was cancelled.
                if (grantResults.length > 2
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {

                    // Repeats the capture launch from the camera button so that a grant goes
                    // straight on to recording.
                    Intent videoIntent = new Intent();

                    videoIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                    startActivityForResult(videoIntent, 2);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                } else {
                    Toast.makeText(StartActivity.this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
        }
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK skip both branches entirely.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                // A null data Intent fails here as a NullPointerException, which the
                // RuntimeException catch absorbs. IllegalArgumentException has to be caught before
                // RuntimeException, its superclass, or the code would not compile.
                try {
                    // May be null when the content lookup fails, and the null is still passed on
                    // as the extra.
                    videoPath = getRealPathFromUri(data.getData());
                    Intent intent = new Intent(StartActivity.this, VideoCutterActivity.class);
                    intent.putExtra("EXTRA_VIDEO_PATH", videoPath);
                    // Request code 4000 returns the cutter's output to the switch below.
                    startActivityForResult(intent, 4000);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                    return;
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                    return;
                }catch (RuntimeException e){
                    e.printStackTrace();
                    return;
                }catch (Exception e){
                    Toast.makeText(this,"Video Error",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            switch (requestCode) {
                case 4000:
                    // The cutter may finish without an Intent or without DESTURL; both cases leave
                    // the previous cut in place.
                    if (data == null) {
                        return;
                    }
                    String filePath = data.getStringExtra("DESTURL");
                    if (filePath == null) {
                        return;
                    }
                    Log.e("VideoPreview", "Returned file: " + filePath);
                    if (!filePath.contains("file://")) {
                        filePath = "file://" + filePath;
                    }
                    // Only one cut output is kept on disk: the prefix is stripped to get the plain
                    // path and the older file is removed before the new path replaces it.
                    if (hasPreviousVideo) {
                        File previousOutput = new File(previousVideoPath.replace("file://", ""));
                        if (previousOutput.exists()) {
                            previousOutput.delete();
                        }
                    }

                    // Save this to delete when a new cut video is done
                    previousVideoPath = filePath;
                    hasPreviousVideo = true;
                    Intent playIntent = new Intent(this, VideoViewActivity.class);
                    playIntent.putExtra("VideoPath", previousVideoPath);
                    startActivity(playIntent);
                    break;
                // Any other successful request code ends the method here.
                default:
                    return;
            }
        }

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                finish();
            } else if (requestCode == pickRequestCode && data != null) {
                data.getData();
            }
        }
    }

    /**
     * Maps the type to the remote config key, with 0 for splash, 1 for exit and 2 for the home ad;
     * any other value fetches nothing.
     */
    private void loadAdForType(int adType) {
        if (adType == 0)
            adLoader.fetchConfig(this, "addata_rc_splash", adType);
        else if (adType == 1)
            adLoader.fetchConfig(this, "addata_rc_exit", adType);
        else if (adType == 2)
            adLoader.fetchConfig(this, "addata_rc_ad", adType);
    }



    private void openPlayStore() {
        // acLink may have been replaced by the ac_link value from cached JSON in loadCachedAds.
        Uri marketUri = Uri.parse(AppSettings.acLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    public void setupAds() {
        // Chooses one ad: the primary native ad if fnative is set, otherwise the secondary native
        // ad if gnative is set, otherwise a banner if gbanner is set, and nothing if all three are
        // empty.
        if (AppSettings.isNetworkAvailable(this)) {
            if (AdConfig.fnative == null || AdConfig.fnative.equals("")) {
                if ((AdConfig.gnative == null) || AdConfig.gnative.equals("")) {
                    if (AdConfig.gbanner != null && !AdConfig.gbanner.equals("")) {
                        AdView mAdView = new AdView(this);
                        mAdView.setAdSize(AdSize.BANNER);
                        mAdView.setAdUnitId(AdConfig.gbanner);
                        mAdView.loadAd(new AdRequest.Builder().build());
                        if (adContainer != null) {
                            // Clears the container first so that repeated calls replace the banner
                            // instead of stacking new ones.
                            adContainer.removeAllViews();
                        }
                        adContainer.addView(mAdView);
                    }
                } else
                    AdConfig.loadSecondaryNativeAd(this, adContainer);
            } else {
                AdConfig.loadPrimaryNativeAd(this, adContainer);
            }
            // Splash data is always refetched, while exit and home lists are fetched only while
            // empty, so once filled they are reused.
            loadAdForType(0);
            if (AppSettings.exitPromoApps.size() <= 0) {
                loadAdForType(1);
            }
            if (AppSettings.homePromoApps.size() <= 0) {
                loadAdForType(2);
            }

            // An already loaded promo list is shown at once; otherwise a further type-0 fetch
            // fills the grid through onDataLoaded.
            if (AppSettings.promoApps.size() > 0) {
                showPromoGrid(AppSettings.promoApps);
            } else {
                loadAdForType(0);
            }


        } else {
            loadCachedAds();
        }
    }

    private void loadCachedAds() {
        // Offline path: ac_link and privacy_link from the cached JSON override AppSettings only
        // when non-empty, since optString returns "" for a missing key.
        String adJson = prefs.getString("splash_json");
        if (!TextUtils.isEmpty(adJson)) {
            try {
                JSONObject jObject = new JSONObject(adJson);
                if (jObject.optString("ac_link") != null && !TextUtils.isEmpty(jObject.optString("ac_link")))
                    AppSettings.acLink = jObject.optString("ac_link");
                if (jObject.optString("privacy_link") != null && !TextUtils.isEmpty(jObject.optString("privacy_link")))
                    AppSettings.privacyLink = jObject.optString("privacy_link");

                // getJSONArray throws when "data" is missing, but the links above are already
                // applied by then; an empty array leaves the grid hidden.
                JSONArray entriesArray = jObject.getJSONArray("data");
                if (entriesArray.length() != 0) {
                    showPromoGrid(adLoader.parseEntries(entriesArray));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void showPromoGrid(ArrayList<AppPromo> promos) {
        splashRecycler.setVisibility(View.VISIBLE);
        moreAppsHead.setVisibility(View.VISIBLE);
        // Four columns per row; a new adapter on each call replaces the previous list.
        splashRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new SplashAdapter(this, promos);
        splashRecycler.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh receiver is registered on each resume and released in onPause, so registrations
        // do not pile up.
        connectivityReceiver = new ActivityRefreshReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, new IntentFilter("token_for_server_successful"));
        // Both interstitials are preloaded when their ids exist, although a click shows only one
        // of them.
        if ((AdConfig.finterstitial1 != null) && !AdConfig.finterstitial1.equals("")) {
            AdConfig.loadInterstitialAd(this);

        }
        if ((AdConfig.ginterstitial1 != null) && !AdConfig.ginterstitial1.equals("")) {
            AdConfig.loadFallbackInterstitial(this);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters what onResume registered.
        unregisterReceiver(connectivityReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
    }

    @Override
    public void onDataLoaded(ArrayList<AppPromo> appPromoList, int adType) {
        if (adType == 0) {
            if (appPromoList != null && appPromoList.size() > 0) {
                AppSettings.promoApps = appPromoList;
                // The stored list is the same object that is passed to the grid, so the grid shows
                // the shuffled order.
                Collections.shuffle(AppSettings.promoApps);
                showPromoGrid(appPromoList);
                moreAppsHead.setVisibility(View.VISIBLE);
            } else {
                AppSettings.promoApps = new ArrayList<>();
                showPromoGrid(AppSettings.promoApps);
                // showPromoGrid makes the header visible, so it is hidden here afterwards to keep
                // an empty grid headerless.
                moreAppsHead.setVisibility(View.GONE);
            }
        } else if (adType == 1) {
            if (appPromoList != null && appPromoList.size() > 0) {
                AppSettings.exitPromoApps = appPromoList;
                Collections.shuffle(AppSettings.exitPromoApps);
            } else {
                // Storing an empty list keeps the size check in setupAds true, so the exit data is
                // fetched again on the next call.
                AppSettings.exitPromoApps = new ArrayList<>();
            }
        } else if (adType == 2) {
            if (appPromoList != null && appPromoList.size() > 0) {
                AppSettings.homePromoApps = appPromoList;
                Collections.shuffle(AppSettings.homePromoApps);
            } else {
                // As with the exit list, an empty home list makes setupAds fetch type 2 again.
                AppSettings.homePromoApps = new ArrayList<>();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly instead of passing the back press to the superclass.
        finish();
    }

    @Override
    public void onDestroy() {
        // Ad resources are released before the superclass tears the activity down.
        AdConfig.releaseAds();
        super.onDestroy();
    }
}
