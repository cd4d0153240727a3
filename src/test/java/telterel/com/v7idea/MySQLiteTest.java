/*
 * Checks the settings database through MySQLite running against Robolectric's application object.
 * Each test opens its own MySQLite, acts through insertRec, insertRecForEZSeries, EditUpdate,
 * delete and SelectSetting, reads rows back as CustmerSetting objects, and closes the connection.
 * The tests rely on three rows that exist when the database is created, including "My first 2CH"
 * and "EZ Series" of kind car. They also rely on ids growing in insertion order.
 */
package telterel.com.v7idea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The settings store: a new row's defaults, EditUpdate and SelectSetting. */
@RunWith(RobolectricTestRunner.class)
public class MySQLiteTest {

    @Test
    public void newRowsHoldTheDefaults() {
        MySQLite db = new MySQLite(TestSupport.app());
        db.Open();
        db.insertRec("airplane", "Glider");
        db.insertRecForEZSeries("car", "Crawler");
        // SelectSetting takes the name first and the kind second, and get(0) reads the first
        // matching row.
        CustmerSetting glider = db.SelectSetting("Glider", "airplane").get(0);
        // A row from insertRec starts with layout code "302", while insertRecForEZSeries gives
        // "301", as checked below.
        assertEquals("302", glider.getScreeanControlMode());
        assertEquals("0", glider.getAutoResetTHRState());
        assertEquals("off", glider.getMixingConfigReverse());
        for (int i = 0; i < 8; i++) {
            assertEquals("NO", glider.getServoReverseItem().getChannelData(i));
            assertEquals("1", glider.getExpotentialModeItem().getChannelData(i));
            assertEquals("off", glider.getMaxingConfigItem().getChannelData(i));
            StrimConfig trim = glider.getStrimConfigItem(i);
            // All four trim values of a channel are joined in the order lower, middle, upper,
            // fail-safe, so one assertion covers the channel.
            assertEquals("1000/1500/2000/1500",
                    trim.getLower() + "/" + trim.getMiddle() + "/" + trim.getUpper() + "/" + trim.getFailSafe());
        }
        assertEquals("301", db.SelectSetting("Crawler", "car").get(0).getScreeanControlMode());
        db.Close();
        // The second Close must not throw; a repeated close is tolerated.
        db.Close();
    }

    @Test
    public void editUpdateChangesOneColumnOfOneRow() {
        MySQLite db = new MySQLite(TestSupport.app());
        db.Open();
        // The id comes from a row that existed before this test, read through a separate
        // connection in TestSupport.stored.
        int id = TestSupport.stored("My first 2CH", "car").getId();
        // The column is named by a string, so a trim fail-safe and a mixing entry can be changed
        // by the same call.
        db.EditUpdate(id, "StrimConfigCh8FailSafe", "1234");
        db.EditUpdate(id, "MixingConfigCH3", "CH4");
        CustmerSetting edited = db.SelectSetting("My first 2CH", "car").get(0);
        assertEquals("1234", edited.getStrimConfigItem(7).getFailSafe());
        // Only the named column changes: the middle of the same channel keeps its default 1500.
        assertEquals("1500", edited.getStrimConfigItem(7).getMiddle());
        assertEquals("CH4", edited.getMaxingConfigItem().getChannelData(2));
        // The same column in another row is untouched, so EditUpdate is limited to the given id.
        assertEquals("1500", db.SelectSetting("EZ Series", "car").get(0).getStrimConfigItem(7).getFailSafe());
        db.Close();
    }

    @Test
    public void selectSettingMatchesNameAndKindAndDeleteRemovesById() {
        MySQLite db = new MySQLite(TestSupport.app());
        db.Open();
        db.insertRec("airplane", "My first 2CH");
        db.insertRec("car", "My first 2CH");
        ArrayList<CustmerSetting> cars = db.SelectSetting("My first 2CH", "car");
        assertEquals(2, cars.size());
        // Rows come back in ascending id order, so index 1 is the row inserted last.
        assertTrue(cars.get(0).getId() < cars.get(1).getId());
        db.delete(cars.get(1).getId());
        assertEquals(1, db.SelectSetting("My first 2CH", "car").size());
        assertEquals(1, db.SelectSetting("My first 2CH", "airplane").size());
        Cursor all = db.getAllCustmerSettingCursor();
        // Three rows from creation, plus two inserted, minus one deleted, gives 4.
        assertEquals(4, all.getCount());
        all.close();
        db.Close();
    }
}
