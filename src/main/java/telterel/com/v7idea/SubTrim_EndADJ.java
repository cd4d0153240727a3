/*
 * Lets the user set, per channel, a lower, middle and upper end point and a fail-safe value by
 * dragging four handles along a horizontal bar, with stick values from 850 to 2150 also shown as
 * percentages. onCreate lays out the views and, when the menu starts it with a settings object,
 * reads the channel data and selects channel 1. Channel buttons pick a channel, and
 * defaultBarProcess places the handles from that channel's stored values. Touching a handle arms
 * it through a shared touch listener, which fills static fields that onTouchEvent uses to turn
 * finger x into a value: the armed view, its pixel range and its value-per-pixel factor. Moves
 * update the settings and send a live preview over the socket, a release writes the value to
 * SQLite, and Back or the back key hands the settings to the menu.
 */
package telterel.com.v7idea;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SubTrim_EndADJ extends Activity {

	private RelativeLayout SubTrim_EndADJLayout;
	/**
	 * Stays 1 until onCreate reads the application's scale; every position below is multiplied by
	 * it.
	 */
	private float scaleValue = 1;
	private int ScreenWidth,ScreenHeight;

	private RemoteControlApp thisApp = null;
	/**
	 * Unscaled geometry of the adjustment bar, also used by getBarPosition, so handle positions
	 * and the drawn bar share one origin.
	 */
	private int controlBarWidth = 834;
	private int controlBarHeight = 297;
	private int controlBarLeft = 67;
	private int controlBarTop = 110;
	
	/*---定義SQLite資料庫---*/
	private MySQLite S_EmSQL;
	/*---定義自訂設定---*/
	private CustmerSetting S_EmCs;

	private Intent intent;

	private TitleBar mTopTb,mButtomTb,mTopTitle,MiddleBar,FailSafeMode;
	private mButton Back,MiddleImage,LowerImge,UpperImge,Fb,BigImage;
	private mTextView FStv;

	private mSpTextView mUpper,mTLower,mTMiddle;
	private TextView tTv;
	private mButton CH1,CH2,CH3,CH4,CH5,CH6;
	/**
	 * Index 0–5 of the selected channel, -1 while none is chosen. Being static it keeps its value
	 * across instances of this activity; only the Menu launch branch in onCreate resets it to 0.
	 */
	private static int ChoiseChannel = -1;
	private int SumOfChannel = 8;

	/**
	 * Pixel ends and value-per-pixel factors of each handle's range, computed once in onCreate.
	 * Answer is the scratch result of CountRealNumber.
	 */
	private static float UpperCeiling = 0,UpperLowerlimit = 0,UpperMultiple = 0,LowerCeiling = 0,LowerLowerlimit = 0,LowerMultiple = 0,MiddleCeiling = 0,MiddleLowerlimit = 0,MiddleMultiple = 0,FsCeiling = 0,FsLowerLimit = 0,FsMultiple = 0,Answer = 0;
	/**
	 * Layout params shared by the click handler, defaultBarProcess and onTouchEvent; they are
	 * refetched before each use so a drag can move handles other than the armed one.
	 */
	private static RelativeLayout.LayoutParams Upper, Middle, Lower ,tMiddle,tUpper,tLower,tFb;
	/**
	 * Range of the currently armed handle, copied from the per-handle fields by the touch
	 * listener. TheNumber* are value limits, Ceiling and Lowerlimit are pixel limits.
	 */
	private static float TheNumberCeiling = 0,TheNumberLowerlimit = 0,Multiple = 0,Ceiling = 0,Lowerlimit = 0;
	private static int tViewY,tTvY;
	/**
	 * Current channel's values as strings, loaded by defaultBarProcess and updated while dragging.
	 * They are parsed with Integer.valueOf, so they must hold whole numbers.
	 */
	private static String tmpUpper,tmpMiddle,tmpLower,tmpFb;
	private ImageView tView;
	/**
	 * Socket helper, created only in the Menu launch branch, the same branch that sets S_EmCs.
	 */
	private static SoketFuntion FSskf;

	/**
	 * Sized 8 while only six channel buttons exist; the loop in onCreate fills all 8, so the
	 * settings must provide 8 trim items.
	 */
	private Channel[] channel = new Channel[SumOfChannel];	//宣告Channel物件
    
	protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);			//設定螢幕方向為橫式
		Window win = getWindow();
		// 隱藏狀態欄
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 無title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

    	//---抓取Application Data---
    	thisApp = (RemoteControlApp)getApplication();
    	// Scale and screen size from the application object drive all positioning below.
    	scaleValue = thisApp.getScaleValue();
    	ScreenHeight = thisApp.getScreenHeight();
    	ScreenWidth = thisApp.getScreenWidth();
    	
    	SubTrim_EndADJLayout = new RelativeLayout(this);
    	SubTrim_EndADJLayout = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.sub_trim__end_adj, null);
    	SubTrim_EndADJLayout.setBackgroundResource(R.drawable.wifibackground);
    	// The window feature is requested before setContentView, as Android requires.
    	setContentView(SubTrim_EndADJLayout);

    	S_EmSQL = new MySQLite(this);											//建立SQLite物件
    	// Opened here and closed on Back, the back key or destroy.
    	S_EmSQL.Open();

    	// Each range's ends are the pixel positions of its value limits, and the factor is value
    	// span over pixel span, so CountRealNumber can map pixels back to values. The upper handle
    	// covers 1650–2150.
    	UpperCeiling =  getBarPosition(2150);
    	UpperLowerlimit = getBarPosition(1650);
    	UpperMultiple = 500/(UpperCeiling-UpperLowerlimit); 

    	// Lower handle covers 850–1350. At scale 1 its ends are 67 and 368 px, giving 500/301 ≈
    	// 1.661 value units per pixel.
    	LowerCeiling = getBarPosition(1350);
    	LowerLowerlimit =  getBarPosition(850);
    	LowerMultiple = 500/(LowerCeiling-LowerLowerlimit);

    	MiddleCeiling = getBarPosition(1650);
    	MiddleLowerlimit = getBarPosition(1350);
    	// Middle handle covers 1350–1650, a span of 300.
    	MiddleMultiple = 300/(MiddleCeiling-MiddleLowerlimit);
    	
    	FsCeiling = getBarPosition(2150);
    	FsLowerLimit = getBarPosition(850);
    	// The fail-safe handle spans the whole 850–2150 range.
    	FsMultiple= 1300/(FsCeiling-FsLowerLimit);

    	mTopTb = new TitleBar(this,0,0,91,960,R.drawable.top_bar);
    	mTopTb.setScaleValue(scaleValue);

    	mTopTitle = new TitleBar(this,0,0,91,960,R.drawable.title_menu_4);
    	mTopTitle.setScaleValue(scaleValue);

    	Back = new mButton(this,74,153,10, 0, R.drawable.button_menu_back,10);
    	Back.setScaleValue(scaleValue);

    	SubTrim_EndADJLayout.addView(mTopTb);
    	SubTrim_EndADJLayout.addView(mTopTitle);
    	SubTrim_EndADJLayout.addView(Back);

    	mButtomTb = new TitleBar(this,0,440,99,960,R.drawable.bottom_menu_bar);
    	mButtomTb.setScaleValue(scaleValue);

    	// Pins the bottom bar to the parent's bottom, building 960×100 params if the view has none
    	// yet.
    	RelativeLayout.LayoutParams bottomMenuParam = (RelativeLayout.LayoutParams)mButtomTb.getLayoutParams();
		if(bottomMenuParam != null){
			bottomMenuParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);		//align to bottom
		}
		else{
			bottomMenuParam = new RelativeLayout.LayoutParams(960,100);
			bottomMenuParam.leftMargin = 0;
			bottomMenuParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);		//align to bottom
		}
		mButtomTb.setLayoutParams(bottomMenuParam);
		SubTrim_EndADJLayout.addView(mButtomTb);
		
		BigImage= new mButton(this,ScreenHeight-(int)(190*scaleValue),ScreenWidth-50,25,(int)(91*scaleValue),R.drawable.menu_list_bg,1004);
		SubTrim_EndADJLayout.addView(BigImage);

    	CH1 = new mButton(this,93,156,10, 444, R.drawable.button_menu_ch1,2);
    	CH2 = new mButton(this,93,156,170, 444, R.drawable.button_menu_ch2,3);
    	CH3 = new mButton(this,93,156,330, 444, R.drawable.button_menu_ch3,4);
    	CH4 = new mButton(this,93,156,490, 444, R.drawable.button_menu_ch4,5);
    	CH5 = new mButton(this,93,156,650, 444, R.drawable.button_menu_ch5,6);
    	CH6 = new mButton(this,93,156,810, 444, R.drawable.button_menu_ch6,7);

    	CH1.setScaleValue(scaleValue);
    	CH2.setScaleValue(scaleValue);
    	CH3.setScaleValue(scaleValue);
    	CH4.setScaleValue(scaleValue);
    	CH5.setScaleValue(scaleValue);
    	CH6.setScaleValue(scaleValue);
    	
		// Channel buttons are pinned to the bottom with a scaled 5 px margin.
		alignToBottom(CH1,(int)(5 * scaleValue));
		alignToBottom(CH2,(int)(5 * scaleValue));
		alignToBottom(CH3,(int)(5 * scaleValue));
		alignToBottom(CH4,(int)(5 * scaleValue));
		alignToBottom(CH5,(int)(5 * scaleValue));
		alignToBottom(CH6,(int)(5 * scaleValue));

    	SubTrim_EndADJLayout.addView(CH1);
    	SubTrim_EndADJLayout.addView(CH2);
    	SubTrim_EndADJLayout.addView(CH3);
    	SubTrim_EndADJLayout.addView(CH4);
    	SubTrim_EndADJLayout.addView(CH5);
    	SubTrim_EndADJLayout.addView(CH6);

        
    	// Drawn at the same left and top that getBarPosition measures from.
    	MiddleBar = new TitleBar(this,controlBarLeft,controlBarTop,controlBarHeight,controlBarWidth,R.drawable.menu4_adj_bar);
    	MiddleBar.setScaleValue(scaleValue);
    	SubTrim_EndADJLayout.addView(MiddleBar);

		tView = new ImageView(this);
    	LowerImge = new mButton(this,103,70,100,160,R.drawable.menu4_left_right_button,97);
    	LowerImge.setScaleValue(scaleValue);
    	SubTrim_EndADJLayout.addView(LowerImge);
		// All four handles share one touch listener, which decides from the view which range to
		// arm.
		LowerImge.setOnTouchListener(ol);

    	MiddleImage = new mButton(this,148,66,400,134,R.drawable.menu4_middle_button,98);
    	MiddleImage.setScaleValue(scaleValue);
    	SubTrim_EndADJLayout.addView(MiddleImage);
		MiddleImage.setOnTouchListener(ol);

    	UpperImge = new mButton(this,103,70,780,160,R.drawable.menu4_left_right_button,99);
    	UpperImge.setScaleValue(scaleValue);
    	SubTrim_EndADJLayout.addView(UpperImge);
		UpperImge.setOnTouchListener(ol);

    	// Labels start at the percentages for 1000, 1500 and 2000, that is -100, 0 and 100.
    	mTLower = new mSpTextView(this,trimValueTranslateToPercentage(1000),-2,-2,(int)((ScreenWidth/4)-(ScreenWidth/16)-(15)),(int)(123*scaleValue),18);
    	SubTrim_EndADJLayout.addView(mTLower);

    	mTMiddle = new mSpTextView(this,trimValueTranslateToPercentage(1500),-2,-2,(int)((ScreenWidth/2)-(ScreenWidth/40)-(2)),(int)(103*scaleValue),18);
     	SubTrim_EndADJLayout.addView(mTMiddle);

    	mUpper = new mSpTextView(this,trimValueTranslateToPercentage(2000),-2,-2,(int)((ScreenWidth/4*3)+(ScreenWidth/32)-(20)),(int)(123*scaleValue),18);
    	SubTrim_EndADJLayout.addView(mUpper);

    	
    	FailSafeMode = new TitleBar(this,(int)(ScreenWidth/14),(int)(ScreenHeight/48*35),(int)(ScreenHeight/12),(int)(ScreenWidth-(ScreenWidth/7)),R.drawable.fail_safe_control_bar); 
    	SubTrim_EndADJLayout.addView(FailSafeMode);
    	FailSafeMode.setImageDrawable(null);
    	
    	// Starts at "0", the percentage for 1500.
    	FStv = new mTextView(this,trimValueTranslateToPercentage(1500),50,120,400,390,72);
		SubTrim_EndADJLayout.addView(FStv);
    	FStv.setTextColor(Color.BLACK);
    	FStv.setTextSize(25);
    	FStv.setScaleValue(scaleValue);

    	Fb = new mButton(this,100,44,400,300,R.drawable.menu4_middle_button,100);
    	Fb.setScaleValue(scaleValue);
    	SubTrim_EndADJLayout.addView(Fb);
		Fb.setOnTouchListener(ol);
   		
    	intent = this.getIntent();
		// Only a launch typed "Menu" loads settings. Otherwise S_EmCs stays null, and handles can
		// still be moved, but nothing is stored, sent or relabelled.
		if(intent.getType()!=null &&intent.getType().equals("Menu"))
		{
			S_EmCs = (CustmerSetting)intent.getSerializableExtra("CustmSetting");							//接收傳遞過來的CustmerSetting物件

			// Created only here, so FSskf exists whenever S_EmCs does.
			FSskf = new SoketFuntion(this,ScreenHeight,ScreenWidth,null);									//建立SoketFuntion物件				

			if(S_EmCs != null){
				CH1.setImageResource(R.drawable.button_menu_ch1_selected);

				CH2.setImageResource(R.drawable.button_menu_ch2);
				CH3.setImageResource(R.drawable.button_menu_ch3);
				CH4.setImageResource(R.drawable.button_menu_ch4);
				CH5.setImageResource(R.drawable.button_menu_ch5);
				CH6.setImageResource(R.drawable.button_menu_ch6);
				
				// Channel 1 is preselected so defaultBarProcess has a valid index.
				ChoiseChannel = 0;

				// Reads 8 items. Each value string is parsed, so a null or non-numeric stored
				// value throws here.
				for(int i = 0; i < SumOfChannel ; i++){

					String Expotenail = S_EmCs.getExpotentialModeItem().getChannelData(i);

					// These float locals shadow the static layout-param fields of the same name
					// only inside this loop.
					float Upper = Float.valueOf(S_EmCs.getStrimConfigItem(i).getUpper());			//獲取上尺
					float Middle = Float.valueOf(S_EmCs.getStrimConfigItem(i).getMiddle());			//獲取中尺
					float Lower = Float.valueOf(S_EmCs.getStrimConfigItem(i).getLower());			//獲取下尺

					float FailSafe = Float.valueOf(S_EmCs.getStrimConfigItem(i).getFailSafe());			//獲取安全值

					channel[i] = new Channel((i+1),("ch"+(i+1)),Lower,Middle,Upper,Integer.valueOf(Expotenail),false,0,false,0);			//初始化
				}

				defaultBarProcess();
			}

		}

        // Back shares the click handler with the channel buttons.
        CH1.setOnClickListener(OC);
        CH2.setOnClickListener(OC);
        CH3.setOnClickListener(OC);
        CH4.setOnClickListener(OC);
        CH5.setOnClickListener(OC);
        CH6.setOnClickListener(OC);
        Back.setOnClickListener(OC);

        
    }

    private View.OnClickListener OC = new View.OnClickListener(){
	    public void onClick(View Bview){
			
			// Refetched on every click so the shared statics point at the current params before
			// defaultBarProcess or a later drag writes to them.
			Upper = (RelativeLayout.LayoutParams)UpperImge.getLayoutParams();
			tUpper = (RelativeLayout.LayoutParams)mUpper.getLayoutParams();
			
			Lower = (RelativeLayout.LayoutParams)LowerImge.getLayoutParams();
			tLower = (RelativeLayout.LayoutParams)mTLower.getLayoutParams();

			Middle = (RelativeLayout.LayoutParams)MiddleImage.getLayoutParams();
			tMiddle = (RelativeLayout.LayoutParams)mTMiddle.getLayoutParams();

			tFb = (RelativeLayout.LayoutParams)Fb.getLayoutParams();
			
			// Each channel button clears every highlight, marks itself and sets the index.
			// Channels 1–4 show the middle handle.
			if(Bview.equals(CH1)){
				allChannelReset();

				CH1.setImageResource(R.drawable.button_menu_ch1_selected);
				ChoiseChannel = 0;
				MiddleImage.setVisibility(View.VISIBLE);
				mTMiddle.setVisibility(View.VISIBLE);

			}
			else if(Bview.equals(CH2)){
				allChannelReset();

				CH2.setImageResource(R.drawable.button_menu_ch2_selected);
				ChoiseChannel = 1;
				MiddleImage.setVisibility(View.VISIBLE);
				mTMiddle.setVisibility(View.VISIBLE);
			}
			else if(Bview.equals(CH3)){
				allChannelReset();

				CH3.setImageResource(R.drawable.button_menu_ch3_selected);
				ChoiseChannel = 2;
				MiddleImage.setVisibility(View.VISIBLE);
				mTMiddle.setVisibility(View.VISIBLE);
			}
			else if(Bview.equals(CH4)){
				allChannelReset();

				CH4.setImageResource(R.drawable.button_menu_ch4_selected);
				ChoiseChannel = 3;
				MiddleImage.setVisibility(View.VISIBLE);
				mTMiddle.setVisibility(View.VISIBLE);
			}
			else if(Bview.equals(CH5)){
				allChannelReset();

				CH5.setImageResource(R.drawable.button_menu_ch5_selected);
				ChoiseChannel = 4;
				// Channels 5 and 6 hide the middle handle and its label, so their middle value
				// cannot be dragged here.
				MiddleImage.setVisibility(View.GONE);
				mTMiddle.setVisibility(View.GONE);
			}
			else if(Bview.equals(CH6)){
				allChannelReset();

				CH6.setImageResource(R.drawable.button_menu_ch6_selected);
				ChoiseChannel = 5;
				MiddleImage.setVisibility(View.GONE);
				mTMiddle.setVisibility(View.GONE);
			}
			
			// Runs on every click, including Back, and redraws the current channel once settings
			// are loaded.
			if(S_EmCs != null) defaultBarProcess();

        	// Settings go back to the menu only if loaded and a channel is chosen. The socket and
        	// database are closed before the menu starts.
        	if(Bview ==Back){
            	intent = new Intent(SubTrim_EndADJ.this,Menu.class);
				if(S_EmCs != null && ChoiseChannel != -1){
					intent.setType("SubTrim_EndADJ");		//設定SubTrim_EndADJ
					intent.putExtra("SubTrim_EndADJ",S_EmCs);
				}
				if(FSskf != null) FSskf.close();
				S_EmSQL.Close();
		        startActivity(intent);
		        finish();
	        }

	    }
	};


	/**
	 * Acts only while a handle is armed, meaning the touch listener has set tView and tTv.
	 */
	public boolean onTouchEvent(MotionEvent event){

		if((tView != null) &&(tTv != null)){

		RelativeLayout.LayoutParams tViewRL = (RelativeLayout.LayoutParams)tView.getLayoutParams();
		RelativeLayout.LayoutParams tTvRL = (RelativeLayout.LayoutParams)tTv.getLayoutParams();


		if(event.getAction()==MotionEvent.ACTION_DOWN){			        			
			 // A press is accepted within 50 px outside the range, and the position is not clamped
			 // on press.
			 if ((event.getX()<(Ceiling)+50)&&(event.getX()>Lowerlimit-50)){

				int mTouchx = (int) (event.getX());				
				tViewRL.leftMargin = mTouchx ;
				tView.setLayoutParams(tViewRL);

				// The fail-safe label (id 100) keeps its place; only its handle moves.
				if (tView.getId()!= 100){
				tTvRL.leftMargin = mTouchx;
				tTv.setLayoutParams(tTvRL);
				}

				// When settings are loaded, showLatestState right after rewrites the labels from
				// the stored values, so this raw value stays visible only without settings.
				tTv.setText( CountRealNumber(event.getX(),Multiple));
			 }	
			showLatestState();
			}
			
			else if (event.getAction()==MotionEvent.ACTION_MOVE){

			// The drawn position is clamped to the range, while ans uses the raw x;
			// CountRealNumber clamps the value, so both stay inside the limits.
			if ((event.getX()<(Ceiling)+50)&&(event.getX()>Lowerlimit-50)){

				int mTouchx = (int) (event.getX());

				if(mTouchx>Ceiling) mTouchx = (int) Ceiling;
				if(mTouchx < Lowerlimit) mTouchx = (int) Lowerlimit;

				
				tViewRL.leftMargin = mTouchx ;
				tView.setLayoutParams(tViewRL);

				if (tView.getId()!= 100){
				tTvRL.leftMargin = mTouchx;
				tTv.setLayoutParams(tTvRL);
				}
				
				String ans = CountRealNumber(event.getX(),Multiple);
				tTv.setText(trimValueTranslateToPercentage(Integer.valueOf(ans)));				

				if(S_EmCs!=null && ChoiseChannel != -1){

					// Cases 97–100 are the numbers passed as the last constructor argument of the
					// lower, middle, upper and fail-safe handles.
					switch(tView.getId())	{

						case 97:														//點選下尺桿時
							tmpLower = ans;
							S_EmCs.getStrimConfigItem(ChoiseChannel).setLower(ans);
							

							// Keeps lower ≤ fail-safe ≤ upper. For example, dragging lower to 1200
							// while fail-safe is 1100 sets fail-safe to 1200 and moves its handle
							// to the same x.
							if(Integer.valueOf(tmpLower)>Integer.valueOf(tmpFb)){
								tFb.leftMargin = mTouchx ;
								Fb.setLayoutParams(tFb);
								tmpFb = ans;
								S_EmCs.getStrimConfigItem(ChoiseChannel).setFailSafe(ans);
							}


							break;
						case 98:														//點選中尺桿時
							tmpMiddle = ans;
							S_EmCs.getStrimConfigItem(ChoiseChannel).setMiddle(ans);
							
							break;
						case 99:														//點選上尺桿時
							tmpUpper = ans;
							S_EmCs.getStrimConfigItem(ChoiseChannel).setUpper(ans);
							
							if(Integer.valueOf(tmpUpper)<Integer.valueOf(tmpFb)){
								tFb.leftMargin = mTouchx ;
								Fb.setLayoutParams(tFb);
								tmpFb = ans;
								S_EmCs.getStrimConfigItem(ChoiseChannel).setFailSafe(ans);
							}


							break;
						case 100:														//點選安全尺桿時

							tmpFb = ans;
							S_EmCs.getStrimConfigItem(ChoiseChannel).setFailSafe(ans);

							// A fail-safe dragged past either end point pushes that end point's
							// handle, label and value along with it.
							if(Integer.valueOf(tmpFb)<Integer.valueOf(tmpLower)){
								Lower.leftMargin = mTouchx;
								LowerImge.setLayoutParams(Lower);

								tLower.leftMargin = mTouchx;
								mTLower.setLayoutParams(tLower);

								tmpLower = ans;

								S_EmCs.getStrimConfigItem(ChoiseChannel).setLower(ans);
							}

							if(Integer.valueOf(tmpFb)>Integer.valueOf(tmpUpper)){
								Upper.leftMargin = mTouchx;
								UpperImge.setLayoutParams(Upper);
								
								tUpper.leftMargin = mTouchx;
								mUpper.setLayoutParams(tUpper);

								tmpUpper = ans;

								S_EmCs.getStrimConfigItem(ChoiseChannel).setUpper(ans);
							}


							break;
					}
				
					showLatestState();

					// Live preview: the selected channel's slot carries the dragged value, the
					// other five carry their middle values, and the last two are 0.
					switch(ChoiseChannel+1){
						case 1:
							FSskf.SendProtocol(Integer.valueOf(ans),Integer.valueOf(S_EmCs.getStrimConfigItem(1).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(2).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(3).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(4).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(5).getMiddle()),0,0);
							break;

						case 2:
							FSskf.SendProtocol(Integer.valueOf(S_EmCs.getStrimConfigItem(0).getMiddle()),Integer.valueOf(ans),Integer.valueOf(S_EmCs.getStrimConfigItem(2).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(3).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(4).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(5).getMiddle()),0,0);
							break;
							
						case 3:
							FSskf.SendProtocol(Integer.valueOf(S_EmCs.getStrimConfigItem(0).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(1).getMiddle()),Integer.valueOf(ans),Integer.valueOf(S_EmCs.getStrimConfigItem(3).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(4).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(5).getMiddle()),0,0);
							break;
							
						case 4:
							FSskf.SendProtocol(Integer.valueOf(S_EmCs.getStrimConfigItem(0).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(1).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(2).getMiddle()),Integer.valueOf(ans),Integer.valueOf(S_EmCs.getStrimConfigItem(4).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(5).getMiddle()),0,0);
							break;
							
						case 5:
							FSskf.SendProtocol(Integer.valueOf(S_EmCs.getStrimConfigItem(0).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(1).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(2).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(3).getMiddle()),Integer.valueOf(ans),Integer.valueOf(S_EmCs.getStrimConfigItem(5).getMiddle()),0,0);
							break;
							
						case 6:
							FSskf.SendProtocol(Integer.valueOf(S_EmCs.getStrimConfigItem(0).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(1).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(2).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(3).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(4).getMiddle()),Integer.valueOf(ans),0,0);
							break;
					}


				}
				
			 }						
			// Runs on every move, even outside the accepted range.
			checkValueState();
			}
		
			
			else if(event.getAction()==MotionEvent.ACTION_UP ){		
						
			 // A release is accepted up to 200 px outside the range, wider than a press or move.
			 if ((event.getX()<(Ceiling)+200)&&(event.getX()>Lowerlimit-200)){

				String ans = CountRealNumber	(event.getX(),Multiple); 
				tTv.setText(trimValueTranslateToPercentage(Integer.valueOf(ans)));	

				// As on a move, only loaded settings are stored and sent.
				if(S_EmCs!=null && ChoiseChannel != -1){
					switch(tView.getId()){
						case 97:
							S_EmCs.getStrimConfigItem(ChoiseChannel).setLower(ans);
							// The column name is built from the channel number, for example
							// "StrimConfigCh2Lower" for channel 2.
							S_EmSQL.EditUpdate(S_EmCs.getId(), ("StrimConfigCh"+(ChoiseChannel+1)+"Lower"), S_EmCs.getStrimConfigItem(ChoiseChannel).getLower());
							Log.d("SQL", "tView.getId():   " + tView.getId());
							break;
						case 98:
							S_EmCs.getStrimConfigItem(ChoiseChannel).setMiddle(ans);
							S_EmSQL.EditUpdate(S_EmCs.getId(), ("StrimConfigCh"+(ChoiseChannel+1)+"Middle"), S_EmCs.getStrimConfigItem(ChoiseChannel).getMiddle());
							Log.d("SQL", "tView.getId():   " + tView.getId());
							break;
			
						case 99:
							S_EmCs.getStrimConfigItem(ChoiseChannel).setUpper(ans);
							S_EmSQL.EditUpdate(S_EmCs.getId(), ("StrimConfigCh"+(ChoiseChannel+1)+"Upper"), S_EmCs.getStrimConfigItem(ChoiseChannel).getUpper());	
							Log.d("SQL", "tView.getId():   " + tView.getId());
							break;
						case 100:
							S_EmCs.getStrimConfigItem(ChoiseChannel).setFailSafe(ans);

							S_EmSQL.EditUpdate(S_EmCs.getId(), ("StrimConfigCh"+(ChoiseChannel+1)+"FailSafe"), S_EmCs.getStrimConfigItem(ChoiseChannel).getFailSafe());
							Log.d("SQL", "tView.getId():   " + tView.getId());
							break;
					}

					// After a release all six middle values are sent, so the preview returns to
					// each channel's centre.
					FSskf.SendProtocol(Integer.valueOf(S_EmCs.getStrimConfigItem(0).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(1).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(2).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(3).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(4).getMiddle()),Integer.valueOf(S_EmCs.getStrimConfigItem(5).getMiddle()),0,0);
				}
				
			 }

			// Disarms the handle; the next drag needs a new touch on a handle.
			tView =  null;
			tTv =  null;
			showLatestState();
			checkValueState();
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Arms the touched handle by copying its view, label, pixel range, factor and value limits
	 * into the shared statics read by onTouchEvent and CountRealNumber.
	 */
	private View.OnTouchListener ol= new  View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
										
			if (v.equals(LowerImge)){
			
				tView = LowerImge;
				tTv = mTLower;
				tViewY = tView.getTop();
				tTvY = tTv.getTop();
				
				Ceiling = LowerCeiling;
				Lowerlimit = LowerLowerlimit;
				Multiple = LowerMultiple;

				TheNumberCeiling = 1350;
				TheNumberLowerlimit = 850;
				}
				
			else if (v.equals(MiddleImage)){
				tView = MiddleImage;
				tTv = mTMiddle;
				tViewY = tView.getTop();
				tTvY = tTv.getTop();
								
				Ceiling = MiddleCeiling;
				Lowerlimit = MiddleLowerlimit;
				Multiple = MiddleMultiple;

				TheNumberCeiling = 1650;
				TheNumberLowerlimit = 1350;
				}
				
			if (v.equals(UpperImge)){
				tView = UpperImge;
				tTv = mUpper;
				tViewY = tView.getTop();
				tTvY = tTv.getTop();
				
				Ceiling = UpperCeiling;
				Lowerlimit = UpperLowerlimit;
				Multiple = UpperMultiple;		 

				TheNumberCeiling = 2150;
				TheNumberLowerlimit = 1650;
				}

			// The fail-safe handle spans the full 850–2150 range with its own factor; its label
			// position is never stored.
			if (v.equals(Fb)){
				tView = Fb;
				tTv = FStv;
				tViewY = tView.getTop();
				
				Ceiling = FsCeiling;
				Lowerlimit = FsLowerLimit;
				Multiple = FsMultiple;		 

				TheNumberCeiling = 2150;
				TheNumberLowerlimit = 850;
				}

			// Returning false leaves the touch unconsumed by the listener; the drag itself is
			// processed in onTouchEvent.
			return false;
		}

	};		

	
	/**
	 * Maps a pixel x to a value in the armed range and clamps it. With the lower range at scale 1,
	 * x = 217 gives (217−67)×1.661+850 ≈ 1099.
	 */
	public String CountRealNumber(float X,float multiple){
		
		Answer = (X-Lowerlimit) * multiple + TheNumberLowerlimit;
		
		if (Answer< TheNumberLowerlimit) Answer = (float) TheNumberLowerlimit;
		if (Answer> TheNumberCeiling) Answer = (float) TheNumberCeiling;
		
		return String.valueOf((int)Answer);
	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Same hand-off to the menu as the Back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(SubTrim_EndADJ.this,Menu.class);
			if(S_EmCs != null && ChoiseChannel != -1){
				intent.setType("SubTrim_EndADJ");		//設定SubTrim_EndADJ
				intent.putExtra("SubTrim_EndADJ",S_EmCs);
			}
			if(FSskf != null) FSskf.close();
			S_EmSQL.Close();
	        startActivity(intent);
	        finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The socket and database are closed here as well as on leaving through Back.
		if(FSskf != null) FSskf.close();
		S_EmSQL.Close();
	}

    public void allChannelReset(){

		CH1.setImageResource(R.drawable.button_menu_ch1);
		CH2.setImageResource(R.drawable.button_menu_ch2);
		CH3.setImageResource(R.drawable.button_menu_ch3);
		CH4.setImageResource(R.drawable.button_menu_ch4);
		CH5.setImageResource(R.drawable.button_menu_ch5);
		CH6.setImageResource(R.drawable.button_menu_ch6);
    }

	/**
	 * Does nothing when the view has no layout params yet.
	 */
	public void alignToBottom(View thisView,int bottomMargin){

    	RelativeLayout.LayoutParams thisParam = (RelativeLayout.LayoutParams)thisView.getLayoutParams();
		if(thisParam != null){
			thisParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);		//align to bottom
			thisParam.bottomMargin = bottomMargin;
			thisView.setLayoutParams(thisParam);
		}

		
	}
	
	/**
	 * Maps 1000–2000 to -100–100 with truncation: 1500 gives 0, 850 gives -130 and 2150 gives 130.
	 */
	public String trimValueTranslateToPercentage(int thisValue){

		float tempValue = thisValue - 2000.0F;
		
		return String.valueOf((int)(0.2F * tempValue) + 100);
	}
	
	/**
	 * Places the handles from the selected channel's stored values by inverting getBarPosition's
	 * mapping. Needs S_EmCs loaded and ChoiseChannel in 0–5.
	 */
	public void defaultBarProcess(){
		
		Upper = (RelativeLayout.LayoutParams)UpperImge.getLayoutParams();
		tUpper = (RelativeLayout.LayoutParams)mUpper.getLayoutParams();

		Lower = (RelativeLayout.LayoutParams)LowerImge.getLayoutParams();
		tLower = (RelativeLayout.LayoutParams)mTLower.getLayoutParams();

		Middle = (RelativeLayout.LayoutParams)MiddleImage.getLayoutParams();
		tMiddle = (RelativeLayout.LayoutParams)mTMiddle.getLayoutParams();

		tFb = (RelativeLayout.LayoutParams)Fb.getLayoutParams();

		tmpUpper = S_EmCs.getStrimConfigItem(ChoiseChannel).getUpper();
		tmpMiddle = S_EmCs.getStrimConfigItem(ChoiseChannel).getMiddle();
		tmpLower = S_EmCs.getStrimConfigItem(ChoiseChannel).getLower();
		tmpFb = S_EmCs.getStrimConfigItem(ChoiseChannel).getFailSafe();

		// A missing fail-safe falls back to the middle value.
		if(tmpFb==null) tmpFb = tmpMiddle;
		
		Log.d("Debug", "tmpUpper:   " + tmpUpper + "   tmpMiddle:   " + tmpMiddle  + "   tmpLower:   " +  tmpLower + "    tmpFb:   " + tmpFb );
		Upper.leftMargin= (int) (((Float.valueOf(tmpUpper)-1650)/UpperMultiple) + UpperLowerlimit);
		Middle.leftMargin = (int) (((Float.valueOf(tmpMiddle)-1350)/MiddleMultiple) + MiddleLowerlimit);
		// For example, lower 1100 at scale 1 gives (250/1.661)+67 ≈ 217 px.
		Lower.leftMargin = (int) (((Float.valueOf(tmpLower)-850)/LowerMultiple) + LowerLowerlimit);

		tFb.leftMargin = (int) (((Float.valueOf(tmpFb)-850)/FsMultiple)+FsLowerLimit);

		// Labels share their handle's x; the fail-safe label is not moved.
		tUpper.leftMargin = Upper.leftMargin;
		tMiddle.leftMargin = Middle.leftMargin;
		tLower.leftMargin = Lower.leftMargin;


        UpperImge.setLayoutParams(Upper);
		MiddleImage.setLayoutParams(Middle);
		LowerImge.setLayoutParams(Lower);
		Fb.setLayoutParams(tFb);
		
		showLatestState();
		
		checkValueState();
		
		// Label params are applied after their texts are refreshed.
		mUpper.setLayoutParams(tUpper);
		mTLower.setLayoutParams(tLower);
		mTMiddle.setLayoutParams(tMiddle);
		
	}

	/**
	 * Maps a value in 850–2150 to an x pixel on the bar. At scale 1, 1350 gives
	 * (int)(500×784/1300)+67 = 301+67 = 368.
	 */
	public int getBarPosition(int value){

		float unitValue = (controlBarWidth-50)*scaleValue/1300;
	
		return (int) ((value-850)*unitValue) + controlBarLeft;
	}

	/**
	 * Turns the end-point labels red past ±100 percent. Because of truncation, lower 995 gives
	 * -101 and turns red, while 1000 gives -100 and stays black.
	 */
	public void checkValueState(){
		// Nothing is shown until settings are loaded.
		if(S_EmCs == null) return;
		/*---判斷前次選定頻道的修整量是否超出建議範圍---*/
		int lowerValuePercentage = Integer.valueOf(trimValueTranslateToPercentage(Integer.valueOf(tmpLower)));		//現有下尺
		int upperValuePercentage = Integer.valueOf(trimValueTranslateToPercentage(Integer.valueOf(tmpUpper)));		//現有上尺
		
		if(lowerValuePercentage<-100) mTLower.setTextColor(Color.RED);
		else mTLower.setTextColor(Color.BLACK);

		if(upperValuePercentage>100) mUpper.setTextColor(Color.RED);
		else mUpper.setTextColor(Color.BLACK);
	}

	/**
	 * Shows "value(percent)", for example 1000 as "1000(-100)"; the fail-safe label shows only the
	 * percentage.
	 */
	public void showLatestState(){
		if(S_EmCs == null) return;
		mUpper.setText(tmpUpper + "(" + trimValueTranslateToPercentage(Integer.valueOf(tmpUpper)) + ")" );
		mTLower.setText(tmpLower + "(" + trimValueTranslateToPercentage(Integer.valueOf(tmpLower)) + ")"  );
		mTMiddle.setText(tmpMiddle + "(" + trimValueTranslateToPercentage(Integer.valueOf(tmpMiddle)) + ")" );
		FStv.setText(trimValueTranslateToPercentage(Integer.valueOf(tmpFb)));
	}

}
