/*
 * Android screen where the user picks, for each steering channel CH1 to CH6, the other channel
 * mixed with it (or "off"), and saves each choice. onCreate builds a landscape, full-screen layout
 * scaled by the app's scale value and opens the database. When the intent type is "Menu", it also
 * takes the settings object from the intent. Choosing a steering channel rebuilds the mixing list
 * from that object. Choosing a mixing channel, or flipping the hidden reverse toggle, updates the
 * object and writes the value to the database on a background thread. Both the back button and the
 * back key close the database and hand the object back to Menu.
 */
package telterel.com.v7idea;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Spinner;

import java.util.ArrayList;

public class Mixing extends Activity {

    private RelativeLayout MixingLayout;
    private mTextView MIXING, STEERING;
    /**
     * tPosition is the index of the last selected steering channel; the mixing listener uses it to
     * know which channel's data to overwrite.
     */
    private int ScreenHeight, ScreenWidth, tPosition;
    private Intent intent;
    private mButton msBack, BigImage;
    /**
     * tmpString holds the selected steering channel name, which becomes the suffix of the database
     * column; tmpString2 holds the chosen mixing value.
     */
    private String tmp, tmpString, tmpString2;
    private MySQLite mMsql;
    private mToggleButton mMTB;
    private CustmerSetting MmCs;
    private RemoteControlApp thisApp;
    private float scaleValue;
    /**
     * These are static, so a pending write is shared across instances; while one is non-null no
     * second write of that kind is started, and each thread clears its own field when it finishes.
     */
    private static Thread reverseWriter, mixingWriter;
    /**
     * 1 selects the reverse writer and 2 the mixing writer in getwriteDbThread.
     */
    private int writeDbSwitch = 0;
    private String SwitchItem;
    private Spinner SpSteering, SpMixing;
    private String[] SpSteeringArray = {"CH1", "CH2", "CH3", "CH4", "CH5", "CH6"};
    /**
     * Backing list of the mixing adapter; it is cleared and refilled in place on every steering
     * selection rather than replaced.
     */
    private ArrayList<String> SpMixingArray = new ArrayList<String>();

    private
    TitleBar mTopTb, mTopTitle, mButtomTb;

    public Mixing() {
        scaleValue = 1.00f;
        thisApp = null;
        SwitchItem = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Every pixel size below is multiplied by scaleValue, e.g. with a scale of 1.5 the
        // 280-wide spinners become 420 wide.
        thisApp = (RemoteControlApp) getApplication();
        scaleValue = thisApp.getScaleValue();
        ScreenHeight = thisApp.getScreenHeight();
        ScreenWidth = thisApp.getScreenWidth();

        MixingLayout = new RelativeLayout(this);
        // The inflated layout replaces the RelativeLayout created on the line above.
        MixingLayout = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.mixing, null);
        MixingLayout
                .setBackgroundResource(R.drawable.wifibackground);
        setContentView(MixingLayout);

        mMsql = new MySQLite(this);
        mMsql.Open();

        mTopTb = new TitleBar(this, 0, 0, 91, 960, R.drawable.top_bar);
        mTopTb.setScaleValue(scaleValue);

        mTopTitle = new TitleBar(this, 0, 0, 91, 960,
                R.drawable.title_menu_6);
        mTopTitle.setScaleValue(scaleValue);

        mButtomTb = new TitleBar(this, 0, 440, 99, 960,
                R.drawable.bottom_menu_bar);
        mButtomTb.setScaleValue(scaleValue);

