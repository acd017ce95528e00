/*
 * Checks the screen that lists saved videos from VideoMotion/video: the rows it shows and their
 * order, play and share, delete with a yes/no dialog, and back. Before each test, two real videos
 * are saved, one a byte copy of the other, along with a 1024-byte file of zeros that must not be
 * listed. The helpers address rows by their child index in the RecyclerView and idle the main
 * looper after each click so that dialogs and list changes take effect.
 */
package valbetix.slowmotionvideomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import valbetix.slowmotionvideomaker.R;
import valbetix.slowmotionvideomaker.TestMedia;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {
    private File older, newer;
    private MyCreationActivity activity;
    private RecyclerView list;

    @Before
    public void saveThreeVideos() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "VideoMotion/video");
        dir.mkdirs();
        older = TestMedia.video(dir, "video_1.mp4", 1);
        // video_2.mp4 is a byte-for-byte copy of video_1.mp4, so only the name tells the two rows
        // apart.
        newer = Files.copy(older.toPath(), new File(dir, "video_2.mp4").toPath()).toFile();
        // This file holds exactly 1024 zero bytes, and the list has to leave it out.
        Files.write(new File(dir, "video_3.mp4").toPath(), new byte[1024]);
        activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_mycreation);
        // Idling lets the RecyclerView lay out its rows before tests read them with getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button of the row at position, as laid out on screen. */
    private void click(int position, int button) {
        list.getChildAt(position).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String name(int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void listsSavedVideosOverOneKbNewestNameFirst() {
        assertEquals(2, list.getChildCount());
        // Rows are ordered by name, last first, so video_2.mp4 sits above video_1.mp4.
        assertEquals("video_2.mp4", name(0));
        assertEquals("video_1.mp4", name(1));
    }

    @Test
    public void playAndShareSendTheRowsFile() {
        click(1, R.id.iv_play);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.parse(older.getPath()), play.getData());
        assertEquals("video/*", play.getType());

        click(0, R.id.iv_share);
        // Share starts a chooser, and the actual ACTION_SEND intent is carried in its
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(newer), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteYesRemovesFileAndRowUntilNoneIsLeft() {
        click(0, R.id.iv_delete);
        // Confirming with yes deletes newer.mp4, and its row disappears after the looper runs.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtYes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(newer.exists());
        assertEquals(1, list.getChildCount());
        assertEquals("video_1.mp4", name(0));

        click(0, R.id.iv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtYes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(older.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        // Deleting the last row empties the adapter and shows the "No Video Found.." toast.
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteNoKeepsFileAndRow() {
        click(0, R.id.iv_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing no dismisses the dialog and leaves both the file and its row in place.
        dialog.findViewById(R.id.txtNo).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(newer.exists());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void backClosesTheScreen() {
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
