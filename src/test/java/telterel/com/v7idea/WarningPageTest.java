/*
 * These Robolectric tests cover the launcher activity WarningPage and the start-up state it
 * depends on. That state is the customer settings seeded into MySQLite, the default setting name
 * in shared preferences, the ifCloseWarningWindow preference that decides whether the warning
 * shows, and the MAC value fallback. launch() first checks through the package manager that
 * WarningPage is the package's first launcher activity, then builds it with that same intent.
 * Tests call app.onCreate() again to act as a later start against the same database and
 * preferences.
 */
package telterel.com.v7idea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Job 1: the start, from the manifest's launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class WarningPageTest {

    private WarningPage launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("telterel.com.v7idea");
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, PackageManager.MATCH_ALL);
        // The first match for the package's MAIN/LAUNCHER intent must be WarningPage.
        assertEquals(WarningPage.class.getName(), launchers.get(0).activityInfo.name);
        return Robolectric.buildActivity(WarningPage.class, main).setup().get();
    }

    @Test
    public void firstStartSeedsSettingsAndTickedCloseOpensControler() {
        // Robolectric has already run the application's onCreate before the test, so the rows read
        // here are those seeded on first start.
        RemoteControlApp app = (RemoteControlApp) RuntimeEnvironment.getApplication();
        MySQLite db = new MySQLite(app);
        db.Open();
        Cursor rows = db.getAllCustmerSettingCursor();
        assertEquals(3, rows.getCount());
        rows.moveToFirst();
        // Rows are taken in the cursor's order: the 2CH car, the EZ car, then the 6CH airplane.
        CustmerSetting first = db.getRecord(rows);
        rows.moveToNext();
        CustmerSetting ez = db.getRecord(rows);
        rows.moveToNext();
        CustmerSetting plane = db.getRecord(rows);
        rows.close();
        db.Close();
        // Name, kind and control mode are joined with "/" so one assertion checks all three; the
        // airplane row checks only name and kind.
        assertEquals("My first 2CH/car/302", first.getName() + "/" + first.getKind() + "/" + first.getScreeanControlMode());
        assertEquals("EZ Series/car/301", ez.getName() + "/" + ez.getKind() + "/" + ez.getScreeanControlMode());
        assertEquals("My first 6CH/airplane", plane.getName() + "/" + plane.getKind());
        // The stored default name and the app's current setting must both point at the first
        // seeded row.
        assertEquals("My first 2CH", app.getSharedPreferences("DefaultSetting", 0).getString("DefaultName", null));
        assertEquals("My first 2CH", app.getCurrentSetting().getName());

        WarningPage page = launch();
        assertFalse(page.isFinishing());
        ((CheckBox) page.findViewById(R.id.checkCloseButton)).setChecked(true);
        page.findViewById(R.id.closeButton).performClick();
        // A ticked checkbox plus close must start Controler and store the preference as true.
        assertEquals(Controler.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(app.getAppPreference().getBoolean("ifCloseWarningWindow", false));
    }

    @Test
    public void closingUntickedShowsTheWarningAgainNextStart() {
        RemoteControlApp app = (RemoteControlApp) RuntimeEnvironment.getApplication();
        launch().findViewById(R.id.closeButton).performClick();
        // An unticked close writes nothing, so the key is absent, not false.
        assertFalse(app.getAppPreference().contains("ifCloseWarningWindow"));
        // A fresh onCreate stands in for the next start; the warning must show again.
        app.onCreate();
        assertFalse(launch().isFinishing());

        // commit() writes at once, so the following onCreate sees the flag.
        app.getAppPreference().edit().putBoolean("ifCloseWarningWindow", true).commit();
        app.onCreate();
        WarningPage skipped = launch();
        // With the flag set, WarningPage finishes itself and starts Controler straight away.
        assertTrue(skipped.isFinishing());
        assertEquals(Controler.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartsDoNotSeedAgain() {
        RemoteControlApp app = (RemoteControlApp) RuntimeEnvironment.getApplication();
        // A second onCreate on the same database must leave the three seeded rows unchanged.
        app.onCreate();
        MySQLite db = new MySQLite(app);
        db.Open();
        Cursor rows = db.getAllCustmerSettingCursor();
        assertEquals(3, rows.getCount());
        rows.close();
        db.Close();
    }

    @Test
    public void macValuesFallBackToTheStoredOnesWithoutWlan0() {
        RemoteControlApp app = (RemoteControlApp) RuntimeEnvironment.getApplication();
        // There is no wlan0 address under Robolectric, so the lookup gives an empty string.
        assertEquals("", Utils.getMACAddress("wlan0"));
        assertEquals(999, app.getMacValue1());
        // Stored values 0x123 and 0x456 both fit in 12 bits and must replace the default once
        // setMacAddressProcess runs.
        app.getSharedPreferences("MacAddressSetting", 0).edit().putInt("value1", 0x123).putInt("value2", 0x456).commit();
        app.setMacAddressProcess();
        assertEquals(0x123, app.getMacValue1());
        assertEquals(0x456, app.getMacValue2());
    }
}
