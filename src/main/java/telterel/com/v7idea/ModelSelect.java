/*
 * Screen where the user picks a saved setting of kind "car" or "airplane" and returns to the
 * Controler activity with it. onCreate builds the layout, opens the database, fills the list CCs
 * with rows of the current Kind and hands that same list object to MyAdapter, then wires the
 * buttons. CCs is only ever cleared and refilled in place, so each reload must be followed by
 * notifyDataSetChanged before the ListView shows it. CarPosition and AirPosition keep the picked
 * row per kind, so switching tabs can restore the mark. The database is opened in onCreate and
 * onResume and closed in onPause and on the back key.
 */
package telterel.com.v7idea;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.ArrayList;

public class ModelSelect extends Activity{
	
	private ListView lv;
	private ArrayList<CustmerSetting> CCs;
	private MyAdapter  maAdapter;
	private mButton Back;
	private mButton NewObj;
	private mButton Car;
	private mButton AirPlane;
	private MySQLite db;
	private Intent intent;
	/**
	 * Currently picked setting; set from the incoming intent or a row tap, and sent back to
	 * Controler when leaving.
	 */
	private CustmerSetting MSCS;
	private AlertDialog.Builder AB;
    private RelativeLayout ModelSelectLayout;
    /**
     * Only "car" is ever tested; every other value takes the airplane branch for images and
     * positions.
     */
    private String Kind="car";
    /**
     * Index in CCs of the picked car row, -1 when none; kept apart from AirPosition so each tab
     * remembers its own mark.
     */
    private int CarPosition=-1;
    private int AirPosition=-1;
    private TitleBar mTopTb;
    private TitleBar mButtomTb;
    private TitleBar mTopTitle;
	private int ScreenHeight;
	private int ScreenWidth;
	/**
	 * Multiplied into base pixel sizes throughout this screen and its adapter.
	 */
	private float scaleValue=1.0f;
	private RemoteControlApp thisApp=null;
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		Window win=getWindow();
	    win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    // Android requires window features to be requested before setContentView, which comes
	    // below.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);

		thisApp=(RemoteControlApp)getApplication();
		scaleValue=thisApp.getScaleValue();
		ScreenHeight=thisApp.getScreenHeight();
		ScreenWidth=thisApp.getScreenWidth();
		
		ModelSelectLayout=new RelativeLayout(this);
		// The inflated layout replaces the one built on the line above, and must contain
		// listView1, looked up later.
		ModelSelectLayout=(RelativeLayout)getLayoutInflater().inflate(R.layout.modelselect,null);
		ModelSelectLayout.setBackgroundResource(R.drawable.wifibackground);
		this.setContentView(ModelSelectLayout);
        mTopTb=new TitleBar(this,0,0,91,960,R.drawable.top_bar);
        mTopTb.setScaleValue(scaleValue);
		mTopTitle=new TitleBar(this,0,0,91,960,R.drawable.title_menu_1);
        mTopTitle.setScaleValue(scaleValue);
        
	    mButton listBackground=new mButton(this,ScreenHeight-(int)(190*scaleValue),ScreenWidth-50,25,(int)(91*scaleValue),R.drawable.menu_list_bg,1004);
	    ModelSelectLayout.addView(listBackground);
	    
	    mButtomTb=new TitleBar(this,0,440,99,960,R.drawable.bottom_menu_bar);
	    mButtomTb.setScaleValue(scaleValue);
	    // If the bar has no RelativeLayout params yet, 960x100 params are built; either way the
	    // bar is pinned to the bottom.
	    RelativeLayout.LayoutParams bottomMenuParam=(LayoutParams) mButtomTb.getLayoutParams();
	    if(bottomMenuParam!=null){
	    	bottomMenuParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    }else{
	    	bottomMenuParam=new LayoutParams(960,100);
	    	bottomMenuParam.leftMargin=0;
	    	bottomMenuParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    }
	    mButtomTb.setLayoutParams(bottomMenuParam);
	    ModelSelectLayout.addView(mTopTb);
	    ModelSelectLayout.addView(mTopTitle);
	    ModelSelectLayout.addView(mButtomTb);
     	 
