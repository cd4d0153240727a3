/*
 * Builds a full-screen landscape main menu and routes the user to the setting screens from it. The
 * top bar carries back, model-select and video-utility buttons. Below it is a three-by-two grid of
 * tiles, each made of a background button, an icon button and a yellow caption, plus a
 * right-aligned Wi-Fi SSID label. onCreate reads the settings object from the launching intent,
 * using an extra key chosen by the intent type, and the single click listener mOC forwards that
 * object to whichever screen opens next, then finishes this activity. The camera tile instead
 * toggles a flag held by the application object, and the hardware back key leads to ModelSelect.
 */
package telterel.com.v7idea;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

public class Menu extends Activity {
	/**
	 * Design-space width, passed to the title bar; the pixel figures in onCreate are multiplied by
	 * scaleValue, so the layout is drawn against this size.
	 */
	private int defaultScreenWidth = 960;
	private int defaultScreenHeight = 540;
	/**
	 * Multiplier taken from the application in onCreate and applied to every button, caption and
	 * text size so the design-space figures fit the real screen.
	 */
	private float scaleValue = 1.0f;
	private RemoteControlApp thisApp = null;
	
	private mButton settingList = null;
	private mButton buttonVideoUtility = null;
			
	
	private RelativeLayout MenuLayout;
	private Intent intent;
	private int ScreenHeight;
	private int ScreenWidth;
	private TitleBar mTb;
	private mButton mBack,ScreenConfigBG,ServoReverseBG,SubTrimorEndADJBG,ExpotentialBG,MixingBG,ButtonReverseCamera,ButtonReverseCameraBG;
	private mButton ScreenConfig,ServoReverse,SubTrimorEndADJ,Mixing,Expotential;
	private mTextView MmTv1,MmTv2,MmTv3,MmTv4,MmTv5,MmTv6;
	/**
	 * Settings object received from the previous screen and handed on to the next one; it stays
	 * null when the launching intent's type matches none of the known values.
	 */
	private CustmerSetting MnCs;
	private String wifiSSID = "";
	private mTextView wifiTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		thisApp = (RemoteControlApp) this.getApplication();
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must stay ahead of setContentView below, because the platform rejects window feature
		// requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		ScreenHeight = thisApp.getScreenWidth();
		ScreenWidth = thisApp.getScreenHeight();
		
		// Read before any view is built, since every setScaleValue call and text size below
		// depends on it.
		scaleValue = thisApp.getScaleValue();
		
		MenuLayout = new RelativeLayout(this);
		LayoutInflater mInflaterLeft = getLayoutInflater();
		MenuLayout = (RelativeLayout) mInflaterLeft.inflate(
				R.layout.menu, null);
		MenuLayout.setBackgroundResource(R.drawable.wifibackground);
		this.setContentView(MenuLayout);
	
		mTb = new TitleBar(this,0,0,91,defaultScreenWidth,R.drawable.top_bar);
		mTb.setScaleValue(scaleValue);
		mBack = new mButton(this,74,
				153, 10,0,R.drawable.button_menu_back,10);
		mBack.setScaleValue(scaleValue);
		
		settingList = new mButton(this,74,
				153, 170,0,R.drawable.button_menu_model_select,20);
		settingList.setScaleValue(scaleValue);
		
		buttonVideoUtility = new mButton(this,74,
				153, 330,0,R.drawable.button_video_utility,30);
		buttonVideoUtility.setScaleValue(scaleValue);
		
		MenuLayout.addView(mTb);
		MenuLayout.addView(mBack);	
		MenuLayout.addView(settingList);
		MenuLayout.addView(buttonVideoUtility);
		
		ScreenConfigBG = new mButton(this,228,
				178, 106,100,R.drawable.main_menu_icon,1010);
		ScreenConfigBG.setScaleValue(scaleValue);
		
		ServoReverseBG = new mButton(this,228,
				178, 390,100,R.drawable.main_menu_icon,1011);
		ServoReverseBG.setScaleValue(scaleValue);
		
		SubTrimorEndADJBG = new mButton(this,228,
				178, 674,100,R.drawable.main_menu_icon,1012);
		SubTrimorEndADJBG.setScaleValue(scaleValue);
		
		ExpotentialBG = new mButton(this,228,
				178, 106,320,R.drawable.main_menu_icon,1013);
		ExpotentialBG.setScaleValue(scaleValue);
		
		MixingBG = new mButton(this,228,
				178, 390,320,R.drawable.main_menu_icon,1014);
		MixingBG.setScaleValue(scaleValue);
		
		
		ButtonReverseCameraBG = new mButton(this,228, 178, 674,320,R.drawable.main_menu_icon,1015);
		ButtonReverseCameraBG.setScaleValue(scaleValue);
		
