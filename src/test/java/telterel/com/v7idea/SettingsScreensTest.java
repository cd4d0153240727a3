/*
 * Drives the menu, the model picker and the settings screens as Robolectric activities on a 960 by
 * 540 landscape screen. Each change is checked twice: once in the stored row read back through
 * stored, and once in how a Controler opened afterwards behaves. Screens are started the way the
 * menu starts them. Private views and state are reached through TestSupport.field, clicks, touches
 * and dialog buttons are fed in, and the main looper is advanced with idle or waitUntil so that
 * posted work runs. Every test relies on the rows created with the database: car "EZ Series", car
 * "My first 2CH" and airplane "My first 6CH".
 */
package telterel.com.v7idea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static telterel.com.v7idea.TestSupport.field;
import static telterel.com.v7idea.TestSupport.idle;
import static telterel.com.v7idea.TestSupport.nextStarted;
import static telterel.com.v7idea.TestSupport.stored;
import static telterel.com.v7idea.TestSupport.touch;
import static telterel.com.v7idea.TestSupport.waitUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.RcReceiver;

/** Menu, ModelSelect and the five settings screens (jobs 13 to 19). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class SettingsScreensTest {

    /** Opens a screen the way Menu does: type "Menu" and the setting under "CustmSetting". */
    private static <T extends Activity> T fromMenu(Class<T> screen, String name, String kind) {
        // The setting is a fresh copy read from the database, so each screen starts from what is
        // currently stored.
        Intent intent = new Intent(TestSupport.app(), screen).setType("Menu")
                .putExtra("CustmSetting", stored(name, kind));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Controler controlerWith(String name, String kind) {
        return fromMenu(Controler.class, name, kind);
    }

    /** Job 13: every Menu button opens its screen with the setting; camera reverse is kept. */
    @Test
    public void menuOpensEachScreenWithSettingAndTogglesCameraReverse() {
        // Each row holds three values: the private field name of a Menu button, the simple class
        // name of the screen it should open, and the extra key that screen expects the setting
        // under.
        String[][] buttons = {
                {"ScreenConfig", "ScreenConfigMode", "CustmSetting"},
                {"ServoReverse", "Servo_Reverse", "CustmSetting"},
                {"SubTrimorEndADJ", "SubTrim_EndADJ", "CustmSetting"},
                {"Expotential", "Expotentail", "CustmSetting"},
                {"Mixing", "Mixing", "CustmSetting"},
                {"settingList", "ModelSelect", "CustmerSetting"},
                {"buttonVideoUtility", "VideoUtility", "CustmerSetting"},
                {"mBack", "Controler", "CustmSetting"}};
        for (String[] button : buttons) {
            // A new Menu is built for every button because each click finishes the menu, as
            // asserted below.
            Intent intent = new Intent(TestSupport.app(), Menu.class).setType("Controler")
                    .putExtra("CustmerSetting", stored("EZ Series", "car"));
            Menu menu = Robolectric.buildActivity(Menu.class, intent).setup().get();
            ((View) field(menu, button[0])).performClick();
            idle(300);
            Intent next = nextStarted(menu);
            assertEquals("telterel.com.v7idea." + button[1], next.getComponent().getClassName());
            assertEquals("EZ Series", ((CustmerSetting) next.getSerializableExtra(button[2])).getName());
            assertTrue(menu.isFinishing());
        }

        // This Menu is built with no intent; the camera toggle does not need a setting.
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        ((View) field(menu, "ButtonReverseCamera")).performClick();
        // The flag starts off, so one click must turn it on both in the app object and in the
        // "RemoteControl" preferences.
        assertTrue(TestSupport.app().isReverseCamera());
        assertTrue(TestSupport.app().getSharedPreferences("RemoteControl", 0).getBoolean("ifReverseCamera", false));
    }

    /** Job 14: kinds, pick, new, delete, the row icon and Back. */
    @Test
    public void modelSelectListsPicksAddsDeletesAndReturns() {
        ModelSelect select = Robolectric.buildActivity(ModelSelect.class).setup().get();
        ListView list = select.findViewById(R.id.listView1);
        MyAdapter adapter = field(select, "maAdapter");
        // The car kind is listed first and holds the two created car rows.
        assertEquals(2, adapter.getCount());

        ((View) field(select, "NewObj")).performClick();
        // The latest dialog is the name prompt opened by the new-model button.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.editText1)).setText("Buggy");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // The new model takes the kind being listed, car; stored would throw if no row had been
        // written.
        assertEquals("car", stored("Buggy", "car").getKind());
        assertEquals(3, adapter.getCount());

        idle(100);
        // The second idle lets the list lay out its children, so that row 2, the new "Buggy",
        // exists as a view.
        list.getChildAt(2).findViewById(R.id.buttonDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(2, adapter.getCount());
        MySQLite db = new MySQLite(TestSupport.app());
        db.Open();
        assertTrue(db.SelectSetting("Buggy", "car").isEmpty());
        db.Close();

        ((View) field(select, "AirPlane")).performClick();
        // Switching to the airplane kind reloads the adapter with the single airplane row.
        assertEquals(1, adapter.getCount());
        // Picking a row makes it the app's current setting and stores its kind under "DefaultKind"
        // in the "DefaultSetting" preferences.
        list.performItemClick(null, 0, 0);
        idle(100);
        assertEquals("My first 6CH", TestSupport.app().getCurrentSetting().getName());
        assertEquals("airplane", TestSupport.app().getSharedPreferences("DefaultSetting", 0).getString("DefaultKind", null));

        // The row's icon button opens Menu and passes the setting under "data", which is a
        // different key from the ones the other screens use.
        list.getChildAt(0).findViewById(R.id.imageButton1).performClick();
        Intent menu = nextStarted(select);
        assertEquals(Menu.class.getName(), menu.getComponent().getClassName());
        assertEquals("My first 6CH", ((CustmerSetting) menu.getSerializableExtra("data")).getName());

        ((View) field(select, "Back")).performClick();
        // Back starts Controler with the setting picked last.
        Intent back = nextStarted(select);
        assertEquals(Controler.class.getName(), back.getComponent().getClassName());
        assertEquals("My first 6CH", ((CustmerSetting) back.getSerializableExtra("CustmSetting")).getName());
    }

    /** Job 14: after a pause the lists still load, and a delete above the picked row keeps that pick. */
    @Test
    public void modelSelectReloadsAfterPauseAndKeepsPickAfterDeleteAbove() {
        // Pausing and resuming before any use shows that the lists are loaded again on resume.
        ModelSelect select = Robolectric.buildActivity(ModelSelect.class).setup().pause().resume().get();
        ListView list = select.findViewById(R.id.listView1);
        MyAdapter adapter = field(select, "maAdapter");
        for (String name : new String[] {"Buggy", "Truck"}) {
            ((View) field(select, "NewObj")).performClick();
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) ask.findViewById(R.id.editText1)).setText(name);
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(100);
        }
        // The two created car rows plus "Buggy" and "Truck" give 4.
        assertEquals(4, adapter.getCount());
        // Position 2 is picked; deleting row 0 then moves that pick up by one row.
        list.performItemClick(null, 2, 0);
        idle(100);
        list.getChildAt(0).findViewById(R.id.buttonDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // The current setting must still be the same row, "Buggy", rather than whatever now sits
        // at position 2.
        assertEquals("Buggy", TestSupport.app().getCurrentSetting().getName());
        ((View) field(select, "AirPlane")).performClick();
        ((View) field(select, "Car")).performClick();
        // Switching to airplane and back to car rebuilds the car list from the database.
        idle(100);
        // The select icon now shows at position 1, where the picked row moved after the deletion.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.buttonSelectIcon).getVisibility());
        assertEquals("Buggy", TestSupport.app().getCurrentSetting().getName());
    }

    /** Jobs 17 and 18: opened without the Menu type, the channel buttons, handles and Back edit nothing. */
    @Test
    public void screensOpenedWithoutSettingStillRespond() {
        Expotentail expo = Robolectric.buildActivity(Expotentail.class).setup().get();
        ((View) field(expo, "CH2")).performClick();
        ((View) field(expo, "Right")).performClick();
        // CH2 sets the channel index to 1; pressing Right with no setting loaded leaves it there
        // instead of failing.
        assertEquals(1, (int) field(expo, "channel"));

        SubTrim_EndADJ trim = Robolectric.buildActivity(SubTrim_EndADJ.class).setup().get();
        ((View) field(trim, "CH2")).performClick();
        // These coordinates press, drag and release the upper handle, as in the drag test below.
        touch(trim, MotionEvent.ACTION_DOWN, 795, 210);
        touch(trim, MotionEvent.ACTION_MOVE, 700, 210);
        touch(trim, MotionEvent.ACTION_UP, 700, 210);
        ((View) field(trim, "Back")).performClick();
        assertEquals(Menu.class.getName(), nextStarted(trim).getComponent().getClassName());
        // Without a setting, the drag writes nothing, so the stored upper end keeps its default
        // 2000.
        assertEquals("2000", stored("My first 2CH", "car").getStrimConfigItem(1).getUpper());
    }

    /** Job 15: the layout and the throttle spring are stored at once and used by Controler. */
    @Test
    public void screenConfigStoresLayoutAndThrottleSpring() {
        ScreenConfigMode car = fromMenu(ScreenConfigMode.class, "My first 2CH", "car");
        ((View) field(car, "mRemoteContorlCarLeft")).performClick();
        // The left-hand car layout is stored as "301" as soon as it is clicked, without pressing
        // Back.
        assertEquals("301", stored("My first 2CH", "car").getScreeanControlMode());
        // A Controler opened with layout "301" sets its type field to 2.
        assertEquals(2, (int) field(controlerWith("My first 2CH", "car"), "type"));

        ScreenConfigMode plane = fromMenu(ScreenConfigMode.class, "My first 6CH", "airplane");
        ((View) field(plane, "AutoResetButton")).performClick();
        // The spring flag goes from its default "0" to "1".
        assertEquals("1", stored("My first 6CH", "airplane").getAutoResetTHRState());
        Controler controler = controlerWith("My first 6CH", "airplane");
        assertEquals("1", field(controler, "autoResetState"));
        // With the spring on, the throttle ball starts centred instead of at the bottom.
        idle(20);
        // Channel index 2 is the throttle, and 1500 is the centre of its 1000 to 2000 range.
        assertEquals(1500f, ((Channel[]) field(controler, "channel"))[2].getChannelValue(), 0);
    }

    /** Job 16: a right swipe stores Yes, a left swipe NO; Controler then drives the channel reversed. */
    @Test
    public void servoReverseSwipesStoreAndReverseChannel() {
        Servo_Reverse servo = fromMenu(Servo_Reverse.class, "My first 2CH", "car");
        View ch2 = field(servo, "ch2Bt");
        touch(ch2, MotionEvent.ACTION_DOWN, 10);
        // touch on a view keeps y at 10, so a press at x 10 and a release at x 80 is a 70 px right
        // swipe.
        touch(ch2, MotionEvent.ACTION_UP, 80);
        assertEquals("Yes", stored("My first 2CH", "car").getServoReverseItem().getChannelData(1));
        View ch3 = field(servo, "ch3Bt");
        touch(ch3, MotionEvent.ACTION_DOWN, 10);
        touch(ch3, MotionEvent.ACTION_UP, 80);
        // A left swipe on the same switch sets it back, so the stored value returns to "NO".
        touch(ch3, MotionEvent.ACTION_DOWN, 80);
        touch(ch3, MotionEvent.ACTION_UP, 10);
        assertEquals("NO", stored("My first 2CH", "car").getServoReverseItem().getChannelData(2));
        // A touch listener handed to the switch through setOTL receives its touches.
        boolean[] touched = {false};
        ((mToggleButton) ch3).setOTL((view, event) -> touched[0] = true);
        touch(ch3, MotionEvent.ACTION_DOWN, 10);
        assertTrue(touched[0]);

        Controler controler = controlerWith("My first 2CH", "car");
        // An upward drag of 200 px on the left side moves channel index 1; with "Yes" stored for
        // it, the value expected is 2000.
        touch(controler, MotionEvent.ACTION_DOWN, 265, 300);
        touch(controler, MotionEvent.ACTION_MOVE, 265, 100);
        idle(20);
        assertEquals(2000f, ((Channel[]) field(controler, "channel"))[1].getChannelValue(), 0);
    }

    /** Job 18 (and issue 8): from Menu the arrows edit CH1's curve, stored and used by Controler. */
    @Test
    public void expotentailArrowsStoreHighlightedChannelCurve() {
        Expotentail expo = fromMenu(Expotentail.class, "My first 2CH", "car");
        ((View) field(expo, "CH3")).performClick();
        expo = fromMenu(Expotentail.class, "My first 2CH", "car");
        View right = field(expo, "Right");
        right.performClick();
        // Two Right clicks store "5" for channel index 0, while index 2 keeps its default "1".
        right.performClick();
        CustmerSetting setting = stored("My first 2CH", "car");
        assertEquals("5", setting.getExpotentialModeItem().getChannelData(0));
        assertEquals("1", setting.getExpotentialModeItem().getChannelData(2));
        ((View) field(expo, "Left")).performClick();
        // Left steps the curve back by one, to "4".
        assertEquals("4", stored("My first 2CH", "car").getExpotentialModeItem().getChannelData(0));

        // Curve 4, 496 right of centre: 1500 + 500 / sqrt(1000) * sqrt(496).
        Controler controler = controlerWith("My first 2CH", "car");
        touch(controler, MotionEvent.ACTION_DOWN, 695, 300);
        touch(controler, MotionEvent.ACTION_MOVE, 757, 300);
        idle(20);
        // Worked through: 500 / sqrt(1000) is about 15.81, and sqrt(496) is about 22.27, giving
        // about 352. So 1500 + 352.1 becomes 1852 once the int cast truncates.
        assertEquals(1852, (int) ((Channel[]) field(controler, "channel"))[0].getChannelValue());
    }

    /** Job 19: the channel mixed with a steering channel is stored and applied by Controler. */
    @Test
    public void mixingStoresPartnerAndControlerAppliesIt() {
        Mixing mixing = fromMenu(Mixing.class, "My first 2CH", "car");
        Spinner partner = field(mixing, "SpMixing");
        // The idle lets the spinner show the stored partner before it is read.
        idle(100);
        assertEquals("off", partner.getSelectedItem());
        partner.setSelection(1);
        idle(100);
        assertEquals("CH2", partner.getSelectedItem());
        // The spinner's choice is stored asynchronously, so the test polls the database instead of
        // reading it once.
        assertTrue(waitUntil(() -> "CH2".equals(stored("My first 2CH", "car").getMaxingConfigItem().getChannelData(0))));

        Controler controler = controlerWith("My first 2CH", "car");
        touch(controler, MotionEvent.ACTION_DOWN, 695, 300);
        // A 205 px drag right drives CH1 to its maximum.
        touch(controler, MotionEvent.ACTION_MOVE, 900, 300);
        idle(20);
        Channel[] channel = field(controler, "channel");
        assertEquals(2000f, channel[0].getChannelValue(), 0);
        // CH2 follows CH1 to 2000 because it is stored as CH1's mixing partner.
        assertEquals(2000f, channel[1].getChannelValue(), 0);
    }

    /** Job 17: dragging CH2's upper handle sends the live value and stores it on release. */
    @Test
    public void subTrimDragSendsLiveValueAndStoresOnRelease() throws Exception {
        // The stub receiver must listen before the screen opens, so it captures the values sent
        // during the drag.
        RcReceiver receiver = new RcReceiver();
        receiver.start();
        try {
            SubTrim_EndADJ trim = fromMenu(SubTrim_EndADJ.class, "My first 2CH", "car");
            ((View) field(trim, "CH2")).performClick();
            idle(100);
            // At a scale of 1 the upper handle of 2000 sits at x 760 (70 wide, y 160 to 263).
            touch(trim, MotionEvent.ACTION_DOWN, 795, 210);
            touch(trim, MotionEvent.ACTION_MOVE, 700, 210);
            // While the handle is held, the dragged value 1900 is sent for channel index 1, but
            // the stored row still says 2000.
            assertTrue(waitUntil(() -> receiver.getControlValues() != null && receiver.getControlValues()[1] == 1900));
            assertEquals("2000", stored("My first 2CH", "car").getStrimConfigItem(1).getUpper());
            touch(trim, MotionEvent.ACTION_UP, 700, 210);
            // The new upper end is written only on release.
            assertEquals("1900", stored("My first 2CH", "car").getStrimConfigItem(1).getUpper());
            // After the release, the value sent for the channel returns to 1500.
            assertTrue(waitUntil(() -> receiver.getControlValues()[1] == 1500));
        } finally {
            // Closing in finally frees the stub's port even when an assertion fails.
            receiver.close();
        }
    }
}
