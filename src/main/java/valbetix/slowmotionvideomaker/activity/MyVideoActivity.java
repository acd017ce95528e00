package valbetix.slowmotionvideomaker.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Locale;

import valbetix.slowmotionvideomaker.R;
import valbetix.slowmotionvideomaker.videocutter.VideoCutterActivity;

import unnamed.PermissionActivity;
import unnamed.VideoGridAdapter;
import unnamed.VideoItem;

/**
 * The video picker: lists the device's videos once storage access is granted. A tapped video goes
 * to the cutter, and the cut file opens in VideoViewActivity.
 */
public class MyVideoActivity extends PermissionActivity {
    private final ArrayList<VideoItem> videos = new ArrayList<>();
    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);
        setRootView(findViewById(android.R.id.content));
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyVideoActivity.this, VideoCutterActivity.class);
                // The cutter reads the source path from EXTRA_VIDEO_PATH.
                intent.putExtra("EXTRA_VIDEO_PATH", videos.get(position).path);
                startActivityForResult(intent, 4000);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        checkStoragePermission();
    }

    @Override
    protected void onPermissionGranted() {
        // Clearing first keeps a repeated grant from duplicating rows.
        videos.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "duration"}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                videos.add(new VideoItem(cursor.getString(0), durationText(cursor.getLong(1))));
            }
            cursor.close();
        }
        // A new adapter each time shows the refilled list.
        gridView.setAdapter(new VideoGridAdapter(this, videos));
    }

    /**
     * Minutes and seconds, such as "00:12"; an hour or more shows as 60 minutes and over.
     */
    private static String durationText(long millis) {
        // Sub-second parts are dropped: 754321 ms is 754 s, shown as 12:34, and 3725000 ms shows
        // as 62:05.
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled cut or a result without DESTURL opens nothing.
        if (requestCode == 4000 && resultCode == RESULT_OK && data != null && data.getStringExtra("DESTURL") != null) {
            String path = data.getStringExtra("DESTURL");
            Intent intent = new Intent(this, VideoViewActivity.class);
            // The prefix is added only when missing, so a path that has it is not doubled;
            // VideoViewActivity strips it again before FFmpeg.
            intent.putExtra("VideoPath", path.contains("file://") ? path : "file://" + path);
            startActivity(intent);
        }
    }
}
