/*
 * Shows a landscape notice before the controller page, with a checkbox to stop showing it. On
 * create it first asks the application object whether the notice was turned off; if so, it starts
 * Controler and finishes. Otherwise the close button saves that choice to shared preferences when
 * checked, then moves on to Controler.
 */
package telterel.com.v7idea;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

public class WarningPage extends Activity {

	private RemoteControlApp thisApp = null;
	private int defaultScreenWidth = 960,defaultScreenHeight = 540;
	private float scaleValue = 1.0f;
	private int ScreenHeight,ScreenWidth;
	
	private RelativeLayout mainLayout;
	private CheckBox checkCloseButton;
	private Button closeWindowButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisApp = (RemoteControlApp)getApplication();
		// Runs before the layout is built. finish() does not end onCreate, so the rest still
		// executes and the activity closes after onCreate returns.
		checkIfClose();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Allowed after super.onCreate as long as it comes before setContentView at the end.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		//取得螢幕大小
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ScreenHeight = dm.heightPixels;
		ScreenWidth = dm.widthPixels;
		if (ScreenWidth == 1238)
			ScreenWidth = 1280;
		scaleValue = (float)ScreenWidth/defaultScreenWidth;
		mainLayout = (RelativeLayout)getLayoutInflater().inflate(R.layout.warning_page, null);
		checkCloseButton = (CheckBox)mainLayout.findViewById(R.id.checkCloseButton);
		closeWindowButton = (Button)mainLayout.findViewById(R.id.closeButton);
		closeWindowButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a checked box saves the choice; unchecked, the notice stays on and the
				// button just moves on.
				if(checkCloseButton != null && checkCloseButton.isChecked()){
					SharedPreferences thisPreference = thisApp.getAppPreference();
					if (thisPreference == null) {
						Log.d("WarningPage", "thisPreference is null");
						// Used when the application returns no preference object: the private
						// "RemoteControl" preference file.
						thisPreference = getSharedPreferences("RemoteControl",MODE_PRIVATE);
					}
					if (thisPreference != null) {
						Log.d("WarningPage", "check thisPreference ok!");
						SharedPreferences.Editor thisEdit = thisPreference.edit();
						thisEdit.putBoolean("ifCloseWarningWindow", true);
						// commit writes synchronously, so the flag is stored before the next page
						// starts.
						thisEdit.commit();
					}
				}
				
				Intent thisIntent = new Intent(WarningPage.this,Controler.class);
				startActivity(thisIntent);
				finish();
			}
		});
		setContentView(mainLayout);
	}
	
	public void checkIfClose(){
		if (thisApp != null) {
			boolean ifCloseWarningWindow = thisApp.getifCloseWarningWindow();
			if (ifCloseWarningWindow) {
				Intent thisIntent = new Intent(WarningPage.this,Controler.class);
				startActivity(thisIntent);
				finish();
			}
		}
	}
}
