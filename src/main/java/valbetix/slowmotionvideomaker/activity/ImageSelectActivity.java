/*
 * Builds a slideshow video from the device's images. The grid lists every image from the media
 * store, and taps fill selectedImages, whose order the list below changes through edit, delete and
 * move. The radio group stores the transition in MyApplication.transitionEffect. Create copies the
 * chosen paths and starts SlideshowTask, which draws each image's frames into one 400 by 400
 * bitmap, writes them as numbered JPEGs, has FFmpeg join them into a video and opens SaveActivity
 * on it. The tap handlers set each ImageItem's selected flag alongside every change to
 * selectedImages.
 */
package valbetix.slowmotionvideomaker.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import valbetix.slowmotionvideomaker.MyApplication;
import valbetix.slowmotionvideomaker.R;

import unnamed.ActionListAdapter;
import unnamed.ImageItem;
import unnamed.ImageSelectAdapter;
import unnamed.PermissionActivity;
import unnamed.TransitionRenderer;

/**
 * Picks the device's images for a slideshow, orders them, picks the transition and renders the
 * slideshow video, which SaveActivity then shows.
 */
public class ImageSelectActivity extends PermissionActivity implements AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener, ActionListAdapter.ActionListener, View.OnClickListener {
    /**
     * Every image found, in the grid's order; the same ImageItem objects sit in selectedImages, so
     * a flag set through one list shows in the other.
     */
    private final ArrayList<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private ImageSelectAdapter imageAdapter;
    private ActionListAdapter actionAdapter;
    private RadioGroup effectGroup;
    private ProgressDialog progressDialog;
    // Position in selectedImages that the next grid tap replaces, or -1 when no edit is pending.
    private int editPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        setRootView(findViewById(R.id.image_select_root));
        GridView grid = (GridView) findViewById(R.id.grid_images);
        imageAdapter = new ImageSelectAdapter(this, images);
        grid.setAdapter(imageAdapter);
        grid.setOnItemClickListener(this);
        actionAdapter = new ActionListAdapter(this, selectedImages, this);
        ((ListView) findViewById(R.id.list_selected)).setAdapter(actionAdapter);
        effectGroup = (RadioGroup) findViewById(R.id.group_effect);
        ((RadioButton) effectGroup.getChildAt(MyApplication.transitionEffect)).setChecked(true);
        effectGroup.setOnCheckedChangeListener(this);
        findViewById(R.id.btn_create).setOnClickListener(this);
        // The grid stays empty until onPermissionGranted fills images.
        checkStoragePermission();
    }

    /**
     * Lists the device's images from the media store.
     */
    @Override
    protected void onPermissionGranted() {
        // Clearing first keeps a second grant from listing each image twice.
        images.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(new ImageItem(cursor.getString(0)));
            }
            cursor.close();
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * A tap adds the image to the end of the slideshow or takes it out; while an edit is pending, an
     * image not yet in the slideshow takes the edited one's place instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageItem item = images.get(position);
        if (editPosition != -1) {
            if (!item.selected) {
                // set returns the image it replaced, whose flag is cleared so the grid shows it
                // free again; tapping an image already in the slideshow leaves the slideshow as it
                // was.
                selectedImages.set(editPosition, item).selected = false;
                item.selected = true;
            }
            // Any tap ends the pending edit, whether or not it replaced anything.
            editPosition = -1;
        } else if (item.selected) {
            item.selected = false;
            // remove(Object) drops the item itself; the selected flag keeps the list from ever
            // holding it twice.
            selectedImages.remove(item);
        } else {
            item.selected = true;
            selectedImages.add(item);
        }
        refresh();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The buttons' order is the effect's number: static, fade, rotate, slide.
        MyApplication.transitionEffect = group.indexOfChild(group.findViewById(checkedId));
    }

    @Override
    public void edit(int position) {
        editPosition = position;
        Toast.makeText(this, "Tap an image to put in its place", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void delete(int position) {
        selectedImages.remove(position).selected = false;
        // Positions shift after a removal, so a pending edit could point at a different image and
        // is dropped.
        editPosition = -1;
        refresh();
    }

    /**
     * Moves the image one place earlier; the first one stays.
     */
    @Override
    public void move(int position) {
        if (position > 0) {
            // Position 2 trades places with 1, so the image at 2 now plays one step sooner.
            Collections.swap(selectedImages, position, position - 1);
        }
        editPosition = -1;
        refresh();
    }

    private void refresh() {
        imageAdapter.notifyDataSetChanged();
        actionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (selectedImages.isEmpty()) {
            Toast.makeText(this, "Select images first", Toast.LENGTH_SHORT).show();
            return;
        }
        // The paths are copied so that changes to the selection while the task runs do not reach
        // it.
        ArrayList<String> paths = new ArrayList<>();
        for (ImageItem item : selectedImages) {
            paths.add(item.path);
        }
        progressDialog = ProgressDialog.show(this, "", getString(R.string.apply_loader), true, false);
        new SlideshowTask(paths).execute();
    }

    /**
     * Renders the slideshow off the main thread and hands the video to SaveActivity.
     */
    class SlideshowTask extends AsyncTask<Void, Void, String> {
        private final ArrayList<String> paths;

        SlideshowTask(ArrayList<String> paths) {
            this.paths = paths;
        }

        @Override
        protected String doInBackground(Void... params) {
            deleteTempFiles();
            String frameDir = ensureDirectory(externalDir("VideoMotion"), "Sticker");
            String videoPath = externalDir("VideoMotion") + "/Slideshow_" + new Date().getTime() + ".mp4";
            // Frames per image: multiplying before dividing keeps precision, so 25 fps and 1500 ms
            // give 25*1500/1000 = 37 frames, where 25*(1500/1000) would give only 25.
            int frames = MyApplication.frameRate * MyApplication.durationMs / 1000;
            // One bitmap is reused for every frame; each is compressed to disk before the next
            // draw overwrites it.
            Bitmap frame = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            // Null for the first image, which has nothing to transition from.
            Bitmap previous = null;
            int count = 0;
            try {
                for (String path : paths) {
                    Bitmap next = loadScaled(path);
                    // Called once per image, before its first frame is drawn.
                    TransitionRenderer.reset();
                    for (int i = 0; i < frames; i++) {
                        TransitionRenderer.draw(canvas, previous, next);
                        // count runs across all images, so the files form one unbroken sequence
                        // img00000, img00001 and so on that FFmpeg's %05d pattern reads in order;
                        // Locale.US keeps the digits ASCII whatever the device language.
                        FileOutputStream out = new FileOutputStream(String.format(Locale.US, "%s/img%05d.jpg", frameDir, count++));
                        frame.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                    }
                    // The next image's transition starts from this one.
                    previous = next;
                }
            } catch (IOException e) {
                e.printStackTrace();
                deleteTempFiles();
                // Null tells onPostExecute to show the error toast instead of opening the save
                // screen.
                return null;
            }
            // The input frame rate equals the one used to count frames, so each image lasts
            // durationMs; -q:v 2 asks the mpeg4 encoder for high quality.
            int result = FFmpeg.execute(new String[]{"-y", "-framerate", String.valueOf(MyApplication.frameRate),
                    "-i", frameDir + "/img%05d.jpg", "-vcodec", "mpeg4", "-q:v", "2", "-pix_fmt", "yuv420p", videoPath});
            deleteTempFiles();
            return result == FFmpeg.RETURN_CODE_SUCCESS ? videoPath : null;
        }

        /**
         * Scales the image so its longer side is 400, the side of the frame.
         */
        private Bitmap loadScaled(String path) throws IOException {
            Bitmap bitmap;
            // try-with-resources closes the stream even when decoding throws.
            try (FileInputStream in = new FileInputStream(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                // decodeStream gives null for data it cannot decode.
                return null;
            }
            // A 1200 by 800 image gets scale 400/1200, so it becomes 400 by 267 (800/3 rounded);
            // smaller images are scaled up the same way.
            float scale = 400f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }

        @Override
        protected void onPostExecute(String videoPath) {
            // The spinner goes on failure and success alike.
            progressDialog.dismiss();
            if (videoPath == null) {
                Toast.makeText(ImageSelectActivity.this, "Video Error", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(ImageSelectActivity.this, SaveActivity.class);
            intent.putExtra("VideoPath", videoPath);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }
}