		MenuLayout.addView(ScreenConfigBG);
		MenuLayout.addView(ServoReverseBG);
		MenuLayout.addView(SubTrimorEndADJBG);
		MenuLayout.addView(ExpotentialBG);
		MenuLayout.addView(MixingBG);
		MenuLayout.addView(ButtonReverseCameraBG);
		
		ScreenConfig = new mButton(this,122,
				122, 130,135,R.drawable.main_menu_icon2,1);
		ScreenConfig.setScaleValue(scaleValue);
		
		ServoReverse = new mButton(this,122,
				122, 414,135,R.drawable.main_menu_icon3,2);
		ServoReverse.setScaleValue(scaleValue);
		
		SubTrimorEndADJ = new mButton(this,122,
				122, 698,135,R.drawable.main_menu_icon4,3);
		SubTrimorEndADJ.setScaleValue(scaleValue);
		
		Expotential = new mButton(this,122,
				122, 130,355,R.drawable.main_menu_icon5,4);
		Expotential.setScaleValue(scaleValue);
		
		Mixing = new mButton(this,122,
				122, 414,355,R.drawable.main_menu_icon6,5);
		Mixing.setScaleValue(scaleValue);
		
		ButtonReverseCamera = new mButton(this,122,
				122, 698,355,R.drawable.main_menu_type6_cam_normal,6);
		ButtonReverseCamera.setScaleValue(scaleValue);
		
		// The camera tile starts with the normal icon and switches to the reverse icon only when
		// the application already holds the reverse flag, so the icon matches state kept across
		// screens.
		if( thisApp.isReverseCamera() ) {
			ButtonReverseCamera.setImageResource(R.drawable.main_menu_type6_cam_reverse);
		}
		
		MenuLayout.addView(ScreenConfig);
		MenuLayout.addView(ServoReverse);
		MenuLayout.addView(SubTrimorEndADJ);
		MenuLayout.addView(Expotential);
		MenuLayout.addView(Mixing);
		MenuLayout.addView(ButtonReverseCamera);
		
		// Caption size scales with the screen and is truncated to an int: a scale of 1.5 gives 30,
		// while 1.33 gives 26.6, stored as 26.
		int titleTextSize = (int)(20f * scaleValue);
		// Each caption is given its tile background's view id, which ties the caption to that tile
		// rather than to an absolute position.
		MmTv1 = new mTextView(this,getString(R.string.menu_sub_item_title_screen_config),ScreenConfigBG.getId(),titleTextSize,scaleValue);
		MmTv2 = new mTextView(this,getString(R.string.menu_sub_item_servo_reverse),ServoReverseBG.getId(),titleTextSize,scaleValue);
		MmTv3 = new mTextView(this,getString(R.string.menu_sub_item_sub_trim_adj),SubTrimorEndADJBG.getId(),titleTextSize,scaleValue);
		MmTv4 = new mTextView(this,getString(R.string.menu_sub_item_expotential),ExpotentialBG.getId(),titleTextSize,scaleValue);
		MmTv5 = new mTextView(this,getString(R.string.menu_sub_item_mixing),MixingBG.getId(),titleTextSize,scaleValue);
		MmTv6 = new mTextView(this,getString(R.string.menu_sub_item_cam_reverse),ButtonReverseCameraBG.getId(),titleTextSize,scaleValue);
		MmTv1.setTextColor(Color.YELLOW);
		MmTv2.setTextColor(Color.YELLOW);
		MmTv3.setTextColor(Color.YELLOW);
		MmTv4.setTextColor(Color.YELLOW);
		MmTv5.setTextColor(Color.YELLOW);
		MmTv6.setTextColor(Color.YELLOW);
		MmTv1.setShadowLayer(0.3f, 1f, 1f, Color.BLACK);
		MmTv2.setShadowLayer(0.3f, 1f, 1f, Color.BLACK);
		MmTv3.setShadowLayer(0.3f, 1f, 1f, Color.BLACK);
		MmTv4.setShadowLayer(0.3f, 1f, 1f, Color.BLACK);
		MmTv5.setShadowLayer(0.3f, 1f, 1f, Color.BLACK);
		MmTv6.setShadowLayer(0.3f, 1f, 1f, Color.BLACK);
		MenuLayout.addView(MmTv1);
		MenuLayout.addView(MmTv2);
		MenuLayout.addView(MmTv3);
		MenuLayout.addView(MmTv4);
		MenuLayout.addView(MmTv5);
		MenuLayout.addView(MmTv6);
		
