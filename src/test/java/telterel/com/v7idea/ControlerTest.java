package telterel.com.v7idea;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static telterel.com.v7idea.TestSupport.field;
import static telterel.com.v7idea.TestSupport.idle;
import static telterel.com.v7idea.TestSupport.touch;
import static telterel.com.v7idea.TestSupport.waitUntil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.RcReceiver;

/** The jobs on Controler, against the receiver stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ControlerTest {
    private static RcReceiver receiver;

    @BeforeClass
    public static void startReceiver() throws Exception {
        receiver = new RcReceiver();
        receiver.start();
    }

    @AfterClass
    public static void stopReceiver() {
        receiver.close();
    }

    private static int[] expected(int... channels) {
        int[] all = new int[8];
        System.arraycopy(channels, 0, all, 0, 6);
        all[6] = 999;
        all[7] = 999;
        return all;
    }

    /** Job 2: the default car setting (type 1): the left stick drives CH2 through its end points. */
    @Test
    public void dragCarStickSendsChannelValues() {
        ActivityController<Controler> controller = Robolectric.buildActivity(Controler.class).setup();
        Controler controler = controller.get();
        assertTrue(waitUntil(() -> receiver.getFailSafeValues() != null));
        assertArrayEquals(expected(1500, 1500, 1500, 1500, 1500, 1500), receiver.getFailSafeValues());

        // The left ball sits at the centre of its 350 x 350 area at (90, 125).
        touch(controler, MotionEvent.ACTION_DOWN, 265, 300);
        touch(controler, MotionEvent.ACTION_MOVE, 265, 100);
        assertTrue(waitUntil(() -> receiver.getControlValues() != null && receiver.getControlValues()[1] == 1000));
        assertArrayEquals(expected(1500, 1000, 1500, 1500, 1000, 2000), receiver.getControlValues());
        assertEquals("CH2: 1000 (-100)", ((TextView) field(controler, "tChannel2")).getText().toString());

        touch(controler, MotionEvent.ACTION_UP, 265, 100);
        assertTrue(waitUntil(() -> receiver.getControlValues()[1] == 1500));
        controler.onBackPressed();
    }

    private Controler controler;

    /** Opens Controler on the default setting and turns the camera on until frames arrive. */
    private SoketFuntion cameraOn() {
        controler = Robolectric.buildActivity(Controler.class).setup().get();
        ((android.view.View) field(controler, "Send")).performClick();
        SoketFuntion skf = field(controler, "skf");
        assertTrue(waitUntil(() -> skf.getFrameCount() > 2));
        return skf;
    }

    @After
    public void leave() {
        if (controler != null) {
            controler.onBackPressed();
        }
    }

    /** Job 8: the camera button turns the receiver's video on; its frames are put together and drawn. */
    @Test
    public void cameraOnReceivesFramesAndCameraOffStopsThem() {
        SoketFuntion skf = cameraOn();
        assertTrue(receiver.isVideoOn());
        assertFalse(receiver.isVideoReversed());
        mSurfaceView surface = field(controler, "mSFV");
        assertEquals(View.VISIBLE, surface.getVisibility());
        byte[] frame = field(surface, "newImageData");
        Bitmap decoded = BitmapFactory.decodeByteArray(frame, 0, frame.length);
        assertEquals(320, decoded.getWidth());
        surface.draw(new Canvas(Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888)));

        ((View) field(controler, "buttonCamOff")).performClick();
        assertTrue(waitUntil(() -> !receiver.isVideoOn()));
        assertEquals(View.GONE, surface.getVisibility());
    }

    /** Job 9: the sound button turns the receiver's audio on and plays its PCM; again turns it off. */
    @Test
    public void soundButtonPlaysReceiverAudio() {
        cameraOn();
        AtomicInteger played = new AtomicInteger();
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> played.addAndGet(data.length);
        ShadowAudioTrack.addAudioDataListener(listener);
        View sound = field(controler, "buttonSound");
        sound.performClick();
        assertTrue(waitUntil(() -> played.get() >= 2048));
        assertTrue(receiver.isAudioOn());
        sound.performClick();
        assertTrue(waitUntil(() -> !receiver.isAudioOn()));
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    /** Job 10: the shoot button saves the latest frame as Pictures/iReceiver/<yyyyMMdd>/camera_*.jpg. */
    @Test
    public void shootButtonSavesLatestFrame() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        cameraOn();
        try {
            ((View) field(controler, "buttonCamShoot")).performClick();
        } catch (NullPointerException hostMediaStore) {
            // Robolectric's legacy graphics have no ImageDecoder for MediaStore.insertImage, which
            // runs after the photo is written.
        }
        File day = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "iReceiver/" + new SimpleDateFormat("yyyyMMdd").format(new Date()));
        File[] photos = day.listFiles((dir, name) -> name.startsWith("camera_") && name.endsWith(".jpg"));
        assertEquals(1, photos.length);
        assertEquals(320, BitmapFactory.decodeFile(photos[0].getPath()).getWidth());
    }

    /** Job 11: the record button writes the incoming frames to WifiRC/videoTemp_*.mjpg; 60 s stop it. */
    @Test
    public void recordButtonWritesFramesUntilSixtySeconds() throws Exception {
        SoketFuntion skf = cameraOn();
        ((View) field(controler, "buttonCamRecord")).performClick();
        int start = skf.getFrameCount();
        assertTrue(waitUntil(() -> skf.getFrameCount() > start + 3));
        idle(61000);
        assertFalse(field(controler, "ifStartToRecord"));
        File[] videos = new File(Environment.getExternalStorageDirectory(), "WifiRC")
                .listFiles((dir, name) -> name.startsWith("videoTemp_") && name.endsWith(".mjpg"));
        assertEquals(1, videos.length);
        byte[] recorded = Files.readAllBytes(videos[0].toPath());
        assertTrue(recorded.length > 3 * 1024);
        assertEquals((byte) 0xFF, recorded[0]);
        assertEquals((byte) 0xD8, recorded[1]);
    }
}