        LayoutParams bottomMenuParam = (LayoutParams) mButtomTb
                .getLayoutParams();
        // If the bar has no layout params yet, a 960 by 100 fallback is built; both paths pin the
        // bar to the bottom of the parent.
        if (bottomMenuParam != null)
            bottomMenuParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        else {
            bottomMenuParam = new LayoutParams(960, 100);
            bottomMenuParam.leftMargin = 0;
            bottomMenuParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        mButtomTb.setLayoutParams(bottomMenuParam);

        msBack = new mButton(this, 74 , 153, 10, 0,
                R.drawable.button_menu_back, 10);
        msBack.setScaleValue(scaleValue);

        MixingLayout.addView(mTopTb);
        MixingLayout.addView(mTopTitle);
        MixingLayout.addView(mButtomTb);

        MixingLayout.addView(msBack);

        // Sized from the screen minus scaled margins, e.g. a 540-pixel-high screen at scale 1
        // gives 540 - 190 = 350.
        BigImage = new mButton(this, ScreenHeight - (int) (190 * scaleValue),
                ScreenWidth - 50, 25, (int) (91 * scaleValue),
                R.drawable.menu_list_bg, 1004);
        MixingLayout.addView(BigImage);

        SpSteering = new Spinner(this);
        LayoutParams SpsRL = new LayoutParams((int) (280 * scaleValue),
                (int) (90 * scaleValue));
        SpsRL.leftMargin = (int) (500 * scaleValue);
        SpsRL.topMargin = (int) (150 * scaleValue);
        MixingLayout.addView(SpSteering, SpsRL);

        SpMixing = new Spinner(this);
        LayoutParams SpMRL = new LayoutParams((int) (280 * scaleValue),
                (int) (90 * scaleValue));
        SpMRL.leftMargin = (int) (500 * scaleValue);
        SpMRL.topMargin = (int) (270 * scaleValue);
        MixingLayout.addView(SpMixing, SpMRL);

        STEERING = new mTextView(this, "STEERING", 280, 200, 280, 170, 30);
        STEERING.setScaleValue(scaleValue);
        STEERING.setGravity(Gravity.RIGHT);
        MIXING = new mTextView(this, "MIXING", 280, 200, 280, 290, 30);
        MIXING.setScaleValue(scaleValue);
        MIXING.setGravity(Gravity.RIGHT);

        // The reverse label and toggle are GONE, yet the toggle's state is still loaded and saved
        // below.
        mTextView REVERSE = new mTextView(this, "REVERSE", 280, 200, 280, 220,
                30);
        REVERSE.setScaleValue(scaleValue);
        REVERSE.setVisibility(View.GONE);

        MixingLayout.addView(STEERING);
        MixingLayout.addView(MIXING);
        MixingLayout.addView(REVERSE);

        final ArrayAdapter<String> SpSteeringAdapter = new ArrayAdapter<String>(
                Mixing.this, R.layout.mspinner, SpSteeringArray);
        SpSteeringAdapter.setDropDownViewResource(R.layout.mspinner);
        final ArrayAdapter<String> SpMixingAdapter = new ArrayAdapter<String>(
                Mixing.this, R.layout.mspinner, SpMixingArray);
        SpMixingAdapter.setDropDownViewResource(R.layout.mspinner);

        SpSteering.setAdapter(SpSteeringAdapter);

        mMTB = new mToggleButton(this, 60, 200, 500, 340, 2);
        mMTB.setScaleValue(scaleValue);
        mMTB.setText("");
        mMTB.setTextOff("");
        mMTB.setTextOn("");
        mMTB.setBackgroundResource(R.drawable.switch_off);
        mMTB.setVisibility(View.GONE);
        MixingLayout.addView(mMTB);

        intent = getIntent();

        // Only an intent typed "Menu" carries the settings object; otherwise MmCs keeps its
        // previous value.
        if ((intent.getType() != null)
                && (intent.getType().equals("Menu"))) {
            MmCs = (CustmerSetting) intent.getSerializableExtra("CustmSetting");

            // Only the exact string "off" gives an unchecked toggle; any other stored value shows
            // it as on. The change listener is attached later, so this initial setChecked does not
            // trigger a database write.
            if (MmCs.getMixingConfigReverse().equals("off")) {
                mMTB.setChecked(false);
                mMTB.setBackgroundResource(R.drawable.switch_off);
            } else {
                mMTB.setChecked(true);
                mMTB.setBackgroundResource(R.drawable.switch_on);
            }

        }

        msBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a settings object the Menu intent is sent with no type or extra.
                intent = new Intent(Mixing.this, Menu.class);
                if (MmCs != null) {
                    intent.setType("MixingToMenu");
                    intent.putExtra("MixingToMenu", MmCs);
                }

                // The database is closed before the next screen starts.
                mMsql.Close();
                Mixing.this.startActivity(intent);
                Mixing.this.finish();
            }
        });

        SpSteering.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int
                    arg2, long arg3) {
                tmpString = arg0.getItemAtPosition(arg2).toString();
                tPosition = arg2;

                SpMixingArray.clear();

                // tmp is the mixing partner currently stored for the steering channel at index
                // arg2.
                tmp = MmCs.getMaxingConfigItem().getChannelData(arg2);

                // "off" first, then every channel except the selected one
                for (int i = 0; i < 6; i++) {
                    if (i == 0)
                        SpMixingArray.add("off");

                    if (!tmpString.equals(SpSteeringArray[i]))
                        SpMixingArray.add(SpSteeringArray[i]);
                }

                // Setting the adapter again makes the spinner bind to the refilled list.
                SpMixing.setAdapter(SpMixingAdapter);

                // Index 0 is always "off", so it is the default when the stored value is "off" or
                // is not found in the list.
                int RecordPosition = 0;

                // Example: steering CH3 gives the list off, CH1, CH2, CH4, CH5, CH6; a stored
                // "CH5" matches at j = 4, so CH5 is selected.
                if (!tmp.equals("off")) {
                    for (int j = 0; j < SpMixingArray.size(); j++) {
                        if (tmp.equals(SpMixingArray.get(j)))
                            RecordPosition = j;
                    }
                    SpMixingAdapter.setNotifyOnChange(true);

                    SpMixing.setSelection(RecordPosition);
                } else {

                    SpMixingAdapter.setNotifyOnChange(true);

                    SpMixing.setSelection(RecordPosition);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        SpMixing.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int
                    arg2, long arg3) {
                // The choice goes into the settings object at once. A write thread starts only if
                // none is pending.
                writeDbSwitch = 2;
                tmpString2 = arg0.getItemAtPosition(arg2).toString();

                // tPosition comes from the last steering selection, so the mixing value is stored
                // for that steering channel.
                MmCs.getMaxingConfigItem().setChannelData(tPosition,
                        tmpString2);

                if (mixingWriter == null) {
                    mixingWriter = getwriteDbThread(writeDbSwitch);
                    mixingWriter.start();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                tmpString2 = null;

            }
        });

        mMTB.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isCheck) {
                // A toggle change replaces the mode number, which is read when the next writer
                // thread is built.
                writeDbSwitch = 1;

                if (isCheck) {
                    mMTB.setBackgroundResource(R.drawable.switch_on);

                    SwitchItem = "ON";
                } else {
                    mMTB.setBackgroundResource(R.drawable.switch_off);

                    SwitchItem = "off";
                }

                // SwitchItem is set in both branches, so only the reverseWriter check decides
                // whether a new thread starts.
                MmCs.setMixingConfigReverse(SwitchItem);

                if (SwitchItem != null && reverseWriter == null) {
                    reverseWriter = getwriteDbThread(writeDbSwitch);
                    reverseWriter.start();
                }

            }

        });
    }

    // Builds a background thread that saves the current setting to the database
    private Thread getwriteDbThread(int Switch) {
        // Switch 1 builds the reverse writer and 2 the mixing writer; any other value returns
        // null. Both threads read the shared fields when they run, not when they are built.
        Thread Mtmp = null;
        switch (Switch) {
            case 1:
                Mtmp = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The reverse flag is written to the record given by the settings object's
                        // id as "ON" or "off".
                        mMsql.EditUpdate(MmCs.getId(), "MixingConfigReverse",
                                SwitchItem);

                        // Clearing the static field lets the next change start a new writer.
                        reverseWriter = null;

                        System.gc();
                    }
                });
                break;

            case 2:
                Mtmp = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The column name joins the prefix with the steering channel, e.g.
                        // steering CH3 writes "MixingConfigCH3".
                        mMsql.EditUpdate(MmCs.getId(), "MixingConfig"
                                + tmpString, tmpString2);

                        mixingWriter = null;

                        System.gc();
                    }
                });
                break;

        }
        return Mtmp;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database is also closed here in case the screen is torn down without the back paths
        // running.
        mMsql.Close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key repeats the back button's steps: it passes the settings object to Menu,
        // closes the database and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent = new Intent(Mixing.this, Menu.class);
            if (MmCs != null) {
                intent.setType("MixingToMenu");
                intent.putExtra("MixingToMenu", MmCs);
            }
            mMsql.Close();
            Mixing.this.startActivity(intent);
            Mixing.this.finish();
        }

        // Every key, the back key included, is still passed on to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