		// Each caller marks itself with its own intent type and stores the settings under a
		// matching extra key. The checks run in sequence, so the last matching type decides. A
		// null type or an unknown one leaves MnCs null, and the navigation code then sends no
		// settings extra.
		intent = this.getIntent();
		if( this.intent.getType() != null && this.intent.getType().equals("MyAdapter") )
			MnCs = (CustmerSetting)this.intent.getSerializableExtra("data");
		if( this.intent.getType() != null && this.intent.getType().equals("Controler") )
			MnCs = (CustmerSetting)this.intent.getSerializableExtra("CustmerSetting");
		if( this.intent.getType() != null && this.intent.getType().equals("Servo_ReversetoMenu") )
			MnCs = (CustmerSetting)this.intent.getSerializableExtra("Servo_ReversetoMenu");
		if( this.intent.getType() != null && this.intent.getType().equals("ExpotentailtoMenu") )
			MnCs = (CustmerSetting)this.intent.getSerializableExtra("ExpotentailtoMenu");
		if( this.intent.getType() != null && this.intent.getType().equals("ScreenConfigModeToMenu") )
			MnCs = (CustmerSetting)this.intent.getSerializableExtra("ScreenConfigModeToMenu");
		if( this.intent.getType() != null && this.intent.getType().equals("MixingToMenu") )
			MnCs = (CustmerSetting)this.intent.getSerializableExtra("MixingToMenu");
		if( this.intent.getType() != null && this.intent.getType().equals("SubTrim_EndADJ") )
			MnCs = (CustmerSetting)this.intent.getSerializableExtra("SubTrim_EndADJ");
		
		ScreenConfig.setOnClickListener(mOC);
		ServoReverse.setOnClickListener(mOC);
		SubTrimorEndADJ.setOnClickListener(mOC);
		Mixing.setOnClickListener(mOC);
		Expotential.setOnClickListener(mOC);
		mBack.setOnClickListener(mOC);
		ButtonReverseCamera.setOnClickListener(mOC);
		settingList.setOnClickListener(mOC);
		buttonVideoUtility.setOnClickListener(mOC);
		
		// The connection info is read once here, so the label is not refreshed if the network
		// changes while the menu is open.
		WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// When no SSID is reported, or only the platform's unknown-SSID placeholder, the label shows
		// a fixed no-connection text instead.
		if( info.getSSID() != null && !info.getSSID().equals("<unknown ssid>") ) {
			wifiSSID = "SSID:" + info.getSSID() ;
			// the SSID may be reported wrapped in quotes
			wifiSSID = wifiSSID.replace("\"", "");
		} else {
			wifiSSID = "SSID: NO CONNECTION!";
		}
		
		// The SSID label uses a larger base size than the captions: 24 at a scale of 1, 36 at a
		// scale of 1.5.
		titleTextSize = (int)(24f * scaleValue);
		wifiTextView = new mTextView(this,wifiSSID,0x12d,titleTextSize,scaleValue);
		wifiTextView.setTextColor(Color.WHITE);
		wifiTextView.setShadowLayer(0.3f, 1f, 1f, Color.BLACK);
		
		MenuLayout.addView(wifiTextView);
		