        Back=new mButton(this,74,153,10,(int)(0*scaleValue),R.drawable.button_menu_back,10);
        Back.setScaleValue(scaleValue);
        ModelSelectLayout.addView(Back);
        NewObj=new mButton(this,74,153,170,(int)(0*scaleValue),R.drawable.button_menu_new,10);
        NewObj.setScaleValue(scaleValue);
        ModelSelectLayout.addView(NewObj);
        Car=new mButton(this,93,156,10,444,R.drawable.button_menu_bottom_2ch,1000);
        Car.setScaleValue(scaleValue);
        // Same pattern as the bottom bar: pin to the bottom, with a 156x93 fallback at left margin
        // 10.
        RelativeLayout.LayoutParams CarParam=(LayoutParams) Car.getLayoutParams();
        if(CarParam!=null){
        	CarParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }else{
        	CarParam=new LayoutParams(156,93);
        	CarParam.leftMargin=10;
        	CarParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        Car.setLayoutParams(CarParam);
        AirPlane=new mButton(this,93,156,170,444,R.drawable.button_menu_bottom_6ch,1001);
        AirPlane.setScaleValue(scaleValue);
        ModelSelectLayout.addView(Car);
        ModelSelectLayout.addView(AirPlane);
        RelativeLayout.LayoutParams AirPlaneParam=(LayoutParams) AirPlane.getLayoutParams();
        if(AirPlaneParam!=null){
        	AirPlaneParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }else{
        	AirPlaneParam=new LayoutParams(156,93);
        	AirPlaneParam.leftMargin=10;
        	AirPlaneParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        AirPlane.setLayoutParams(AirPlaneParam);
		 // Must be open before the first list load, since getKindOfCustmerSetting reads through
		 // it.
		 db=new MySQLite(this);
		 db.Open();
		 //get currnet kind list//
	     CCs=new ArrayList<CustmerSetting>();
	     // First load uses the default kind "car"; the incoming intent may change it below.
	     getKindOfCustmerSetting(this.Kind);
	     if(this.Kind.contentEquals("car")){
	    	 Car.setImageResource(R.drawable.button_menu_bottom_2ch_selected);
	    	 AirPlane.setImageResource(R.drawable.button_menu_bottom_6ch);
	     }else{
	    	 Car.setImageResource(R.drawable.button_menu_bottom_2ch);
	    	 AirPlane.setImageResource(R.drawable.button_menu_bottom_6ch_selected);
	     }
	    lv =(ListView)findViewById(R.id.listView1);
	    lv.bringToFront();
	    // The list fills the area between the bars, e.g. height 540 at scale 1.0 gives 540-190 =
	    // 350 px, starting 91 px from the top.
	    RelativeLayout.LayoutParams lrl=new RelativeLayout.LayoutParams(ScreenWidth-120,ScreenHeight-(int)(190*scaleValue));
	    lrl.leftMargin=60;
	    lrl.topMargin=(int)(91*scaleValue);
	    lv.setLayoutParams(lrl);
	    // The adapter gets CCs itself, not a copy, so later reloads of CCs are what it draws; e.g.
	    // width 960 gives 810 px rows.
	    maAdapter=new MyAdapter(this,CCs,ScreenWidth-150,(int)(75*scaleValue),scaleValue);
	    lv.setAdapter(maAdapter);	    
	    
	    intent = this.getIntent(); 
	    // Only intents typed "Controler" or "Menu" carry a setting to preselect; a null type skips
	    // the lookup.
	    if(intent.getType()!=null&&intent.getType().contentEquals("Controler")
	        ||intent.getType()!=null&&intent.getType().contentEquals("Menu")){
	    	 MSCS=(CustmerSetting)intent.getSerializableExtra("CustmerSetting");
	    }
//The default Model Type is car
	    if(MSCS!=null){
	    // The incoming setting's kind picks the tab, and the list is then reloaded for that kind.
	    if(MSCS.getKind().contentEquals("car")){
	    	this.Kind="car";
	    	 Car.setImageResource(R.drawable.button_menu_bottom_2ch_selected);
	    	 AirPlane.setImageResource(R.drawable.button_menu_bottom_6ch);
	     }else{
	    	this.Kind="airplane";
	    	 Car.setImageResource(R.drawable.button_menu_bottom_2ch);
	    	 AirPlane.setImageResource(R.drawable.button_menu_bottom_6ch_selected);
	     }
	    }
		 getKindOfCustmerSetting(this.Kind);
		
		 if(maAdapter!=null){
			 lv.setAdapter(maAdapter);
		 }	
		 
		// The incoming setting is matched to a row by id rather than by reference, and the row's
		// own object then replaces MSCS; with no match the position stays -1 and no row is marked.
		int tmpPosition=-1;
		maAdapter.setSelected(-1);
		if(MSCS!=null){
			for(int i=0;i<CCs.size();i++){
				if(MSCS.getId()==CCs.get(i).getId()){
					tmpPosition=i;
					MSCS=maAdapter.getItem(i);
					maAdapter.setSelected(i);
					break;
				}
		    }
		}
		if(this.Kind.contentEquals("car")){
			this.CarPosition=tmpPosition;
		}else{
			this.AirPosition=tmpPosition;
		}
	   
	    // Opens a dialog with a text field; OK adds a setting of the current Kind with the typed
	    // name.
	    NewObj.setOnClickListener(new Button.OnClickListener() 
	    {
			@Override
			public void onClick(View view) {
				LayoutInflater factory = LayoutInflater.from(ModelSelect.this);
				final View v =factory.inflate( R.layout.alerdialoginputedittext, null);
				AB = new AlertDialog.Builder(ModelSelect.this)
		    	.setTitle(R.string.NewObjAlertDialogTitle)
		    	.setView(v);
				AB.setNegativeButton(R.string.No, null);
				AB.setPositiveButton(R.string.OK,
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// v is captured final so the OK handler reads the field of this
								// dialog's own view.
								EditText editText=(EditText)v.findViewById(R.id.editText1);
								editText.setSingleLine(true);
								
								String NewObjName=editText.getText().toString();
								// The text is not checked, so an empty name is inserted as it is.
								db.insertRec(Kind,NewObjName);
		                        getKindOfCustmerSetting(Kind);
		                        maAdapter.notifyDataSetChanged();
							}
						}).show();
			}
	    	
	    });
	    
