/*
 * Activity base that obtains write access to external storage. checkStoragePermission either
 * reports a grant at once or asks the system, and the result callback routes to
 * onPermissionGranted or to the failure path. On failure, subclasses get onPermissionDenied first,
 * then a persistent Snackbar either offers to ask again or opens the app's settings page.
 * setRootView must be called before any denial, because both Snackbars attach to rootView.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import valbetix.slowmotionvideomaker.R;

public class PermissionActivity extends BaseActivity {
    /**
     * Used both for the permission request and for starting the settings screen.
     */
    private static final int PERMISSION_REQUEST_CODE = 1000;
    protected View rootView;
    private final String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    protected void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Hook for subclasses; it does nothing here.
     */
    protected void onPermissionGranted() {
    }

    private void handleDeniedPermission() {
        // After a denial, false means the system will not show the request again, so only the
        // settings screen can grant the permission.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            showRationaleSnackbar();
        } else {
            showSettingsSnackbar();
        }
    }

    protected void onPermissionDenied() {
    }

    private void showRationaleSnackbar() {
        Snackbar.make(rootView, getString(R.string.permission_info), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.permission_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(PermissionActivity.this, permissions, PERMISSION_REQUEST_CODE);
                    }
                }).show();
    }

    private void showSettingsSnackbar() {
        Snackbar.make(rootView, getString(R.string.permission_force), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.permission_settings), new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View v) {
                        // The scheme comes from a string resource, with this app's package name as
                        // the rest of the URI, which selects the app's details screen.
                        Uri packageUri = Uri.fromParts(getString(R.string.permission_package), getPackageName(), null);
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // NO_HISTORY keeps the settings screen off the back stack once the user
                        // leaves it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.setData(packageUri);
                        startActivityForResult(intent, PERMISSION_REQUEST_CODE);
                    }
                }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single permission requested; an empty
        // result, as when the request is interrupted, counts as a failure.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
            onPermissionGranted();
        } else {
            handlePermissionFailure();
        }
    }

    private void handlePermissionFailure() {
        // Subclasses are told of the denial before any Snackbar appears.
        onPermissionDenied();
        handleDeniedPermission();
    }

    protected void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
