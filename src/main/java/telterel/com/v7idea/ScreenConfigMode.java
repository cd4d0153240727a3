/*
 * Shows a landscape settings screen where the user picks one of two on-screen control layouts,
 * stored as mode "301" or "302", and, for kinds other than car, switches an automatic throttle
 * reset on or off. The CustmerSetting passed in from Menu decides which pair of vehicle pictures
 * and which check mark appear at start. Each choice is written to that object and, through
 * MySQLite, to the row with the object's id. Tapping the title bar counts toward switching the
 * application's engineer mode. Leaving by the back button or the back key closes the database,
 * starts Menu and hands the edited setting back under the type ScreenConfigModeToMenu.
 */
package telterel.com.v7idea;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

public class ScreenConfigMode extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation, fullscreen and title requests all come before setContentView, since
		// requestWindowFeature throws once content has been set.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The cast requires the application class to be RemoteControlApp; scaleValue read here
		// multiplies every position and size set below.
		thisApp = (RemoteControlApp)getApplication();
		scaleValue = thisApp.getScaleValue();
		ScreenHeight = thisApp.getScreenHeight();
		ScreenWidth = thisApp.getScreenWidth();
		ScreenConfigModeLayout = new RelativeLayout(this);
		ScreenConfigModeLayout =(RelativeLayout)getLayoutInflater().inflate(R.layout.screen_config_mode, null);
		ScreenConfigModeLayout.setBackgroundResource(R.drawable.wifibackground);
		setContentView(ScreenConfigModeLayout);
		
		SCMSQL = new MySQLite(this);
		// The database stays open until the user leaves through the back button or back key, which
		// both close it, or until the screen is destroyed.
		SCMSQL.Open();
		
		mTopTb = new TitleBar(this,0,0,91,960,R.drawable.top_bar);
		mTopTb.setScaleValue(scaleValue);
		mTopTb.setId(301);
		
		mTopTitle = new TitleBar(this,0,0,91,960,R.drawable.title_menu_2);
		mTopTitle.setScaleValue(scaleValue);
		
		msBack = new mButton(this,74,153,10,0,R.drawable.button_menu_back,10);
		msBack.setScaleValue(scaleValue);
		
		ScreenConfigModeLayout.addView(mTopTb);
		ScreenConfigModeLayout.addView(mTopTitle);
		ScreenConfigModeLayout.addView(msBack);
		
		BackGroundWhite1 = new TitleBar(this,50,120,347,416,R.drawable.menu1_item_bg);
		BackGroundWhite2 = new TitleBar(this,510,120,347,416,R.drawable.menu1_item_bg);
		
		BackGroundWhite1.setScaleValue(scaleValue);
		BackGroundWhite2.setScaleValue(scaleValue);
		
		ScreenConfigModeLayout.addView(BackGroundWhite1);
		ScreenConfigModeLayout.addView(BackGroundWhite2);
		
		// The airplane pair and the car pair sit at the same spots, so only one pair should show;
		// the intent check below hides the other pair, and without a Menu launch all four stay
		// visible and overlap.
		mRemoteContorlAirPlaneLeft = new mButton(this,181,359,80,200,R.drawable.menu2_control_type_plane_1,3);
		mRemoteContorlAirPlaneRight= new mButton(this,181,359,540,200,R.drawable.menu2_control_type_plane_2,4);
		
		mRemoteContorlAirPlaneLeft.setScaleValue(scaleValue);
		mRemoteContorlAirPlaneRight.setScaleValue(scaleValue);
		
		ScreenConfigModeLayout.addView(mRemoteContorlAirPlaneLeft);
		ScreenConfigModeLayout.addView(mRemoteContorlAirPlaneRight);
		
		mRemoteContorlAirPlaneLeft.setOnClickListener(SCM_mOC);
		mRemoteContorlAirPlaneRight.setOnClickListener(SCM_mOC);
		
		mRemoteContorlCarLeft = new mButton(this,181,359,80,200,R.drawable.menu2_control_type_car_2,3);
		mRemoteContorlCarRight= new mButton(this,181,359,540,200,R.drawable.menu2_control_type_car_1,4);
		
		mRemoteContorlCarLeft.setScaleValue(scaleValue);
		mRemoteContorlCarRight.setScaleValue(scaleValue);
		
		ScreenConfigModeLayout.addView(mRemoteContorlCarLeft);
		ScreenConfigModeLayout.addView(mRemoteContorlCarRight);
		
		mRemoteContorlCarLeft.setOnClickListener(SCM_mOC);
		mRemoteContorlCarRight.setOnClickListener(SCM_mOC);
		
		// These check marks show which side's mode is active; both start hidden and stay hidden
		// unless the intent supplies a setting.
		mChoiseLeft = new TitleBar(this,230,130,59,59,R.drawable.button_checked);
		mChoiseRight = new TitleBar(this,700,130,59,59,R.drawable.button_checked);
		
		mChoiseLeft.setScaleValue(scaleValue);
		mChoiseRight.setScaleValue(scaleValue);
		
		ScreenConfigModeLayout.addView(mChoiseLeft);
		ScreenConfigModeLayout.addView(mChoiseRight);
		
		mChoiseLeft.setVisibility(View.INVISIBLE);
		mChoiseRight.setVisibility(View.INVISIBLE);
		
		intent = getIntent();
		// Only a launch typed "Menu" that carries a CustmSetting extra fills SCmCs; checking
		// getType for null first avoids calling equals on a missing type.
		if(intent.getType() != null && intent.getType().equals("Menu")){
			SCmCs = (CustmerSetting)intent.getSerializableExtra("CustmSetting");
			if(SCmCs != null){
				// Any kind other than exactly "car" is shown with the plane pictures.
				if(SCmCs.getKind().equals("car")){
					mRemoteContorlCarLeft.setVisibility(View.VISIBLE);
					mRemoteContorlCarRight.setVisibility(View.VISIBLE);
					mRemoteContorlAirPlaneLeft.setVisibility(View.INVISIBLE);
					mRemoteContorlAirPlaneRight.setVisibility(View.INVISIBLE);
				}else{
					mRemoteContorlCarLeft.setVisibility(View.INVISIBLE);
					mRemoteContorlCarRight.setVisibility(View.INVISIBLE);
					mRemoteContorlAirPlaneLeft.setVisibility(View.VISIBLE);
					mRemoteContorlAirPlaneRight.setVisibility(View.VISIBLE);
				}
				// Mode "301" marks the left side; any other value, not just "302", marks the
				// right.
				if(SCmCs.getScreeanControlMode().equals("301")){
					mChoiseLeft.setVisibility(View.VISIBLE);
					mChoiseRight.setVisibility(View.INVISIBLE);
				}else{
					mChoiseLeft.setVisibility(View.INVISIBLE);
					mChoiseRight.setVisibility(View.VISIBLE);
				}
			}
		}
		
		msBack.setOnClickListener(SCM_mOC);
		BackGroundWhite1.setOnClickListener(SCM_mOC);
		BackGroundWhite2.setOnClickListener(SCM_mOC);
		mTopTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The counter resets only on a toggle, so every third tap flips engineer mode:
				// taps 1 and 2 do nothing, tap 3 turns it on and resets the count to 0, and tap 6
				// turns it off.
				userRequestClick++;
				if( userRequestClick >= engineerModeOpenClickNum ){
					if(!thisApp.isEngineerMode()){
						thisApp.setEngineerMode(true);
						Log.d("ScreenConfig", "啟動工程模式");
						userRequestClick = 0;
					}else{
						thisApp.setEngineerMode(false);
						Log.d("ScreenConfig", "關閉工程模式");
						userRequestClick = 0;
					}
				}
			}
		});
		
		// 自動總油門復位
		autoResetTHRState = SCmCs.getAutoResetTHRState();
		// SCmCs is read here without a null check, so this screen needs the Menu launch with a
		// CustmSetting extra; "1" means on and any other value means off.
		Log.d("自動恢復油門", "數值："+autoResetTHRState);
		AutoResetButton = new mToggleButton(this,48,160,550,480,1002);
		AutoResetButton.setScaleValue(scaleValue);
		AutoResetButton.setText("");
		AutoResetButton.setTextOff("");
		AutoResetButton.setTextOn("");
		// The checked state is set before the listener is attached, so restoring the saved value
		// writes nothing back to the database.
		if(autoResetTHRState.contentEquals("1")){
			AutoResetButton.setChecked(true);
			AutoResetButton.setBackgroundResource(R.drawable.switch_on);
		}else{
			AutoResetButton.setChecked(false);
			AutoResetButton.setBackgroundResource(R.drawable.switch_off);
		}
		ScreenConfigModeLayout.addView(AutoResetButton);
		AutoResetButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {
				// Each change updates the in-memory setting and the isAutoResetTHR column
				// together, so what Menu gets back matches what is stored.
				if(isCheck){
					AutoResetButton.setBackgroundResource(R.drawable.switch_on);
					autoResetTHRState = "1";
				}else{
					AutoResetButton.setBackgroundResource(R.drawable.switch_off);
					autoResetTHRState = "0";
				}
				
				SCmCs.setAutoResetTHRState(autoResetTHRState);
				SCMSQL.EditUpdate(SCmCs.getId(), "isAutoResetTHR", autoResetTHRState);
				Log.d("Update AutoResetTHR", "Yes! Complete!" + "autoResetTHRState:" + autoResetTHRState);
			}
		});
		// AutoResetTextView
		ThrottleTextView = new mTextView(this,"throttle spring",(int)(490*scaleValue),(int)(20*scaleValue),(int)(30*scaleValue));
		ThrottleTextView.setTextColor(Color.WHITE);
		ThrottleTextView.setShadowLayer(0.3f, 1, 1, Color.BLACK);
		ThrottleTextView.setWidth((int)(520*scaleValue));
		ThrottleTextView.setGravity(Gravity.RIGHT);
		// Size is in raw pixels scaled like the layout, so with scaleValue 0.5 the text is 15 px.
		ThrottleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scaleValue);
		ScreenConfigModeLayout.addView(ThrottleTextView);
		// The box and margins scale too: with scaleValue 0.5 it is 260 by 25 px, placed 10 px from
		// the left and 240 px from the top.
		RelativeLayout.LayoutParams ThrottleTextViewParams = new RelativeLayout.LayoutParams((int)(520*scaleValue),(int)(50.0*scaleValue));
		ThrottleTextViewParams.leftMargin = (int)(20*scaleValue);
		ThrottleTextViewParams.topMargin = (int)(480*scaleValue);
		// These params replace the ones the view got when it was added, so they decide its final
		// place.
		ThrottleTextView.setLayoutParams(ThrottleTextViewParams); 
		
		// 如果是車 就不顯示最後一行字
		if(SCmCs.getKind().contentEquals("car")){
			// GONE rather than INVISIBLE, so car settings show no throttle row and the row takes
			// no space.
			AutoResetButton.setVisibility(View.GONE);
			ThrottleTextView.setVisibility(View.GONE);
		}
	}
	private CustmerSetting SCmCs;
	private TitleBar mTopTb,mTopTitle,mChoiseLeft,mChoiseRight,BackGroundWhite1,BackGroundWhite2;
	private mButton msBack,mRemoteContorlAirPlaneLeft,mRemoteContorlAirPlaneRight,mRemoteContorlCarLeft,mRemoteContorlCarRight;
	private Intent intent;
	private float scaleValue = 1.0f;
	private MySQLite SCMSQL;
	private int ScreenHeight,ScreenWidth;
	private RemoteControlApp thisApp = null;
	private RelativeLayout ScreenConfigModeLayout;
	
	private int engineerModeOpenClickNum = 3;
	private int userRequestClick = 0;
	
	private mToggleButton AutoResetButton = null;
	private mTextView ThrottleTextView;
	// 自動恢復總油門開關狀態
	private String autoResetTHRState = "0";
	
	/**
	 * One listener serves the back button, both background panels and all four vehicle buttons;
	 * the checks are separate ifs, but a view matches at most one. Left-side views select mode
	 * "301" and right-side views select "302". Each shows its own check mark and saves
	 * ScreenControlMode for the setting's id.
	 */
	private View.OnClickListener SCM_mOC = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// The database is closed before leaving; the setting goes back to Menu only when
			// present, otherwise Menu gets a plain intent with no type.
			if(arg0 == msBack){
				SCMSQL.Close();
				Intent intent = new Intent(ScreenConfigMode.this,Menu.class);
				if(SCmCs != null){
					intent.setType("ScreenConfigModeToMenu");
					intent.putExtra("ScreenConfigModeToMenu", SCmCs);
				}
				startActivity(intent);
				ScreenConfigMode.this.finish();
			}
			// The mode handlers read SCmCs directly, so they rely on the same Menu launch as the
			// throttle switch.
			if(arg0 == mRemoteContorlCarLeft){
				mChoiseLeft.setVisibility(View.VISIBLE);
				mChoiseRight.setVisibility(View.INVISIBLE);
				SCmCs.setScreeanControlMode("301");
				SCMSQL.EditUpdate(SCmCs.getId(), "ScreenControlMode",SCmCs.getScreeanControlMode());
			}
			if(arg0 == mRemoteContorlCarRight){
				mChoiseLeft.setVisibility(View.INVISIBLE);
				mChoiseRight.setVisibility(View.VISIBLE);
				SCmCs.setScreeanControlMode("302");
				SCMSQL.EditUpdate(SCmCs.getId(), "ScreenControlMode",SCmCs.getScreeanControlMode());
			}
			if(arg0 == BackGroundWhite1){
				mChoiseLeft.setVisibility(View.VISIBLE);
				mChoiseRight.setVisibility(View.INVISIBLE);
				SCmCs.setScreeanControlMode("301");
				SCMSQL.EditUpdate(SCmCs.getId(), "ScreenControlMode",SCmCs.getScreeanControlMode());
			}
			if(arg0 == BackGroundWhite2){
				mChoiseLeft.setVisibility(View.INVISIBLE);
				mChoiseRight.setVisibility(View.VISIBLE);
				SCmCs.setScreeanControlMode("302");
				SCMSQL.EditUpdate(SCmCs.getId(), "ScreenControlMode",SCmCs.getScreeanControlMode());
			}
			if(arg0 == mRemoteContorlAirPlaneLeft){
				mChoiseLeft.setVisibility(View.VISIBLE);
				mChoiseRight.setVisibility(View.INVISIBLE);
				SCmCs.setScreeanControlMode("301");
				SCMSQL.EditUpdate(SCmCs.getId(), "ScreenControlMode",SCmCs.getScreeanControlMode());
			}
			if(arg0 == mRemoteContorlAirPlaneRight){
				mChoiseLeft.setVisibility(View.INVISIBLE);
				mChoiseRight.setVisibility(View.VISIBLE);
				SCmCs.setScreeanControlMode("302");
				SCMSQL.EditUpdate(SCmCs.getId(), "ScreenControlMode",SCmCs.getScreeanControlMode());
			}
		}

	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Covers the screen ending without either back path, such as the system destroying it.
		SCMSQL.Close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key repeats the back button's steps: close the database, return the setting to
		// Menu and finish; other keys go straight to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			SCMSQL.Close();
			Intent intent = new Intent(ScreenConfigMode.this,Menu.class);
			if(SCmCs != null){
				intent.setType("ScreenConfigModeToMenu");
				intent.putExtra("ScreenConfigModeToMenu", SCmCs);
			}
			startActivity(intent);
			ScreenConfigMode.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
