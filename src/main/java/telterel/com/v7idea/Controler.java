/*
 * Runs a landscape remote-control screen: two on-screen sticks (MyRemoteControler) drive eight
 * Channel objects, one Handler loop recomputes channel values from the sticks every 10 ms, and
 * another sends all eight values through SoketFuntion every 25 ms. onCreate scales every view from
 * a 960x540 design layout and picks a CustmerSetting from the intent, the application object or
 * the saved default. init turns the setting's kind and screen mode into a control type 1–4 that
 * fixes which stick feeds which channel. Camera view, capped recording with MP4 conversion in an
 * AsyncTask, a lap and count-down timer, and trim and speed controls all share the activity's
 * fields. onResume posts the loops and onPause removes them.
 */
package telterel.com.v7idea;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Controler extends Activity {
	
	/**
	 * Shared by every posted Runnable. onPause sets it to null and onResume creates a new one, and
	 * each loop checks it for null before posting itself again, which is how the loops stop.
	 */
	static private Handler handler = new Handler();
	/**
	 * Static, so it is replaced on every onCreate; it sends channel values, streams video and
	 * sound, and reports frame and packet counters.
	 */
	static private SoketFuntion skf;
	/**
	 * Despite the name, it shows the multi-line performance report written once per second by
	 * getPerformanceRunnable, and only in engineer mode.
	 */
	private TextView FPS;
	
	/**
	 * Use is the root layout that every view in this activity is added to; the two RelativeLayouts
	 * hold the stick areas built by LeftRC and RightRC.
	 */
	private RelativeLayout Use,LeftControlArea,RightControlArea;
	/**
	 * Each stick tracks the pointer id that grabbed its ball and keeps a recorded point that the
	 * calculate loop reads.
	 */
	private MyRemoteControler LeftRC,RightRC;
	private  Intent intent;

	private mButton buttonMenu;
	private mButton Send;

	public ProgressDialog loadingProgress;
	private mSurfaceView mSFV;
	private TextView tChannel1;
	private TextView tChannel2;
	private TextView tChannel3;
	private TextView tChannel4;
	private TextView tChannel5;
	private TextView tChannel6;
	private TextView tChannel7;
	private TextView tChannel8;

	/**
	 * The active setting profile; it stays null when no profile is found, in which case the
	 * hard-coded fallback channels are used and init never runs.
	 */
	private CustmerSetting MainCs = null;
	/**
	 * Result of the database query for the saved default; only its first entry is used.
	 */
	private ArrayList<CustmerSetting> MainALCS = null;
	/**
	 * Profile chooser built by DialogChoise; onBackPressed dismisses it if it exists.
	 */
	private AlertDialog tmpAD = null;
	/**
	 * Preferences file "DefaultSetting" holding the name and kind of the last used profile,
	 * written in onBackPressed and read in onCreate.
	 */
	private SharedPreferences mDefault;
	private SharedPreferences.Editor mEditor;
	private ProgressDialog pd;

	
	/**
	 * Set by the HOME key and by onPause when neither network nor Wi-Fi is up; a later onPause
	 * with a connection then stops the socket and finishes the activity.
	 */
	private boolean isAction = false;
	
	/**
	 * Number of channels; it sizes the channel and reverse arrays and bounds every per-channel
	 * loop.
	 */
	private int SumOfChannel = 8;
	/**
	 * Period in milliseconds of the calculate loop that turns stick positions into channel values.
	 */
	private int CalculateTime = 10;
	/**
	 * Period in milliseconds of the send loop, which also refreshes the timer text.
	 */
	private int SendTime = 25;
	
	/**
	 * Index i holds channel i+1 ("ch1" at index 0). It is filled either by the fallback block in
	 * onCreate or by setBaseParameter.
	 */
	private Channel[] channel = new Channel[SumOfChannel];
	/**
	 * Per-channel servo reverse flags taken from the profile ("Yes" means true); they pick the
	 * sign of each trim button.
	 */
	private boolean[] ServoReverseData = new boolean[SumOfChannel];
	/**
	 * Control type from TypeChoise: 1 and 2 are car layouts, 3 and 4 airplane layouts. It stays 1
	 * without a profile and is -1 when the profile's kind and mode match no case.
	 */
	private int type = 1;
	
	/**
	 * True while the camera view is open; the Send button toggles it through cameraStatusProcess.
	 */
	private boolean SendOrStop = false;
	/**
	 * True when the profile's mixing-reverse setting is exactly "ON"; it is passed to every
	 * Channel.
	 */
	private boolean MCReverse = false;
	
	/**
	 * The loop Runnables are created in onResume and set to null in onPause; the send and
	 * calculate loops repost themselves only while their field is non-null.
	 */
	private Runnable CalculateThread = null;
	private Runnable SendSignalThread = null;
	private Runnable recordThread = null;
	private Runnable performanceCalThread = null;
	/**
	 * Period in milliseconds of the performance report; because the counters are cleared after
	 * each report, every figure shown is a count per second.
	 */
	private int performanceCalTime = 1000;
	/**
	 * Number of performance reports shown so far, displayed as "Sec".
	 */
	private int performanceCount = 0;
	
	private int ScreenHeight;
	private int ScreenWidth;
	private int halfScreenWidth = 0;
	
	/**
	 * Design-space screen size; all hard-coded positions and sizes are in these units and get
	 * multiplied by scaleValue.
	 */
	private int defaultScreenWidth = 960;
	private int defaultScreenHeight = 540;
	/**
	 * Actual screen width divided by 960. A 1920-pixel-wide screen gives 2.0, so a design x of 430
	 * becomes 860 pixels.
	 */
	private float scaleValue = 1;
	
	/**
	 * Stick-area geometry in design pixels. onCreate overwrites each field with its scaled value,
	 * so these must be scaled exactly once.
	 */
	private int leftControlAreaWidth = 350;
	private int leftControlAreaHeight = 350;
	private int rightControlAreaWidth = 350;
	private int rightControlAreaHeight = 350;
	private int leftControlBallWidth = 100;
	private int leftControlBallHeight = 100;
	private int rightControlBallWidth = 100;
	private int rightControlBallHeight = 100;
	private int leftControlLeft = 90;
	private int leftControlTop = 125;
	private int rightControlLeft = 520;
	private int rightControlTop = 125;
	private String versionInfo = "2.0.A";
	
	/**
	 * Full stick range handed to both MyRemoteControler objects; half of it (1000) goes to each
	 * Channel and into setMagnification.
	 */
	private float thisRange = 2000;
	private mButton buttonLeftTrimA =null;
	private mButton buttonLeftTrimB =null;
	private mButton buttonLeftTrimC =null;
	private mButton buttonLeftTrimD =null;
	private mButton buttonRightTrimA =null;
	private mButton buttonRightTrimB =null;
	private mButton buttonRightTrimC =null;
	private mButton buttonRightTrimD =null;
	
	/**
	 * Channel index that each trim-button pair adjusts; -1 means the pair is unused, and the
	 * toggle button only restores pairs whose id is above -1.
	 */
	private int trimLeftTopChannelId = -1;
	private int trimLeftButtomChannelId = -1;
	private int trimRightTopChannelId = -1;
	private int trimRightButtomChannelId = -1;

	private mButton buttonSound = null;
	/**
	 * Tracks whether sound streaming is on; the sound button shows the mute image while it is
	 * true.
	 */
	private boolean isSoundOpen = false;
	private mButton buttonCamRecord = null;
	/**
	 * True between starting and stopping a recording; recordCountTimeProcess only counts down
	 * while it is set.
	 */
	private boolean ifStartToRecord = false;
	/**
	 * Path returned by mSFV.startVideoRecord. It is cleared to "" once the recording is converted
	 * or discarded, and conversion requires it to be non-empty.
	 */
	private String recordFileName = "";
	/**
	 * Set when a recording stops and cleared after conversion or discard; while it is set, the
	 * Save and About buttons replace Send.
	 */
	private boolean ifNeedToConvert = false;
	private boolean ifBackgroundConvert =false;

	/**
	 * True while the full overlay (trim buttons, channel labels, title labels) is shown;
	 * buttonToggle flips it.
	 */
	private boolean toggleStatus = true;
	private mButton buttonToggle;
	private ImageView backgroundImage = null;
	
	//左侧速度值的控制
	private TextView leftTitleTextView = null;
	private int leftTitleTextViewLeft   = 170;
	private int leftTitleTextViewTop    = 55;
	private int leftTitleTextViewSize   = 50;
	
	private TextView leftTitleNameView = null;
	private int leftTitleNameViewLeft   = 115;
	private int leftTitleNameViewTop    = 85;
	private int leftTitleNameViewSize   = 20;
	
	//右侧TTC值的变换
	private TextView rightTitleTextView = null;
	private int rightTitleTextViewLeft   = 710;
	private int rightTitleTextViewTop    = 55;
	private int rightTitleTextViewSize   = 50;
	
	private TextView rightTitleNameView = null;
	private int rightTitleNameViewLeft   = 655;
	private int rightTitleNameViewTop    = 85;
	private int rightTitleNameViewSize   = 20;
	
	//Speed控制參數
	private int powerValue = 100;
	/**
	 * Direction of the speed cycle in speedChangeProcess. No shown code sets it to true, so taps
	 * step the speed down 100, 70, 50, 30 and then wrap back to 100.
	 */
	private boolean ifAscPower = false;
	
	//TimeArea
	private boolean ifShowTimeArea = false;
	//Timer Mode(0:select mode, 1:lap, 2:count down)
	private int timerMode = 0;
	/**
	 * True between Start and Stop. While it is set, the send loop redraws the running time every
	 * 25 ms.
	 */
	private boolean timerIfStart = false;
	private mButton buttonTimeCountDown = null;
	private int buttonTimeCountDownWidth = 82;
	private int buttonTimeCountDownHeight = 82;
	private int buttonTimeCountDownTop = 110;
	private mButton buttonTimeLap = null;
	private int buttonTimeLapWidth = 82;
	private int buttonTimeLapHeight = 82;
	private int buttonTimeLapTop = 200;
	private mButton buttonTimeCount = null;
	private int buttonTimeCountWidth = 82;
	private int buttonTimeCountHeight = 82;
	private int buttonTimeCountTop = 285;
	private mButton buttonTimeBack = null;
	private int buttonTimeBackWidth = 82;
	private int buttonTimeBackHeight = 82;
	private int buttonTimeBackTop = 200;
	private mButton buttonTimeStart = null;
	private int buttonTimeStartWidth = 82;
	private int buttonTimeStartHeight = 82;
	private int buttonTimeStartTop = 285;
	private mButton buttonTimeStop = null;
	private int buttonTimeStopWidth = 82;
	private int buttonTimeStopHeight = 82;
	private int buttonTimeStopTop = 200;
	private mButton buttonTimeShoot = null;
	private int buttonTimeShootWidth = 82;
	private int buttonTimeShootHeight = 82;
	private int buttonTimeShootTop = 285;
	/**
	 * Design x of the timer and shoot buttons on the right edge; for type 2 TypeChoise moves them
	 * to TimeAreaOnLeft instead.
	 */
	private int TimeAreaOnRight = 870;
	/**
	 * Left-side x in design pixels; TypeChoise scales this field in place for type 2, so a second
	 * call would multiply it again (10 → 13 → 17 at a scale of 1.333).
	 */
	private int TimeAreaOnLeft = 10;
	
	private TextView TimerModeText = null;
	private int TimerModeTextLeft = 280;
	private int TimerModeTextTop = 60;
	private int TimerModeTextSize   = 32;
	
	private mButton buttonCamShoot = null;
	private int buttonCamShootWidth = 82;
	private int buttonCamShootHeight = 82;
	private int buttonCamShootTop = 375;
	
	private ImageView recTextView = null;
	private int recTextViewTop = 60;
	private int recTextViewRight = 100;
	
	//Timer Function control
	private String currentTimeState = "SELECT MODE!";
	/**
	 * Lap mode measures the running time from this value, and timerShootProcess resets it on every
	 * lap.
	 */
	Date timerStartTime = null;
	/**
	 * Start time plus timerCount minutes; the send loop counts down to it in count mode.
	 */
	Date timerCountEndTime = null;
	/**
	 * Time of the previous lap mark, set to the start time when the timer starts, so the first lap
	 * is measured from the start.
	 */
	Date timerLastTimeShoot = null;
	
	
	private TextView TimerTempResultText =null;
	private int TimerTempResultTextLeft = 290;
	private int TimerTempResultTextTop = 145;
	private int TimerTempResultTextSize = 22;
	
	
	/**
	 * Count-down length in minutes, chosen with the picker between 1 and 20.
	 */
	int timerCount = 1;
	/**
	 * The format has no hour field and runs in UTC, so no time zone's offset shifts a duration. A
	 * duration of 83,456 ms shows as "01:23:456", and durations of an hour or more wrap around.
	 */
	SimpleDateFormat timerDateFormat = new SimpleDateFormat("mm:ss:SSS");
	{
		timerDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	/**
	 * Formatted lap durations in order; a new list is created on each Start, and it feeds both the
	 * three-line preview and the result panel.
	 */
	ArrayList<String> timerRecordList = null;
	
	Vibrator VibrateService = null;
	private RelativeLayout timerResult = null;
	
	//判斷是否要顯示Debug資訊在上面
	private boolean ifDebugMode = true;
	//Trim微調控制項目
	private SeekBar trimSeekBar = null;
	
	private mButton buttonChannel5 = null;
	private int buttonChannel5Width = 129;
	private int buttonChannel5Height = 54;
	private int buttonChannel5Top = 0;
	private int buttonChannel5Left = 80;
	/**
	 * Toggles between -1000 and 1000, which are the ends of the channel input range (thisRange/2);
	 * it is fed only to channel index 4.
	 */
	private int channel5Value = -1000;
	
	private mButton buttonChannel6 = null;
	private int buttonChannel6Width = 129;
	private int buttonChannel6Height = 54;
	private int buttonChannel6Top = 0;
	private int buttonChannel6Left = 740;
	/**
	 * Same toggle as channel5Value, but fed to channel index 5; it starts at the opposite end,
	 * 1000.
	 */
	private int channel6Value = 1000;
	
	/**
	 * Application object that keeps the scale, screen size, current setting, speed, trim and
	 * engineer-mode values across activity restarts.
	 */
	private RemoteControlApp thisApp = null;

	private mButton buttonCamOff; 
	private mButton buttonRecSave;
	
	private int buttonCenterLeftWidth = 108;
	private int buttonCenterLeftHeight = 111;
	private int buttonCenterLeftTop = 0;
	private int buttonCenterLeftLeft = 370;
	
	private mButton buttonRec; 
	private mButton buttonRecOff; 
	private mButton buttonRecAbout; 
	
	private int buttonCenterRightWidth = 112;
	private int buttonCenterRightHeight = 111;
	private int buttonCenterRightTop = 0;
	private int buttonCenterRightLeft = 478;
	
	private AudioPlayManager shootSoundPlay= null;
	/**
	 * Asset file played by the camera-shoot button.
	 */
	private String cameraSoundFileName = "shutter.mp3";
	private int thisDeviceSDKVer = 0;
	/**
	 * Profile value read in onCreate. "1" recenters both axes of the airplane throttle stick on
	 * release, while "0" keeps the throttle axis where it was left and sets the throttle's default
	 * point.
	 */
	private String autoResetState = "0";
	private String wifiSSID = "";
	
	//Record Using Params
	private int recordTimeMaxNum = 60;
	/**
	 * Seconds left before the recording stops itself; it is set to recordTimeMaxNum when recording
	 * starts.
	 */
	private int currentRecordRemainTime = 0;
	private TextView recordRemainTimeView = null;
	private int recordRemainTimeTextLeft   = 620;
	private int recordRemainTimeTextTop    = 50;
	private int recordRemainTimeTextSize   = 28;
	
	/**
	 * Point at whichever title label TypeChoise assigned for trim and for speed; the click
	 * listeners that toggle the seekbar or cycle the speed attach to these.
	 */
	private TextView trimValueTextView = null;
	private TextView speedValueTextView = null;
	
	/**
	 * Trim-rate percentage taken from the seekbar and stored in the application object.
	 */
	private int trimValue = 100;
	
	MySQLite settingDatabase = null;
	
	//The params for process Convert
	private boolean ifDuringConvert = false;
	
	
	/**
	 * Index into the speed table {30, 50, 70, 100}; the default of 3 means 100%.
	 */
	private int SpeedIndex = 3;
	private NumberPicker timeCountPicker =  null;
	/**
	 * Blinking REC animation; it is non-null only while a recording runs, which also guards
	 * against starting a second countdown.
	 */
	private Animation recAnimation = null;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		//抓取目前設備的SDK版本
	    thisApp = (RemoteControlApp) getApplication();
	    // Restores values that the application object kept from earlier runs of this screen, so
	    // speed and trim survive leaving and reopening the activity.
	    thisDeviceSDKVer = thisApp.getSDKVersion(); 
	    powerValue = thisApp.getSpeedControlValue();
	    trimValue = thisApp.getTrimValue();
	    SpeedIndex = thisApp.getSpeedIndex();
	    
	    WifiManager wifi = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);
	    WifiInfo info = wifi.getConnectionInfo();
	    // The SSID is shown only in the engineer-mode performance report.
	    wifiSSID = info.getSSID();
	    
	    //強制SDK首選橫屏端
		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);      
		
		//去掉最上方的StatusBar
		Window win = getWindow();
		// The full-screen flag and the no-title request that follows both run before
		// setContentView below; requestWindowFeature must be called before content is set.
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN   ,
				     WindowManager.LayoutParams.FLAG_FULLSCREEN );  		
		//去掉上方TitleBar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);       
		
		//自動保持螢幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		
		//Vibrate Service
		VibrateService = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		
		// Pixel size of the current display; only the width decides the scale factor.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ScreenHeight = dm.heightPixels;
		ScreenWidth = dm.widthPixels;
		// A reported width of 1238 is treated as 1280, so that case gets a scale of 1280/960 ≈
		// 1.333.
		if(ScreenWidth == 1238) {
			ScreenWidth = 1280 ;
		}
		
		// Width-only scaling: 1280 pixels gives 1.333 whatever the height is, so on a taller
		// screen content aligned from the top leaves spare space at the bottom.
		scaleValue = ((float) ScreenWidth) / ((float) defaultScreenWidth);
		halfScreenWidth = ScreenWidth/2;
		//設定這次執行的APP的參數
		thisApp.setScaleValue(scaleValue);
		thisApp.setScreenHeight(ScreenHeight);
		thisApp.setScreenWidth(ScreenWidth);
		        
		//得到屏幕參數
        Log.d("Remote Control", "設定目前的解析度, 寬度:" + ScreenWidth + ";高度:" + ScreenHeight + ";scaleValue:" + scaleValue);

		// The inflated layout already contains backgroundImage, recTextView, trimSeekbar and the
		// eight channel labels that are looked up later; controll_new_bg is the normal background
		// that the toggle button restores.
		Use = (RelativeLayout) getLayoutInflater().inflate(R.layout.empty, null);
		Use.setBackgroundResource(R.drawable.controll_new_bg);
		backgroundImage = (ImageView) Use.findViewById(R.id.backgroundImage);
		if(backgroundImage != null) {
			backgroundImage.setVisibility(View.GONE);
		}
		
		setContentView(Use);

		// Created for every run but made invisible unless engineer mode is on; the toggle and
		// timer buttons re-check engineer mode before showing it again.
		FPS = new TextView(this);
		FPS.setTextColor(Color.WHITE);
		
		RelativeLayout.LayoutParams FpsUse = new RelativeLayout.LayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// Every margin below is a design coordinate multiplied by scaleValue; for example x = 430
		// at a scale of 1.333 becomes 573 pixels.
		FpsUse.topMargin  = (int) (60 * scaleValue);
		FpsUse.leftMargin = (int) (430 * scaleValue);
		
		FPS.setLayoutParams(FpsUse);
		
		if(thisApp.isEngineerMode() == false) {
			FPS.setVisibility(View.INVISIBLE);
		}

		// Left title pair: a large percentage over a small name. For type 1 it shows speed, and
		// for type 2 TypeChoise relabels it as trim.
		leftTitleTextView = new TextView(this);
		int thisSpeedColor = getResources().getColor(R.color.speed_text_color);
		leftTitleTextView.setTextColor(thisSpeedColor);
		RelativeLayout.LayoutParams leftTitleTextParam = new RelativeLayout.LayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		leftTitleTextParam.leftMargin 	= (int) (leftTitleTextViewLeft * scaleValue);
		leftTitleTextParam.topMargin  	= (int) (leftTitleTextViewTop  * scaleValue);
		leftTitleTextView.setLayoutParams(leftTitleTextParam);
		leftTitleTextView.setText("100%");
		leftTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTitleTextViewSize * scaleValue);
		leftTitleTextView.setShadowLayer(5, 0, 0, Color.BLACK);
		Use.addView(leftTitleTextView);
		
		leftTitleNameView = new TextView(this);
		int thisNameColor = getResources().getColor(R.color.speed_text_name_color);
		leftTitleNameView.setTextColor(thisNameColor);
		RelativeLayout.LayoutParams leftTitleNameTextParam = new RelativeLayout.LayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftTitleNameTextParam.leftMargin 	= (int) (leftTitleNameViewLeft * scaleValue);
		leftTitleNameTextParam.topMargin  	= (int) (leftTitleNameViewTop  * scaleValue);
		leftTitleNameView.setLayoutParams(leftTitleNameTextParam);
		leftTitleNameView.setText("spd.");
		leftTitleNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTitleNameViewSize * scaleValue);
		leftTitleNameView.setShadowLayer(5, 0, 0, Color.BLACK);

		// The placeholder "100%" is replaced by the restored speed value.
		leftTitleTextView.setText(powerValue + "%");
		Use.addView(leftTitleNameView);
		
		rightTitleTextView = new TextView(this);
		int thisRightSpeedColor = getResources().getColor(R.color.speed_text_color);
		rightTitleTextView.setTextColor(thisRightSpeedColor);
		RelativeLayout.LayoutParams rightTitleTextParam = new RelativeLayout.LayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		rightTitleTextParam.leftMargin 	= (int) (rightTitleTextViewLeft * scaleValue);
		rightTitleTextParam.topMargin  	= (int) (rightTitleTextViewTop  * scaleValue);
		rightTitleTextView.setLayoutParams(rightTitleTextParam);
		rightTitleTextView.setText("100%");
		rightTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTitleTextViewSize * scaleValue);
		rightTitleTextView.setShadowLayer(5, 0, 0, Color.BLACK);
		Use.addView(rightTitleTextView);
		
		rightTitleNameView = new TextView(this);
		int thisrightNameColor = getResources().getColor(R.color.speed_text_name_color);
		rightTitleNameView.setTextColor(thisrightNameColor);
		RelativeLayout.LayoutParams rightTitleNameTextParam = new RelativeLayout.LayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightTitleNameTextParam.leftMargin 	= (int) (rightTitleNameViewLeft * scaleValue);
		rightTitleNameTextParam.topMargin  	= (int) (rightTitleNameViewTop  * scaleValue);
		rightTitleNameView.setLayoutParams(rightTitleNameTextParam);
		rightTitleNameView.setText("D/R");
		// The right label starts with the restored trim value under the name "D/R"; for type 2
		// TypeChoise relabels it as speed.
		rightTitleTextView.setText(trimValue + "%");
		rightTitleNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTitleNameViewSize * scaleValue);
		rightTitleNameView.setShadowLayer(5, 0, 0, Color.BLACK);
		Use.addView(rightTitleNameView);
		
		Log.d("解析度","高："+ScreenHeight+";寬："+ScreenWidth);

		// The video surface stays hidden until the camera opens; skf is given the surface to draw
		// frames into and the FPS view for its own use.
		mSFV = new mSurfaceView(this,ScreenWidth,ScreenHeight);			
		mSFV.setVisibility(View.INVISIBLE);
		mSFV.setBackgroundColor(Color.TRANSPARENT);
		mSFV.setDrawingCacheEnabled(true);
		RelativeLayout.LayoutParams thisSurfaceParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		thisSurfaceParams.topMargin = 0;
		thisSurfaceParams.leftMargin =0;
		mSFV.setLayoutParams(thisSurfaceParams);
		skf = new SoketFuntion(this,ScreenWidth,ScreenHeight,FPS);
		skf.setVideoSurface(mSFV);
		Use.addView(mSFV);
		Use.addView(FPS);
		
		// StrictMode will not flag disk or network work done on the main thread, which is where
		// the handler loops and click handlers below run.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		//不同解析度的值--BeginS  
		
		leftControlAreaHeight = (int) (leftControlAreaHeight * scaleValue);
		// The design stick geometry is replaced by screen pixels; 350 design pixels become 466 at
		// a scale of 1.333.
		leftControlAreaWidth = (int) (leftControlAreaWidth * scaleValue);
		
		rightControlAreaHeight = (int) (rightControlAreaHeight * scaleValue);
		rightControlAreaWidth = (int) (rightControlAreaWidth * scaleValue);
		
		leftControlLeft = (int) (leftControlLeft * scaleValue);
		leftControlTop = (int) (leftControlTop * scaleValue);
		rightControlLeft = (int) (rightControlLeft * scaleValue);
		rightControlTop = (int) (rightControlTop * scaleValue);
		
		//小球大小
		leftControlBallWidth = (int) (leftControlBallWidth *scaleValue);
		rightControlBallWidth = (int) (rightControlBallWidth * scaleValue);
		
		leftControlBallHeight = (int) (leftControlBallHeight * scaleValue);
		rightControlBallHeight = (int) (rightControlBallHeight * scaleValue);
		
		// Constructor arguments are area height, area width, left, top, ball width, ball height
		// and the full range.
		LeftRC =new MyRemoteControler((RelativeLayout)getLayoutInflater().inflate(R.layout.controler,null),
		leftControlAreaHeight,leftControlAreaWidth,leftControlLeft,leftControlTop,leftControlBallWidth,leftControlBallHeight,thisRange);
		RightRC =new MyRemoteControler((RelativeLayout)getLayoutInflater().inflate(R.layout.controler,null),
		rightControlAreaHeight,rightControlAreaWidth,rightControlLeft,rightControlTop,rightControlBallWidth,rightControlBallHeight,thisRange);
		
		// The stick controllers build their own areas, and this activity only places them; touch
		// input reaches the sticks through onTouchEvent, not through these views.
		LeftControlArea = LeftRC.getArea();
		RightControlArea = RightRC.getArea();
		
		Use.addView(LeftControlArea);
		Use.addView(RightControlArea);
		
		// The mButton arguments used throughout are height, width, left and top in design pixels,
		// a drawable, and an int id; setScaleValue converts them to pixels.
		buttonMenu = new mButton(this, 85, 85, 0, 0, R.drawable.btn_menu,101);
		buttonMenu.setScaleValue(scaleValue);
		Use.addView(buttonMenu);
		// Camera-open button. ALIGN_PARENT_BOTTOM pins it to the real bottom edge instead of a
		// design y.
		Send = new mButton(this, 111, 219, 370, 0, R.drawable.button_new_camrea,100);
		
		Send.setScaleValue(scaleValue);
		RelativeLayout.LayoutParams sendParams = (RelativeLayout.LayoutParams) Send.getLayoutParams();
		if(sendParams != null) {
			sendParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			Send.setLayoutParams(sendParams);
		}

		
		Use.addView(Send);
		// 960 − 88 puts the 88-wide toggle button flush against the right edge of the design
		// width.
		int buttonToggleLeft = defaultScreenWidth-88;
		buttonToggle = new mButton(this, 80, 88, buttonToggleLeft,  0, R.drawable.btn_toggle,102);
		Use.addView(buttonToggle);
		buttonToggle.setScaleValue(scaleValue);
		
		// Four trim pairs: A/B sit on the left edge for the left stick's vertical axis, and C/D
		// along the bottom for its horizontal axis; the right-stick pairs mirror them. TypeChoise
		// binds, relabels or hides each pair.
		buttonLeftTrimA = new mButton(this, 99, 108, -50, 300, R.drawable.btn_left_add,103);
		buttonLeftTrimA.setScaleValue(scaleValue);
		Use.addView(buttonLeftTrimA);
		buttonLeftTrimB = new mButton(this, 99, 108, -50,  410, R.drawable.btn_left_minus,104);
		buttonLeftTrimB.setScaleValue(scaleValue);
		Use.addView(buttonLeftTrimB);
		buttonLeftTrimC = new mButton(this, 61, 125, 75, 479, R.drawable.btn_buttom_minus,105);
		buttonLeftTrimC.setScaleValue(scaleValue);
		Use.addView(buttonLeftTrimC);
		buttonLeftTrimD = new mButton(this, 61, 125, 205, 479, R.drawable.btn_buttom_add,106);
		buttonLeftTrimD.setScaleValue(scaleValue);
		Use.addView(buttonLeftTrimD);
		
		// The bottom rule keeps the horizontal trim buttons on the screen's bottom edge whatever
		// the aspect ratio.
		RelativeLayout.LayoutParams buttonLeftTrimCParams = (RelativeLayout.LayoutParams) buttonLeftTrimC.getLayoutParams();
		buttonLeftTrimCParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonLeftTrimC.setLayoutParams(buttonLeftTrimCParams);
		RelativeLayout.LayoutParams buttonLeftTrimDParams = (RelativeLayout.LayoutParams) buttonLeftTrimD.getLayoutParams();
		buttonLeftTrimDParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonLeftTrimD.setLayoutParams(buttonLeftTrimDParams);
		
		buttonRightTrimA = new mButton(this, 99, 77, 883, 300, R.drawable.btn_right_add,107);
		buttonRightTrimA.setScaleValue(scaleValue);
		Use.addView(buttonRightTrimA);
		
		buttonRightTrimB = new mButton(this, 99, 77, 883, 410, R.drawable.btn_right_minus,108);
		buttonRightTrimB.setScaleValue(scaleValue);
		Use.addView(buttonRightTrimB);
		
		buttonRightTrimC = new mButton(this, 61, 125, 630, 479, R.drawable.btn_buttom_minus,109);
		buttonRightTrimC.setScaleValue(scaleValue);
		Use.addView(buttonRightTrimC);
		
		buttonRightTrimD = new mButton(this, 61, 125, 760, 479, R.drawable.btn_buttom_add,110);
		buttonRightTrimD.setScaleValue(scaleValue);
		Use.addView(buttonRightTrimD);
		
		RelativeLayout.LayoutParams buttonRightTrimCParams = (RelativeLayout.LayoutParams) buttonRightTrimC.getLayoutParams();
		buttonRightTrimCParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonRightTrimC.setLayoutParams(buttonRightTrimCParams);
		RelativeLayout.LayoutParams buttonRightTrimDParams = (RelativeLayout.LayoutParams) buttonRightTrimD.getLayoutParams();
		buttonRightTrimDParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonRightTrimD.setLayoutParams(buttonRightTrimDParams);
		
		//增加顯示上方的時間顯示區
		buttonTimeCountDown = new mButton(this, buttonTimeCountDownHeight, buttonTimeCountDownWidth, TimeAreaOnRight, buttonTimeCountDownTop, R.drawable.btn_timer, 111);
		buttonTimeCountDown.setScaleValue(scaleValue);
		Use.addView(buttonTimeCountDown);
		
		// Sound toggle; it appears only while the camera is open and is raised 55 design pixels
		// above the bottom.
		buttonSound = new mButton(this, 60, 219, 365, 410, R.drawable.button_sound,112);
		buttonSound.setScaleValue(scaleValue);
		Use.addView(buttonSound);
		buttonSound.setVisibility(View.GONE);
		
		// Record toggle for the open camera; its image changes between start and stop states in
		// recordVideoProcess.
		buttonCamRecord = new mButton(this, 51, 110, 475, 470, R.drawable.btn_record,113);
		buttonCamRecord.setScaleValue(scaleValue);
		Use.addView(buttonCamRecord);
		buttonCamRecord.setVisibility(View.GONE);
		RelativeLayout.LayoutParams buttonCamRecordParams = (RelativeLayout.LayoutParams) buttonCamRecord.getLayoutParams();
		if(buttonCamRecordParams != null) {
			buttonCamRecordParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			buttonCamRecord.setLayoutParams(buttonCamRecordParams);
		}
		
		RelativeLayout.LayoutParams buttonSoundParams = (RelativeLayout.LayoutParams) buttonSound.getLayoutParams();
		if(buttonSoundParams != null) {
			buttonSoundParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			buttonSoundParams.bottomMargin = (int) (55 * scaleValue);
			buttonSound.setLayoutParams(buttonSoundParams);
		}
		
		// Timer controls share one column at TimeAreaOnRight and stay hidden until the timer area
		// opens; mode and start state decide which pair is shown.
		buttonTimeLap = new mButton(this, buttonTimeLapHeight, buttonTimeLapWidth, TimeAreaOnRight, buttonTimeLapTop, R.drawable.btn_time_lap, 113);
		buttonTimeLap.setScaleValue(scaleValue);
		Use.addView(buttonTimeLap);
		buttonTimeLap.setVisibility(View.GONE);
		
		buttonTimeCount = new mButton(this, buttonTimeCountHeight, buttonTimeCountWidth, TimeAreaOnRight, buttonTimeCountTop, R.drawable.btn_time_count, 113);
		buttonTimeCount.setScaleValue(scaleValue);
		Use.addView(buttonTimeCount);
		buttonTimeCount.setVisibility(View.GONE);
		
		buttonTimeBack = new mButton(this, buttonTimeBackHeight, buttonTimeBackWidth, TimeAreaOnRight, buttonTimeBackTop, R.drawable.btn_time_back, 113);
		buttonTimeBack.setScaleValue(scaleValue);
		Use.addView(buttonTimeBack);
		buttonTimeBack.setVisibility(View.GONE);
		
		buttonTimeStart = new mButton(this, buttonTimeStartHeight, buttonTimeStartWidth, TimeAreaOnRight, buttonTimeStartTop, R.drawable.btn_time_start, 113);
		buttonTimeStart.setScaleValue(scaleValue);
		Use.addView(buttonTimeStart);
		buttonTimeStart.setVisibility(View.GONE);
		
		buttonTimeStop = new mButton(this, buttonTimeStopHeight, buttonTimeStopWidth, TimeAreaOnRight, buttonTimeStopTop, R.drawable.btn_time_stop, 113);
		buttonTimeStop.setScaleValue(scaleValue);
		Use.addView(buttonTimeStop);
		buttonTimeStop.setVisibility(View.GONE);
		
		buttonTimeShoot = new mButton(this, buttonTimeShootHeight, buttonTimeShootWidth, TimeAreaOnRight, buttonTimeShootTop, R.drawable.btn_time_time, 113);
		buttonTimeShoot.setScaleValue(scaleValue);
		Use.addView(buttonTimeShoot);
		buttonTimeShoot.setVisibility(View.GONE);
		
		
		//TimerMode的Layout
		TimerModeText = new TextView(this);
		RelativeLayout.LayoutParams TimerModeTextParam = new RelativeLayout.LayoutParams(
				400, LayoutParams.WRAP_CONTENT);
		TimerModeTextParam.leftMargin 	= (int) (TimerModeTextLeft * scaleValue);
		TimerModeTextParam.topMargin  	= (int) (TimerModeTextTop  * scaleValue);
		// The width of 400 given to the constructor is replaced by the scaled width, so the
		// centered text stays in proportion.
		TimerModeTextParam.width = (int) (400 * scaleValue);
		TimerModeText.setLayoutParams(TimerModeTextParam);
		TimerModeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TimerModeTextSize * scaleValue);
		TimerModeText.setShadowLayer(5, 0, 0, Color.BLACK);
		TimerModeText.setTextColor(Color.WHITE);
		TimerModeText.setGravity(Gravity.CENTER);
		TimerModeText.setText(getTimeStatusString("00:00:00"));
		Use.addView(TimerModeText);
		TimerModeText.setVisibility(View.GONE);
		// Tapping the mode text reopens the minutes picker, but only in count mode before the
		// timer starts (see TimerStringClickProcess).
		TimerModeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View thisView) {
				TimerStringClickProcess();
				
				//設定按鈕動畫
				Animation buttonAnimation;
				buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani);
				buttonAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
				thisView.startAnimation(buttonAnimation);		
			}
		});
		
		//Timer Function Result Layout
		
		TimerTempResultText = new TextView(this);
		RelativeLayout.LayoutParams TimerTempResultParam = new RelativeLayout.LayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TimerTempResultParam.leftMargin 	= (int) (TimerTempResultTextLeft * scaleValue);
		TimerTempResultParam.topMargin  	= (int) (TimerTempResultTextTop  * scaleValue);
		TimerTempResultParam.width			= (int) ( 400 * scaleValue);
		TimerTempResultText.setLayoutParams(TimerTempResultParam);
		TimerTempResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TimerTempResultTextSize * scaleValue);
		TimerTempResultText.setShadowLayer(5, 0, 0, Color.BLACK);
		TimerTempResultText.setTextColor(Color.YELLOW);
		TimerTempResultText.setGravity(Gravity.CENTER);
		TimerTempResultText.setText("");
		Use.addView(TimerTempResultText);
		TimerTempResultText.setVisibility(View.GONE);
		
		
		// Camera-shoot button in the timer column; it appears only while the camera is open.
		buttonCamShoot = new mButton(this, buttonCamShootHeight, buttonCamShootWidth, TimeAreaOnRight, buttonCamShootTop, R.drawable.btn_shoot, 113);
		buttonCamShoot.setScaleValue(scaleValue);
		Use.addView(buttonCamShoot);
		buttonCamShoot.setVisibility(View.GONE);
		
		// recTextView comes from the inflated layout and is kept at the top right, scaled from the
		// design margins.
		recTextView = (ImageView) Use.findViewById(R.id.recTextView);
		RelativeLayout.LayoutParams recTextParams = (RelativeLayout.LayoutParams) recTextView.getLayoutParams();
		if(recTextParams != null) {
			recTextParams.rightMargin = (int)(recTextViewRight*scaleValue);
			recTextParams.topMargin = (int)(recTextViewTop*scaleValue);
			recTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			recTextView.setLayoutParams(recTextParams);
		}
		recTextView.setVisibility(View.GONE);
				
		//初始化Trim的設定
		trimSeekBar = (SeekBar) Use.findViewById(R.id.trimSeekbar);
		// The listener is not attached yet, so neither setProgress call changes the trim; the
		// second call leaves the bar at the restored trimValue.
		trimSeekBar.setProgress(trimSeekBar.getMax());
		trimSeekBar.setVisibility(View.GONE);
		trimSeekBar.setProgress(trimValue);
		trimSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {        
        
        //動態改變進度條長度時，在數字上顯示出進度條的當前百分比        
        @Override        
        public void onProgressChanged(SeekBar thisSeekBar, int thisValue, boolean fromUser) {            
	        	// Each change stores the new value in the application object and applies it to the
	        	// direction stick: the right stick for type 1 and the left stick for type 2.
	        	// Airplane types only store the value.
	        	trimValue = thisValue;
	        	thisApp.setTrimValue(trimValue);
	        	 if(trimValueTextView != null) {
	             	trimValueTextView.setText(trimValue+"%");
	             }
	        	 switch(type) {
		     	 	case 1:
		     	 		RightRC.setTrimRate(trimValue);
		     	 		break;
		     	 	case 2://control car
		     	 		LeftRC.setTrimRate(trimValue);
		     	 		break;
	        	 	}
        	}
        	//滾動條開始        
        	@Override        
        	public void onStartTrackingTouch(SeekBar thisSeekBar) {            
        	}
        	        
        	//滾動條結束        
        	@Override
        	public void onStopTrackingTouch(SeekBar thisSeekBar) {
        		// The seekbar hides itself as soon as the finger lifts, so each adjustment is a
        		// single drag.
        		thisSeekBar.setVisibility(View.GONE);
        	}    

        });
		
		
		// Channel 5 and 6 switches are shown only for the airplane types; focus is disabled so a
		// tap does not take focus.
		buttonChannel5 = new mButton(this, buttonChannel5Height, buttonChannel5Width, buttonChannel5Left, buttonChannel5Top, R.drawable.fly_channel5_button, 601);
		buttonChannel5.setScaleValue(scaleValue);
		Use.addView(buttonChannel5);
		buttonChannel5.setVisibility(View.GONE);
		buttonChannel5.setFocusable(false);
		buttonChannel5.setFocusableInTouchMode(false);
		buttonChannel5.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View thisView, MotionEvent event) {
				// Pointer-down is included so the switch still toggles while another finger holds
				// a stick.
				if(event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {	
					// Each press flips the value between the two ends of the range, -1000 and
					// 1000.
					if(channel5Value == -1000) {
						
						channel5Value = 1000;
					}
					else {
						
						channel5Value = -1000;
					}
					// The calculate loop never recomputes index 4, so the channel value is updated
					// right here.
					channel[4].CalculateResult(channel5Value);
					
					Animation buttonAnimation;
					buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani_center_top);
					buttonAnimation.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
						}
					});
					thisView.startAnimation(buttonAnimation);	
				}
				
				// Returning false leaves the event unconsumed, so the button's own touch handling
				// still runs.
				return false;
			}
		});
		
		buttonChannel6 = new mButton(this, buttonChannel6Height, buttonChannel6Width, buttonChannel6Left, buttonChannel6Top, R.drawable.fly_channel6_button, 602);
		buttonChannel6.setScaleValue(scaleValue);
		Use.addView(buttonChannel6);
		buttonChannel6.setFocusable(false);
		buttonChannel6.setFocusableInTouchMode(false);
		buttonChannel6.setVisibility(View.GONE);
		buttonChannel6.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View thisView, MotionEvent event) {
				if(event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {	
					
					// Same toggle as channel 5, applied to channel index 5.
					if(channel6Value == -1000) {
						channel6Value = 1000;
					}
					else {
						
						channel6Value = -1000;
					}
					channel[5].CalculateResult(channel6Value);
					
					Animation buttonAnimation;
					buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani_center_top);
					buttonAnimation.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
						}
					});
					thisView.startAnimation(buttonAnimation);	
				}
				
				return false;
			}
		});
		
		// Camera-close button; it is shown in place of Send while the camera is open.
		buttonCamOff = new mButton(this, 51, 109, 365, 470, R.drawable.btn_camera_close, 702);
		buttonCamOff.setScaleValue(scaleValue);
		Use.addView(buttonCamOff);
		buttonCamOff.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams camOffParams = (RelativeLayout.LayoutParams) buttonCamOff.getLayoutParams();
		if(camOffParams != null) {
			camOffParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			buttonCamOff.setLayoutParams(camOffParams);
		}
		buttonCamOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View thisView) {
				buttonCamOff.setImageResource(R.drawable.btn_camera_close);
				
				// Closing goes through cameraStatusProcess(false), which also stops a running
				// recording and offers Save or discard.
				cameraStatusProcess(false);

				Animation buttonAnimation;
				buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani_center_top);
				buttonAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						buttonCamOff.setImageResource(R.drawable.btn_camera_close);
					}
				});

				thisView.startAnimation(buttonAnimation);
			}
		});
		
		// Save button for a stopped recording; it takes the place of Send until the file is
		// converted or discarded.
		buttonRecSave = new mButton(this, buttonCenterLeftHeight, buttonCenterLeftWidth, buttonCenterLeftLeft, buttonCenterLeftTop, R.drawable.button_new_save, 703);
		buttonRecSave.setScaleValue(scaleValue);
		Use.addView(buttonRecSave);
		buttonRecSave.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams recSaveParams = (RelativeLayout.LayoutParams) buttonRecSave.getLayoutParams();
		if(recSaveParams != null) {
			recSaveParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			buttonRecSave.setLayoutParams(recSaveParams);
		}
		buttonRecSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View thisView) {
				//設定按鈕動畫
				buttonRecSave.setImageResource(R.drawable.button_new_save_click);
				
				// Conversion starts only when a recording is pending and has a file name;
				// otherwise the click only animates.
				checkBackgroundConvertProcess();

				Animation buttonAnimation;
				buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani_center_top);
				buttonAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						buttonRecSave.setImageResource(R.drawable.button_new_save);
					}
				});
				thisView.startAnimation(buttonAnimation);
			}
		});
		
		
		
		// Record start and stop buttons share one spot and one handler: both call
		// recordVideoProcess, which toggles according to ifStartToRecord.
		buttonRec = new mButton(this, buttonCenterRightHeight, buttonCenterRightWidth, buttonCenterRightLeft, buttonCenterRightTop, R.drawable.button_new_rec, 704);
		buttonRec.setScaleValue(scaleValue);
		buttonRec.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams recStartParams = (RelativeLayout.LayoutParams) buttonRec.getLayoutParams();
		if(recStartParams != null) {
			recStartParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			buttonRec.setLayoutParams(recStartParams);
		}
		buttonRec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View thisView) {
				//設定按鈕動畫
				buttonRec.setImageResource(R.drawable.button_new_rec_click);
				
				recordVideoProcess();

				Animation buttonAnimation;
				buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani_center_top);
				buttonAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						buttonRec.setImageResource(R.drawable.button_new_rec);
					}
				});
				thisView.startAnimation(buttonAnimation);
			}
		});
		
		buttonRecOff = new mButton(this, buttonCenterRightHeight, buttonCenterRightWidth, buttonCenterRightLeft, buttonCenterRightTop, R.drawable.button_new_rec_stop, 704);
		buttonRecOff.setScaleValue(scaleValue);
		buttonRecOff.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams recOffParams = (RelativeLayout.LayoutParams) buttonRecOff.getLayoutParams();
		if(recOffParams != null) {
			recOffParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			buttonRecOff.setLayoutParams(recOffParams);
		}
		buttonRecOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View thisView) {
				//設定按鈕動畫
				buttonRecOff.setImageResource(R.drawable.button_new_rec_stop_click);
				
				recordVideoProcess();

				Animation buttonAnimation;
				buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani_center_top);
				buttonAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						buttonRecOff.setImageResource(R.drawable.button_new_rec_stop);
					}
				});
				thisView.startAnimation(buttonAnimation);
			}
		});
		
		// Discard button for a stopped recording, sharing the spot of the record buttons.
		buttonRecAbout = new mButton(this, buttonCenterRightHeight, buttonCenterRightWidth, buttonCenterRightLeft, buttonCenterRightTop, R.drawable.button_new_about, 704);
		buttonRecAbout.setScaleValue(scaleValue);
		Use.addView(buttonRecAbout);
		buttonRecAbout.setVisibility(View.GONE);

		RelativeLayout.LayoutParams recAboutParams = (RelativeLayout.LayoutParams) buttonRecAbout.getLayoutParams();
		if(recAboutParams != null) {
			recAboutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			buttonRecAbout.setLayoutParams(recAboutParams);
		}
		buttonRecAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View thisView) {
				//設定按鈕動畫
				buttonRecAbout.setImageResource(R.drawable.button_new_about_click);
				
				Animation buttonAnimation;
				buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani_center_top);
				buttonAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						buttonRecAbout.setImageResource(R.drawable.button_new_about);
						buttonRecAbout.setImageResource(R.drawable.button_new_about);
						
						// The confirm dialog opens only after the press animation ends.
						showIfAboutRecord();
					}
				});
				thisView.startAnimation(buttonAnimation);
			}
		});
		