	    lv.setOnItemClickListener(new ListView.OnItemClickListener(){  
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
	            	maAdapter.setSelected(position);
	            	MSCS=maAdapter.getItem(position);
	            	// The list holds only rows of the current kind, so this keeps Kind unchanged
	            	// in practice.
	            	Kind=MSCS.getKind();
	            	Log.d("Check Item Ck","XXXX");
	            	if(Kind.contentEquals("car")){
		            	// The other kind's index is reset, so at most one tab shows a marked row
		            	// when switching.
		            	CarPosition=position;
		            	AirPosition=-1;
	            	}else{
	            		AirPosition=position;
	            		CarPosition=-1;
	            	}
	            }
	   });
	    // Reloads the car rows, then restores the remembered car row; -1 leaves none marked.
	    Car.setOnClickListener(new Button.OnClickListener()
	    {
			@Override
			public void onClick(View v) {
				Kind="car";
				Car.setImageResource(R.drawable.button_menu_bottom_2ch_selected);
		    	AirPlane.setImageResource(R.drawable.button_menu_bottom_6ch);
				getKindOfCustmerSetting(Kind);
				maAdapter.notifyDataSetChanged();
				maAdapter.setSelected(CarPosition);
			}
	    	
	    });
	    AirPlane.setOnClickListener(new Button.OnClickListener()
	    {
			@Override
			public void onClick(View v) {
				Kind="airplane";
				Car.setImageResource(R.drawable.button_menu_bottom_2ch);
		    	AirPlane.setImageResource(R.drawable.button_menu_bottom_6ch_selected);
				getKindOfCustmerSetting(Kind);
				maAdapter.notifyDataSetChanged();
				maAdapter.setSelected(AirPosition);
			}
	    	
	    });
	    
        // Returns to Controler typed "Menu" with the picked setting under "CustmSetting"; with
        // nothing picked a plain intent is sent, and this screen is finished.
        Back.setOnClickListener(new Button.OnClickListener()
        {
			@Override
			public void onClick(View view) {
				intent=new Intent(ModelSelect.this,Controler.class);
				if(MSCS!=null){
		        	intent.setType("Menu");
		        	intent.putExtra("CustmSetting", MSCS);
		        	Log.d("ModelSelect","Get MSCS and feed back to Control!");
		        }				
				ModelSelect.this.startActivity(intent);
				finish();
				System.gc();
			}
	    	
	    });
    }
    /**
     * Called by MyAdapter after a delete, so it must stay reachable from that class.
     */
    void getKindOfCustmerSetting(){
    	getKindOfCustmerSetting(this.Kind);
    	// A delete above the picked row moves that row up, so its position is found again by id.
    	for(int i=0;MSCS!=null&&i<CCs.size();i++){
    		if(MSCS.getId()==CCs.get(i).getId()){
    			if(Kind.contentEquals("car")) CarPosition=i; else AirPosition=i;
    			maAdapter.setSelected(i);
    		}
    	}
    }
    //=============================//
    private void getKindOfCustmerSetting(String Kind){
    	CCs.clear();
		Cursor c=db.getAllCustmerSettingCursor();
		if(c!=null){
		if(c.moveToFirst())
    	{
			do
	    	{
				// Filtering happens here in memory, one row at a time, not in the query.
				CustmerSetting cms=db.getRecord(c);
				if(cms.getKind().contentEquals(Kind)){
					CCs.add(cms);
				}
			}while(c.moveToNext());
	    }
		// Only a non-null cursor is closed, since there is nothing to close otherwise.
		c.close();
		}
    }
    /**
     * The back key leads to Controler as the Back button does, but typed "ModelSelect".
     */
    @Override
  	public boolean onKeyDown(int keyCode, KeyEvent event) {
  		if (keyCode == KeyEvent.KEYCODE_BACK) {
  			intent=new Intent(ModelSelect.this,Controler.class);
			db.Close();
			if(MSCS!=null){
	        	intent.setType("ModelSelect");
	        	intent.putExtra("CustmSetting", MSCS);
	        }
			startActivity(intent);
			finish();
			// After finish(), isFinishing() reports true, so this normally raises the adapter's
			// flag that onPause checks.
			if(ModelSelect.this.isFinishing()){
				maAdapter.setIsfinish(true);
			}else{
				maAdapter.setIsfinish(false);
			}
			System.gc();
		}
  		return super.onKeyDown(keyCode, event);
  	}
    @Override
    protected void onResume()
    {
    	super.onResume();
    	// Reopens what onPause closed.
    	db.Open();
    }
    @Override
    protected void onPause()
    {
    	super.onPause();
    	// Closed on every pause; onResume reopens it.
    	db.Close();
    	// The flag is raised when a row's menu icon has started the Menu activity, so this screen
    	// finishes once it is hidden.
    	if(maAdapter.isIsfinish()){
    		finish();
    	}
    }

}
