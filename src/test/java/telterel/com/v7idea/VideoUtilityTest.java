/*
 * These Robolectric tests drive the VideoUtility activity against recordings written into the
 * app's video storage folder. Each recording is a run of JPEG frames from RcReceiver.drawFrame,
 * and each frame is followed by two zero bytes. A test starts the activity, finds list rows by the
 * text of their file name, and clicks the row's convert, play or delete button. Conversion is
 * checked by reading the MP4 back with the jcodec demuxer. Playback is checked by watching the GL
 * surface gain a parent and lose it again. An mp4 is checked through the viewer intent that gets
 * started.
 */
package telterel.com.v7idea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static telterel.com.v7idea.TestSupport.field;
import static telterel.com.v7idea.TestSupport.idle;
import static telterel.com.v7idea.TestSupport.waitUntil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import stubs.RcReceiver;

/** Job 20: the recordings in the app's WifiRC folder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class VideoUtilityTest {
    /**
     * Root of all recordings, set again before every test from the app's storage path.
     */
    private File folder;

    /** A recording as Controler writes it: each frame a JPEG and the two bytes after its end marker. */
    private File record(String name, int frames) throws Exception {
        return record(name, frames, 0);
    }

    /** The same, after this many zero bytes. */
    private File record(String name, int frames, int pad) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The pad goes before the first frame, so it shifts every marker in the file by pad bytes.
        out.write(new byte[pad]);
        for (int i = 0; i < frames; i++) {
            out.write(RcReceiver.drawFrame(i));
            // With frames = 12 the file is 12 × (JPEG length + 2) bytes plus the pad.
            out.write(new byte[2]);
        }
        File file = new File(folder, name);
        // Makes parent folders for names such as "old/videoTemp_0.mjpg", so recordings can sit in
        // subfolders.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    @Before
    public void folder() {
        folder = new File(TestSupport.app().getVideoStoragePath());
    }

    /** The row of this file; its buttons carry ids made from the row position. */
    private static FilePathAdapter.ViewHolder row(VideoUtility utility, String fileName) {
        // Only rows the ListView currently holds as children are searched, so a file without a
        // laid-out row ends in the AssertionError below.
        idle(100);
        ListView list = utility.findViewById(R.id.listView1);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child's tag is cast to ViewHolder, so a child tagged with anything else throws
            // ClassCastException.
            FilePathAdapter.ViewHolder row = (FilePathAdapter.ViewHolder) list.getChildAt(i).getTag();
            if (row.fileName.getText().toString().equals(fileName)) {
                return row;
            }
        }
        throw new AssertionError("no row " + fileName);
    }

    /** Converts the listed file to name.mp4 through the row's button and its name dialog. */
    private static MP4Demuxer convert(VideoUtility utility, String fileName, File mp4) throws Exception {
        row(utility, fileName).convertFile.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) org.robolectric.Shadows.shadowOf(ask).getView()).setText(mp4.getName().replace(".mp4", ""));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GLSurfaceView surface = field(field(utility, "thisAdapter"), "glSurface");
        // Conversion counts as done once the target has bytes and the GL surface is detached;
        // waitUntil giving false fails the test.
        assertTrue(waitUntil(() -> mp4.length() > 0 && surface.getParent() == null));
        return MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(mp4));
    }

    @Test
    public void listsMjpgAndConvertsItToMp4WithEveryFrame() throws Exception {
        record("videoTemp_1.mjpg", 12);
        record("old/videoTemp_0.mjpg", 1);
        record("deeper/still/videoTemp_x.mjpg", 1);
        // Of the four .mjpg files and one .mp4 made here, the default list must show exactly
        // three.
        Files.write(new File(folder, "trip.mp4").toPath(), new byte[8]);
        // Padded so that the first frame's end marker is the first byte of a 1024-byte chunk.
        record("videoTemp_2.mjpg", 2, (1024 - (RcReceiver.drawFrame(0).length - 2) % 1024) % 1024);
        // For example, with a first JPEG of 5000 bytes its end marker sits at 4998, and 4998 %
        // 1024 = 902. The pad is then 122, which moves the marker to 5120 = 5 × 1024. The outer %
        // 1024 gives a pad of 0 rather than 1024 when the marker is already aligned.
        VideoUtility utility = Robolectric.buildActivity(VideoUtility.class).setup().get();
        assertEquals(3, ((FilePathAdapter) field(utility, "thisAdapter")).getCount());

        MP4Demuxer demuxer = convert(utility, "videoTemp_1.mjpg", new File(folder, "lap1.mp4"));
        // All 12 recorded frames must reach the MP4.
        assertEquals(12, demuxer.getVideoTrack().getMeta().getTotalFrames());
        // The first frame too is the recorded 320 x 240 picture.
        assertEquals(320, demuxer.getVideoTrack().getMeta().getVideoCodecMeta().getSize().getWidth());
        // The chunk-aligned recording goes through the same activity after the first conversion,
        // and both of its frames must survive.
        demuxer = convert(utility, "videoTemp_2.mjpg", new File(folder, "lap2.mp4"));
        assertEquals(2, demuxer.getVideoTrack().getMeta().getTotalFrames());
    }

    @Test
    public void playsMjpgOnGlSurfaceUntilBackKeyStopsIt() throws Exception {
        // Three frames end on their own; 100 frames keep playing long enough for the back key to
        // arrive mid-playback.
        record("short.mjpg", 3);
        record("long.mjpg", 100);
        VideoUtility utility = Robolectric.buildActivity(VideoUtility.class).setup().get();
        FilePathAdapter adapter = field(utility, "thisAdapter");
        GLSurfaceView surface = field(adapter, "glSurface");
        GL10Render render = field(adapter, "videoRender");

        row(utility, "short.mjpg").playFile.performClick();
        // The click attaches the surface at once, before any frame is waited for.
        assertNotNull(surface.getParent());
        assertTrue(waitUntil(() -> surface.getParent() == null));
        // A non-null testBitmap shows that at least one frame reached the renderer.
        assertNotNull(field(render, "testBitmap"));

        row(utility, "long.mjpg").playFile.performClick();
        long started = System.currentTimeMillis();
        assertTrue(waitUntil(() -> field(render, "testBitmap") != null));
        // Back must be consumed (true) and must stop the playback rather than close the activity,
        // as the isFinishing check confirms.
        assertTrue(utility.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(waitUntil(() -> surface.getParent() == null));
        // The 3-second limit counts from the click, so a 100-frame file must not play to its end.
        assertTrue(System.currentTimeMillis() - started < 3000);
        assertFalse(utility.isFinishing());

        // Play during a playback stops the running one and shows the new file on the same surface.
        render.setBitmap(null);
        // Because testBitmap was cleared just before, the wait below passes only once this new
        // playback has drawn a frame.
        row(utility, "long.mjpg").playFile.performClick();
        assertTrue(waitUntil(() -> field(render, "testBitmap") != null));
        started = System.currentTimeMillis();
        // Clicking a second file while one plays must reuse the surface and finish within 3
        // seconds of this click.
        row(utility, "short.mjpg").playFile.performClick();
        assertNotNull(surface.getParent());
        assertTrue(waitUntil(() -> surface.getParent() == null));
        assertTrue(System.currentTimeMillis() - started < 3000);
    }

    @Test
    public void mp4GoesToSystemViewerAndDeleteRemovesFile() throws Exception {
        File mp4 = new File(folder, "trip.mp4");
        mp4.getParentFile().mkdirs();
        // Eight zero bytes suffice, because only the started intent is checked, never the file's
        // content.
        Files.write(mp4.toPath(), new byte[8]);
        VideoUtility utility = Robolectric.buildActivity(VideoUtility.class).setup().get();
        ((View) field(utility, "getMp4FileList")).performClick();
        row(utility, "trip.mp4").playFile.performClick();
        Intent viewer = TestSupport.nextStarted(utility);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("video/*", viewer.getType());
        // The intent carries the file's absolute path as its data.
        assertEquals(mp4.getAbsolutePath(), viewer.getData().getPath());

        row(utility, "trip.mp4").deleteFile.performClick();
        assertFalse(mp4.exists());
        // The list must drop the row too, leaving it empty because trip.mp4 was its only entry.
        assertEquals(0, ((FilePathAdapter) field(utility, "thisAdapter")).getCount());
    }
}