//Text Channel物件----BeginS------------------------------------------------------------------------------------------
		
		tChannel1 = (TextView)findViewById(R.id.Channel1);
		tChannel2 = (TextView)findViewById(R.id.Channel2);
		tChannel3 = (TextView)findViewById(R.id.Channel3);
		tChannel4 = (TextView)findViewById(R.id.Channel4);
		tChannel5 = (TextView)findViewById(R.id.Channel5);
		tChannel6 = (TextView)findViewById(R.id.Channel6);
		tChannel7 = (TextView)findViewById(R.id.Channel7);
		tChannel8 = (TextView)findViewById(R.id.Channel8);
		
		//Set Font-size
		tChannel1.setTextSize(TypedValue.COMPLEX_UNIT_PX, tChannel1.getTextSize() * scaleValue);
		// Only labels 1–6 get their text size scaled; labels 7 and 8 keep the size from the
		// layout.
		tChannel2.setTextSize(TypedValue.COMPLEX_UNIT_PX, tChannel2.getTextSize() * scaleValue);
		tChannel3.setTextSize(TypedValue.COMPLEX_UNIT_PX, tChannel3.getTextSize() * scaleValue);
		tChannel4.setTextSize(TypedValue.COMPLEX_UNIT_PX, tChannel4.getTextSize() * scaleValue);
		tChannel5.setTextSize(TypedValue.COMPLEX_UNIT_PX, tChannel5.getTextSize() * scaleValue);
		tChannel6.setTextSize(TypedValue.COMPLEX_UNIT_PX, tChannel6.getTextSize() * scaleValue);
		
		// Two spaces keep each label present but empty until the calculate loop writes values.
		tChannel1.setText("  ");
		tChannel2.setText("  ");
		tChannel3.setText("  ");
		tChannel4.setText("  ");
		tChannel5.setText("  ");
		tChannel6.setText("  ");
		tChannel7.setText("  ");
		tChannel8.setText("  ");
		
		tChannel1.setTextColor(Color.WHITE);
		tChannel2.setTextColor(Color.WHITE);
		tChannel3.setTextColor(Color.WHITE);
		tChannel4.setTextColor(Color.WHITE);
		tChannel5.setTextColor(Color.WHITE);
		tChannel6.setTextColor(Color.WHITE);
		tChannel7.setTextColor(Color.WHITE);
		tChannel8.setTextColor(Color.WHITE);
		
		// The label widths come from the layout and are multiplied by scaleValue like every other
		// design size.
		RelativeLayout.LayoutParams tChannel1Param = (RelativeLayout.LayoutParams) tChannel1.getLayoutParams();
		tChannel1Param.width = (int)(tChannel1Param.width * scaleValue);
		tChannel1.setLayoutParams(tChannel1Param);
		
		RelativeLayout.LayoutParams tChannel2Param = (RelativeLayout.LayoutParams) tChannel2.getLayoutParams();
		tChannel2Param.width = (int)(tChannel2Param.width * scaleValue);
		tChannel2.setLayoutParams(tChannel2Param);
		
		RelativeLayout.LayoutParams tChannel3Param = (RelativeLayout.LayoutParams) tChannel3.getLayoutParams();
		tChannel3Param.width = (int)(tChannel3Param.width * scaleValue);
		tChannel3.setLayoutParams(tChannel3Param);
		
		RelativeLayout.LayoutParams tChannel4Param = (RelativeLayout.LayoutParams) tChannel4.getLayoutParams();
		tChannel4Param.width = (int)(tChannel4Param.width * scaleValue);
		tChannel4.setLayoutParams(tChannel4Param);
		
		RelativeLayout.LayoutParams tChannel5Param = (RelativeLayout.LayoutParams) tChannel5.getLayoutParams();
		tChannel5Param.width = (int)(tChannel5Param.width * scaleValue);
		tChannel5.setLayoutParams(tChannel5Param);
		
		RelativeLayout.LayoutParams tChannel6Param = (RelativeLayout.LayoutParams) tChannel6.getLayoutParams();
		tChannel6Param.width = (int)(tChannel6Param.width * scaleValue);
		tChannel6.setLayoutParams(tChannel6Param);
		
		RelativeLayout.LayoutParams tChannel7Param = (RelativeLayout.LayoutParams) tChannel7.getLayoutParams();
		tChannel7Param.width = (int)(tChannel7Param.width * scaleValue);
		tChannel7.setLayoutParams(tChannel7Param);
		
		RelativeLayout.LayoutParams tChannel8Param = (RelativeLayout.LayoutParams) tChannel8.getLayoutParams();
		tChannel8Param.width = (int)(tChannel8Param.width * scaleValue);
		tChannel8.setLayoutParams(tChannel8Param);
		
