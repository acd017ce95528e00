/*
 * Shows the video's first frame under each filter in a grid and keeps the tapped choice in the
 * shared FilterState.selectedIndex. Done reads that index to pick the FFmpeg filter graph and
 * hands the job to runEdit. The index is the position in both FILTER_ICONS and FILTER_GRAPHS, so
 * the two arrays must stay the same length and order.
 */
package valbetix.slowmotionvideomaker.activity;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import valbetix.slowmotionvideomaker.R;

import unnamed.FilterAdapter;
import unnamed.FilterState;

/**
 * One row per filter over the video's first frame; a tap picks it, done runs the video through it.
 */
public class FilterActivity extends EditorActivity {
    static final Integer[] FILTER_ICONS = {R.drawable.filter_none, R.drawable.filter_grayscale,
            R.drawable.filter_sepia, R.drawable.filter_negative};
    // FFmpeg's filter for each icon, in the same order.
    static final String[] FILTER_GRAPHS = {"null", "hue=s=0",
            "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131", "negate"};
    private FilterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTools("Filter", R.layout.filter_tools);
        GridView filterGrid = (GridView) findViewById(R.id.filter_grid);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(this, Uri.parse(videoPath));
        int width = getResources().getDisplayMetrics().widthPixels;
        // The index is static and would otherwise carry over from an earlier visit; 0 is the none
        // entry, whose graph passes frames through unchanged.
        FilterState.selectedIndex = 0;
        adapter = new FilterAdapter(this, FILTER_ICONS, width, width, retriever.getFrameAtTime(0));
        filterGrid.setAdapter(adapter);
        filterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilterState.selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    void onDone() {
        String output = workingFile();
        // Only the picture is filtered, so the audio is copied as is, and yuv420p keeps the output
        // playable on common players.
        runEdit(output, "-y", "-i", videoPath, "-vf", FILTER_GRAPHS[FilterState.selectedIndex],
                "-pix_fmt", "yuv420p", "-c:a", "copy", output);
    }
}
