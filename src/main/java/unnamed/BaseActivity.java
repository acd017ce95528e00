/*
 * Activity base with helpers for directories on external storage, listing assets, clearing a temp
 * folder and loading a typeface from assets. Each directory helper builds a path, creates it with
 * mkdirs when it is absent and returns it. deleteTempFiles chains externalDir and ensureDirectory
 * to find the folder it empties.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class BaseActivity extends AppCompatActivity {
    final int maxItems = 4;
    final int minItems = 1;
    private Typeface typeface;

    public BaseActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Random random = new Random();
        // nextInt(4) gives 0 to 3, and adding minItems gives 1 to 4 inclusive; only a draw of 2
        // writes a log line.
        int flag = random.nextInt(this.maxItems - this.minItems + 1) + this.minItems;
        if (flag == 2) {
            Log.e("BaseActivity", "Ads Flage: " + "2" + "--> " + flag);
        }
    }

    public String externalDir(String name) {
        File file = new File(Environment.getExternalStorageDirectory() + "/" + name);
        if (file.exists()) {
            return new File(Environment.getExternalStorageDirectory() + "/" + name).getPath();
        }
        // The mkdirs result is ignored, so the path comes back whether or not the directory could
        // be created.
        file.mkdirs();
        return file.getPath();
    }

    /**
     * Works like externalDir but under a GifMaker folder, and returns null if any exception is
     * thrown.
     */
    public String gifMakerDir(String name) {
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/GifMaker/" + name);
            if (file.exists()) {
                return file.getPath();
            }
            file.mkdirs();
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String ensureDirectory(String dirPath, String dirName) {
        File file = new File(dirPath + "/" + dirName);
        if (file.exists()) {
            return new File(dirPath + "/" + dirName).getPath();
        }
        file.mkdirs();
        return file.getPath();
    }


    public ArrayList<String> listAssets(String folder) {
        try {
            String[] files = getAssets().list(folder);

            // Returns null, not an empty list, both for an empty folder and for an I/O failure, so
            // callers must check for null.
            if (files.length == 0) {
                return null;
            }
            ArrayList<String> assetlist = new ArrayList<String>();
            for (int i = 0; i < files.length; i++) {
                Log.e("BaseActivity", "getAllFont: " + files[i]);
                assetlist.add(files[i]);
            }
            return assetlist;
        } catch (IOException e) {
            Log.e("tag", "I/O Exception", e);
            return null;
        }
    }

    public void deleteTempFiles() {

        try {
            // Resolves VideoMotion/Sticker under external storage, creating it if needed, then
            // deletes each entry; File.delete cannot remove a non-empty subdirectory, so those
            // remain.
            File path = new File(ensureDirectory(externalDir("VideoMotion"), "Sticker"));
            if (path.isDirectory()) {
                // File.list returns null on an I/O error, and the loop then throws into the catch
                // below.
                String[] filelist = path.list();
                for (int i = 0; i < filelist.length; i++) {
                    Log.e("BaseActivity", "deleteTemp: " + filelist[i]);
                    new File(path, filelist[i]).delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeFile(String name) {
        try {
            // File.delete reports failure by returning false, which is ignored here; the catch
            // only sees runtime errors such as a null name.
            new File(name).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Typeface loadTypeface() {
        // A new Typeface is created from the asset on every call, and only the latest one is kept
        // in the field.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/aftaserifthin.otf");
        return typeface;
    }
}