		// The view is right-aligned inside a fixed 390-unit box whose left edge sits at 560, so at
		// a scale of 1 the text ends at x = 950 in the 960-wide design.
		wifiTextView.setWidth((int)(390 * scaleValue));
		wifiTextView.setGravity( Gravity.RIGHT );
		RelativeLayout.LayoutParams wifiTextViewParams = new RelativeLayout.LayoutParams((int)(390 * scaleValue), (int)(50.0 * scaleValue) );
		wifiTextViewParams.leftMargin = (int)(560 * scaleValue);
		wifiTextViewParams.topMargin = (int)(20 * scaleValue);
		// Applied after addView, so these explicit margins replace the layout params the view
		// received when it was added.
		wifiTextView.setLayoutParams(wifiTextViewParams);
		
	}
	
	/**
	 * A single listener serves all nine buttons and tells them apart by comparing the clicked
	 * view's identity with each field. The five setting tiles animate first and navigate on
	 * animation end, while back, model select and video utility navigate at once.
	 */
	private OnClickListener mOC = new OnClickListener() {
		@Override
		public void onClick(View mView) {
			if(mView == ScreenConfig) {
				// The tile background switches to its clicked image and then animates. The next
				// screen starts only in onAnimationEnd, so the feedback is shown before the menu
				// closes.
				ScreenConfigBG.setImageResource(R.drawable.main_menu_icon_click);
				Animation mA = AnimationUtils.loadAnimation(Menu.this, R.anim.button_menu_ani);
				mA.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						// Overwrites the shared intent field, replacing the one that launched this
						// menu; the type Menu tells the target where it came from.
						intent = new Intent(Menu.this,ScreenConfigMode.class);
						intent.setType("Menu");
						if( MnCs != null )
							intent.putExtra("CustmSetting", MnCs);
						startActivity(intent);
						// Finishing after the start removes the menu from the back stack, so the
						// target screen has to relaunch it to return here.
						finish();
					}
				});
				ScreenConfigBG.startAnimation(mA);
			} else if(mView == ServoReverse) {
				ServoReverseBG.setImageResource(R.drawable.main_menu_icon_click);
				Animation mA = AnimationUtils.loadAnimation(Menu.this, R.anim.button_menu_ani);
				mA.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						intent = new Intent(Menu.this,Servo_Reverse.class); 
						intent.setType("Menu");
						if( MnCs != null )
							intent.putExtra("CustmSetting", MnCs);
						startActivity(intent);
	        			finish();
					}
				});
				ServoReverseBG.startAnimation(mA);
				
			} else if(mView == SubTrimorEndADJ) {
				SubTrimorEndADJBG.setImageResource(R.drawable.main_menu_icon_click);
				Animation mA = AnimationUtils.loadAnimation(Menu.this, R.anim.button_menu_ani);
				mA.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						intent = new Intent(Menu.this,SubTrim_EndADJ.class);
						intent.setType("Menu");
						if( MnCs != null )
							intent.putExtra("CustmSetting", MnCs);
						startActivity(intent);
		        		finish();
					}
				});
				SubTrimorEndADJBG.startAnimation(mA);
				
			} else if(mView == Mixing) {
				MixingBG.setImageResource(R.drawable.main_menu_icon_click);
				Animation mA = AnimationUtils.loadAnimation(Menu.this, R.anim.button_menu_ani);
				mA.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						intent = new Intent(Menu.this,Mixing.class);
						intent.setType("Menu");
						if( MnCs != null )
							intent.putExtra("CustmSetting", MnCs);
						startActivity(intent);
						finish();
					}
				});
				MixingBG.startAnimation(mA);
			} else if(mView == Expotential) {
				ExpotentialBG.setImageResource(R.drawable.main_menu_icon_click);
				Animation mA = AnimationUtils.loadAnimation(Menu.this, R.anim.button_menu_ani);
				mA.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						intent = new Intent(Menu.this,Expotentail.class);
						intent.setType("Menu");
						if( MnCs != null )
							intent.putExtra("CustmSetting", MnCs);
						startActivity(intent);
		        		finish();
					}
				});
				ExpotentialBG.startAnimation(mA);
			} else if(mView == mBack ) {
				mBack.setImageResource(R.drawable.button_menu_back_click);
				// Returns to Controler at once, with no animation, so the clicked image set just
				// above is shown only until the activity finishes.
				intent = new Intent(Menu.this,Controler.class);
				intent.setType("Menu");
				if( MnCs != null )
					intent.putExtra("CustmSetting", MnCs);
				startActivity(intent);
        		finish();
			} else if(mView == settingList ) {
				settingList.setImageResource(R.drawable.button_menu_model_select_click);
				intent = new Intent(Menu.this,ModelSelect.class);
				intent.setType("Menu");
				if( MnCs != null )
					intent.putExtra("CustmerSetting", MnCs);
				startActivity(intent);
        		finish();
			} else if( mView == ButtonReverseCamera ) {
				// Inverts the flag stored in the application object, updates the icon to match and
				// writes the flag back, without leaving the menu. For example, false becomes true
				// and the reverse icon is shown.
				boolean ifReverse = thisApp.isReverseCamera();
				ifReverse = (ifReverse) ? false : true;
				if( !ifReverse ) {
					ButtonReverseCamera.setImageResource(R.drawable.main_menu_type6_cam_normal);
				} else {
					ButtonReverseCamera.setImageResource(R.drawable.main_menu_type6_cam_reverse);
				}
				thisApp.setReverseCamera(ifReverse);
			} else if( mView == buttonVideoUtility ) {
				buttonVideoUtility.setImageResource(R.drawable.button_video_utility_click);
				intent = new Intent(Menu.this,VideoUtility.class);
				intent.setType("Menu");
				if( MnCs != null )
					intent.putExtra("CustmerSetting", MnCs);
				startActivity(intent);
        		finish();
			} 
		}
	};
	    @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The hardware back key leads to ModelSelect rather than Controler. The type Menu and
			// the settings extra are set only when MnCs is non-null, so without settings the
			// intent carries neither.
			if( keyCode == KeyEvent.KEYCODE_BACK ) {
				intent = new Intent(Menu.this,ModelSelect.class);
				if( MnCs != null ) {
					intent.setType("Menu");
					intent.putExtra("CustmerSetting", MnCs);
				}
				startActivity(intent);
        		finish();
			}
			// The event is still passed to the superclass after this screen has finished,
			// including for the back key.
			return super.onKeyDown(keyCode, event);
		}
	
}