//Text Channel物件----EndS------------------------------------------------------------------------------------------		
		
        intent = getIntent(); 
        {
			// intentType stays "" when there is no intent or no type, and that sends the code to
			// the saved-default branch.
			String intentType = "";
			if (intent != null && intent.getType() != null )
				intentType = intent.getType();
	        // The preferences must be loaded in both branches, because onBackPressed writes to
	        // them.
	        mDefault = getSharedPreferences("DefaultSetting", MODE_PRIVATE);
			// A non-empty type means another screen handed over a profile. Otherwise the last
			// profile saved by name and kind is reloaded from the database.
			if (intentType.length() > 0){
				// If the extra is missing, the application's current setting is used instead. When
				// both are null the fallback profile below is used.
				MainCs = (CustmerSetting) intent.getSerializableExtra("CustmSetting");
	            if(MainCs == null){
	             Log.d("Remote Control","CustomSetting is Null");
	             MainCs = thisApp.getCurrentSetting();
	            }
	            if(MainCs != null) {
	            	thisApp.setCurrentSetting(MainCs);
	            }
	            else {
	            	Log.d("Remote Control","Can not get a Setting!");
	            }
			}
			else if (mDefault != null){
				// The string "null" marks a missing entry, so a profile literally named "null"
				// would also count as absent.
				String DefaultName = mDefault.getString("DefaultName", "null");
				String DefaultKind = mDefault.getString("DefaultKind", "null");
        		if(!DefaultName.contentEquals("null") && !DefaultKind.contentEquals("null") ) {
					// Only the first profile matching both name and kind is used.
					MainALCS = getDefualtSetting(DefaultName,DefaultKind);
					if (!MainALCS.isEmpty()){
						if (MainALCS.size() > 0)
						MainCs = MainALCS.get(0);
					}
					else{
						Toast.makeText(this, "NO DATA",
							     Toast.LENGTH_SHORT).show();//找不到資料
					}
        		}
            }
        }
        if(MainCs == null) {
        	// This is the fallback profile, also when a saved or handed-over one is missing: eight
        	// linear channels at 1000/1500/2000, none reversed, and fail-safe at 1000. MainCs stays
        	// null, so init is not run and type stays 1.
        	type = 1;
			for(int i=0;i<SumOfChannel;i++){					
				String Expotenail = "1";
				float Upper = 2000;
				float Middle = 1500;
				float Lower = 1000;
				float failSaveData = 1000;
				channel[i] = new Channel(i+1 ,"ch"+(i+1), Lower, Middle, Upper, Integer.valueOf(Expotenail) , false ,(int)(thisRange/2),false,failSaveData);
				// With the fallback linear mode, the lower half gives (1500 − 1000) / ((2000 − 0)
				// / 2) = 0.5 per stick unit, and the upper half uses 2000 − 1500 and gives the
				// same.
				channel[i].setMagnification(setMagnification(Expotenail, Middle , Lower , (int)thisRange, 0));
				channel[i].setMagnificationHalf(setMagnification(Expotenail, Upper , Middle , (int)thisRange, 0));
			}  
        }
		
        
		// init needs a profile; the fallback channels keep type 1 and send no fail-safe values.
		if(MainCs != null){
			this.autoResetState =  MainCs.getAutoResetTHRState();
			Log.d("設定autoResetState","autoResetState:"+this.autoResetState);
			init(MainCs ,SumOfChannel);
		}
		
		buttonMenu.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View thisView) {
				// The loops and the stream stop before leaving. The Menu screen is started only
				// when the press animation ends, and then this activity finishes.
				if (handler != null){
					if (CalculateThread != null)
						handler.removeCallbacks(CalculateThread);
					if (SendSignalThread != null)
						handler.removeCallbacks(SendSignalThread);
				}
				if (skf != null)
					skf.stop(false);
				if (mSFV != null)
					mSFV.Stop();
				if (skf != null)
					skf.close();	
				((ImageView)thisView).setImageResource(R.drawable.btn_menu_click);
				
				Animation buttonAnimation;
				buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani);
				buttonAnimation.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// The profile goes back under type "Controler" so the next screen can tell
						// where the intent came from.
						Intent intent = new Intent(Controler.this, Menu.class);						
						if (MainCs != null){
							intent.setType("Controler");
							intent.putExtra("CustmerSetting", MainCs);

						}
						buttonMenu.setImageResource(R.drawable.btn_menu);
						startActivity(intent);
						finish();	
					}
				});
				thisView.startAnimation(buttonAnimation);
			}
		});
		
		Send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View thisView) {
				// SendOrStop reflects whether the camera is open, so the same button opens or
				// closes it.
				if (SendOrStop == false){
					
					cameraStatusProcess(true);
					
				}
				else{
					
					cameraStatusProcess(false);
				}

				Animation buttonAnimation;
				buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani);
				buttonAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
				thisView.startAnimation(buttonAnimation);
			}
		});
		
		buttonToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View thisView) {
				// The first tap switches to the plain Wi-Fi background and hides the overlay; the
				// second tap restores it.
				if(toggleStatus) {
					toggleStatus = false;
					Use.setBackgroundResource(R.drawable.wifibackground);
					buttonToggle.setImageResource(R.drawable.button_toggle_click);
					
					
					// Only trim pairs that TypeChoise gave a channel are hidden here and shown
					// again below, so unused pairs stay hidden.
					if(trimLeftTopChannelId >-1)  {
		        		buttonLeftTrimA.setVisibility(View.GONE);
		        		buttonLeftTrimB.setVisibility(View.GONE);
					}

		        	if(trimLeftButtomChannelId >-1) {
		        		buttonLeftTrimC.setVisibility(View.GONE);
		        		buttonLeftTrimD.setVisibility(View.GONE);
		        	}
        	
		        	if(trimRightTopChannelId >-1) {
		        		buttonRightTrimA.setVisibility(View.GONE);
		        		buttonRightTrimB.setVisibility(View.GONE);
		        	}
        	
		        	if(trimRightButtomChannelId >-1) {
		        		buttonRightTrimC.setVisibility(View.GONE);
		        		buttonRightTrimD.setVisibility(View.GONE);
		        	}

		        	tChannel1.setVisibility(View.GONE);
		        	tChannel2.setVisibility(View.GONE);
		        	tChannel3.setVisibility(View.GONE);
		        	tChannel4.setVisibility(View.GONE);
		        	tChannel5.setVisibility(View.GONE);
		        	tChannel6.setVisibility(View.GONE);
		        	tChannel7.setVisibility(View.GONE);
		        	tChannel8.setVisibility(View.GONE);
		        	FPS.setVisibility(View.GONE);
		        	
        	
		        	// Car types hide all four title labels. Airplane types hide the left pair,
		        	// which TypeChoise already hid, and the channel 5 and 6 switches.
		        	switch(type){
		        		case 1:
		        		case 2://control car
		        			leftTitleTextView.setVisibility(View.GONE);
		        			leftTitleNameView.setVisibility(View.GONE);
		                	rightTitleTextView.setVisibility(View.GONE);
		                	rightTitleNameView.setVisibility(View.GONE);
		        			break;
		        		case 3://control airplane
		        		case 4://control airplane..
		                	leftTitleTextView.setVisibility(View.GONE);
		                	leftTitleNameView.setVisibility(View.GONE);
		                	buttonChannel5.setVisibility(View.GONE);
		                	buttonChannel6.setVisibility(View.GONE);
		                	break;
		        	}
				}
				else{
					//還原背景圖
					Use.setBackgroundResource(R.drawable.controll_new_bg);
					buttonToggle.setImageResource(R.drawable.btn_toggle);
					
					// The restore mirrors the hide branch, using the same trim-id checks.
					if(trimLeftTopChannelId >-1)  {
		        		buttonLeftTrimA.setVisibility(View.VISIBLE);
		        		buttonLeftTrimB.setVisibility(View.VISIBLE);
					}

		        	if(trimLeftButtomChannelId >-1) {
		        		buttonLeftTrimC.setVisibility(View.VISIBLE);
		        		buttonLeftTrimD.setVisibility(View.VISIBLE);
		        	}
        	
		        	if(trimRightTopChannelId >-1) {
		        		buttonRightTrimA.setVisibility(View.VISIBLE);
		        		buttonRightTrimB.setVisibility(View.VISIBLE);
		        	}
        	
		        	if(trimRightButtomChannelId >-1) {
		        		buttonRightTrimC.setVisibility(View.VISIBLE);
		        		buttonRightTrimD.setVisibility(View.VISIBLE);
		        	}
		        	
		        	tChannel1.setVisibility(View.VISIBLE);
        			tChannel2.setVisibility(View.VISIBLE);
        			tChannel3.setVisibility(View.VISIBLE);
        			tChannel4.setVisibility(View.VISIBLE);
        			tChannel5.setVisibility(View.VISIBLE);
        			tChannel6.setVisibility(View.VISIBLE);
        			tChannel7.setVisibility(View.VISIBLE);
        			tChannel8.setVisibility(View.VISIBLE);
		        	
					// FPS comes back only when the timer area is closed and engineer mode is on,
					// because the timer area also hides it.
					if(!ifShowTimeArea) {
						if(thisApp.isEngineerMode() == true) {
							FPS.setVisibility(View.VISIBLE);
						}
		        	}
        		 
		        	// Airplane types restore only the channel 5 and 6 switches; their title labels
		        	// stay hidden as TypeChoise left them.
		        	switch(type){
		        		case 1:
		        		case 2://control car
		        			leftTitleTextView.setVisibility(View.VISIBLE);
		        			leftTitleNameView.setVisibility(View.VISIBLE);
		                	rightTitleTextView.setVisibility(View.VISIBLE);
		                	rightTitleNameView.setVisibility(View.VISIBLE);
		        			break;
		        		case 3://control airplane
		        		case 4://control airplane..
		                	buttonChannel5.setVisibility(View.VISIBLE);
		                	buttonChannel6.setVisibility(View.VISIBLE);
		                	break;
		        	}

					
					toggleStatus = true;
				}

				Animation buttonAnimation;
				buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani_right_top);
				buttonAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
				thisView.startAnimation(buttonAnimation);
			}
		});
		
		buttonSound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View thisView) {
				//Sound的開關控制事件
				soundProcess();

				Animation buttonAnimation;
				buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani);
				buttonAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
				thisView.startAnimation(buttonAnimation);
			}
		});

		buttonCamShoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View thisView) {

				saveVideoImage();
				
				try {
					// The shutter sound comes from the assets each time; a new MediaPlayer is
					// built per shot and released when playback completes.
					AssetFileDescriptor afd = Controler.this.getAssets().openFd(cameraSoundFileName);
					MediaPlayer player = new MediaPlayer();
					player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					// MediaPlayer does not need the asset descriptor after setDataSource returns,
					// so it can be closed here.
					afd.close();
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer finished) {
							finished.release();
						}
					});
					player.prepare();
					player.start();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				
				Animation buttonAnimation;
				buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani);
				buttonAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
				thisView.startAnimation(buttonAnimation);
			}
		});
		
		buttonTimeCountDown.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View thisView, MotionEvent event) {
				// getAction() also carries the pointer index, so only a first-finger ACTION_DOWN
				// matches; a press made while another finger is down is ignored.
				if(event.getAction() == MotionEvent.ACTION_DOWN) {	
					
					if(ifShowTimeArea == false) {
						//出現
						ifShowTimeArea = true;

						buttonTimeCountDown.setImageResource(R.drawable.btn_timer_click);
						FPS.setVisibility(View.GONE);
						
						
						//以下是個別的出現設定
						TimerModeText.setVisibility(View.VISIBLE);	
						TimerTempResultText.setVisibility(View.VISIBLE);
						// The mode text comes to the front so it draws over the video surface.
						TimerModeText.bringToFront();
						
						
						//依據Timer的模式來判斷要顯示怎麼樣的按鈕
						switch(timerMode) {
							// In select mode the mode buttons (lap and count) are shown. A started
							// timer shows Stop and Shoot, and a stopped one shows Back and Start.
							case 0:
								buttonTimeLap.setVisibility(View.VISIBLE);
								buttonTimeCount.setVisibility(View.VISIBLE);
								TimerModeText.setText(getTimeStatusString("00:00:00"));
								break;
							case 1:
								if(timerIfStart) {
									buttonTimeStop.setVisibility(View.VISIBLE);
									buttonTimeShoot.setVisibility(View.VISIBLE);
								}
								else {
									buttonTimeBack.setVisibility(View.VISIBLE);
									buttonTimeStart.setVisibility(View.VISIBLE);
								}
								break;
							case 2:
								if(timerIfStart) {
									buttonTimeStop.setVisibility(View.VISIBLE);
									buttonTimeShoot.setVisibility(View.VISIBLE);
								}
								else {
									buttonTimeBack.setVisibility(View.VISIBLE);
									buttonTimeStart.setVisibility(View.VISIBLE);
								}
								break;
							default:
								buttonTimeLap.setVisibility(View.VISIBLE);
								buttonTimeCount.setVisibility(View.VISIBLE);
								TimerModeText.setText(getTimeStatusString("00:00:00"));
								break;
						}
						
					}
					else {
						//消失
						ifShowTimeArea = false;

						buttonTimeCountDown.setImageResource(R.drawable.btn_timer);
						buttonTimeLap.setVisibility(View.GONE);
						buttonTimeCount.setVisibility(View.GONE);
						buttonTimeBack.setVisibility(View.GONE);
						buttonTimeStart.setVisibility(View.GONE);
						buttonTimeStop.setVisibility(View.GONE);
						buttonTimeShoot.setVisibility(View.GONE);
						TimerModeText.setVisibility(View.GONE);
						TimerTempResultText.setVisibility(View.GONE);
						
						// Closing the timer area brings FPS back only with the overlay shown and
						// engineer mode on.
						if(ifDebugMode == true) {
							if(toggleStatus && thisApp.isEngineerMode() == true) {
								FPS.setVisibility(View.VISIBLE);
							}
						}

						
					}
					
					Animation buttonAnimation;
					buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani);
					buttonAnimation.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
						}
					});

					thisView.startAnimation(buttonAnimation);	
				}
				
				return false;
			}
		});	
		buttonTimeLap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View thisView) {
				//設定Lap Mode
				timerMode = 1;
				// The mode changes at once, and the visible buttons change when the animation
				// ends.
				timerIfStart = false;
				
				//設定按鈕動畫
				Animation buttonAnimation;
				buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani);
				buttonAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						buttonTimeLap.setVisibility(View.GONE);
						buttonTimeCount.setVisibility(View.GONE);
						buttonTimeBack.setVisibility(View.VISIBLE);
						buttonTimeStart.setVisibility(View.VISIBLE);
						TimerModeText.setText(getTimeStatusString("00:00:00"));
					}
				});
				thisView.startAnimation(buttonAnimation);	
			}
		});
		
		buttonTimeCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View thisView) {
				//設定開啟計時器大小
				timerMode = 2;
				// Choosing count mode opens the minutes picker straight away, while the button
				// swap waits for the animation.
				timerIfStart = false;
				
				openTimeCountPicker();
				
				//設定按鈕動畫
				Animation buttonAnimation;
				buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani);
				buttonAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						buttonTimeLap.setVisibility(View.GONE);
						buttonTimeCount.setVisibility(View.GONE);
						buttonTimeBack.setVisibility(View.VISIBLE);
						buttonTimeStart.setVisibility(View.VISIBLE);
						// The minutes are shown as a two-digit "MM:00:00" string; timerCount 5
						// gives "05:00:00".
						if(timerCount < 10) {
							TimerModeText.setText(getTimeStatusString("0"+timerCount+":00:00"));
						}
						else {
							TimerModeText.setText(getTimeStatusString(timerCount+":00:00"));
						}
					}
				});
				thisView.startAnimation(buttonAnimation);	
				
			}
		});
		
		buttonTimeBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View thisView) {
				//回復到Select Mode
				timerMode = 0;
				timerIfStart = false;
				
				//設定按鈕動畫
				Animation buttonAnimation;
				buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani);
				buttonAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						buttonTimeLap.setVisibility(View.VISIBLE);
						buttonTimeCount.setVisibility(View.VISIBLE);
						TimerModeText.setText(getTimeStatusString("00:00:00"));
						buttonTimeBack.setVisibility(View.GONE);
						buttonTimeStart.setVisibility(View.GONE);
					}
				});
				thisView.startAnimation(buttonAnimation);
			}
		});
		
		buttonTimeStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View thisView) {
				// A result panel left from an earlier run is removed first.
				closeTimerResultWindow();
				//開始Timer
				timerIfStart = true;
				switch(timerMode) {
					case 1:
						// Lap mode only needs a start time; the send loop shows now minus this
						// value.
						timerStartTime = new Date(System.currentTimeMillis());
						break;
					case 2:
						timerStartTime =  new Date(System.currentTimeMillis());
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(timerStartTime);
						calendar.add(Calendar.MINUTE, timerCount);
						// Count mode fixes its end time once; timerCount 5 and a start at t ms
						// give an end at t + 300,000 ms.
						timerCountEndTime = calendar.getTime();
						break;
					default:
						break;
						
				}
				TimerTempResultText.setText("");
				
				// Lap marks measure from the previous mark, so the first lap counts from the
				// start.
				timerLastTimeShoot = new Date(timerStartTime.getTime());
				
				// A fresh list per run means the result panel shows only this run's laps.
				timerRecordList = new ArrayList<String>();
				
				//設定按鈕動畫
				Animation buttonAnimation;
				buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani);
				buttonAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						buttonTimeBack.setVisibility(View.GONE);
						buttonTimeStart.setVisibility(View.GONE);
						buttonTimeStop.setVisibility(View.VISIBLE);
						buttonTimeShoot.setVisibility(View.VISIBLE);
					}
				});
				thisView.startAnimation(buttonAnimation);
			}
		});
		
		buttonTimeStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View thisView) {
				// Stop records a final lap before building the result panel, so the time since the
				// last mark is included.
				timerIfStart = false;
				switch(timerMode) {
					case 1:
						timerShootProcess();
						timerLapStopProcess();
						break;
					case 2:
						timerShootProcess();
						timerCountStopProcess();
						break;
					default:
						break;
						
				}
				//設定按鈕動畫
				Animation buttonAnimation;
				buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani);
				buttonAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						buttonTimeBack.setVisibility(View.VISIBLE);
						buttonTimeStart.setVisibility(View.VISIBLE);
						buttonTimeStop.setVisibility(View.GONE);
						buttonTimeShoot.setVisibility(View.GONE);
					}
				});
				thisView.startAnimation(buttonAnimation);
			}
		});
		
		buttonTimeShoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View thisView) {
				//記錄時間
				timerShootProcess();
				
				//設定按鈕動畫
				Animation buttonAnimation;
				buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani);
				buttonAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
				thisView.startAnimation(buttonAnimation);
			}
		});
		
		
		buttonCamRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View thisView) {
				//開啟紀錄事件
				recordVideoProcess();
				
				//設定按鈕動畫
				Animation buttonAnimation;
				buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani);
				buttonAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
				thisView.startAnimation(buttonAnimation);
			}
		});
		
		// At startup with Wi-Fi and a network connection, the audio stream is switched off;
		// without a connection only a log line is written.
		if(skf.checkWIFIState(this) == true){
			Log.d("Debug","Wifi is Open!!");
			if(skf.checkNetworkState(this) == true) {
				Log.d("Debug","Network is Connect!!");
		        skf.AudioTurnOFF();
			}
			else{			
				Log.d("Debug","Network Connectting!!");
				Log.d("Debug","Send Middle Value!!");
			}
		}
		else{
			Log.d("Debug","Wifi is not Open!!");
		}
        
        // The report is posted here only in engineer mode. onResume then removes this posting from
        // the same static handler and posts it again, so just one report chain runs.
        performanceCalThread = getPerformanceRunnable();
        if(handler != null && thisApp.isEngineerMode() == true) {
        	handler.postDelayed(performanceCalThread, performanceCalTime);
        }

		recTextView.bringToFront();
		// Channels 5 and 6 start at their initial switch values, since no loop computes them.
		channel[4].CalculateResult(channel5Value);
		channel[5].CalculateResult(channel6Value);
		
		
		// Countdown label for recording; recordVideoProcess shows it and recordCountTimeProcess
		// updates it.
		recordRemainTimeView = new TextView(this);
		RelativeLayout.LayoutParams recordRemainTimeParam = new RelativeLayout.LayoutParams(
				400, LayoutParams.WRAP_CONTENT);
		recordRemainTimeParam.leftMargin 	= (int) (recordRemainTimeTextLeft * scaleValue);
		recordRemainTimeParam.topMargin  	= (int) (recordRemainTimeTextTop  * scaleValue);
		recordRemainTimeParam.width = (int) (400 * scaleValue);
		recordRemainTimeView.setLayoutParams(recordRemainTimeParam);
		recordRemainTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, recordRemainTimeTextSize * scaleValue);
		recordRemainTimeView.setShadowLayer(5, 0, 0, Color.BLACK);
		recordRemainTimeView.setTextColor(Color.WHITE);
		recordRemainTimeView.setGravity(Gravity.CENTER);
		recordRemainTimeView.setText("");
		Use.addView(recordRemainTimeView);
		recordRemainTimeView.setVisibility(View.GONE);

		// Indices 7 and 6 take values straight from the application object; no shown loop
		// recomputes them, so these values are sent unchanged.
		channel[7].setChannelValue(thisApp.getMacValue1());
		channel[6].setChannelValue(thisApp.getMacValue2());
    }
    

    /**
     * Builds the once-per-second report of video and network counters, which reposts itself on the
     * shared handler.
     */
    private Runnable getPerformanceRunnable() {
    	Runnable thisRunnable = new Runnable() {
			@Override
			public void run() {
				// Counts reports, which is also the number of seconds since the report chain
				// started.
				performanceCount++;
				
				if(mSFV!= null && skf != null) {
					// Each counter is read and then cleared below, so every value is the count
					// over the last second.
					int thisDisplayFrameCount =  mSFV.getFrameCount();
					int thisPacketCount =  skf.getPacketCount();
					int thisBadFrameCount = skf.getBadFrameCount();
					int thisFPSCount = skf.getFrameCount();
					
					// Wall-clock time in the device's default time zone, unlike the UTC timer
					// format.
					SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
					Date curDate = new Date(System.currentTimeMillis());
					String thisTime =  formatter.format(curDate);
					String thisPerformance = "wifi:"+ wifiSSID+ 
										     "\nversion:"+ versionInfo+
											 "\nSDK Version:"+ thisDeviceSDKVer+
											 "\nPerformance Report:"+
										     "\n  Time:"+ thisTime+
										     "\n  Sec:"+ performanceCount +
										     "\n  DisplayFPS:"+ thisDisplayFrameCount +
										     "\n  FPS:" + thisFPSCount+
										     "\n  BFPS:" + thisBadFrameCount+
										     "\n  PPS:"+ thisPacketCount;

					FPS.setText(thisPerformance);
					
					mSFV.clearFrameCount();
					skf.clearPacketNum();
					skf.clearBadFrameNum();
					skf.clearFrameNum();
				}
				else{
					FPS.setText("Data can not received!");
				}
				
				// Reposts itself every second; onPause removes it before setting the handler to
				// null.
				handler.postDelayed(this, performanceCalTime);
			}
		};
		
		return thisRunnable;
    }
    /**
     * Wraps one tick of the recording countdown; recordCountTimeProcess posts the next tick.
     */
    private Runnable getRecordThreadRunnable() {
    	Runnable thisRunnable = new Runnable() {
			@Override
			public void run() {
				recordCountTimeProcess();
			}
		};
		return thisRunnable;	
    }
         

	@Override
	public void onBackPressed() {
		// The loops and the stream are stopped after the superclass call, but in the same call, so
		// nothing more is sent once the activity goes back.
		super.onBackPressed();
		handler.removeCallbacks(CalculateThread);
		handler.removeCallbacks(SendSignalThread);
		skf.stop(false);
		mSFV.Stop();
		skf.close();
		if (tmpAD != null)
			tmpAD.dismiss();
		// Saving the name and kind lets the next launch without an intent type reload this profile
		// from the database.
		if (MainCs != null){
			mEditor = mDefault.edit();
			mEditor.putString("DefaultName", MainCs.getName());
			mEditor.putString("DefaultKind", MainCs.getKind());
			mEditor.commit();
			finish();
		}
		else{
			VibrateService = null;
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Volume down marks a lap only while the Shoot button is visible, that is, while a timer
		// runs with the timer area open; otherwise the key keeps its normal behavior.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
			
			if(buttonTimeShoot != null && buttonTimeShoot.getVisibility() == View.VISIBLE) {
			
				timerShootProcess();
				Toast.makeText(Controler.this, "Time Count!", Toast.LENGTH_LONG).show();
				if(VibrateService != null) {
					VibrateService.vibrate(200);
				}
				// Returning true consumes the key, so the volume does not change.
				return true;
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_SEARCH){
			Toast.makeText(Controler.this, "search",Toast.LENGTH_LONG).show();
			return false;
		}
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			
				// Volume up saves a frame only while the video surface is visible.
				if(mSFV != null && mSFV.getVisibility() == View.VISIBLE) {
					
					if(VibrateService != null) {
						VibrateService.vibrate(200);
					}
					saveVideoImage();

					return true;
				}
			
				
		}
		else if(keyCode == KeyEvent.KEYCODE_HOME){
			// HOME stops the video and stream only if the camera was open, then marks isAction and
			// finishes.
			if (SendOrStop == true){
				if(mSFV != null){
				mSFV.Stop();
				}
				if(skf != null){
				skf.stop(false);
				skf.close();
				}
				
			}
			isAction = true;
			finish();
			return true;
		}
		// Keys not handled above fall through to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each stick owns at most one pointer id, which ifTouchBall records on pointer-down; moves
		// and releases are routed by comparing ids.
		int totalPoint = event.getPointerCount();
		switch(event.getActionMasked()){
			// A move event carries every active pointer, so all of them are checked; the type
			// picks which axis setter each stick uses.
			case MotionEvent.ACTION_MOVE:
				for(int i=0;i<totalPoint;i++){
					int  thisMovePointerId =  event.getPointerId(i);
					float thisX = event.getX(i);
					float thisY= event.getY(i);
					
					if(LeftRC.getPointId() == thisMovePointerId) {

						switch(type){
			    			case 1:
			    				LeftRC.setCarAccelerator((int)event.getX(i),(int)event.getY(i));
			        			break;
							case 2://control car
								LeftRC.setCarDirection((int)event.getX(i),(int)event.getY(i));
			        			break;
							case 3://control airplane
								LeftRC.setAirPlaneAccelerator((int)event.getX(i),(int)event.getY(i));
								break;
							case 4://control airplane
								LeftRC.setAirPlaneDirection((int)event.getX(i),(int)event.getY(i));
								break;
							default:
								break;
			    			}
					}
					else if(RightRC.getPointId() == thisMovePointerId) {
						switch(type){
							case 1:
								RightRC.setCarDirection((int)event.getX(i),(int)event.getY(i));
								break;
							case 2://control car
								RightRC.setCarAccelerator((int)event.getX(i),(int)event.getY(i));
							break;
							case 3://control airplane
								RightRC.setAirPlaneDirection((int)event.getX(i),(int)event.getY(i));
								break;
							case 4://control airplane
								RightRC.setAirPlaneAccelerator((int)event.getX(i),(int)event.getY(i));
								break;
							default:
								break;
			    			}
					}
				}
				
				break;
			// Only the pointer that lifted, found with getActionIndex, is compared with the
			// sticks' ids.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				int thisPointUpId  = event.getPointerId(event.getActionIndex());
				
				if(LeftRC.getPointId() == thisPointUpId) {
					LeftRC.setUnTouch();
					if(VibrateService != null)
						VibrateService.vibrate(100);
					// Releasing a stick rests the channels it drove and recenters it. Type 1 rests
					// index 1 for the left stick, and type 2 rests index 0.
					switch(type){
						case 1:
							channel[1].rest();
							LeftRC.reset();
							break;
						case 2://control car	
							channel[0].rest();
							LeftRC.reset();
							break;
						case 3://control airplane
							// With autoReset "1", indices 0 and 3 are rested and the whole stick
							// is recentered. With "0", index 3 is rested and only X is recentered,
							// so the stick's Y (index 1 in the calculate loop) keeps its position.
							if(autoResetState.contentEquals("1")){
								channel[0].rest();
								channel[3].rest();
								LeftRC.reset();

							}
							else{
								// checkPointState runs after the X-only reset, so the stick can
								// update its state from its new position.
								channel[3].rest();
								LeftRC.resetX();
								LeftRC.checkPointState();
							}		
							break;
						case 4://control airplane
							channel[0].rest();
							channel[1].rest();
							LeftRC.reset();
							break;
					}
				}
				else if(RightRC.getPointId() == thisPointUpId){
					RightRC.setUnTouch();
					if(VibrateService != null)
						VibrateService.vibrate(100);
					// The right stick mirrors the left-stick rules for each type; type 4 applies
					// the autoReset choice here.
					switch(type){
						case 1:
							channel[0].rest();
							RightRC.reset();
							break;
						case 2://control car							
							channel[1].rest();
							RightRC.reset();
							break;
						case 3://control airplane
							channel[2].rest();
							channel[3].rest();
							RightRC.reset();
							break;
						case 4://control airplane
							if(autoResetState.contentEquals("1")){
								channel[0].rest();
								channel[2].rest();
								RightRC.reset();
							}
							else{
								channel[0].rest();
								RightRC.resetX();
								RightRC.checkPointState();
							}
							break;
					}
				}

				break;
			// A new finger is offered to the left stick first, if that stick is free, and then to
			// the right one; one pointer can take at most one stick.
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				boolean ifGetPointDownObj =false;
				int thisPointDownIndex = event.getActionIndex();
				int thisPointDownID = event.getPointerId(thisPointDownIndex);
				float thisPointDownX = event.getX(thisPointDownIndex);
				float thisPointDownY = event.getY(thisPointDownIndex);
				// A stick already held ignores further pointers until it is released.
				if(LeftRC.touchState() == false) {
					ifGetPointDownObj = LeftRC.ifTouchBall(thisPointDownX, thisPointDownY, thisPointDownID);
				}
				
				if(ifGetPointDownObj == false && RightRC.touchState() == false) {
					ifGetPointDownObj = RightRC.ifTouchBall(thisPointDownX, thisPointDownY, thisPointDownID);	
				}
				
				if(ifGetPointDownObj == true && VibrateService != null) {
					VibrateService.vibrate(200);
				}
				
				break;
		
		}//end switch
		// Returning false means the activity does not consume the touch.
		return false;
	}
	
	
	/**
	 * Builds the send loop: every SendTime ms it sends the eight channel values as ints, redraws
	 * the video surface and, while a timer runs, updates the timer text.
	 */
	public Runnable getSignalThread(){
		Runnable tmpRunnable = new Runnable() {
			@Override
			public void run() {
				// Fractional channel values are truncated by the int casts before sending; all
				// eight values go out every tick.
				skf.SendProtocol((int)channel[0].getChannelValue(),(int)channel[1].getChannelValue(),(int)channel[2].getChannelValue(),(int)channel[3].getChannelValue(),
								(int)channel[4].getChannelValue(),(int)channel[5].getChannelValue(),(int)channel[6].getChannelValue(),(int)channel[7].getChannelValue()	);					
				// Redrawing the video surface follows the send loop's 25 ms rhythm.
				mSFV.invalidate();
				// The next tick is posted before the timer code runs, and onPause stops the chain
				// by setting both of these to null.
				if (handler != null && SendSignalThread != null)
					handler.postDelayed(this,SendTime);
				
				// The timer display is refreshed at the send rate, so it changes about 40 times
				// per second.
				if(timerIfStart) {
					Date currentTime = new Date(System.currentTimeMillis());
					Spanned getTimeText = null;
					switch(timerMode) {
						case 1:
							// Lap mode shows the time since timerStartTime, which
							// timerShootProcess resets on each lap.
							Long timeCount =  currentTime.getTime() - timerStartTime.getTime();
							getTimeText = getTimeStatusString(getTimerDisplayTime(timeCount));
							TimerModeText.setText(getTimeText);
							break;
						case 2:
							// Count mode shows the time left; 299,000 ms left shows as
							// "04:59:000".
							Long remainingTime =  timerCountEndTime.getTime() - currentTime.getTime();
							// After the end time the display holds at zero, and every tick starts
							// a 2-second vibration and shows the red alert background, until the
							// timer is stopped.
							if(remainingTime < 0) {
								remainingTime = 0L;
								if(VibrateService != null) {
									VibrateService.vibrate(2000);
								}
								if(backgroundImage != null) {
									backgroundImage.setImageResource(R.drawable.backgound_alert_red);
									backgroundImage.setVisibility(View.VISIBLE);
								}
							}
							getTimeText = getTimeStatusString(getTimerDisplayTime(remainingTime));
							TimerModeText.setText(getTimeText);
						break;
						default:
							break;
					}
				}
			}
		};
		return tmpRunnable;
	}
	
	/**
	 * Builds the calculate loop: every CalculateTime ms it reads both sticks' recorded points,
	 * feeds them to the channels for the current type, and writes the channel labels.
	 */
	public Runnable getCalculateRunnable(){				
		Runnable tmpRunnable = new Runnable() {
			@Override
			public void run() {
				// The recorded points are truncated to ints; the number in brackets on each label
				// is that stick value divided by 10, so 500 shows as "(50)".
				PointF leftPoint=LeftRC.getRecordPoint();
				PointF rightPoint=RightRC.getRecordPoint();
				
				int leftRcValueX=(int)leftPoint.x;
				int leftRcValueY=(int)leftPoint.y;
				int rightRcValueX=(int)rightPoint.x;
				int rightRcValueY=(int)rightPoint.y; 
				
				// Car types use one axis per stick: type 1 takes throttle from left Y and
				// direction from right X, and type 2 swaps the sticks. Indices 2 and 3 are only
				// displayed.
				switch(type){
					case 1:
			    		channel[1].CalculateResult(leftRcValueY);
				    	channel[0].CalculateResult(rightRcValueX);
				    	tChannel1.setText("CH1: "+(int)channel[0].getChannelValue()+" ("+(rightRcValueX/10)+")" );
						tChannel2.setText("CH2: "+(int)channel[1].getChannelValue()+" ("+(leftRcValueY/10)+")" );
						tChannel3.setText("CH3: "+(int)channel[2].getChannelValue());
						tChannel4.setText("CH4: "+(int)channel[3].getChannelValue());
			    	    break;
					case 2://control car
				    	channel[1].CalculateResult(rightRcValueY);
				    	channel[0].CalculateResult(leftRcValueX);
				    	tChannel1.setText("CH1: "+(int)channel[0].getChannelValue()+" ("+(leftRcValueX/10)+")" );
				    	tChannel2.setText("CH2: "+(int)channel[1].getChannelValue()+" ("+(rightRcValueY/10)+")" );
				    	tChannel3.setText("CH3: "+(int)channel[2].getChannelValue());
				    	tChannel4.setText("CH4: "+(int)channel[3].getChannelValue());
			    	    break;
					case 3://control airplane
			    		// Both airplane types use the same mapping, with the X axes negated for
			    		// indices 0 and 3; they differ only in which setter onTouchEvent calls for
			    		// each stick.
			    		channel[0].CalculateResult(rightRcValueX*-1);
			    		channel[1].CalculateResult(leftRcValueY);
			    		channel[2].CalculateResult(rightRcValueY);
			    		channel[3].CalculateResult(leftRcValueX*-1);
			    		tChannel1.setText("CH1: "+(int)channel[0].getChannelValue()+" ("+(rightRcValueX/10)+")" );
						tChannel2.setText("CH2: "+(int)channel[1].getChannelValue()+" ("+(leftRcValueY/10)+")" );
						tChannel3.setText("CH3: "+(int)channel[2].getChannelValue()+" ("+(rightRcValueY/10)+")" );
						tChannel4.setText("CH4: "+(int)channel[3].getChannelValue()+" ("+(leftRcValueX/10)+")" );
						tChannel5.setText("CH5: "+(int)channel[4].getChannelValue()+" ("+(channel5Value/10)+")" );
						tChannel6.setText("CH6: "+(int)channel[5].getChannelValue()+" ("+(channel6Value/10)+")" );
						break;
					case 4://control airplane
						channel[0].CalculateResult(rightRcValueX*-1);
			    		channel[1].CalculateResult(leftRcValueY);
			    		channel[2].CalculateResult(rightRcValueY);
			    		channel[3].CalculateResult(leftRcValueX*-1);
			    		tChannel1.setText("CH1: "+(int)channel[0].getChannelValue()+" ("+(rightRcValueX/10)+")" );
						tChannel2.setText("CH2: "+(int)channel[1].getChannelValue()+" ("+(leftRcValueY/10)+")" );
						tChannel3.setText("CH3: "+(int)channel[2].getChannelValue()+" ("+(rightRcValueY/10)+")" );
						tChannel4.setText("CH4: "+(int)channel[3].getChannelValue()+" ("+(leftRcValueX/10)+")" );
						tChannel5.setText("CH5: "+(int)channel[4].getChannelValue()+" ("+(channel5Value/10)+")" );
						tChannel6.setText("CH6: "+(int)channel[5].getChannelValue()+" ("+(channel6Value/10)+")" );
						break;
			    }
				
				// The loop reposts through the field, not through this, so setting CalculateThread
				// to null in onPause ends the chain.
				if (handler != null && CalculateThread != null)
					handler.postDelayed(CalculateThread,CalculateTime );
			}
		};
		return tmpRunnable;
	}
	
	/**
	 * Applies a profile. The reverse flags must exist before setBaseParameter builds the channels
	 * and before TypeChoise picks trim signs, and mixing links are made only after all eight
	 * channels exist.
	 */
	public void init(CustmerSetting tcs, int HowManyChannel){
		
		// MCReverse must be read before setBaseParameter, which passes it to every new Channel.
		MCReverse = getMixingConfigReverse(tcs);
		ServoReverseData =setChannelReverse (tcs , HowManyChannel);
		setBaseParameter();
		type = TypeChoise(tcs.getKind() ,tcs.getScreeanControlMode() );
		CheckChannelMixing(tcs);	
		
		// The fail-safe value of each channel goes to skf as a whole-number string; 1000.0 becomes
		// "1000".
		skf.setFailSafeState(String.valueOf((int)channel[0].getFailSaveData()),
				String.valueOf((int)channel[1].getFailSaveData()),
				String.valueOf((int)channel[2].getFailSaveData()),
				String.valueOf((int)channel[3].getFailSaveData()),
				String.valueOf((int)channel[4].getFailSaveData()),
				String.valueOf((int)channel[5].getFailSaveData()),
				String.valueOf((int)channel[6].getFailSaveData()),
				String.valueOf((int)channel[7].getFailSaveData())  );
		
	}
	
	/**
	 * Rebuilds all eight channels from MainCs (the field, not init's argument). Each one takes
	 * exponent mode, lower, middle, upper and fail-safe values, and any non-numeric string makes
	 * the parse throw.
	 */
	private void setBaseParameter(){
		for(int i=0;i<SumOfChannel;i++){					
			// The exponent mode is a string from the profile and is parsed with Integer.valueOf,
			// so it must be an integer.
			String Expotenail = MainCs.getExpotentialModeItem().getChannelData(i);
			float Upper = Float.valueOf(MainCs.getStrimConfigItem(i).getUpper());
			float Middle = Float.valueOf(MainCs.getStrimConfigItem(i).getMiddle());
			float Lower = Float.valueOf(MainCs.getStrimConfigItem(i).getLower());
			float failSaveData = Float.valueOf(MainCs.getStrimConfigItem(i).getFailSafe());
			// Each channel gets its profile values, its reverse flag, the half range 1000 and the
			// shared mixing-reverse flag.
			channel[i] = new Channel(i+1 ,"ch"+(i+1), Lower, Middle, Upper, Integer.valueOf(Expotenail) ,ServoReverseData[i] ,(int)(thisRange/2),MCReverse,failSaveData);
			channel[i].setMagnification(setMagnification(Expotenail, Middle , Lower , (int)thisRange, 0));
			channel[i].setMagnificationHalf(setMagnification(Expotenail, Upper , Middle , (int)thisRange, 0));
		}	
	}
	
  	/**
  	 * Returns the factor that maps a half-range stick deflection to a channel span for a given
  	 * exponent mode: mode 1 is linear, 2 squared, 3 cubed, 4 square root and 5 fourth root. Any
  	 * other mode returns 0.
  	 */
  	private float setMagnification(String ExpotentailNumber,float ChannelBig,float ChannelSmall,int AreaWorH,int BollRadius){
		float tmpMagnification = 0;
		int tmpEN = Integer.valueOf(ExpotentailNumber);

		// With AreaWorH 2000 and radius 0 the half range is 1000, and a span of 500 gives 0.5,
		// 0.0005, 5e-7, about 15.81 (500/√1000) or about 88.9 (500/1000^¼) for modes 1 to 5.
		switch(tmpEN){
			case 1:
				// The half range uses integer division, so an odd difference drops its remainder:
				// 1999 gives 999.
				tmpMagnification = (ChannelBig-ChannelSmall)/((AreaWorH-BollRadius)/2);
				break;
			case 2:
				// Modes 2 and 3 multiply ints; 1000³ = 1,000,000,000 still fits in an int, but a
				// half range above 1290 would overflow in mode 3.
				tmpMagnification = (ChannelBig-ChannelSmall)/(((AreaWorH-BollRadius)/2)*((AreaWorH-BollRadius)/2));
				break;
			case 3:
				tmpMagnification = (ChannelBig-ChannelSmall)/(((AreaWorH-BollRadius)/2)*((AreaWorH-BollRadius)/2)*((AreaWorH-BollRadius)/2));
				break;
			case 4:
				// Modes 4 and 5 divide by 2.0, so their half range keeps the fraction.
				tmpMagnification = (float) ((ChannelBig-ChannelSmall)/Math.sqrt((AreaWorH-BollRadius)/2.0));
				break;
			case 5:	
				tmpMagnification = (float) ((ChannelBig-ChannelSmall)/Math.sqrt(Math.sqrt((AreaWorH-BollRadius)/2.0)));
				break;
		}
		
		return tmpMagnification; 		
	}

  	
  	//依Kind與ScreenConfig決定控制類型：1=car/302, 2=car/301, 3=airplane/301, 4=airplane/302
	private int TypeChoise(String Kind, String ScreenConfig) {		
		// It stays -1 when neither kind nor mode matches any case, and that leaves stick movement,
		// release and the calculate loop without a matching case.
		int tmpTC = -1;
		
		if (Kind.equals("car") == true && ScreenConfig.equals("302") == true){
			tmpTC = 1;

        	//加入小圖示
        	LeftRC.setControlBallImage(R.drawable.control_ball_up_down);
        	// Type 1 gives the left stick throttle on its vertical axis and the right stick
        	// direction on its horizontal axis; the ball images show each stick's axis.
        	RightRC.setControlBallImage(R.drawable.control_ball_left_right);
    		
        	//加入微調按鈕
        	trimLeftTopChannelId = 1;
        	// Type 1 uses only the left vertical pair (index 1) and the right horizontal pair
        	// (index 0); the other two pairs are hidden below.
        	trimRightButtomChannelId = 0;

        	Log.d("Trim微調按鈕", "開始！");
        	
        	
        	// A reversed channel swaps the signs and images of the pair, so each button's image
        	// always matches the sign it applies; each tap moves the channel middle by 5.
        	if(ServoReverseData[trimLeftTopChannelId]) {
        		setTrimButtonClickEvent(buttonLeftTrimA, trimLeftTopChannelId,  -5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonLeftTrimB, trimLeftTopChannelId,  5,R.anim.mbutton_ani);
        		buttonLeftTrimA.setImageResource(R.drawable.btn_left_minus);
        		buttonLeftTrimB.setImageResource(R.drawable.btn_left_add);
        		Log.d("微調按鈕: Channel2","Channel2設定反向！");
        	}
        	else{
        		setTrimButtonClickEvent(buttonLeftTrimA, trimLeftTopChannelId,  5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonLeftTrimB, trimLeftTopChannelId, -5,R.anim.mbutton_ani);
        		buttonLeftTrimA.setImageResource(R.drawable.btn_left_add);
        		buttonLeftTrimB.setImageResource(R.drawable.btn_left_minus);
        		Log.d("微調按鈕: Channel2","Channel2維持原來的樣子");
        	}

        	buttonLeftTrimC.setVisibility(View.GONE);
        	buttonLeftTrimD.setVisibility(View.GONE);

        	buttonRightTrimA.setVisibility(View.GONE);
        	buttonRightTrimB.setVisibility(View.GONE);
        	
        	if(ServoReverseData[trimRightButtomChannelId]) {
        		
        		setTrimButtonClickEvent(buttonRightTrimC, trimRightButtomChannelId,  -5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonRightTrimD, trimRightButtomChannelId,  5,R.anim.mbutton_ani);
        		buttonRightTrimC.setImageResource(R.drawable.btn_buttom_minus);
        		buttonRightTrimD.setImageResource(R.drawable.btn_buttom_add);
        		Log.d("微調按鈕: Channel1","Channel1設定反向！");
        	}
        	else {
        		setTrimButtonClickEvent(buttonRightTrimC, trimRightButtomChannelId,  5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonRightTrimD, trimRightButtomChannelId, -5,R.anim.mbutton_ani);
        		buttonRightTrimC.setImageResource(R.drawable.btn_buttom_add);
        		buttonRightTrimD.setImageResource(R.drawable.btn_buttom_minus);
        		Log.d("微調按鈕: Channel1","Channel1維持原來的樣子");
        	}
        	
        	leftTitleTextView.setVisibility(View.VISIBLE);
        	leftTitleNameView.setVisibility(View.VISIBLE);
        	
        	rightTitleTextView.setVisibility(View.VISIBLE);
        	rightTitleNameView.setVisibility(View.VISIBLE);
        	
        	// For type 1 the right label opens the trim seekbar and the left label cycles the
        	// speed.
        	trimValueTextView = rightTitleTextView;
        	speedValueTextView = leftTitleTextView;
        	
		}
		
		
		
		
		// Type 2 mirrors type 1: the left stick steers (index 0 on its bottom pair) and the right
		// stick drives (index 1 on its top pair).
		if (Kind.equals("car") == true && ScreenConfig.equals("301") == true){
			tmpTC = 2;
			
			LeftRC.setControlBallImage(R.drawable.control_ball_left_right);
	    
			RightRC.setControlBallImage(R.drawable.control_ball_up_down);
			
			trimLeftButtomChannelId = 0;
        	trimRightTopChannelId = 1;
        	Log.d("Trim微調按鈕", "開始！");
        	
        	// The pairs type 2 does not use are hidden here.
        	buttonLeftTrimA.setVisibility(View.GONE);
        	buttonLeftTrimB.setVisibility(View.GONE);

        	
        	if(ServoReverseData[trimLeftButtomChannelId]) {
        		
        		setTrimButtonClickEvent(buttonLeftTrimC, trimLeftButtomChannelId,  -5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonLeftTrimD, trimLeftButtomChannelId,  5,R.anim.mbutton_ani);
        		buttonLeftTrimC.setImageResource(R.drawable.btn_buttom_minus);
        		buttonLeftTrimD.setImageResource(R.drawable.btn_buttom_add);
        	}
        	else {
        		setTrimButtonClickEvent(buttonLeftTrimC, trimLeftButtomChannelId,  5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonLeftTrimD, trimLeftButtomChannelId, -5,R.anim.mbutton_ani);
        		buttonLeftTrimC.setImageResource(R.drawable.btn_buttom_add);
        		buttonLeftTrimD.setImageResource(R.drawable.btn_buttom_minus);
        	}
        	
        	
        	if(ServoReverseData[trimRightTopChannelId]) {
        		setTrimButtonClickEvent(buttonRightTrimA, trimRightTopChannelId,  -5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonRightTrimB, trimRightTopChannelId,  5,R.anim.mbutton_ani);
        		buttonRightTrimA.setImageResource(R.drawable.btn_right_minus);
        		buttonRightTrimB.setImageResource(R.drawable.btn_right_add);
        	}
        	else {
        		setTrimButtonClickEvent(buttonRightTrimA, trimRightTopChannelId,  5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonRightTrimB, trimRightTopChannelId, -5,R.anim.mbutton_ani);
        		buttonRightTrimA.setImageResource(R.drawable.btn_right_add);
        		buttonRightTrimB.setImageResource(R.drawable.btn_right_minus);
        	}
        	
        	buttonRightTrimC.setVisibility(View.GONE);
        	buttonRightTrimD.setVisibility(View.GONE);
        	
        	//左側顯示微調值
        	leftTitleTextView.setVisibility(View.VISIBLE);
        	leftTitleNameView.setVisibility(View.VISIBLE);
        	
        	//右側顯示速度值
        	rightTitleTextView.setVisibility(View.VISIBLE);
        	rightTitleNameView.setVisibility(View.VISIBLE);
        	
        	// Type 2 swaps the label texts, so trim shows on the left and speed on the right.
        	leftTitleNameView.setText("trim.");
        	leftTitleTextView.setText(trimValue+"%");
        	
        	rightTitleNameView.setText("spd.");	       	
        	rightTitleTextView.setText(powerValue+"%");
        	
        	speedValueTextView = rightTitleTextView;
        	trimValueTextView = leftTitleTextView;
        	
        	
			// The timer column moves to the left edge for type 2, away from the right-hand
			// throttle stick. The compound assignment truncates, so 10 × 1.333 becomes 13.
			TimeAreaOnLeft *= scaleValue;
		
			// Every timer button and the camera-shoot button get the new left margin; their top
			// margins stay as they were.
			RelativeLayout.LayoutParams timeButton1LayoutParam = (RelativeLayout.LayoutParams) buttonTimeCountDown.getLayoutParams();
			timeButton1LayoutParam.leftMargin = TimeAreaOnLeft;
			buttonTimeCountDown.setLayoutParams(timeButton1LayoutParam);
			
			RelativeLayout.LayoutParams timeButton2LayoutParam = (RelativeLayout.LayoutParams) buttonTimeLap.getLayoutParams();
			timeButton2LayoutParam.leftMargin = TimeAreaOnLeft;
			buttonTimeLap.setLayoutParams(timeButton2LayoutParam);
			
			RelativeLayout.LayoutParams timeButton3LayoutParam = (RelativeLayout.LayoutParams) buttonTimeCount.getLayoutParams();
			timeButton3LayoutParam.leftMargin = TimeAreaOnLeft;
			buttonTimeCount.setLayoutParams(timeButton3LayoutParam);
			
			RelativeLayout.LayoutParams timeButton4LayoutParam = (RelativeLayout.LayoutParams) buttonTimeBack.getLayoutParams();
			timeButton4LayoutParam.leftMargin = TimeAreaOnLeft;
			buttonTimeBack.setLayoutParams(timeButton4LayoutParam);
			
			RelativeLayout.LayoutParams timeButton5LayoutParam = (RelativeLayout.LayoutParams) buttonTimeStart.getLayoutParams();
			timeButton5LayoutParam.leftMargin = TimeAreaOnLeft;
			buttonTimeStart.setLayoutParams(timeButton5LayoutParam);
			
			RelativeLayout.LayoutParams timeButton6LayoutParam = (RelativeLayout.LayoutParams) buttonTimeStop.getLayoutParams();
			timeButton6LayoutParam.leftMargin = TimeAreaOnLeft;
			buttonTimeStop.setLayoutParams(timeButton6LayoutParam);
			
			RelativeLayout.LayoutParams timeButton7LayoutParam = (RelativeLayout.LayoutParams) buttonTimeShoot.getLayoutParams();
			timeButton7LayoutParam.leftMargin = TimeAreaOnLeft;
			buttonTimeShoot.setLayoutParams(timeButton7LayoutParam);
			
			
			RelativeLayout.LayoutParams buttonCamShootLayoutParam = (RelativeLayout.LayoutParams) buttonCamShoot.getLayoutParams();
			buttonCamShootLayoutParam.leftMargin = TimeAreaOnLeft;
			buttonCamShoot.setLayoutParams(buttonCamShootLayoutParam);

        	
        	
		}
		
		// Type 3: both sticks move freely; the left stick works as throttle and the right stick as
		// direction (see onTouchEvent).
		if (Kind.equals("airplane") == true && ScreenConfig.equals("301") == true){
			Log.d("偵測autoResetState","301, autoResetState:"+autoResetState);
			tmpTC = 3;
			LeftRC.setControlBallImage(R.drawable.control_ball_freeway);
			RightRC.setControlBallImage(R.drawable.control_ball_freeway);

			// With autoReset "0", the left (throttle) stick starts at its default throttle point
			// instead of the center.
			if(autoResetState.contentEquals("0")) {
				LeftRC.setAirThrottleDefaultPoint();
				Log.d("飛機油門","301, autoResetState:"+autoResetState);
			}
			
			// Airplane types have no timer.
			buttonTimeCountDown.setVisibility(View.GONE);
			
			// All four trim pairs are in use: left top index 1, left bottom index 3, right top
			// index 2 and right bottom index 0.
			trimLeftTopChannelId = 1;
			trimLeftButtomChannelId = 3;
			
			trimRightTopChannelId = 2;
			trimRightButtomChannelId = 0;
			
			
        	if(ServoReverseData[trimLeftTopChannelId]) {
        		setTrimButtonClickEvent(buttonLeftTrimA, trimLeftTopChannelId,  -5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonLeftTrimB, trimLeftTopChannelId,  5,R.anim.mbutton_ani);
        		buttonLeftTrimA.setImageResource(R.drawable.btn_left_minus);
        		buttonLeftTrimB.setImageResource(R.drawable.btn_left_add);
        	}
        	else {
        		setTrimButtonClickEvent(buttonLeftTrimA, trimLeftTopChannelId,  5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonLeftTrimB, trimLeftTopChannelId, -5,R.anim.mbutton_ani);
        		buttonLeftTrimA.setImageResource(R.drawable.btn_left_add);
        		buttonLeftTrimB.setImageResource(R.drawable.btn_left_minus);
        	}
        	
        	// The bottom pairs get the opposite sign rule to the top pairs: when not reversed, C
        	// subtracts 5 and D adds 5.
        	if(ServoReverseData[trimLeftButtomChannelId]) {
        		setTrimButtonClickEvent(buttonLeftTrimC, trimLeftButtomChannelId,  5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonLeftTrimD, trimLeftButtomChannelId, -5,R.anim.mbutton_ani);
        		buttonLeftTrimC.setImageResource(R.drawable.btn_buttom_add);
        		buttonLeftTrimD.setImageResource(R.drawable.btn_buttom_minus);
        	}
        	else {
        		setTrimButtonClickEvent(buttonLeftTrimC, trimLeftButtomChannelId,  -5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonLeftTrimD, trimLeftButtomChannelId,  5,R.anim.mbutton_ani);
        		buttonLeftTrimC.setImageResource(R.drawable.btn_buttom_minus);
        		buttonLeftTrimD.setImageResource(R.drawable.btn_buttom_add);
        	}
        	
        	if(ServoReverseData[trimRightTopChannelId]) {
        		setTrimButtonClickEvent(buttonRightTrimA, trimRightTopChannelId,  -5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonRightTrimB, trimRightTopChannelId,  5,R.anim.mbutton_ani);
        		buttonRightTrimA.setImageResource(R.drawable.btn_right_minus);
        		buttonRightTrimB.setImageResource(R.drawable.btn_right_add);
        	}
        	else {
        		setTrimButtonClickEvent(buttonRightTrimA, trimRightTopChannelId,  5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonRightTrimB, trimRightTopChannelId, -5,R.anim.mbutton_ani);
        		buttonRightTrimA.setImageResource(R.drawable.btn_right_add);
        		buttonRightTrimB.setImageResource(R.drawable.btn_right_minus);
        	}
        	
        	if(ServoReverseData[trimRightButtomChannelId]) {
        		setTrimButtonClickEvent(buttonRightTrimC, trimRightButtomChannelId,  5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonRightTrimD, trimRightButtomChannelId, -5,R.anim.mbutton_ani);
        		buttonRightTrimC.setImageResource(R.drawable.btn_buttom_add);
        		buttonRightTrimD.setImageResource(R.drawable.btn_buttom_minus);
        	}
        	else {
        		setTrimButtonClickEvent(buttonRightTrimC, trimRightButtomChannelId,  -5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonRightTrimD, trimRightButtomChannelId,  5,R.anim.mbutton_ani);
        		buttonRightTrimC.setImageResource(R.drawable.btn_buttom_minus);
        		buttonRightTrimD.setImageResource(R.drawable.btn_buttom_add);
        	}
			
        	// Airplane types hide both title labels; speedValueTextView still points at the hidden
        	// left label, so its speed listener is attached but cannot be tapped.
        	leftTitleTextView.setVisibility(View.GONE);
        	leftTitleNameView.setVisibility(View.GONE);
        	
        	rightTitleTextView.setVisibility(View.GONE);
        	rightTitleNameView.setVisibility(View.GONE);
        	speedValueTextView = leftTitleTextView;
        	
        	RelativeLayout.LayoutParams buttonCamShootLayoutParam = (RelativeLayout.LayoutParams) buttonCamShoot.getLayoutParams();
			// The camera-shoot button takes the timer button's top position, since the timer
			// column is unused here.
			buttonCamShootLayoutParam.topMargin = buttonTimeCountDownTop;
			buttonCamShoot.setLayoutParams(buttonCamShootLayoutParam);

        	// Only airplane types show the channel 5 and 6 switches.
        	buttonChannel5.setVisibility(View.VISIBLE);
        	buttonChannel6.setVisibility(View.VISIBLE);
        	
		}
		
		// Type 4 mirrors type 3 with the sticks swapped: the right stick is the throttle, so with
		// autoReset "0" the right stick gets the default throttle point.
		if (Kind.equals("airplane") == true && ScreenConfig.equals("302") == true){
			Log.d("偵測autoResetState","302, autoResetState:"+autoResetState);
			tmpTC = 4;
			
			LeftRC.setControlBallImage(R.drawable.control_ball_freeway);
			RightRC.setControlBallImage(R.drawable.control_ball_freeway);
			if(autoResetState.contentEquals("0")) {
				RightRC.setAirThrottleDefaultPoint();
				Log.d("飛機油門","302, autoResetState:"+autoResetState);
			}
			buttonTimeCountDown.setVisibility(View.GONE);
			
			trimLeftTopChannelId = 1;
			trimLeftButtomChannelId = 3;
			
			trimRightTopChannelId = 2;
			trimRightButtomChannelId = 0;
			
			
        	if(ServoReverseData[trimLeftTopChannelId]) {
        		setTrimButtonClickEvent(buttonLeftTrimA, trimLeftTopChannelId,  -5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonLeftTrimB, trimLeftTopChannelId,  5,R.anim.mbutton_ani);
        		buttonLeftTrimA.setImageResource(R.drawable.btn_left_minus);
        		buttonLeftTrimB.setImageResource(R.drawable.btn_left_add);
        	}
        	else {
        		setTrimButtonClickEvent(buttonLeftTrimA, trimLeftTopChannelId,  5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonLeftTrimB, trimLeftTopChannelId, -5,R.anim.mbutton_ani);
        		buttonLeftTrimA.setImageResource(R.drawable.btn_left_add);
        		buttonLeftTrimB.setImageResource(R.drawable.btn_left_minus);
        	}
        	
        	
        	if(ServoReverseData[trimLeftButtomChannelId]) {
        		setTrimButtonClickEvent(buttonLeftTrimC, trimLeftButtomChannelId,  5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonLeftTrimD, trimLeftButtomChannelId, -5,R.anim.mbutton_ani);
        		buttonLeftTrimC.setImageResource(R.drawable.btn_buttom_add);
        		buttonLeftTrimD.setImageResource(R.drawable.btn_buttom_minus);
        	}
        	else {
        		setTrimButtonClickEvent(buttonLeftTrimC, trimLeftButtomChannelId,  -5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonLeftTrimD, trimLeftButtomChannelId,  5,R.anim.mbutton_ani);
        		buttonLeftTrimC.setImageResource(R.drawable.btn_buttom_minus);
        		buttonLeftTrimD.setImageResource(R.drawable.btn_buttom_add);
        	}
        	
        	if(ServoReverseData[trimRightTopChannelId]) {
        		setTrimButtonClickEvent(buttonRightTrimA, trimRightTopChannelId,  -5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonRightTrimB, trimRightTopChannelId,  5,R.anim.mbutton_ani);
        		buttonRightTrimA.setImageResource(R.drawable.btn_right_minus);
        		buttonRightTrimB.setImageResource(R.drawable.btn_right_add);
        	}
        	else {
        		setTrimButtonClickEvent(buttonRightTrimA, trimRightTopChannelId,  5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonRightTrimB, trimRightTopChannelId, -5,R.anim.mbutton_ani);
        		buttonRightTrimA.setImageResource(R.drawable.btn_right_add);
        		buttonRightTrimB.setImageResource(R.drawable.btn_right_minus);
        	}
        	
        	if(ServoReverseData[trimRightButtomChannelId]) {
        		setTrimButtonClickEvent(buttonRightTrimC, trimRightButtomChannelId,  5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonRightTrimD, trimRightButtomChannelId, -5,R.anim.mbutton_ani);
        		buttonRightTrimC.setImageResource(R.drawable.btn_buttom_add);
        		buttonRightTrimD.setImageResource(R.drawable.btn_buttom_minus);
        	}
        	else {
        		setTrimButtonClickEvent(buttonRightTrimC, trimRightButtomChannelId,  -5,R.anim.mbutton_ani);
        		setTrimButtonClickEvent(buttonRightTrimD, trimRightButtomChannelId,  5,R.anim.mbutton_ani);
        		buttonRightTrimC.setImageResource(R.drawable.btn_buttom_minus);
        		buttonRightTrimD.setImageResource(R.drawable.btn_buttom_add);
        	}
			
        	
        	
        	leftTitleTextView.setVisibility(View.GONE);
        	leftTitleNameView.setVisibility(View.GONE);
        	
        	rightTitleTextView.setVisibility(View.GONE);
        	rightTitleNameView.setVisibility(View.GONE);
        	speedValueTextView = leftTitleTextView;

			RelativeLayout.LayoutParams buttonCamShootLayoutParam = (RelativeLayout.LayoutParams) buttonCamShoot.getLayoutParams();
			buttonCamShootLayoutParam.topMargin = buttonTimeCountDownTop;
			buttonCamShoot.setLayoutParams(buttonCamShootLayoutParam);
        	
        	buttonChannel5.setVisibility(View.VISIBLE);
        	buttonChannel6.setVisibility(View.VISIBLE);
        	
		}
		
		// Tapping the trim label shows or hides the seekbar; bringToFront keeps it above the video
		// surface.
		if(trimValueTextView != null) {
			trimValueTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View thisView) {
					
					if(trimSeekBar != null) {
						if(trimSeekBar.getVisibility() == View.GONE) {
							trimSeekBar.setVisibility(View.VISIBLE);
							trimSeekBar.bringToFront();
						}
						else {
							trimSeekBar.setVisibility(View.GONE);
						}
					}
					
					//設定按鈕動畫
					Animation buttonAnimation;
					buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani);
					buttonAnimation.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
						}
					});
					thisView.startAnimation(buttonAnimation);
				}
			});
		}
		
		// Tapping the speed label steps through the speed table.
		if(speedValueTextView != null) {
			speedValueTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View thisView) {
					speedChangeProcess();
					
					//設定按鈕動畫
					Animation buttonAnimation;
					buttonAnimation = AnimationUtils.loadAnimation(Controler.this, R.anim.mbutton_ani);
					buttonAnimation.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
						}
					});
					thisView.startAnimation(buttonAnimation);
				}
			});
		}
		
		// The chosen type also decides, in the listeners and loops, which stick gets trim and
		// speed.
		return tmpTC;
	}

	/**
	 * Shows the profile names; picking one repeats init's steps for that profile except sending
	 * the fail-safe values.
	 */
	private void DialogChoise( final ArrayList<CustmerSetting> ALCS ){
		if( ALCS != null){
			AlertDialog.Builder tmpAB = new AlertDialog.Builder(this);
			DialogInterface.OnClickListener tmpADOC = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The list index of the pick equals the dialog item index, because StringArray
					// keeps the list order.
					MainCs = ALCS.get(which);
					MCReverse = getMixingConfigReverse(MainCs);
					ServoReverseData =setChannelReverse(MainCs ,SumOfChannel);
					setBaseParameter();
					type = TypeChoise(MainCs.getKind() ,MainCs.getScreeanControlMode() );
					CheckChannelMixing(MainCs);					
				}
			};
			tmpAB.setItems(StringArray(ALCS), tmpADOC);
			tmpAD = tmpAB.create();
			tmpAD.show();
			
		}
	}
	
	/**
	 * Builds the profile names in list order for the dialog; a null list gives null.
	 */
	private String[] StringArray(ArrayList<CustmerSetting> ALCS){
		String[] tmpString = null;
		if( ALCS != null){
			tmpString = new String[ALCS.size()];
			for(int i = 0;i<ALCS.size();i++){
				tmpString[i] = ALCS.get(i).getName();
			}
			return tmpString;
		}
		else{
			return tmpString;
		}
	}
	/**
	 * Opens the database, selects the profiles matching both name and kind, and closes it again on
	 * every call.
	 */
	private ArrayList<CustmerSetting> getDefualtSetting(String name,String kind){
		settingDatabase = new MySQLite(this);
		settingDatabase.Open();
		ArrayList<CustmerSetting> tmpCS = settingDatabase.SelectSetting(name,kind);
		settingDatabase.Close();
		return tmpCS;

	}
	
	/**
	 * Stops all three loops and sets the handler to null. The record countdown is not removed, so
	 * a tick already queued still runs and reposts only if a handler exists by then.
	 */
	@Override
	protected void onPause(){
		super.onPause();
		if (handler != null){
			handler.removeCallbacks(CalculateThread);
			handler.removeCallbacks(SendSignalThread);
			handler.removeCallbacks(performanceCalThread);
			handler = null;
		}
		// Setting the Runnables to null makes onResume build new ones.
		if (SendSignalThread != null)
			SendSignalThread = null;
		if (CalculateThread != null)
			CalculateThread = null;
		if(performanceCalThread != null)
			performanceCalThread = null;
		
		// With neither network nor Wi-Fi, isAction is only marked. With a connection and isAction
		// already marked, the stream closes and the activity finishes.
		if (!skf.checkNetworkState(Controler.this) && !skf.checkWIFIState(Controler.this))
			isAction = true;
		else if(isAction){
			skf.stop(false);
			skf.close();	
			finish();
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// After onPause there is no handler, so a new one is made; on the first resume the static
		// handler already exists, so its pending callbacks are removed instead.
		if (handler == null)
			handler = new Handler();
		else{
			handler.removeCallbacks(CalculateThread);
			handler.removeCallbacks(SendSignalThread);
			handler.removeCallbacks(performanceCalThread);
		}
		// Each loop is posted once here and then keeps itself going, so running onResume twice
		// without an onPause between would not duplicate the loops.
		if (CalculateThread == null)
			CalculateThread = getCalculateRunnable();
		handler.postDelayed(CalculateThread,CalculateTime );
		if (SendSignalThread == null)
			SendSignalThread = getSignalThread();
		handler.postDelayed(SendSignalThread,SendTime);
		
		if(performanceCalThread == null)
			performanceCalThread = getPerformanceRunnable();
		// The performance report runs only in engineer mode.
		if(thisApp.isEngineerMode() == true) {
			handler.postDelayed(performanceCalThread, performanceCalTime);
		}
		
	}
	
	/**
	 * Only the exact string "ON" turns on mixing reverse; any other value, including "on", leaves
	 * it off.
	 */
	private boolean getMixingConfigReverse(CustmerSetting mx){
		String tmcr = mx.getMixingConfigReverse();
		boolean tmpMcReverse = false;
		if (tmcr.contentEquals("ON"))
			tmpMcReverse = true;
		
		return tmpMcReverse;
	}
	
	
	/**
	 * Links mixed channels. A profile entry "CHn" on channel i makes channel n−1 a child of
	 * channel i; "off" and unmatched strings add nothing.
	 */
	private void CheckChannelMixing(CustmerSetting mx){
		if(mx != null){
			for(int i=0;i<SumOfChannel;i++){
				String channelData = mx.getMaxingConfigItem().getChannelData(i);
				if (!channelData.equals("off")){
					for(int j=0;j<SumOfChannel;j++){
						// For example, "CH3" on channel index 0 calls
						// channel[0].setChannelChild(channel[2]).
						if (channelData.equals("CH"+(j+1)))
							channel[i].setChannelChild(channel[j]);
					}
				}
			}
		}
	}
	
	/**
	 * Returns one reverse flag per channel; only the exact string "Yes" counts as reversed. A null
	 * profile returns null.
	 */
	private boolean[] setChannelReverse (CustmerSetting tmp ,int HowManyChannel){
		boolean[] reverse = null;
		if (tmp != null){
			reverse = new boolean[HowManyChannel];
			for(int i=0;i<reverse.length;i++){
				if (tmp.getServoReverseItem().getChannelData(i).contentEquals("Yes")){
					reverse[i] = true;
				}
				else{
					reverse[i] = false;
				}				
			}
			return reverse;			
		}
		return reverse;
	}
	
	/**
	 * Moves one channel's middle by value (for example +5 from a trim button) in both the profile
	 * and the database, then rests the live channel on the new middle. It returns false without a
	 * profile, so the fallback channels cannot be trimmed.
	 */
	public boolean TrimChannelValue(int channelNo , int value){
		boolean ifSuccess = false;
		if(channelNo >=0 && MainCs != null) {
			//由資料庫回報並且修改資料
			StrimConfig thisTrimSetting = MainCs.getStrimConfigItem(channelNo);
			if(thisTrimSetting != null) {
				// The stored middle must be an integer string, since parseInt throws on text such
				// as "1500.5".
				int middleValue = Integer.parseInt(thisTrimSetting.getMiddle());
				middleValue += value;
				thisTrimSetting.setMiddle(String.valueOf(middleValue));
				
				settingDatabase= new MySQLite(this);
				settingDatabase.Open();
				// The column name follows the channel number: index 1 with middle 1500 and value 5
				// stores "1505" in StrimConfigCh2Middle.
				settingDatabase.EditUpdate(MainCs.getId(), "StrimConfigCh"+(channelNo+1)+"Middle", String.valueOf(middleValue));
				settingDatabase.Close();
			}
			
			//回報給Channel Object
			if(channel.length >= channelNo) {
				// The live Channel gets the same offset, so the change takes effect without
				// reloading the profile.
				float thisMiddleValue = channel[channelNo].getMiddleValue();
				thisMiddleValue += ((float)value);
				channel[channelNo].setMiddleValue(thisMiddleValue);
				// rest returns the channel to its new middle straight away.
				channel[channelNo].rest();
			}
					
			
			ifSuccess = true;
		}
		return ifSuccess;
	}
	
	/**
	 * Binds a trim button to a fixed channel index and step; calling it again on the same button
	 * replaces the earlier listener.
	 */
	public void setTrimButtonClickEvent(mButton thisButton, final int channelNo, final int value,final int aniXmlId) {
		 thisButton.setOnClickListener(new View.OnClickListener() {
			
			 
			@Override
			public void onClick(View thisView) {
				//設定修改值	
				TrimChannelValue(channelNo, value);
				
				//設定按鈕動畫
				Animation buttonAnimation;
				buttonAnimation = AnimationUtils.loadAnimation(Controler.this, aniXmlId);
				buttonAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
				thisView.startAnimation(buttonAnimation);
			}
		});
	}
	
	/**
	 * Formats the two-line timer text: the mode name in yellow over the given time string. The
	 * mode comes from timerMode at the moment of the call.
	 */
	public Spanned getTimeStatusString(String thisTimeValue) {
		String timerModeString = "SELECT MODE";
		
		switch(timerMode) {
			case 0:
				timerModeString = "SELECT MODE";
				break;

			case 1:
				timerModeString = "LAP MODE";
				break;
			case 2:
				timerModeString = "COUNT MODE";
				break;
			default:
				break;
		}

		// The string is HTML, so the time text goes in as markup and Html.fromHtml turns it into
		// styled text.
		String thisResultString = "<font color=\"yellow\" size=\"5\">"+timerModeString+"</font><br />"
	              					+ "<font size=\"3\">"+thisTimeValue+"</font> ";
		
		Spanned thisResult = Html.fromHtml(thisResultString);

		return thisResult;
	}
	
	/**
	 * Treats the milliseconds as a point in time in UTC and formats only minutes, seconds and
	 * milliseconds, so it works as a duration display in any time zone.
	 */
	public String getTimerDisplayTime(Long thisTime) {
		Date thisDate = new Date(thisTime);
		String thisResult = timerDateFormat.format(thisDate);
		
		
		
		return thisResult;
		
	}
	
	/**
	 * Both stop handlers show the same result panel; the laps were already recorded by
	 * timerShootProcess.
	 */
	public void timerCountStopProcess() {
		generateAndShowTimeResult();
	}
	
	public void timerLapStopProcess() {
		generateAndShowTimeResult();
	}
	
	/**
	 * Builds a new result panel from design sizes (751x413 at 100,127) scaled to the screen, lists
	 * every lap, and adds it to the root layout.
	 */
	public void generateAndShowTimeResult() {
		int timerResultLeft = 100;
		int timerResultTop = 127;
		int timerResultWidth = 751;
		int timerResultHeight = 413;
		int resultScrollLeft = 0;
		int resultScrollTop = 40;
		int resultScrollWidth = 751;
		int resultScrollHeight = 413-40;
		int buttonTimerResultLeft = 700;
		int buttonTimerResultTop = 5;
		int buttonTimerResultWidth = 32;
		int buttonTimerResultHeight = 32;
		int resultTextSize = 40;
		// Only one panel exists at a time; any earlier one is removed first.
		closeTimerResultWindow();
		
		timerResult = (RelativeLayout) getLayoutInflater()
								.inflate(R.layout.timer_result_layout, null);
		

		if(timerResult != null) {
			

			// Every size and margin is scaled; 751 × 1.333 gives a width of 1001 pixels.
			timerResultWidth = (int) (timerResultWidth * scaleValue);
			timerResultHeight = (int) (timerResultHeight * scaleValue);
			timerResultLeft = (int) (timerResultLeft * scaleValue);
			timerResultTop = (int) (timerResultTop * scaleValue);
			
			RelativeLayout.LayoutParams thisParam = new RelativeLayout.LayoutParams(timerResultWidth, timerResultHeight);
			thisParam.leftMargin = timerResultLeft;
			thisParam.topMargin = timerResultTop;
			
			timerResult.setLayoutParams(thisParam);
			
			ScrollView resultScroll = (ScrollView) timerResult.findViewById(R.id.timerResultScroll);
			
			if(resultScroll != null) {
				
				resultScrollWidth = (int) (resultScrollWidth * scaleValue);
				resultScrollHeight = (int) (resultScrollHeight * scaleValue);
				resultScrollLeft = (int) (resultScrollLeft * scaleValue);
				resultScrollTop = (int) (resultScrollTop * scaleValue);
				
				RelativeLayout.LayoutParams thisScrollParam = new RelativeLayout.LayoutParams(resultScrollWidth, resultScrollHeight);
				thisScrollParam.leftMargin = resultScrollLeft;
				thisScrollParam.topMargin = resultScrollTop;
				
				resultScroll.setLayoutParams(thisScrollParam);
				
			}
			
			
			ImageView buttonTimerResultClose = (ImageView) timerResult.findViewById(R.id.buttonCloseResult);
			if(buttonTimerResultClose != null) {
				buttonTimerResultWidth = (int) (buttonTimerResultWidth * scaleValue);
				buttonTimerResultHeight = (int) (buttonTimerResultHeight * scaleValue);
				buttonTimerResultLeft = (int) (buttonTimerResultLeft * scaleValue);
				buttonTimerResultTop = (int) (buttonTimerResultTop * scaleValue);
				
				RelativeLayout.LayoutParams thisbuttonParam = new RelativeLayout.LayoutParams(buttonTimerResultWidth, buttonTimerResultHeight);
				thisbuttonParam.leftMargin = buttonTimerResultLeft;
				thisbuttonParam.topMargin = buttonTimerResultTop;
				buttonTimerResultClose.setLayoutParams(thisbuttonParam);
				
				// Closing the panel also hides the red count-down alert background.
				buttonTimerResultClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View thisView) {
						if(backgroundImage != null) {
							backgroundImage.setVisibility(View.GONE);
						}
						closeTimerResultWindow();
					}
				});
			}
			
			TextView timeResultTextView = (TextView) timerResult.findViewById(R.id.timerResultTextView);
			timeResultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(resultTextSize * scaleValue));
			String resultString = "";
			// Each lap becomes "LAPn: time" on its own line, numbered from 1. A null list shows
			// "No record.", and an empty list shows nothing.
			if(timerRecordList != null) {
				int thisSize = timerRecordList.size();
				for(int i =0; i<thisSize;i++) {
					resultString+="LAP"+(i+1) +": "+timerRecordList.get(i)+"\n";
				}
			}
			else {
				resultString = "No record.";	
			}
			timeResultTextView.setText(resultString);
			
			
			Use.addView(timerResult);
		}
	}
	
	/**
	 * Shows up to the three most recent laps, newest first; an empty list clears the text.
	 */
	public void displayTImerCountTempResult() {
		if(timerRecordList != null) {
			String thisResult = "";
			int recordSize = timerRecordList.size();
			// With five laps, the entries at indices 4, 3 and 2 are shown.
			if(recordSize >= 3) {
				thisResult = "Last 1 Lap: "+timerRecordList.get((recordSize-1))
						+"\nLast 2 Lap: "+timerRecordList.get((recordSize-2))
						+"\nLast 3 Lap: "+timerRecordList.get((recordSize-3));
			}
			else if(recordSize == 2 ) {
				thisResult = "Last 1 Lap: "+timerRecordList.get((recordSize-1))
							 + "\nLast 2 Lap: "+timerRecordList.get((recordSize-2));
			}
			else if(recordSize ==1) {
				thisResult = "Last 1 Lap: "+timerRecordList.get((recordSize-1));
			}
			
			TimerTempResultText.setText(thisResult);
			
			
		}
	}
	
	/**
	 * The toast appears before the save, and nothing happens when there is no surface.
	 */
	private void saveVideoImage() {
		if(mSFV != null) {
			
			Toast.makeText(this, "Save Image To File.", Toast.LENGTH_SHORT).show();
			
			mSFV.saveImageToFile();
			
		}
	}
	
	/**
	 * Records the time since the previous mark as a lap and then moves the mark to now. The timer
	 * must have been started, because timerLastTimeShoot is set only by Start.
	 */
	private void timerShootProcess() {
		Date currentTime = new Date(System.currentTimeMillis());
		// A mark 65,250 ms after the previous one is recorded as "01:05:250".
		Long TimeCount =  currentTime.getTime() - timerLastTimeShoot.getTime();
		timerLastTimeShoot = new Date(currentTime.getTime());
		
		// In lap mode the running display restarts from zero on every lap; in count mode the
		// count-down keeps running.
		if(timerMode == 1 ) {
			timerStartTime = new Date(currentTime.getTime());	
		}
		
		String currentTimeString = getTimerDisplayTime(TimeCount);
		
		if(timerRecordList != null) {
			timerRecordList.add(currentTimeString);
		}
		
		displayTImerCountTempResult();
	}
	
	/**
	 * Toggles recording, but only while the video surface is visible; otherwise it does nothing.
	 */
	private void recordVideoProcess() {
		if(mSFV.getVisibility() == View.VISIBLE) {
			if(ifStartToRecord == false) {
				// The surface starts writing the file and returns its path, which the conversion
				// and discard steps use later.
				recordFileName = mSFV.startVideoRecord();
				ifStartToRecord = true;
				recTextView.setVisibility(View.VISIBLE);
				Toast.makeText(this, "Start to record the movie", Toast.LENGTH_LONG).show();
				
				buttonCamRecord.setImageResource(R.drawable.btn_record_stop_light);
				
				// recAnimation is null between recordings, so the blinking icon and the one-second
				// countdown start once per recording.
				if(recAnimation == null) {
					recAnimation = AnimationUtils.loadAnimation(this, R.anim.rec_icon_ani);
					recAnimation.setRepeatCount(Animation.INFINITE);
					recAnimation.setRepeatMode(Animation.RESTART);
					recTextView.startAnimation(recAnimation);
					// The label is set to "01:00", which matches the 60-second maximum.
					currentRecordRemainTime = recordTimeMaxNum;
					recordRemainTimeView.setText("01:00");
					recordRemainTimeView.setVisibility(View.VISIBLE);
					recordThread = getRecordThreadRunnable();
					if(handler != null) {
						handler.postDelayed(recordThread, 1000);
					}
					
					Log.d("RemoteControl!", "startAnimation!");
				}
				
				
			}
			else {
				// Stopping marks the file as waiting for conversion; the Save and discard choice
				// appears when the camera closes (checkIfNeedToConvert).
				mSFV.StopVideoRecord();
				ifStartToRecord = false;
				recTextView.setVisibility(View.GONE);
				// The recording is left pending until the user saves or discards it.
				ifNeedToConvert = true;
				recordRemainTimeView.setVisibility(View.GONE);
				
				Toast.makeText(this, "The recording process is completed!", Toast.LENGTH_LONG).show();
				buttonCamRecord.setImageResource(R.drawable.btn_record_start_dark);
				
				recTextView.clearAnimation();
				
				if(recAnimation !=null) {
					recAnimation.cancel();
					recAnimation=null;
					System.gc();
				}
			}
		}
		
	}
	
	/**
	 * Starts converting the pending recording to MP4 in the background, with a progress dialog
	 * that cannot be cancelled.
	 */
	public void checkBackgroundConvertProcess(){
		// All three conditions must hold: a stopped recording, a known file name, and no
		// conversion already running.
		if(ifNeedToConvert && recordFileName.length() > 0 && ifDuringConvert == false) {
			loadingProgress = new ProgressDialog(Controler.this);
			loadingProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingProgress.setMessage("Ready to convert mp4 file!");
            loadingProgress.setIndeterminate(false);
            loadingProgress.setCancelable(false);
            // The dialog is shown before the task starts, so the task's progress updates can reach
            // it; onPostExecute dismisses it.
            loadingProgress.show();

			// Every "mjpg" in the path becomes "mp4", so "/x/rec1.mjpg" gives "/x/rec1.mp4".
			String outFileString = recordFileName.replaceAll("mjpg", "mp4");
			
			if(thisDeviceSDKVer < 18) {
				ConvertVideoToMP4Task thisConvertTask = new ConvertVideoToMP4Task();
				thisConvertTask.execute(recordFileName, outFileString);
			}
			else {
				ConvertVideoToMP4Task thisConvertTask = new ConvertVideoToMP4Task();
				thisConvertTask.execute(recordFileName, outFileString);
			}
			
			
		}
		
	}
	
	/**
	 * Opens or closes the camera. Both directions require network and Wi-Fi; without them a toast
	 * is shown and nothing changes.
	 */
	public void cameraStatusProcess(boolean ifOpenCamera) {
		if(ifOpenCamera == true) {
			// Opening turns on the video stream, shows the surface, and swaps Send for the
			// camera-mode buttons and clearer stick backgrounds.
			if(skf.checkNetworkState(this) == true && skf.checkWIFIState(this) == true){	
				skf.vcTon();
				skf.VideoTurnON();
				mSFV.setVisibility(View.VISIBLE);
				mSFV.Start();
				SendOrStop = true;
				mSFV.invalidate();
				Send.setVisibility(View.GONE);
				buttonCamOff.setVisibility(View.VISIBLE);
				buttonRec.setVisibility(View.VISIBLE);
				buttonSound.setVisibility(View.VISIBLE);
				buttonCamShoot.setVisibility(View.VISIBLE);
				
				LeftRC.setAreaBackground(R.drawable.control_circle_center_empty);
				RightRC.setAreaBackground(R.drawable.control_circle_center_empty);

				buttonCamRecord.setImageResource(R.drawable.btn_record_start_dark);
				buttonCamRecord.setVisibility(View.VISIBLE);
				
				
			}
			else{
				Toast.makeText(Controler.this, "No network! Can't open Camera.",
						 Toast.LENGTH_LONG).show();
			}
		}
		else {
			// Closing stops the stream and the surface and turns sound off.
			if(skf.checkNetworkState(this) == true && skf.checkWIFIState(this) == true){	
				skf.vcToff();
				skf.stop(false);
				
				// A running recording is stopped first, so it is finished before the surface
				// stops.
				if(ifStartToRecord) {
					recordVideoProcess();
				}
				mSFV.Stop();
				mSFV.setVisibility(View.GONE);
				SendOrStop = false;
				buttonCamOff.setVisibility(View.GONE);
				buttonSound.setVisibility(View.GONE);
				buttonSound.setImageResource(R.drawable.button_sound);
				isSoundOpen = false;
				if (skf != null){
					skf.closeSoundProcss();
				}
				

				buttonCamRecord.setVisibility(View.GONE);
				buttonCamShoot.setVisibility(View.GONE);
				

				// Decides whether Send comes back or the Save and discard pair appears instead.
				checkIfNeedToConvert();
				LeftRC.setAreaBackground(R.drawable.control_circle);
				RightRC.setAreaBackground(R.drawable.control_circle);
				
				buttonCamOff.setVisibility(View.GONE);
				buttonRec.setVisibility(View.GONE);
				buttonRecOff.setVisibility(View.GONE);
			}
			else{
				Toast.makeText(Controler.this, "Error! No network",
						 Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Steps the speed through {30, 50, 70, 100}% by SpeedIndex, stores both in the application
	 * object and applies the rate to the throttle stick.
	 */
	public void speedChangeProcess() {

		int speedRate[] = new int[4];
		speedRate[0] = 30;
		speedRate[1] = 50;
		speedRate[2] = 70;
		speedRate[3] = 100;
		
		// Starting from index 3, taps give 70, 50 and 30, then wrap back to 100.
		if(ifAscPower == false && SpeedIndex > 0) {
			SpeedIndex--;
		}
		else if(ifAscPower == true && SpeedIndex < 3) {
			SpeedIndex++;
		}
		else if(ifAscPower == false && SpeedIndex <= 0) {
			ifAscPower = false;
			SpeedIndex = speedRate.length-1;
		}
		else if(ifAscPower == true && SpeedIndex >= 3) {
			ifAscPower = false;
			SpeedIndex = 2;
		}
		
		
		
		// The new value is stored for every type, but only car types apply it to a stick and a
		// label.
		powerValue = speedRate[SpeedIndex];
		thisApp.setSpeedControlValue(powerValue);
		thisApp.setSpeedIndex(SpeedIndex);
		
		Log.d("PowerChange!", "Power Value:"+powerValue);
		
		// Type 1 has its throttle on the left stick and type 2 on the right.
		switch(type){
			case 1:
				LeftRC.setPowerRate(powerValue);
				leftTitleTextView.setText(powerValue+"%");
				break;
			case 2://control car
				RightRC.setPowerRate(powerValue);
				rightTitleTextView.setText(powerValue+"%");
				break;
		}
	}
	
	public void checkIfNeedToConvert() {

		// These three buttons belong to the open camera and are always hidden here.
		buttonRec.setVisibility(View.GONE);
		buttonRecOff.setVisibility(View.GONE);
		buttonCamOff.setVisibility(View.GONE);
		
		// A stopped recording waits for Save (convert) or About (discard), which bring Send back.
		if(ifNeedToConvert == true) {
			buttonRecAbout.setVisibility(View.VISIBLE);
			buttonRecSave.setVisibility(View.VISIBLE);
			Send.setVisibility(View.GONE);
		}
		else {
			buttonRecAbout.setVisibility(View.GONE);
			buttonRecSave.setVisibility(View.GONE);
			Send.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	/**
	 * Asks before discarding the pending recording. YES deletes the file, clears the pending state
	 * and brings Send back; NO leaves the Save and discard buttons in place.
	 */
	public void showIfAboutRecord() {
		Dialog  offAppDialog = new AlertDialog.Builder(Controler.this).setTitle("Warning!")
				  .setMessage("The movie wouldn't be saved. Are yu sure? ")
				  .setPositiveButton("YES", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int which) {					    	
					    	// A missing file is skipped, but the pending state is cleared anyway.
					    	File thisFile = new File(recordFileName);
						    if(thisFile.exists() == true) {
						    	thisFile.delete();
						    	Log.d("Convert", "Convert Process Complete!!");
						    }
						    recordFileName = "";
						    ifDuringConvert = false;
						    ifNeedToConvert = false;
						    buttonRecAbout.setVisibility(View.GONE);
							buttonRecSave.setVisibility(View.GONE);
							
							Send.setVisibility(View.VISIBLE);
					    }
				  }).setNeutralButton("NO", new DialogInterface.OnClickListener() {
					    // NO keeps the recording pending.
					    public void onClick(DialogInterface dialog, int which) {
					    }
					    	  
				      }).create();
				      offAppDialog.show();
		
	}
	
	
	/**
	 * Shows a minutes picker limited to 1–20, starting at the current timerCount.
	 */
	public void openTimeCountPicker() {
		RelativeLayout thisTimeCountLayout = (RelativeLayout)getLayoutInflater().inflate(R.layout.time_count_select, null);
		timeCountPicker = (NumberPicker) thisTimeCountLayout.findViewById(R.id.timeCountNumberPicker);
		timeCountPicker.buildDrawingCache(true);
		timeCountPicker.setMeasureWithLargestChildEnabled(true);
		 if( timeCountPicker != null) {
			 
			 //設定NumberPicker的行為
			 timeCountPicker.setMaxValue(20);
			 // The value is set while the minimum is still the default 0; setMinValue(1)
			 // afterwards lifts any lower value up to 1.
			 timeCountPicker.setValue(timerCount);
			 timeCountPicker.setMinValue(1);
			 	
		 }
		 // Only OK stores the new minutes and updates the count text; the negative button just
		 // closes the dialog.
		 AlertDialog timeCountDialog = new AlertDialog.Builder(this).setView(thisTimeCountLayout).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// The picker field keeps the view from the last call, so OK reads the
							// picker shown in this dialog.
							timerCount = timeCountPicker.getValue();
							
							if(timerCount < 10) {
								TimerModeText.setText(getTimeStatusString("0"+timerCount+":00:00"));
							}
							else {
								TimerModeText.setText(getTimeStatusString(timerCount+":00:00"));
							}
							
							dialog.dismiss();
							return;
						}
					}).setNegativeButton("ABOUT", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					}).create();
		timeCountDialog.show();
	}
	
	
	/**
	 * Reopens the picker from the mode text only in count mode before Start; in every other state
	 * a tap only logs.
	 */
	public void TimerStringClickProcess(){
		Log.d("Timer Count", "TimerMode:"+timerMode +"; timerStart:"+timerIfStart);
		if(timerMode == 2 && timerIfStart == false) {
		
			openTimeCountPicker();
		}
	}
	
	//Sound 開關的控制事件
	public void soundProcess(){
		// Toggles sound streaming: opening shows the mute image, so the button always shows the
		// action that a tap would take.
		if(isSoundOpen == true) {
			//關閉Sound
			isSoundOpen = false;
			buttonSound.setImageResource(R.drawable.button_sound);
			if (skf != null){
				skf.closeSoundProcss();
			}
		}
		else {
			//開啟Sound
			isSoundOpen = true;
			buttonSound.setImageResource(R.drawable.button_mute);
			if (skf != null)
				skf.openSoundProcess();
		}
	}
	
	
	/**
	 * Removes the result panel if it is attached to the root layout and drops the reference; it is
	 * safe to call when no panel exists.
	 */
	public void closeTimerResultWindow() {
		if(timerResult != null) {
			if(timerResult.getParent() != null) {
				RelativeLayout thisParent = (RelativeLayout) timerResult.getParent();
				// The panel is removed only when its parent is the root layout.
				if(thisParent.equals(Use)) {
					Use.removeView(timerResult);
				}
				
			}
			timerResult =null;
			System.gc();
		}
	}
	
	/**
	 * One countdown tick per second while recording. At 0 it stops the recording; otherwise it
	 * updates "00:SS" and posts the next tick.
	 */
	public void recordCountTimeProcess() {
		if(ifStartToRecord) {
			// Starting at 60, the tick at 60 s shows "00:00" and the next one stops the recording,
			// about 61 s after the start. A manual stop clears ifStartToRecord and ends the chain.
			if(currentRecordRemainTime < 1) {
				recordVideoProcess();
				if(recordThread != null) {
					recordThread = null;
				}
			}
			else {
				currentRecordRemainTime--;
				String showString = String.valueOf(currentRecordRemainTime);
				// Single digits get a leading zero: 9 shows as "00:09".
				if(showString.length()<2) {
					showString = "00:0"+showString;
				}
				else {
					showString = "00:"+showString;
				}
				recordRemainTimeView.setText(showString);
				        
				if(recordThread == null) {
					recordThread = getRecordThreadRunnable();
				}
				if(handler != null) {
					handler.postDelayed(recordThread, 1000);
				}
			}
			
		}
	}
	
	
	/**
	 * Background conversion: it reads the recorded file byte by byte, cuts out each JPEG between
	 * the start and end markers, decodes it, and adds it as a frame to an MP4Encoder. It returns
	 * the output path, or null on an I/O error.
	 */
	private class ConvertVideoToMP4Task extends AsyncTask<String, String, String> {
		private MP4Encoder thisEncoder;
		private Bitmap bm = null;

		/**
		 * urls[0] is the recorded file and urls[1] the MP4 path, in the order
		 * checkBackgroundConvertProcess passes them.
		 */
		@Override
	    protected String doInBackground(String... urls) {
			String getResult = null;
			String outputFileName = urls[1];
			// An existing output file is deleted first, so the encoder always starts a new file.
			File thisfile = new File(outputFileName); 
			if (thisfile.exists()) {
				thisfile.delete();
				Log.d("mp4 file exist", "因為檔案存在，所以已經刪除完畢");
			}
			
				
			try {
				if(urls[0].length() > 0) {
				
					// An empty input path skips the conversion and returns null, and the recording
					// is then kept.
					FileInputStream thisStream = new FileInputStream(new File(urls[0]));
					ByteArrayOutputStream thisOutputStream = new ByteArrayOutputStream();
					//更新Progress Bar 百分比                           
		            
		            String ProgressString ="Convert mp4 video...0%";
		    		publishProgress(ProgressString);
					
					// The JPEG start-of-image and end-of-image markers.
					byte SOI_MARKER[] = { (byte) 0xFF, (byte) 0xD8 };
					// The marker bytes are compared one per byte read, with an index showing how
					// much of the two-byte marker has matched.
					byte EOF_MARKER[] = { (byte) 0xFF, (byte) 0xD9 };
					// The file is read one byte at a time.
					byte[] thisByte = new byte[1];
					boolean ifGetStartPoint = false;
					int startPointIndex = 0;
					int endPointIndex = 0;
					
					// The encoder writes to the output file as frames arrive; finish below
					// completes the file.
					thisEncoder = new MP4Encoder(new File(outputFileName));
					Log.d("StartPoint", "準備開始進行讀取的工作");
					// The first byte is read before the total is taken, so the total is the number
					// of bytes remaining after it.
					int readFileResult = thisStream.read(thisByte);
					// available() on a file stream reports the bytes still unread, which the
					// progress figure below is based on.
					int totalFileLength = thisStream.available();
					
					Log.d("StartPoint", "totalFileLength value:"+totalFileLength);
					Log.d("readFileResult", "value:"+readFileResult);
					// read returns -1 at end of file, which ends the loop.
					while(readFileResult > -1){
						// Outside a frame, bytes are only scanned for the start marker and are not
						// kept.
						if(ifGetStartPoint == false) {
							//尋找START POINT
							if(startPointIndex < SOI_MARKER.length) {
								// A byte that does not match resets the index to 0, so the two
								// marker bytes must be adjacent.
								if(thisByte[0] == SOI_MARKER[startPointIndex]) {
									startPointIndex++;
									Log.d("StartPoint", "index:"+startPointIndex);
								}
								else {
									startPointIndex = 0;
								}
							}
							
							// Once the start marker matches, a new buffer is seeded with both
							// marker bytes, because the scan consumed them without storing them.
							if(startPointIndex == SOI_MARKER.length) {
								ifGetStartPoint = true;
								thisOutputStream = new ByteArrayOutputStream();
								thisOutputStream.write(SOI_MARKER);
								startPointIndex = 0;
								Log.d("解譯目前的FileStream", "Get a start Point!");
							}
						}
						else {
							// Inside a frame, every byte, including the end marker, goes into the
							// buffer.
							thisOutputStream.write(thisByte);
							
							//尋找END POINT
							if(endPointIndex < EOF_MARKER.length) {
								if(thisByte[0] == EOF_MARKER[endPointIndex]) {
									endPointIndex++;
								}
								else {
									endPointIndex = 0;
								}
							}
							
							// A complete JPEG is decoded here; a frame that fails to decode is
							// skipped, and the scan goes on.
							if(endPointIndex == EOF_MARKER.length) {
								Log.d("StartPoint", "取得EndPoint!");
								thisOutputStream.flush();
								byte[] thisBitMapArray = thisOutputStream.toByteArray();
								
								// decodeByteArray returns null for data it cannot decode.
								Bitmap thisBitmap = BitmapFactory.decodeByteArray(thisBitMapArray, 0, thisBitMapArray.length);
								endPointIndex = 0;
								ifGetStartPoint = false;
								
								// Only decoded frames are encoded, and only they update the
								// progress.
								if(thisBitmap != null) {
									Log.d("解譯目前的FileStream", "成功產生一個新的Bitmap");
									thisEncoder.encodeImage(thisBitmap);	
									Log.d("StartPoint", "剩下未完成的長度:"+thisStream.available());
									// With 1,000,000 bytes in total and 250,000 left, the rate is
									// 0.25 and the message shows 75%.
									float processRate = (float)thisStream.available()/(float)totalFileLength;
									
									String ProgressString1 ="Convert mp4 video..."+(100-(int)(processRate*100))+"%";
									publishProgress(ProgressString1);
								}
								
								// The buffer is cleared, and the next start marker replaces it
								// with a new one.
								thisOutputStream.reset();
								thisOutputStream.close();
							}
						}
						
						readFileResult = thisStream.read(thisByte);
					}
					
					
					// The encoder is finished before the input is closed; an exception before this
					// point leaves getResult null.
					thisEncoder.finish();
					thisStream.close();
					// A non-null result tells onPostExecute that the MP4 was written and the
					// source can be deleted.
					getResult = outputFileName;
				}
			} catch (IOException e) {
				// Failures are only logged; the task still finishes through onPostExecute with a
				// null result.
				e.printStackTrace();
			}
			
	      return getResult;
	    }

		@Override
		protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Updates run on the main thread and are applied only while the dialog is showing.
            if(loadingProgress != null && loadingProgress.isShowing()) {
            	loadingProgress.setMessage(progress[0]);
            	
            }
		}
		
	    /**
	     * Runs after doInBackground returns, including after a caught IOException. The source
	     * recording is deleted only when the mp4 was written (result is its path), and the Send
	     * button comes back.
	     */
	    @Override
	    protected void onPostExecute(final String result) {
	    	File thisFile = new File(recordFileName);
		    if(result != null && thisFile.exists() == true) {
		    	thisFile.delete();
		    	Log.d("Convert", "Convert Process Complete!!");
		    }
		    // The state below is reset whether or not the conversion worked, so Send always comes
		    // back.
		    loadingProgress.dismiss();
			recordFileName = "";
			
			// Both flags are cleared together so Save cannot start the same file again.
			ifDuringConvert = false;
			ifNeedToConvert = false;
			
			buttonRecAbout.setVisibility(View.GONE);
			buttonRecSave.setVisibility(View.GONE);
			Send.setVisibility(View.VISIBLE);
	    }
	}
	
	//針對API 18以上的解決方案
	private class ConvertVideoToMP4TaskForAPI18 extends AsyncTask<String, String, String> {
		/**
		 * Same frame scan as ConvertVideoToMP4Task, but each JPEG's bytes go unchanged into a
		 * MediaMuxer track instead of being decoded into bitmaps.
		 */
		private MP4Encoder thisEncoder;
		private Bitmap bm = null;

		@Override
	    protected String doInBackground(String... urls) {
			String getResult = null;
			String outputFileName = urls[1];
			File thisfile = new File(outputFileName); 
			if (thisfile.exists()) {
				thisfile.delete();
				Log.d("mp4 file exist", "因為檔案存在，所以已經刪除完畢");
			}
				
			try {
				if(urls[0].length() > 0) {
				
					FileInputStream thisStream = new FileInputStream(new File(urls[0]));
					ByteArrayOutputStream thisOutputStream = new ByteArrayOutputStream();
					//更新Progress Bar 百分比                           
		            
		            String ProgressString ="Convert mp4 video...0%";
		    		publishProgress(ProgressString);
		    		
					byte SOI_MARKER[] = { (byte) 0xFF, (byte) 0xD8 };
					byte EOF_MARKER[] = { (byte) 0xFF, (byte) 0xD9 };
					byte[] thisByte = new byte[1];
					boolean ifGetStartPoint = false;
					int startPointIndex = 0;
					int endPointIndex = 0;
					
		    		// The muxer writes an MPEG-4 container to the output path.
		    		MediaMuxer muxer = new MediaMuxer(outputFileName, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
		    		// The track format is "image/jpeg" at 640x480; every sample written below is
		    		// added under this format.
		    		MediaFormat videoFormat = MediaFormat.createVideoFormat("image/jpeg", 640,  480);
		    		
		    		// The track must be added before start, and samples can be written only after
		    		// start.
		    		int videoTrackIndex = muxer.addTrack(videoFormat);
		    		muxer.start();
					Log.d("StartPoint", "準備開始進行讀取的工作");
					int readFileResult = thisStream.read(thisByte);
					int totalFileLength = thisStream.available();
					
					Log.d("StartPoint", "totalFileLength value:"+totalFileLength);
					Log.d("readFileResult", "value:"+readFileResult);
					while(readFileResult > -1){
						if(ifGetStartPoint == false) {
							//尋找START POINT
							if(startPointIndex < SOI_MARKER.length) {
								if(thisByte[0] == SOI_MARKER[startPointIndex]) {
									startPointIndex++;
									Log.d("StartPoint", "index:"+startPointIndex);
								}
								else {
									startPointIndex = 0;
								}
							}
							
							if(startPointIndex == SOI_MARKER.length) {
								ifGetStartPoint = true;
								thisOutputStream = new ByteArrayOutputStream();
								thisOutputStream.write(SOI_MARKER);
								startPointIndex = 0;
								Log.d("解譯目前的FileStream", "Get a start Point!");
							}
						}
						else {
							thisOutputStream.write(thisByte);
							
							//尋找END POINT
							if(endPointIndex < EOF_MARKER.length) {
								if(thisByte[0] == EOF_MARKER[endPointIndex]) {
									endPointIndex++;
								}
								else {
									endPointIndex = 0;
								}
							}
							
							if(endPointIndex == EOF_MARKER.length) {
								
								thisOutputStream.flush();
								endPointIndex = 0;
								ifGetStartPoint = false;
								byte[] thisBitMapArray = thisOutputStream.toByteArray();
								
								// The frame bytes are copied into a new ByteBuffer for the muxer.
								ByteBuffer inputBuffer = ByteBuffer.allocate(thisBitMapArray.length);
								inputBuffer.put(thisBitMapArray);
								// The size assignment is overwritten by set on the next line.
								MediaCodec.BufferInfo bufferInfo = new  MediaCodec.BufferInfo();
								bufferInfo.size =thisBitMapArray.length;
								
								// set(offset 0, size, presentationTimeUs 30, flags 0) is applied
								// to every sample, so every frame carries the same time stamp.
								bufferInfo.set(0, thisBitMapArray.length, 30,0);

								// Each complete JPEG becomes one sample on the video track.
								muxer.writeSampleData(videoTrackIndex, inputBuffer, bufferInfo);
								Log.d("StartPoint", "取得EndPoint!寫入資料長度："+thisBitMapArray.length+";");
								float processRate = (float)thisStream.available()/(float)totalFileLength;
								
								String ProgressString1 ="Convert mp4 video..."+(100-(int)(processRate*100))+"%";
								publishProgress(ProgressString1);
								
								thisOutputStream.reset();
								thisOutputStream.close();
							}
						}						
						readFileResult = thisStream.read(thisByte);
					}
					
					
					// stop completes the container and release frees the muxer; both are skipped
					// if an exception leaves the loop early.
					muxer.stop();
					muxer.release();
					thisStream.close();
					getResult = outputFileName;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
	      return getResult;
	    }

		@Override
		protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // The progress handling is the same as in the other conversion task.
            if(loadingProgress != null && loadingProgress.isShowing()) {
            	loadingProgress.setMessage(progress[0]);
            	
            }
		}
		
	    @Override
	    protected void onPostExecute(final String result) {
	    	File thisFile = new File(recordFileName);
		    // As in the other task, the source file is deleted only when the output path came
		    // back, and the pending state is then reset.
		    if(result != null && thisFile.exists() == true) {
		    	thisFile.delete();
		    	Log.d("Convert", "Convert Process Complete!!");
		    }
		    loadingProgress.dismiss();
			recordFileName = "";
			
			ifDuringConvert = false;
			ifNeedToConvert = false;
			
			buttonRecAbout.setVisibility(View.GONE);
			buttonRecSave.setVisibility(View.GONE);
			Send.setVisibility(View.VISIBLE);
	    }
	}
	
}
