/*
 * A screen that overlays one line of text, centered, on a video through FFmpeg's drawtext filter.
 * onCreate fills the preview from the defaulttext extra, starts with the first font under
 * assets/inputfont and the preview's own color, and builds the color grid and the font strip. A
 * double tap on the preview opens a dialog to edit the text. onDone writes the font and the text
 * to files, then hands runEdit the ffmpeg arguments, with workingFile as the output path.
 */
package valbetix.slowmotionvideomaker.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import valbetix.slowmotionvideomaker.R;

import unnamed.ColorAdapter;
import unnamed.ColorItem;
import unnamed.FontAdapter;

/**
 * Draws previewText into the video in the picked color and font. The adapters write the picks
 * into the static fields.
 */
public class AddTextToVideo extends EditorActivity {
    /**
     * Ten swatch colors in display order, one ColorItem each.
     */
    static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.GREEN, Color.BLUE,
            Color.YELLOW, Color.CYAN, Color.MAGENTA, 0xFFFF9800, 0xFF9C27B0};
    /**
     * Static so the adapters can restyle the preview. It holds the view of the screen created
     * last.
     */
    public static TextView previewText;
    /**
     * Starts as the preview's own color. onDone keeps only the low 24 bits, so any alpha is
     * dropped.
     */
    public static int textColor;
    public static Typeface textTypeface;
    /**
     * A file name under assets/inputfont; onDone copies this file to disk for drawtext.
     */
    public static String fontName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTools("Text", R.layout.text_tools);
        getLayoutInflater().inflate(R.layout.text_preview, (ViewGroup) findViewById(R.id.editor_surface));
        // The first listed font becomes the default, so the folder must hold at least one file, or
        // fonts.get(0) throws.
        ArrayList<String> fonts = listAssets("inputfont");
        previewText = (TextView) findViewById(R.id.preview_text);
        // A missing extra gives null, which setText shows as empty text.
        previewText.setText(getIntent().getStringExtra("defaulttext"));
        textColor = previewText.getCurrentTextColor();
        fontName = fonts.get(0);
        textTypeface = Typeface.createFromAsset(getAssets(), "inputfont/" + fontName);
        previewText.setTypeface(textTypeface);
        final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                editText();
                return true;
            }
        });
        // Returning true claims every touch event, including the first down, so the detector sees
        // the whole gesture and can recognise the second tap of a double tap.
        previewText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        });
        ArrayList<ColorItem> colors = new ArrayList<ColorItem>();
        for (int color : COLORS) {
            colors.add(new ColorItem(color));
        }
        ColorAdapter colorAdapter = new ColorAdapter(this, colors);
        // The swatch size in pixels: a twelfth of the width, so ten swatches and their padding fit
        // a row.
        colorAdapter.setSelectedPosition(getResources().getDisplayMetrics().widthPixels / 12);
        ((GridView) findViewById(R.id.color_grid)).setAdapter(colorAdapter);
        RecyclerView fontList = (RecyclerView) findViewById(R.id.font_list);
        fontList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fontList.setAdapter(new FontAdapter(this, fonts, new ArrayList<Integer>()));
    }

    private void editText() {
        final EditText input = new EditText(this);
        // The dialog starts from the current text. It has only an OK button, so dismissing it any
        // other way leaves the preview unchanged.
        input.setText(previewText.getText());
        new AlertDialog.Builder(this).setView(input)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        previewText.setText(input.getText());
                    }
                }).show();
    }

    /**
     * drawtext reads the font and the text from files, in the temp folder, so no character of the
     * text needs escaping.
     */
    @Override
    void onDone() {
        // text.txt is rewritten on each run, so only the current text reaches ffmpeg.
        String tempDir = ensureDirectory(externalDir("VideoMotion"), "Sticker");
        File font = new File(tempDir, fontName);
        File text = new File(tempDir, "text.txt");
        try {
            // Copied out of the assets because ffmpeg opens the font by a file path, and asset
            // files have no path of their own on disk.
            copyToFile(getAssets().open("inputfont/" + fontName), font);
            OutputStream out = new FileOutputStream(text);
            // The text is written as UTF-8 bytes, the encoding drawtext reads a textfile in.
            out.write(previewText.getText().toString().getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            // A failure writing either file stops here, before ffmpeg runs.
            Toast.makeText(this, "Video Error", Toast.LENGTH_SHORT).show();
            return;
        }
        String output = workingFile();
        // Worked example: textColor 0xFFFF0000 masks to 0xFF0000 and formats as FF0000, giving
        // fontcolor=0xFF0000. fontsize=h/8 sizes the text to an eighth of the frame height, and x
        // and y center the text box. expansion=none keeps % sequences in the text literal. -c:a
        // copy passes the audio through without re-encoding.
        runEdit(output, "-y", "-i", videoPath, "-vf", "drawtext=fontfile='" + font.getPath() + "':textfile='"
                + text.getPath() + "':expansion=none:fontsize=h/8:x=(w-text_w)/2:y=(h-text_h)/2:fontcolor=0x"
                + String.format("%06X", textColor & 0xFFFFFF), "-pix_fmt", "yuv420p", "-c:a", "copy", output);
    }
}
