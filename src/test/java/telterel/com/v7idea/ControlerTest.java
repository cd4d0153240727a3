/*
 * Starts one RcReceiver for the whole class and drives Controler under Robolectric on a 960 x 540
 * landscape screen. Each test checks what the receiver gets: fail-safe and control values, video
 * and audio switching, and the files written for photos and recordings. Tests open the activity
 * with its default profile or with an Intent carrying a stored one, and reach private fields
 * through TestSupport.field. Values that arrive later are awaited with waitUntil or idle. The
 * After hook presses back on whatever controler is left open, which also stores it as the default
 * profile.
 */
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
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.RcReceiver;

/** The jobs on Controler, against the receiver stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ControlerTest {
    /**
     * One receiver serves every test, so values from earlier tests can still be there; tests
     * therefore wait for a specific value, not just for a non-null one.
     */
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

    /**
     * Builds the eight values the receiver should get: the six given channels, then 999 for CH7
     * and CH8. Exactly six values must be passed, or arraycopy throws or drops some.
     */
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
        // Before any touch, every channel sits at its fail-safe of 1500.
        assertArrayEquals(expected(1500, 1500, 1500, 1500, 1500, 1500), receiver.getFailSafeValues());

        // The left ball sits at the centre of its 350 x 350 area at (90, 125).
        touch(controler, MotionEvent.ACTION_DOWN, 265, 300);
        // The ball centre is (90 + 175, 125 + 175) = (265, 300), and dragging 200 up drives CH2 to
        // its lower end 1000, which the label shows as -100.
        touch(controler, MotionEvent.ACTION_MOVE, 265, 100);
        assertTrue(waitUntil(() -> receiver.getControlValues() != null && receiver.getControlValues()[1] == 1000));
        assertArrayEquals(expected(1500, 1000, 1500, 1500, 1000, 2000), receiver.getControlValues());
        assertEquals("CH2: 1000 (-100)", ((TextView) field(controler, "tChannel2")).getText().toString());

        touch(controler, MotionEvent.ACTION_UP, 265, 100);
        // After release, the test waits for CH2 to come back to 1500.
        assertTrue(waitUntil(() -> receiver.getControlValues()[1] == 1500));
        // This test keeps its own local controller, so it leaves through back itself; the After
        // hook finds controler null.
        controler.onBackPressed();
    }

    /**
     * Set by every test that opens Controler, so the After hook can close it; JUnit makes a new
     * instance per test, so it starts null.
     */
    private Controler controler;

    /** Opens Controler on the default setting and turns the camera on until frames arrive. */
    private SoketFuntion cameraOn() {
        controler = Robolectric.buildActivity(Controler.class).setup().get();
        ((android.view.View) field(controler, "Send")).performClick();
        SoketFuntion skf = field(controler, "skf");
        // Waiting for more than two frames makes sure a frame is already decoded and in place for
        // the checks that follow.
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
        // The plain video-on form is sent unless Menu's camera reverse is on.
        assertFalse(receiver.isVideoReversed());
        mSurfaceView surface = field(controler, "mSFV");
        assertEquals(View.VISIBLE, surface.getVisibility());
        // newImageData holds the last complete frame's bytes, and decoding them gives a 320 pixel
        // wide image.
        byte[] frame = field(surface, "newImageData");
        Bitmap decoded = BitmapFactory.decodeByteArray(frame, 0, frame.length);
        assertEquals(320, decoded.getWidth());
        // Drawing onto an off-screen 960 x 540 canvas checks that draw runs through with a real
        // frame.
        surface.draw(new Canvas(Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888)));

        ((View) field(controler, "buttonCamOff")).performClick();
        assertTrue(waitUntil(() -> !receiver.isVideoOn()));
        // Once the camera is off, the video surface is removed from the layout.
        assertEquals(View.GONE, surface.getVisibility());
    }

    /** Job 2: a saved default that is no longer stored starts the built-in profile. */
    @Test
    public void missingDefaultSettingStartsBuiltInProfile() {
        // Stores a default name that has no matching row, so Controler has to fall back to its
        // built-in profile.
        TestSupport.app().getSharedPreferences("DefaultSetting", 0).edit()
                .putString("DefaultName", "Gone").putString("DefaultKind", "car").commit();
        controler = Robolectric.buildActivity(Controler.class).setup().get();
        // CH1 at rest reads 1500, which shows a profile was loaded all the same.
        assertEquals(1500f, ((Channel[]) field(controler, "channel"))[0].getChannelValue(), 0);
    }

    /** Job 8: with Menu's camera reverse on, the camera button sends the reverse video-on form. */
    @Test
    public void cameraReverseSendsReverseVideoOn() {
        // Set before the camera is opened, so the camera click already sees it.
        TestSupport.app().setReverseCamera(true);
        cameraOn();
        assertTrue(receiver.isVideoReversed());
    }

    /** Job 9: the sound button turns the receiver's audio on and plays its PCM; again turns it off. */
    @Test
    public void soundButtonPlaysReceiverAudio() {
        SoketFuntion skf = cameraOn();
        AtomicInteger played = new AtomicInteger();
        // Counts the bytes written to any AudioTrack; the listener is registered statically in
        // ShadowAudioTrack and is removed again at the end.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> played.addAndGet(data.length);
        ShadowAudioTrack.addAudioDataListener(listener);
        View sound = field(controler, "buttonSound");
        sound.performClick();
        // At least 2048 bytes written shows that PCM from the receiver reached the track.
        assertTrue(waitUntil(() -> played.get() >= 2048));
        assertTrue(receiver.isAudioOn());
        // Holds the first session's receive thread, so the test can later check that it ended.
        Thread playing = field(skf, "audioThread");
        sound.performClick();
        assertTrue(waitUntil(() -> !receiver.isAudioOn()));
        // Turned on again, the old receive loop ends instead of sharing the socket.
        sound.performClick();
        assertTrue(waitUntil(() -> !playing.isAlive()));
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    /** Job 10: the shoot button saves the latest frame as Pictures/iReceiver/<yyyyMMdd>/camera_*.jpg. */
    @Test
    public void shootButtonSavesLatestFrame() {
        // Lets ShadowMediaPlayer prepare any data source, so the shutter sound played on shoot can
        // start.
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
        // Only files named camera_*.jpg count, and exactly one must be there, so the day folder
        // must hold no earlier shots.
        File[] photos = day.listFiles((dir, name) -> name.startsWith("camera_") && name.endsWith(".jpg"));
        assertEquals(1, photos.length);
        // The saved photo keeps the 320 pixel width of the received frame.
        assertEquals(320, BitmapFactory.decodeFile(photos[0].getPath()).getWidth());
    }

    /** Job 11: the record button writes the incoming frames to WifiRC/videoTemp_*.mjpg; 60 s stop it. */
    @Test
    public void recordButtonWritesFramesUntilSixtySeconds() throws Exception {
        SoketFuntion skf = cameraOn();
        ((View) field(controler, "buttonCamRecord")).performClick();
        int start = skf.getFrameCount();
        // Waiting for more than three new frames makes sure some arrived after recording began.
        assertTrue(waitUntil(() -> skf.getFrameCount() > start + 3));
        // Advancing 61 s passes the 60 s limit, which ends the recording without a click.
        idle(61000);
        assertFalse(field(controler, "ifStartToRecord"));
        File[] videos = new File(Environment.getExternalStorageDirectory(), "WifiRC")
                .listFiles((dir, name) -> name.startsWith("videoTemp_") && name.endsWith(".mjpg"));
        assertEquals(1, videos.length);
        byte[] recorded = Files.readAllBytes(videos[0].toPath());
        // More than 3 KiB, starting with the JPEG start marker FF D8, shows that the received
        // frames were written out as they came.
        assertTrue(recorded.length > 3 * 1024);
        assertEquals((byte) 0xFF, recorded[0]);
        assertEquals((byte) 0xD8, recorded[1]);

        // Closing the camera offers Save, which converts the recording to mp4 and then deletes it.
        ((View) field(controler, "buttonCamOff")).performClick();
        View save = field(controler, "buttonRecSave");
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        // The mp4 takes the mjpg's path with only the extension changed.
        File mp4 = new File(videos[0].getPath().replace(".mjpg", ".mp4"));
        // The test waits until the mp4 has bytes and the mjpg is gone, because both come later
        // than the click.
        assertTrue(waitUntil(() -> mp4.length() > 0 && !videos[0].exists()));
        // After saving, the camera button shows again.
        assertEquals(View.VISIBLE, ((View) field(controler, "Send")).getVisibility());
    }

    /**
     * Replaces controler, so when a test calls open twice, only the latest activity is left for
     * the After hook.
     */
    private Controler open(String name, String kind) {
        Intent intent = new Intent(TestSupport.app(), Controler.class).setType("Menu")
                .putExtra("CustmSetting", TestSupport.stored(name, kind));
        controler = Robolectric.buildActivity(Controler.class, intent).setup().get();
        return controler;
    }

    /** Job 3: a plane (type 4): the throttle stays where it is released; CH5 flips to its upper end. */
    @Test
    public void planeThrottleStaysAndChannelFiveFlips() {
        open("My first 6CH", "airplane");
        // Without the throttle spring the right ball starts at the bottom: CH3 at its upper end.
        assertTrue(waitUntil(() -> receiver.getControlValues() != null && receiver.getControlValues()[2] == 2000));
        touch(controler, MotionEvent.ACTION_DOWN, 695, 425);
        // Presses where the right ball rests at y 425 and drags it 125 up to y 300, where CH3
        // reads 1500.
        touch(controler, MotionEvent.ACTION_MOVE, 695, 300);
        touch(controler, MotionEvent.ACTION_UP, 695, 300);
        assertTrue(waitUntil(() -> receiver.getControlValues()[2] == 1500));
        idle(200);
        // After 200 ms with no touch, CH3 still reads 1500, so the released stick stayed where it
        // was.
        assertEquals(1500, receiver.getControlValues()[2]);

        // A touch down on the CH5 button is enough to flip CH5; no release follows.
        touch((View) field(controler, "buttonChannel5"), MotionEvent.ACTION_DOWN, 10);
        assertTrue(waitUntil(() -> receiver.getControlValues()[4] == 2000));
        assertEquals("CH5: 2000 (100)", ((TextView) field(controler, "tChannel5")).getText().toString());
    }

    /** Job 4: a trim press moves the channel's middle by 5, at once and in the stored setting. */
    @Test
    public void trimButtonMovesMiddleAndStoresIt() {
        open("My first 2CH", "car");
        ((View) field(controler, "buttonRightTrimC")).performClick();
        assertTrue(waitUntil(() -> receiver.getControlValues() != null && receiver.getControlValues()[0] == 1505));
        // The middle is read back from the database, not from the live channel, so the press must
        // store it at once.
        assertEquals("1505", TestSupport.stored("My first 2CH", "car").getStrimConfigItem(0).getMiddle());
    }

    /** Job 5: the speed label steps 100, 70 %; the trim bar's value scales the steering. */
    @Test
    public void speedLabelStepsAndTrimBarScalesSteering() {
        open("My first 2CH", "car");
        TextView speed = field(controler, "leftTitleTextView");
        speed.performClick();
        assertEquals("70%", speed.getText().toString());
        // One press steps the label from 100% to 70%, and the application object keeps 70.
        assertEquals(70, TestSupport.app().getSpeedControlValue());

        ((View) field(controler, "rightTitleTextView")).performClick();
        SeekBar trim = field(controler, "trimSeekBar");
        assertEquals(View.VISIBLE, trim.getVisibility());
        trim.setProgress(50);
        // Moving the bar stores its progress on the application object at once.
        assertEquals(50, TestSupport.app().getTrimValue());
        touch(controler, MotionEvent.ACTION_DOWN, 695, 300);
        touch(controler, MotionEvent.ACTION_MOVE, 900, 300);
        // Dragging 205 right from the right area's centre drives CH1 to 1750, 250 above the
        // middle, with the bar at 50.
        assertTrue(waitUntil(() -> receiver.getControlValues() != null && receiver.getControlValues()[0] == 1750));
    }

    /** Job 6: the toggle button hides the trim buttons and labels, and shows them again. */
    @Test
    public void toggleHidesAndShowsTrimButtonsAndLabels() {
        open("My first 2CH", "car");
        View toggle = field(controler, "buttonToggle");
        View trim = field(controler, "buttonRightTrimC");
        View label = field(controler, "tChannel1");
        toggle.performClick();
        assertEquals(View.GONE, trim.getVisibility());
        assertEquals(View.GONE, label.getVisibility());
        toggle.performClick();
        assertEquals(View.VISIBLE, trim.getVisibility());
        // A second press shows both the trim buttons and the labels again.
        assertEquals(View.VISIBLE, label.getVisibility());
    }

    /** Job 7: lap mode: start, a lap with the volume-down key, stop shows the lap list. */
    @Test
    public void lapTimerRecordsLapsAndStopShowsList() {
        // Laps of a few seconds read 00:0x in a zone with a half-hour offset too.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // The zone is changed only while the activity is created and is restored in finally, so
        // the other tests keep the default.
        try {
            open("My first 2CH", "car");
        } finally {
            TimeZone.setDefault(zone);
        }
        // The countdown button is touched first; lap mode is then picked and the timer started.
        touch((View) field(controler, "buttonTimeCountDown"), MotionEvent.ACTION_DOWN, 10);
        ((View) field(controler, "buttonTimeLap")).performClick();
        idle(300);
        ((View) field(controler, "buttonTimeStart")).performClick();
        // The 300 ms idles give each lap a measurable length.
        idle(300);
        // Volume-down acts as a lap press and is consumed, so onKeyDown returns true.
        assertTrue(controler.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertTrue(((TextView) field(controler, "TimerTempResultText")).getText().toString().startsWith("Last 1 Lap: "));
        ((View) field(controler, "buttonTimeStop")).performClick();
        View result = field(controler, "timerResult");
        String laps = ((TextView) result.findViewById(R.id.timerResultTextView)).getText().toString();
        // Two laps are listed, the one from volume-down and the one still open at stop, each
        // shorter than ten seconds.
        assertTrue(laps, laps.matches("LAP1: 00:0\\d:\\d{3}\nLAP2: 00:0\\d:\\d{3}\n"));
    }

    /** Job 7: count mode takes its minutes from the picker; a passed countdown turns the screen red. */
    @Test
    public void passedCountdownTurnsScreenRed() {
        open("My first 2CH", "car");
        touch((View) field(controler, "buttonTimeCountDown"), MotionEvent.ACTION_DOWN, 10);
        ((View) field(controler, "buttonTimeCount")).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.timeCountNumberPicker)).setValue(5);
        // Confirming the picker sets the count to 5 minutes before start.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
        ((View) field(controler, "buttonTimeStart")).performClick();
        Date end = field(controler, "timerCountEndTime");
        Date start = field(controler, "timerStartTime");
        // 5 minutes is 300000 ms between the start and the end time.
        assertEquals(5 * 60000, end.getTime() - start.getTime());
        ImageView background = field(controler, "backgroundImage");
        assertEquals(View.GONE, background.getVisibility());
        // Moving the end 1 ms into the past lets the next timer tick find the countdown passed.
        controler.timerCountEndTime = new Date(System.currentTimeMillis() - 1);
        idle(50);
        // The red background image shows once the countdown has passed.
        assertEquals(View.VISIBLE, background.getVisibility());
    }

    /** Job 12: engineer mode, switched on ScreenConfigMode, makes Controler show the report each second. */
    @Test
    public void engineerModeShowsPerformanceReport() {
        Intent intent = new Intent(TestSupport.app(), ScreenConfigMode.class).setType("Menu")
                .putExtra("CustmSetting", TestSupport.stored("My first 2CH", "car"));
        ScreenConfigMode config = Robolectric.buildActivity(ScreenConfigMode.class, intent).setup().get();
        View title = field(config, "mTopTitle");
        title.performClick();
        title.performClick();
        assertFalse(TestSupport.app().isEngineerMode());
        title.performClick();
        // Three taps on the title switch engineer mode on; two are not enough.
        assertTrue(TestSupport.app().isEngineerMode());

        cameraOn();
        TextView report = field(controler, "FPS");
        idle(1000);
        assertEquals(View.VISIBLE, report.getVisibility());
        // After a second, the report shows a whole FPS count of at least 1.
        assertTrue(report.getText().toString(), report.getText().toString().matches("(?s).*Performance Report:.*\\n  FPS:[1-9]\\d*\\n.*"));
    }

    /** Job 21: the back key stores the setting as the next start's default; the menu button opens Menu with it. */
    @Test
    public void backStoresDefaultAndMenuButtonOpensMenu() {
        open("My first 6CH", "airplane");
        ((View) field(controler, "buttonMenu")).performClick();
        idle(300);
        Intent menu = TestSupport.nextStarted(controler);
        assertEquals(Menu.class.getName(), menu.getComponent().getClassName());
        // The Menu intent carries the profile under CustmerSetting, not under the CustmSetting key
        // that Controler is opened with.
        assertEquals("My first 6CH", ((CustmerSetting) menu.getSerializableExtra("CustmerSetting")).getName());

        open("My first 6CH", "airplane").onBackPressed();
        // open replaced controler and back has already been pressed, so it is set to null to keep
        // the After hook from pressing back again.
        controler = null;
        assertEquals("My first 6CH", TestSupport.app().getSharedPreferences("DefaultSetting", 0).getString("DefaultName", null));
    }
}
