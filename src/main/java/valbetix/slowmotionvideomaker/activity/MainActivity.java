package valbetix.slowmotionvideomaker.activity;

import android.annotation.SuppressLint;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import valbetix.slowmotionvideomaker.R;
import valbetix.slowmotionvideomaker.videocutter.VideoCutterActivity;

import unnamed.AppSettings;
import unnamed.BaseActivity;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Path taken from the camera result and passed to the cutter under EXTRA_VIDEO_PATH.
     */
    private String cutVideoPath;
    /**
     * True once videoPath holds an earlier cutter output; onActivityResult uses it to delete that
     * file before storing a new one.
     */
    private boolean hasVideoFile;
    /**
     * Request codes matched in onRequestPermissionsResult; cameraRequestCode is the one sent by
     * requestCameraPermission.
     */
    private int storageRequestCode = 23, cameraRequestCode = 24;
    protected String videoPath;

    /**
     * Listeners are attached before the asset copy, so the buttons still work when the copy
     * returns early. The copy runs each time the activity is created and overwrites any earlier
     * copy.
     */
    public void onCreate(Bundle savedInstanceState) {
        InputStream in = null;
        OutputStream out = null;
        // Full screen is set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImageView selectVideo = (ImageView) findViewById(R.id.selectVideo);
        ImageView recordVideo = (ImageView) findViewById(R.id.recordVideo);
        ImageView btnInputImage = (ImageView) findViewById(R.id.inputimage);
        ImageView btnMyCreation = (ImageView) findViewById(R.id.movie_creation);
        RelativeLayout moreApps = (RelativeLayout) findViewById(R.id.moreApps);
        selectVideo.setOnClickListener(this);
        recordVideo.setOnClickListener(this);
        btnInputImage.setOnClickListener(this);
        btnMyCreation.setOnClickListener(this);
        moreApps.setOnClickListener(this);
        // Copies the bundled silent audio track into the app's external files folder
        try {
            in = getAssets().open("muteAudio.m4a");
            out = new FileOutputStream(new File(getExternalFilesDir(null), "muteAudio.m4a"));
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: muteAudio.m4a", e);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            // Opening failed, so out was never assigned and only the input may need closing.
            return;
        }
        try {
            copyStream(in, out);
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: muteAudio.m4a", e);
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            // Both streams are closed whatever the copy's outcome; out is non-null here because
            // the first try only falls through when both streams opened.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Copies until read returns -1, writing only the bytes actually read on each pass; a 2500-byte
     * asset goes out as 1024, 1024 and then 452 bytes. Neither stream is closed here, which is
     * left to the caller.
     */
    static void copyStream(InputStream in, OutputStream out)
            throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int read = in.read(buffer);
            if (read != -1) {
                out.write(buffer, 0, read);
            } else {
                return;
            }
        }
    }

    @SuppressLint({"WrongConstant"})
    public void onClick(View view) {
        // Each branch returns right after acting; request code 2 marks camera capture and 202 the
        // video picker.
        switch (view.getId()) {
            case R.id.inputimage:
                startActivity(new Intent(this, ImageSelectActivity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                return;
            case R.id.moreApps:
                openMoreApps();
                return;
            case R.id.movie_creation:
                startActivity(new Intent(this, MyCreationActivity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                return;
            case R.id.recordVideo:
                // Without camera permission the request is made instead, and
                // onRequestPermissionsResult starts the capture once it is granted.
                if (hasCameraPermission()) {
                    Intent videoIntent = new Intent();
                    videoIntent.setAction("android.media.action.VIDEO_CAPTURE");
                    startActivityForResult(videoIntent, 2);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    return;
                }
                requestCameraPermission();
                return;
            case R.id.selectVideo:
                Intent intent = new Intent(this, MyVideoActivity.class);
                startActivityForResult(intent, 202);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                return;
            default:
                return;
        }
    }

    private String getFilePathFromUri(Uri contentUri) {
        String toReturn = contentUri.toString();
        if (!toReturn.contains("content")) {
            return toReturn;
        }
        try {
            String[] proj = new String[]{"_data"};
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndex("_data");
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Request 2 is the camera result, forwarded to the cutter with request 4000; request 4000 is
     * the cutter's result, whose DESTURL extra is shown in VideoViewActivity.
     */
    @SuppressLint({"WrongConstant"})
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                try {
                    // A null data Intent throws NullPointerException here, which the
                    // RuntimeException branch catches and only logs. IllegalArgumentException must
                    // stay before RuntimeException, its superclass, or the catch would be
                    // unreachable and fail to compile.
                    this.cutVideoPath = getFilePathFromUri(data.getData());
                    Intent intent = new Intent(this, VideoCutterActivity.class);
                    intent.putExtra("EXTRA_VIDEO_PATH", this.cutVideoPath);
                    startActivityForResult(intent, 4000);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    return;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return;
                } catch (RuntimeException e2) {
                    e2.printStackTrace();
                    return;
                } catch (Exception e3) {
                    Toast.makeText(this, "Video Error", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (requestCode == 4000 && data != null) {
                String filePath = data.getStringExtra("DESTURL");
                if (filePath != null) {
                    Log.e("VideoPreview", "Returned file: " + filePath);
                    if (!filePath.contains("file://")) {
                        filePath = "file://" + filePath;
                    }
                    if (this.hasVideoFile) {
                        File file = new File(this.videoPath.replace("file://", ""));
                        if (file.exists()) {
                            file.delete();
                        }
                    }


                    this.videoPath = filePath;
                    this.hasVideoFile = true;
                    Intent i = new Intent(this, VideoViewActivity.class);
                    i.putExtra("VideoPath", this.videoPath);
                    startActivity(i);
                }
            }
        }
    }

    /**
     * Checks CAMERA alone, although requestCameraPermission asks for five permissions.
     */
    private boolean hasCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Both branches make the same request, so the rationale check does not change what happens.
     * CAMERA sits third in the array, and the result handler relies on that position.
     */
    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET"}, this.cameraRequestCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET"}, this.cameraRequestCode);
        }
    }

    @SuppressLint({"WrongConstant"})
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The storage branch looks only at the first result and opens the video list with
        // startActivity, not for a result.
        if (requestCode == this.storageRequestCode) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            } else {
                startActivity(new Intent(this, MyVideoActivity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        } else if (requestCode == this.cameraRequestCode) {
            // grantResults follows the requested list, so CAMERA's answer is at index 2.
            if (grantResults.length <= 2 || grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                return;
            }
            // Uses the same capture intent and request code 2 as onClick, so the recording still
            // returns through onActivityResult.
            Intent videoIntent = new Intent();
            videoIntent.setAction("android.media.action.VIDEO_CAPTURE");
            startActivityForResult(videoIntent, 2);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }

    /**
     * Opens AppSettings.acLink, the store link, as StartActivity's More does.
     */
    @SuppressLint({"WrongConstant"})
    public void openMoreApps() {
        try {
            // If no installed app handles the VIEW intent for this URI, the toast below is shown
            // instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppSettings.acLink)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed so the closing screen uses the reverse slide.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
