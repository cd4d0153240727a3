/*
 * Holds app-wide state for the whole process and loads it when the process starts. onCreate reads
 * saved flags from the "RemoteControl" preferences, adds three default records to the
 * customer-setting database when no database version is stored and the table is empty, builds the
 * video storage folder path, and derives two values from the Wi-Fi MAC address. Activities then
 * read and change this state through the getters and setters. Only the reverse-camera flag, the
 * current setting and the MAC values are written back to preferences; every other setter changes
 * memory only, so those values are lost when the process ends.
 */
package telterel.com.v7idea;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class RemoteControlApp extends Application {
    private boolean ifCloseWarningWindow;
    private boolean ifNeedToConvertVideo;
    private boolean ifReverseCamera;
    private MySQLite appDB;
    private SharedPreferences appPreference;
    private CustmerSetting currentSetting;
    private String defaultMjpgDirectoryPath;
    private String originalDBVersion;
    private String recordFileName;
    private float scaleValue;
    private String storagePath;
    private String thisDBVersion;
    private int thisSDKVersion;
    private int macValue1;
    private int macValue2;
    /**
     * The screen size defaults to 960x540 until a caller stores the measured size through the
     * setters.
     */
    private int ScreenHeight = 540;
    private int ScreenWidth = 960;
    private boolean engineerMode = false;
    /**
     * The speed, trim and speed-index values start at 100, 100 and 3 on every launch because
     * nothing here saves them.
     */
    private int speedControlValue = 100;
    private int trimValue = 100;
    private int speedIndex = 3;

    public RemoteControlApp() {
        // These defaults hold until onCreate replaces the saved flags; storagePath stays empty, so
        // getVideoStoragePath returns "" if it is called before onCreate.
        this.recordFileName = "";
        this.ifNeedToConvertVideo = false;
        this.ifReverseCamera = false;
        this.currentSetting = null;
        this.appPreference = null;
        this.scaleValue = 1.0f;
        this.thisDBVersion = "1.0";
        this.originalDBVersion = null;
        this.ifCloseWarningWindow = false;
        this.appDB = null;
        this.thisSDKVersion = 0;
        this.defaultMjpgDirectoryPath = "/WifiRC";
        this.storagePath = "";
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // System.gc only asks for a collection, and the runtime is free to skip it.
        System.gc();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The same "RemoteControl" file holds every flag read below.
        this.appPreference = getSharedPreferences("RemoteControl", MODE_PRIVATE);
        this.thisSDKVersion = Build.VERSION.SDK_INT;
        if (this.appPreference != null) {
            this.ifReverseCamera = this.appPreference.getBoolean("ifReverseCamera", false);
            this.recordFileName = this.appPreference.getString("recordFileName", "");
            this.ifNeedToConvertVideo = this.appPreference.getBoolean("ifNeedToConvertVideo", false);
            this.originalDBVersion = this.appPreference.getString("originalDBVersion", null);
            this.ifCloseWarningWindow = this.appPreference.getBoolean("ifCloseWarningWindow", false);
        }
        // Records are added only when no "originalDBVersion" string is stored. The database is
        // opened and closed inside this block, so appDB stays null on launches that skip it and is
        // already closed when onCreate returns.
        if (this.originalDBVersion == null) {
            Log.d("Remote Control ", "\u76ee\u524d\u7684\u8cc7\u6599\u5eab\u4e0d\u662f");
            this.appDB = new MySQLite(this);
            this.appDB.Open();
            Cursor thisCursor = this.appDB.getAllCustmerSettingCursor();
            boolean ifNeedAddData = true;
            if (thisCursor != null) {
                // Any existing row counts as earlier data, so no rows are inserted and repeated
                // launches do not add the defaults again.
                if (thisCursor.getCount() > 0) {
                    ifNeedAddData = false;
                }
                thisCursor.close();
            }
            if (ifNeedAddData) {
                this.appDB.insertRec("car", "My first 2CH");
                this.appDB.insertRecForEZSeries("car", "EZ Series");
                this.appDB.insertRec("airplane", "My first 6CH");
                // After the insert, the first row the cursor returns becomes the current setting.
                // Its name and kind are saved under the same "DefaultSetting" keys that
                // setCurrentSetting writes. On every launch that skips this step, currentSetting
                // stays null after onCreate.
                Cursor seededCursor = this.appDB.getAllCustmerSettingCursor();
                if (seededCursor != null && seededCursor.getCount() > 0) {
                    seededCursor.moveToFirst();
                    this.currentSetting = this.appDB.getRecord(seededCursor);
                    SharedPreferences mDefault = getSharedPreferences("DefaultSetting", MODE_PRIVATE);
                    SharedPreferences.Editor thisEditor = mDefault.edit();
                    thisEditor.putString("DefaultName", this.currentSetting.getName());
                    thisEditor.putString("DefaultKind", this.currentSetting.getKind());
                    thisEditor.commit();
                    seededCursor.close();
                }
            }
            this.appDB.Close();
        }
        // For example, if external storage is at "/storage/emulated/0", the result is
        // "/storage/emulated/0/WifiRC". The path is worked out only once, here.
        this.storagePath = getSDExternalCardPath() + this.defaultMjpgDirectoryPath;
        setMacAddressProcess();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * This value and the convert-video flag are loaded from preferences in onCreate, but these
     * setters do not write them back.
     */
    public void setRecordFileName(String thisFileName) {
        this.recordFileName = thisFileName;
    }

    public String getRecordFileName() {
        return this.recordFileName;
    }

    public boolean isNeedToConvertVideo() {
        return this.ifNeedToConvertVideo;
    }

    public void setNeedToConvertVideo(boolean ifNeedToConvertVideo) {
        this.ifNeedToConvertVideo = ifNeedToConvertVideo;
    }

    public boolean isReverseCamera() {
        return this.ifReverseCamera;
    }

    /**
     * commit writes the value synchronously, so the flag is on disk before this method returns.
     */
    public void setReverseCamera(boolean ifReverseCamera) {
        this.ifReverseCamera = ifReverseCamera;
        if (this.appPreference != null) {
            SharedPreferences.Editor thisEditor = this.appPreference.edit();
            thisEditor.putBoolean("ifReverseCamera", this.ifReverseCamera);
            thisEditor.commit();
        }
    }

    public CustmerSetting getCurrentSetting() {
        return this.currentSetting;
    }

    /**
     * currentSetting must not be null, because getName and getKind are called on it. The name and
     * kind saved here are the same default that onCreate writes when it seeds the table.
     */
    public void setCurrentSetting(CustmerSetting currentSetting) {
        this.currentSetting = currentSetting;
        SharedPreferences mDefault = getSharedPreferences("DefaultSetting", MODE_PRIVATE);
        SharedPreferences.Editor thisEditor = mDefault.edit();
        thisEditor.putString("DefaultName", currentSetting.getName());
        thisEditor.putString("DefaultKind", currentSetting.getKind());
        thisEditor.commit();
    }

    public SharedPreferences getAppPreference() {
        return this.appPreference;
    }

    public float getScaleValue() {
        return this.scaleValue;
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public int getScreenHeight() {
        return this.ScreenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.ScreenHeight = screenHeight;
    }

    public int getScreenWidth() {
        return this.ScreenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.ScreenWidth = screenWidth;
    }

    public boolean getifCloseWarningWindow() {
        return this.ifCloseWarningWindow;
    }

    public int getSDKVersion() {
        return this.thisSDKVersion;
    }

    public String getSDExternalCardPath() {
        File path = Environment.getExternalStorageDirectory();
        return path.getAbsolutePath();
    }

    public String getVideoStoragePath() {
        return this.storagePath;
    }

    public void setEngineerMode(boolean thisMode) {
        this.engineerMode = thisMode;
    }

    public boolean isEngineerMode() {
        return this.engineerMode;
    }

    public int getSpeedControlValue() {
        return this.speedControlValue;
    }

    public void setSpeedControlValue(int thisValue) {
        this.speedControlValue = thisValue;
        Log.d("V7IdeaControlApp", "\u8a2d\u5b9a\u597dSpeedValue");
    }

    public int getTrimValue() {
        return this.trimValue;
    }

    public void setTrimValue(int thisValue) {
        this.trimValue = thisValue;
        Log.d("V7IdeaControlApp", "\u8a2d\u5b9a\u597dtrimValue");
    }

    public void setSpeedIndex(int thisIndex) {
        this.speedIndex = thisIndex;
    }

    public int getSpeedIndex() {
        return this.speedIndex;
    }

    public void setMacValue(int value1, int value2) {
        this.macValue1 = value1;
        this.macValue2 = value2;
    }

    public int getMacValue1() {
        return this.macValue1;
    }

    public int getMacValue2() {
        return this.macValue2;
    }

    // Derives two values from hex digits of the wlan0 MAC address and stores them;
    // falls back to the stored values when the address is empty.
    public void setMacAddressProcess() {
        // If this returns null, the method does nothing, and macValue1 and macValue2 keep their
        // earlier values (0 unless set before).
        String thisMacAddress = Utils.getMACAddress("wlan0");
        if (thisMacAddress != null) {
            String thisMacAddressWithout = thisMacAddress.replaceAll(":", "");
            Log.d("Check", "get MacAddress:" + thisMacAddressWithout);
            // After the colons are removed, an empty string skips parsing and uses the saved
            // values below.
            boolean ifDataGood = !thisMacAddressWithout.contentEquals("") && thisMacAddressWithout.length() > 0;
            if (ifDataGood) {
                int thisValue1 = 0;
                if (thisMacAddressWithout.length() > 4) {
                    // Reads three hex digits, stopping one digit before the last. For
                    // "001122334455" (length 12), substring(8, 11) is "445", which gives 0x445 =
                    // 1093. A character that is not hex makes parseInt throw
                    // NumberFormatException.
                    thisValue1 = Integer.parseInt(thisMacAddressWithout.substring(thisMacAddressWithout.length() - 4, thisMacAddressWithout.length() - 1), 16);
                    Log.d("Check", "get new Value:" + thisValue1);
                } else {
                    thisValue1 = Integer.parseInt(thisMacAddressWithout.substring(thisMacAddressWithout.length() - 1, thisMacAddressWithout.length() - 4), 16);
                    Log.d("Check", "get new Value:" + thisValue1);
                }
                int thisValue2 = 0;
                if (thisMacAddressWithout.length() > 8) {
                    // For the same 12-digit string, substring(4, 7) is "223", which gives 0x223 =
                    // 547.
                    thisValue2 = Integer.parseInt(thisMacAddressWithout.substring(thisMacAddressWithout.length() - 8, thisMacAddressWithout.length() - 5), 16);
                } else {
                    thisValue2 = Integer.parseInt(thisMacAddressWithout.substring(thisMacAddressWithout.length() - 1, thisMacAddressWithout.length() - 4), 16);
                }
                Log.d("Check", "get new Value:" + thisValue2);
                setMacValue(thisValue1, thisValue2);
                // The parsed values are saved so a later launch with an empty address can reuse
                // them.
                SharedPreferences mDefault = getSharedPreferences("MacAddressSetting", MODE_PRIVATE);
                SharedPreferences.Editor thisEditor = mDefault.edit();
                thisEditor.putInt("value1", thisValue1);
                thisEditor.putInt("value2", thisValue2);
                thisEditor.commit();
                return;
            }
            SharedPreferences mDefault = getSharedPreferences("MacAddressSetting", MODE_PRIVATE);
            // 999 is used for each value when none has been saved yet.
            int thisValue1 = mDefault.getInt("value1", 999);
            int thisValue2 = mDefault.getInt("value2", 999);
            setMacValue(thisValue1, thisValue2);
        }
    }
}
