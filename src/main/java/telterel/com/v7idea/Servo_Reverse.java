/*
 * Shows six swipe switches labelled CH1 to CH6. Each switch stores a "Yes" or "NO" state for one
 * channel of a CustmerSetting. When the Intent type is "Menu", onCreate reads the six states from
 * the CustmerSetting in the Intent and sets each switch from them. A horizontal swipe on a switch
 * writes the new state both into that object and into the database row S_Rid through EditUpdate.
 * The back button and the Back key close the database and start Menu with the updated object. The
 * swipe handlers and the reset branch use S_RmCs and S_Rid, which are only assigned on the "Menu"
 * path.
 */
package telterel.com.v7idea;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class Servo_Reverse extends Activity {
	/**
	 * Database helper opened in onCreate; every swipe and reset writes through it, and it is
	 * closed on both back paths and in onDestroy.
	 */
	private MySQLite S_RmSQL;
	private RelativeLayout ServoReverseLayout;
	/**
	 * Settings object received from Menu; it is changed in place by the swipes and the reset, then
	 * handed back to Menu.
	 */
	private CustmerSetting S_RmCs;
	private TitleBar mTopTb,mTopTitle,BigImage;
	/**
	 * Six channel switches; each one's drawable is set by code here rather than by the button's
	 * own checked state.
	 */
	private mToggleButton ch1Bt,ch2Bt,ch3Bt,ch4Bt,ch5Bt,ch6Bt;
	private mTextView ch1,ch2,ch3,ch4,ch5,ch6;
	
	private Intent intent;
	private mButton msBack,Reset;
	/**
	 * Stays 1 only until onCreate replaces it with the application-wide value.
	 */
	private float scaleValue = 1;
	private int ScreenHeight;
	private int ScreenWidth;
	
	private RemoteControlApp thisApp=null;
	/**
	 * Static status strings, one per channel, holding "Yes" or "NO" (or whatever value was
	 * loaded); being static they outlive this activity instance.
	 */
	private static String ch1btstatus;
	private static String ch2btstatus;
	private static String ch3btstatus;
	private static String ch4btstatus;
	private static String ch5btstatus;
	private static String ch6btstatus;
	private static boolean ch1bs;
	
	/**
	 * Row key passed to every EditUpdate call, so all six channel columns are written to the same
	 * record.
	 */
	private static int S_Rid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	//Landscape
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    	//全画面
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
       // requestWindowFeature has to be called before setContentView further down, or Android
       // throws.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       
       //Get App
       thisApp = (RemoteControlApp)getApplication();
        
		// Scale and screen size come from the Application object, so every screen that reads them
		// uses the same values.
		scaleValue=thisApp.getScaleValue();
		
		ScreenHeight=thisApp.getScreenHeight();
	    ScreenWidth=thisApp.getScreenWidth();
        //Layout
        ServoReverseLayout = new RelativeLayout(this);
        // Inflated without a parent, so the root layout's own layout parameters are not applied
        // until setContentView attaches it.
        ServoReverseLayout=(RelativeLayout)getLayoutInflater().inflate(R.layout.screen_config_mode, null);
        ServoReverseLayout.setBackgroundResource(R.drawable.wifibackground);
        setContentView(ServoReverseLayout);
        //Open SQL
        S_RmSQL = new MySQLite(this);
        S_RmSQL.Open();
        
        //UI
        mTopTb=new TitleBar(this,0,0,91,960,R.drawable.top_bar);
        mTopTb.setScaleValue(scaleValue);
        mTopTitle = new TitleBar(this,0,0,91,960,R.drawable.title_menu_3);
        mTopTitle.setScaleValue(scaleValue);
        msBack=new mButton(this, 74, 153, 10, 0, R.drawable.button_menu_back,10);
        msBack.setScaleValue(scaleValue);
        ServoReverseLayout.addView(mTopTb);
        ServoReverseLayout.addView(mTopTitle);
        ServoReverseLayout.addView(msBack);
		BigImage=new TitleBar(this,100,110,409,768,R.drawable.menu3_bg);
		BigImage.setScaleValue(scaleValue);
		ServoReverseLayout.addView(BigImage);
		// Position and size use integer division before multiplying, so with a width of 960,
		// ScreenWidth/14*2 is 68*2 = 136 rather than 137.
		Reset=new mButton(this, ScreenHeight/24*3, ScreenWidth/14*2, ScreenWidth/14*11, ScreenHeight/12*10, R.drawable.button_reset,2);
		ServoReverseLayout.addView(Reset);
		// Reset takes no space and gets no clicks until it is made visible.
		Reset.setVisibility(View.GONE);
		//ch1 Bt
		ch1Bt=new mToggleButton(this, 54, 188, 250, 190,3);
		ch1Bt.setScaleValue(scaleValue);
		ch1=new mTextView(this,"CH1",50,80,160,193,44);
		ch1.setScaleValue(scaleValue);
		// All three texts are emptied so only the switch_off or switch_on drawable shows, whatever
		// the checked state.
		ch1Bt.setText("");
		ch1Bt.setTextOff("");
		ch1Bt.setTextOn("");
		ch1Bt.setBackgroundResource(R.drawable.switch_off);

		//ch2 Bt
		ch2Bt=new mToggleButton(this, 54, 188, 250, 285,4);
		ch2Bt.setScaleValue(scaleValue);
		ch2=new mTextView(this,"CH2",50,80,160,288,44);
		ch2.setScaleValue(scaleValue);
		ch2Bt.setText("");
		ch2Bt.setTextOff("");
		ch2Bt.setTextOn("");
		ch2Bt.setBackgroundResource(R.drawable.switch_off);
		
		//ch3 Bt
		ch3Bt=new mToggleButton(this, 54, 188, 250, 375,5);
		ch3Bt.setScaleValue(scaleValue);
		ch3=new mTextView(this,"CH3",50,80,160,378,44);
		ch3.setScaleValue(scaleValue);
		ch3Bt.setText("");
		ch3Bt.setTextOff("");
		ch3Bt.setTextOn("");
		ch3Bt.setBackgroundResource(R.drawable.switch_off);
		
		//ch4 Bt
		ch4Bt=new mToggleButton(this, 54, 188, 600, 195,6);
		ch4Bt.setScaleValue(scaleValue);
		ch4=new mTextView(this,"CH4",50,80,510,198,44);
		ch4.setScaleValue(scaleValue);
		ch4Bt.setText("");
		ch4Bt.setTextOff("");
		ch4Bt.setTextOn("");
		ch4Bt.setBackgroundResource(R.drawable.switch_off);
		
		//ch5 Bt
		ch5Bt=new mToggleButton(this, 54, 188, 600, 285,7);
		ch5Bt.setScaleValue(scaleValue);
		ch5=new mTextView(this,"CH5",50,80,510,288,44);
		ch5.setScaleValue(scaleValue);
		ch5Bt.setText("");
		ch5Bt.setTextOff("");
		ch5Bt.setTextOn("");
		ch5Bt.setBackgroundResource(R.drawable.switch_off);
		
		//ch6 Bt
		ch6Bt=new mToggleButton(this, 54, 188, 600, 375,8);
		ch6Bt.setScaleValue(scaleValue);
		ch6=new mTextView(this,"CH6",50,80,510,378,44);
		ch6.setScaleValue(scaleValue);
		ch6Bt.setText("");
		ch6Bt.setTextOff("");
		ch6Bt.setTextOn("");
		ch6Bt.setBackgroundResource(R.drawable.switch_off);
		
		// Switches are added before their labels, so a label that overlaps its switch draws on top
		// of it.
		ServoReverseLayout.addView(ch1Bt);
		ServoReverseLayout.addView(ch2Bt);
		ServoReverseLayout.addView(ch3Bt);
		ServoReverseLayout.addView(ch4Bt);
		ServoReverseLayout.addView(ch5Bt);
		ServoReverseLayout.addView(ch6Bt);
		ServoReverseLayout.addView(ch1);
		ServoReverseLayout.addView(ch2);
		ServoReverseLayout.addView(ch3);
		ServoReverseLayout.addView(ch4);
		ServoReverseLayout.addView(ch5);
		ServoReverseLayout.addView(ch6);
		
		 //ServoReverse type
        intent = this.getIntent();
        // The null check has to come first, since getType returns null when no type was set; only
        // the "Menu" type loads the saved states.
        if(intent.getType()!=null && intent.getType().equals("Menu")){
        	S_RmCs =(CustmerSetting)intent.getSerializableExtra("CustmSetting");
        	S_Rid=S_RmCs.getId();
        	ch1btstatus = S_RmCs.getServoReverseItem().getChannelData(0);
			ch2btstatus = S_RmCs.getServoReverseItem().getChannelData(1);
			ch3btstatus = S_RmCs.getServoReverseItem().getChannelData(2);
			ch4btstatus = S_RmCs.getServoReverseItem().getChannelData(3);
			ch5btstatus = S_RmCs.getServoReverseItem().getChannelData(4);
			ch6btstatus = S_RmCs.getServoReverseItem().getChannelData(5);
        	// The test compares only with the exact, case-sensitive "NO", so "Yes" or any other
        	// stored value shows the switch as on.
        	if(ch1btstatus.equals("NO")){
        		ch1Bt.setChecked(false);
			ch1Bt.setBackgroundResource(R.drawable.switch_off);
        		ch1bs = false;
        	}
        	else {
        		ch1Bt.setChecked(true);
    			ch1Bt.setBackgroundResource(R.drawable.switch_on);
        		ch1bs = true;
        	}
        	if(ch2btstatus.equals("NO")){
				ch2Bt.setChecked(false);
				ch2Bt.setBackgroundResource(R.drawable.switch_off);
        	}
        	else {
        		ch2Bt.setChecked(true);
        		ch2Bt.setBackgroundResource(R.drawable.switch_on);
        	}
        	if(ch3btstatus.equals("NO")){
				ch3Bt.setChecked(false);
				ch3Bt.setBackgroundResource(R.drawable.switch_off);
        	}
        	else {
        		ch3Bt.setChecked(true);
        		ch3Bt.setBackgroundResource(R.drawable.switch_on);
        	}
        	if(ch4btstatus.equals("NO")){
				ch4Bt.setChecked(false);
				ch4Bt.setBackgroundResource(R.drawable.switch_off);
        	}
        	else {
        		ch4Bt.setChecked(true);
        		ch4Bt.setBackgroundResource(R.drawable.switch_on);
        	}
        	if(ch5btstatus.equals("NO")){
				ch5Bt.setChecked(false);
				ch5Bt.setBackgroundResource(R.drawable.switch_off);
        	}
        	else {
        		ch5Bt.setChecked(true);
        		ch5Bt.setBackgroundResource(R.drawable.switch_on);
        	}
        	if(ch6btstatus.equals("NO")){
				ch6Bt.setChecked(false);
				ch6Bt.setBackgroundResource(R.drawable.switch_off);
        	}
        	else {
        		ch6Bt.setChecked(true);
        		ch6Bt.setBackgroundResource(R.drawable.switch_on);
        	}
        }
        // The switch state is set by swipe direction, not by tap. For example, down at x=20 and up
        // at x=80 gives 20 < 80, so "Yes" and switch_on; down at 80 and up at 20 gives "NO". If
        // the start and end x are equal, nothing is changed or saved.
        ch1Bt.setOnTouchListener(new View.OnTouchListener() {
			
			// Per-listener gesture state; each switch's listener keeps its own pair, so gestures
			// on different switches do not mix.
			float firstTouch,moveTouch;
			@Override
			public boolean onTouch(View view, MotionEvent event) {
		        switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN:
		        {
		           this.firstTouch=event.getX();
		           this.moveTouch=event.getX();
		             break;
		        }
		        case MotionEvent.ACTION_MOVE:
		        {
		            this.moveTouch=event.getX();
		    
		             break;
		        }
		        case MotionEvent.ACTION_UP:
		        {
		        	
		        	// The up position overwrites any move value, so only the start and end x
		        	// decide the direction.
		        	this.moveTouch=event.getX();
		           if(firstTouch < moveTouch)
		           {
		        	   ch1btstatus="Yes";
		        	   // The in-memory setting is updated first, so the object later sent back to
		        	   // Menu matches what was written to the database.
		        	   S_RmCs.getServoReverseItem().setChannelData(0,ch1btstatus);
						S_RmSQL.EditUpdate(S_Rid, "ServoReverseCh1", ch1btstatus);
						ch1Bt.setBackgroundResource(R.drawable.switch_on);
		           }
		           if(firstTouch > moveTouch)
		           {
		        	   ch1btstatus="NO";
		        	   S_RmCs.getServoReverseItem().setChannelData(0,ch1btstatus);
						S_RmSQL.EditUpdate(S_Rid, "ServoReverseCh1", ch1btstatus);
						ch1Bt.setBackgroundResource(R.drawable.switch_off);
		           }
		            // Zeroing both values after every gesture makes the next one start fresh from
		            // its own ACTION_DOWN.
		            firstTouch=0;
		            moveTouch=0;
		            break;
		        }
		        }
				// Returning false lets the button's own touch handling still run after this
				// listener.
				return false;
			}
		});
        
        // Same swipe handling as channel 1, for index 1 and column ServoReverseCh2.
        ch2Bt.setOnTouchListener(new View.OnTouchListener() {
			
			float firstTouch,moveTouch;
			@Override
			public boolean onTouch(View view, MotionEvent event) {
		        switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN:
		        {
		           this.firstTouch=event.getX();
		           this.moveTouch=event.getX();
		             break;
		        }
		        case MotionEvent.ACTION_MOVE:
		        {
		            this.moveTouch=event.getX();
		    
		             break;
		        }
		        case MotionEvent.ACTION_UP:
		        {
		        	
		        	this.moveTouch=event.getX();
		           if(firstTouch < moveTouch)
		           {
		        	   ch2btstatus="Yes";
		        	   S_RmCs.getServoReverseItem().setChannelData(1,ch2btstatus);
						S_RmSQL.EditUpdate(S_Rid, "ServoReverseCh2", ch2btstatus);
						ch2Bt.setBackgroundResource(R.drawable.switch_on);
		           }
		           if(firstTouch > moveTouch)
		           {
		        	   ch2btstatus="NO";
		        	   S_RmCs.getServoReverseItem().setChannelData(1,ch2btstatus);
						S_RmSQL.EditUpdate(S_Rid, "ServoReverseCh2", ch2btstatus);
						ch2Bt.setBackgroundResource(R.drawable.switch_off);
		           }
		            firstTouch=0;
		            moveTouch=0;
		            break;
		        }
		        }
				return false;
			}
		});
        
        // Same swipe handling as channel 1, for index 2 and column ServoReverseCh3.
        ch3Bt.setOnTouchListener(new View.OnTouchListener() {
			
			float firstTouch,moveTouch;
			@Override
			public boolean onTouch(View view, MotionEvent event) {
		        switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN:
		        {
		           this.firstTouch=event.getX();
		           this.moveTouch=event.getX();
		             break;
		        }
		        case MotionEvent.ACTION_MOVE:
		        {
		            this.moveTouch=event.getX();
		    
		             break;
		        }
		        case MotionEvent.ACTION_UP:
		        {
		        	
		        	this.moveTouch=event.getX();
		           if(firstTouch < moveTouch)
		           {
		        	   ch3btstatus="Yes";
		        	   S_RmCs.getServoReverseItem().setChannelData(2,ch3btstatus);
						S_RmSQL.EditUpdate(S_Rid, "ServoReverseCh3", ch3btstatus);
						ch3Bt.setBackgroundResource(R.drawable.switch_on);
		           }
		           if(firstTouch > moveTouch)
		           {
		        	   ch3btstatus="NO";
		        	   S_RmCs.getServoReverseItem().setChannelData(2,ch3btstatus);
						S_RmSQL.EditUpdate(S_Rid, "ServoReverseCh3", ch3btstatus);
						ch3Bt.setBackgroundResource(R.drawable.switch_off);
		           }
		            firstTouch=0;
		            moveTouch=0;
		            break;
		        }
		        }
				return false;
			}
		});
        
        // Same swipe handling as channel 1, for index 3 and column ServoReverseCh4.
        ch4Bt.setOnTouchListener(new View.OnTouchListener() {
			
			float firstTouch,moveTouch;
			@Override
			public boolean onTouch(View view, MotionEvent event) {
		        switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN:
		        {
		           this.firstTouch=event.getX();
		           this.moveTouch=event.getX();
		             break;
		        }
		        case MotionEvent.ACTION_MOVE:
		        {
		            this.moveTouch=event.getX();
		    
		             break;
		        }
		        case MotionEvent.ACTION_UP:
		        {
		        	
		        	this.moveTouch=event.getX();
		           if(firstTouch < moveTouch)
		           {
		        	   ch4btstatus="Yes";
		        	   S_RmCs.getServoReverseItem().setChannelData(3,ch4btstatus);
						S_RmSQL.EditUpdate(S_Rid, "ServoReverseCh4", ch4btstatus);
						ch4Bt.setBackgroundResource(R.drawable.switch_on);
		           }
		           if(firstTouch > moveTouch)
		           {
		        	   ch4btstatus="NO";
		        	   S_RmCs.getServoReverseItem().setChannelData(3,ch4btstatus);
						S_RmSQL.EditUpdate(S_Rid, "ServoReverseCh4", ch4btstatus);
						ch4Bt.setBackgroundResource(R.drawable.switch_off);
		           }
		            firstTouch=0;
		            moveTouch=0;
		            break;
		        }
		        }
				return false;
			}
		});
        
        // Same swipe handling as channel 1, for index 4 and column ServoReverseCh5.
        ch5Bt.setOnTouchListener(new View.OnTouchListener() {
			
			float firstTouch,moveTouch;
			@Override
			public boolean onTouch(View view, MotionEvent event) {
		        switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN:
		        {
		           this.firstTouch=event.getX();
		           this.moveTouch=event.getX();
		             break;
		        }
		        case MotionEvent.ACTION_MOVE:
		        {
		            this.moveTouch=event.getX();
		    
		             break;
		        }
		        case MotionEvent.ACTION_UP:
		        {
		        	
		        	this.moveTouch=event.getX();
		           if(firstTouch < moveTouch)
		           {
		        	   ch5btstatus="Yes";
		        	   S_RmCs.getServoReverseItem().setChannelData(4,ch5btstatus);
						S_RmSQL.EditUpdate(S_Rid, "ServoReverseCh5", ch5btstatus);
						ch5Bt.setBackgroundResource(R.drawable.switch_on);
		           }
		           if(firstTouch > moveTouch)
		           {
		        	   ch5btstatus="NO";
		        	   S_RmCs.getServoReverseItem().setChannelData(4,ch5btstatus);
						S_RmSQL.EditUpdate(S_Rid, "ServoReverseCh5", ch5btstatus);
						ch5Bt.setBackgroundResource(R.drawable.switch_off);
		           }
		            firstTouch=0;
		            moveTouch=0;
		            break;
		        }
		        }
				return false;
			}
		});
        
        // Same swipe handling as channel 1, for index 5 and column ServoReverseCh6.
        ch6Bt.setOnTouchListener(new View.OnTouchListener() {
			
			float firstTouch,moveTouch;
			@Override
			public boolean onTouch(View view, MotionEvent event) {
		        switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN:
		        {
		           this.firstTouch=event.getX();
		           this.moveTouch=event.getX();
		             break;
		        }
		        case MotionEvent.ACTION_MOVE:
		        {
		            this.moveTouch=event.getX();
		    
		             break;
		        }
		        case MotionEvent.ACTION_UP:
		        {
		        	
		        	this.moveTouch=event.getX();
		           if(firstTouch < moveTouch)
		           {
		        	   ch6btstatus="Yes";
		        	   S_RmCs.getServoReverseItem().setChannelData(5,ch6btstatus);
						S_RmSQL.EditUpdate(S_Rid, "ServoReverseCh6", ch6btstatus);
						ch6Bt.setBackgroundResource(R.drawable.switch_on);
		           }
		           if(firstTouch > moveTouch)
		           {
		        	   ch6btstatus="NO";
		        	   S_RmCs.getServoReverseItem().setChannelData(5,ch6btstatus);
						S_RmSQL.EditUpdate(S_Rid, "ServoReverseCh6", ch6btstatus);
						ch6Bt.setBackgroundResource(R.drawable.switch_off);
		           }
		            firstTouch=0;
		            moveTouch=0;
		            break;
		        }
		        }
				return false;
			}
		});
        
        //OnClickListener
        msBack.setOnClickListener(S_ROC);
        Reset.setOnClickListener(S_ROC);
	}

	/**
	 * One listener serves both buttons; it tells them apart by reference, and any view other than
	 * msBack takes the reset branch.
	 */
	private OnClickListener S_ROC=new OnClickListener() {
		
		@Override
		public void onClick(View BackOrReset) {
			  if(BackOrReset==msBack){
	        	 //Back to Menu
	        	 intent = new Intent(Servo_Reverse.this, Menu.class);  
	        	 // The type tells Menu where the Intent came from, and the extra under the same
	        	 // key carries the edited settings back.
	        	 intent.setType("Servo_ReversetoMenu");
	        	 intent.putExtra("Servo_ReversetoMenu", S_RmCs);
				 // The database is closed before the next screen starts; onDestroy calls Close
				 // again once this activity is finished.
				 S_RmSQL.Close();
	        	 startActivity(intent);  
	        	 Servo_Reverse.this.finish();
	        }else{
				// Reset sets all six channels to "NO" in three layers: the static strings, the
				// settings object and the database, plus the checked flags in between.
				ch1btstatus = "NO";
				ch2btstatus = "NO";
				ch3btstatus = "NO";
				ch4btstatus = "NO";
				ch5btstatus = "NO";
				ch6btstatus = "NO";
				// Indexes 0 to 5 match the ones the swipe handlers use, so a reset overwrites
				// exactly what a swipe could set.
				S_RmCs.getServoReverseItem().setChannelData(0,ch1btstatus);
				S_RmCs.getServoReverseItem().setChannelData(1,ch2btstatus);
				S_RmCs.getServoReverseItem().setChannelData(2,ch3btstatus);
				S_RmCs.getServoReverseItem().setChannelData(3,ch4btstatus);
				S_RmCs.getServoReverseItem().setChannelData(4,ch5btstatus);
				S_RmCs.getServoReverseItem().setChannelData(5,ch6btstatus);
				ch1Bt.setChecked(false);
				ch2Bt.setChecked(false);
				ch3Bt.setChecked(false);
				ch4Bt.setChecked(false);
				ch5Bt.setChecked(false);
				ch6Bt.setChecked(false);
				S_RmSQL.EditUpdate(S_Rid, "ServoReverseCh1", ch1btstatus);
				S_RmSQL.EditUpdate(S_Rid, "ServoReverseCh2", ch2btstatus);
				S_RmSQL.EditUpdate(S_Rid, "ServoReverseCh3", ch3btstatus);
				S_RmSQL.EditUpdate(S_Rid, "ServoReverseCh4", ch4btstatus);
				S_RmSQL.EditUpdate(S_Rid, "ServoReverseCh5", ch5btstatus);
				S_RmSQL.EditUpdate(S_Rid, "ServoReverseCh6", ch6btstatus);
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every exit, including the back paths that have already closed the database.
		S_RmSQL.Close();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the msBack branch, but it also works when no settings were received.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(Servo_Reverse.this, Menu.class);
			// Without the "Menu" start type, S_RmCs is null, so Menu gets an Intent with no type
			// and no extra.
			if(S_RmCs != null){
				intent.setType("Servo_ReversetoMenu");
				intent.putExtra("Servo_ReversetoMenu", S_RmCs);
			}
			S_RmSQL.Close();
			startActivity(intent);  
			Servo_Reverse.this.finish();
		}
		// The Back key still goes on to the default key handling after finish has been requested.
		return super.onKeyDown(keyCode, event);
	}
	
	
}
