/*
 * Lists saved .mp4 videos from a folder in external storage and shows them in a single-column list
 * through CreationAdapter. loadVideos fills the static videoFiles list and hands that same list
 * object to the adapter. Each play, share or delete callback uses its position as an index into
 * videoFiles. Deleting removes both the file and its entry, then asks the adapter to refresh.
 */
package valbetix.slowmotionvideomaker.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import valbetix.slowmotionvideomaker.R;

import unnamed.CreationAdapter;

public class MyCreationActivity extends AppCompatActivity implements CreationAdapter.OnItemActionListener {
    /**
     * Set when a video is launched from this screen and reset to false in onCreate.
     */
    public static boolean isPlaying = false;
    ImageView backButton;
    RecyclerView creationList;
    CreationAdapter adapter;
    /**
     * Static, so it outlives the activity and is shared by every instance; loadVideos only appends
     * to it.
     */
    public static ArrayList<String> videoFiles = new ArrayList<>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_creation);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyCreationActivity.this.finish();
            }
        });
        // Cleared first because loadVideos appends, so reopening the screen would otherwise list
        // every video again.
        videoFiles.clear();
        this.creationList = (RecyclerView) findViewById(R.id.rv_mycreation);
        this.creationList.setHasFixedSize(true);
        this.creationList.setLayoutManager(new GridLayoutManager(this, 1));
        this.adapter = new CreationAdapter(this, this, loadVideos("VideoMotion/video/"));
        this.creationList.setAdapter(this.adapter);
        isPlaying = false;
    }

    @Override
    public void onPlayClick(int position) {
        String selectedPath = videoFiles.get(position);
        isPlaying = true;
        new Bundle().putString("key", selectedPath);
        playVideo(videoFiles.get(position));
    }

    private void playVideo(String local_file) {
        Log.e("video play", local_file);
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(local_file));
            intent.setDataAndType(Uri.parse(local_file), "video/*");
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Attaches the file as a file URI, along with text built from the app name and a store page
     * address made from the package name.
     */
    @Override
    public void onShareClick(final int position) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("video/*");
        intent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name)
                + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(videoFiles.get(position))));
        startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    /**
     * Opens a full-screen confirmation dialog. The position is captured when the dialog is built,
     * so Yes removes whichever entry holds that index at the moment of the tap.
     */
    @Override
    public void onDeleteClick(final int position) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.layout_delete);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Consumes every key event except the back key's release, which goes to the
                // dialog's default handling.
                return keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP;
            }
        });
        ((TextView) dialog.findViewById(R.id.txtNo)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) dialog.findViewById(R.id.txtYes)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                File file = new File(MyCreationActivity.videoFiles.get(position));
                if (file.exists()) {
                    file.delete();
                }
                // Removing by index shifts later entries down by one, so the adapter is refreshed
                // right after to keep positions in step.
                MyCreationActivity.videoFiles.remove(position);
                MyCreationActivity.this.adapter.refresh();
                if (MyCreationActivity.videoFiles.size() == 0) {
                    Toast.makeText(MyCreationActivity.this, "No Video Found..", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A missing or unreadable folder makes listFiles return null, and nothing is added. A file
     * qualifies when its name contains ".mp4" anywhere and it exceeds 1024 bytes, so a 2000-byte
     * "a.mp4.part" counts but a 900-byte "b.mp4" does not. Sorting and then reversing leaves the
     * list in descending order by path, e.g. ".../b.mp4" before ".../a.mp4".
     */
    public static ArrayList<String> loadVideos(String folderName) {
        File[] files = new File(Environment.getExternalStorageDirectory(), "/" + folderName).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    System.out.println("File " + file.getName());
                    if (file.getName().contains(".mp4") && file.length() > 1024) {
                        videoFiles.add(file.getPath());
                    }
                } else if (file.isDirectory()) {
                    System.out.println("Directory " + file.getName());
                }
            }
        }
        Collections.sort(videoFiles);
        Collections.reverse(videoFiles);
        return videoFiles;
    }
}
