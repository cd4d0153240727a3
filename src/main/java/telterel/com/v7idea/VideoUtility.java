/*
 * Shows a landscape, full-screen list of recorded video files, switched between a motion-JPEG list
 * and an MP4 list by two bottom buttons. onCreate measures the screen and derives a factor against
 * a 960-pixel-wide design. It builds bars and buttons at design coordinates, scales them, and
 * fills a ListView through FilePathAdapter with files from getFileList. Kind and the two per-kind
 * positions are shared by the button and row handlers, so each list keeps its own selection. A
 * text overlay shows conversion progress, and the adapter's GL surface follows pause and resume.
 */
package telterel.com.v7idea;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class VideoUtility extends Activity {

	private int ScreenWidth, ScreenHeight;
	private RelativeLayout VideoUtilityLayout;
	private mButton getMjpegFileList, getMp4FileList,Back;
	private TitleBar mTopTb,mButtomTb,mTopTitle;
	/**
	 * Starts as "Mjpeg", so the motion-JPEG list is shown first; the bottom buttons later set it
	 * to "Mjpg" or "Mp4".
	 */
	private String Kind = "Mjpeg";
	private Intent intent;
	private AlertDialog.Builder AB;
	/**
	 * Selected row per list, -1 meaning none; handed to the adapter when that list is shown again.
	 */
	private int mjpgPosition = -1, mp4Position = -1;
	private int defaultScreenWidth = 960;
	private float scaleValue = 1.0f;
	private CustmerSetting MnCs;
	private RemoteControlApp thisApp = null;
	private GLSurfaceView glSurface;
	private FilePathAdapter thisAdapter;
	private ArrayList<File> fileList = null;
	/**
	 * Default only; onCreate replaces it with the path the application object supplies.
	 */
	private String filePath = "storage/emulated/legacy/WifiRC",extensionFileName;
	private ListView lv;
	
	private int convertPercentage = 0;
	private TextView convertPercentageView = null;
	/**
	 * Design-pixel offsets for the progress text, multiplied by scaleValue in onCreate.
	 */
	private int convertPercentageTextLeft = 20,convertPercentageTextTop = 20;
	private int convertPercentageTextSize = 28;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature only takes effect before content is set, so it must stay ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		thisApp = (RemoteControlApp)getApplication();
		filePath = thisApp.getVideoStoragePath();
		Log.d("VideoUtility", "filePath:"+filePath);
		
		//取得螢幕大小
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ScreenHeight = dm.heightPixels;
		ScreenWidth = dm.widthPixels;
		// A reported width of 1238 is treated as 1280, giving a factor of 1280/960 = 1.333 instead
		// of about 1.29.
		if (ScreenWidth == 1238)
			ScreenWidth = 1280;
		scaleValue = (float)ScreenWidth/defaultScreenWidth;
		thisApp.setScaleValue(scaleValue);
		thisApp.setScreenHeight(ScreenHeight);
		thisApp.setScreenWidth(ScreenWidth);
		// The factor and screen size are stored in the application object and read back, so the
		// values used below are the ones it holds.
		scaleValue = thisApp.getScaleValue();
		ScreenHeight = thisApp.getScreenHeight();
		ScreenWidth = thisApp.getScreenWidth();
		
		VideoUtilityLayout = new RelativeLayout(this);
		/*讀入主要的畫面佈局 */
		VideoUtilityLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.mjpgandmpfour, null);
		/*載入背景圖 */
		VideoUtilityLayout.setBackgroundResource(R.drawable.wifibackground);
		super.onCreate(savedInstanceState);
		/*將主要的畫面佈局載入到整個畫面上 */
		setContentView(VideoUtilityLayout);
		
		// 頂部工具列
		mTopTb = new TitleBar(this, 0, 0, 91, 960, R.drawable.top_bar);
		// TitleBar sizes are design pixels; at 1.333 the 960x91 top bar becomes 1280x121.
		mTopTb.setScaleValue(scaleValue);
		
		//本頁的大標題
		mTopTitle = new TitleBar(this,0,0,91,960,R.drawable.title_video_utility);
		mTopTitle.setScaleValue(scaleValue);
		
		//主要的列表的背景圖
		mButton listBackground = new mButton(this,ScreenHeight-(int)(190*scaleValue),ScreenWidth-50,
				25,(int)(91*scaleValue),R.drawable.menu_list_bg,1004);
		// The list background is built in screen pixels (height, width, x, y): full width less 25
		// on each side, below the top bar. Because of this, no setScaleValue is applied to it.
		VideoUtilityLayout.addView(listBackground);
		
		//底部的工具列
		mButtomTb = new TitleBar(this, 0, 440, 99, 960, R.drawable.bottom_menu_bar);
		mButtomTb.setScaleValue(scaleValue);
		RelativeLayout.LayoutParams bottomMenuParam = (RelativeLayout.LayoutParams) mButtomTb.getLayoutParams();
		if (bottomMenuParam != null) {
			// Pinning to the parent's bottom edge keeps the bar at the bottom whatever the screen
			// height.
			bottomMenuParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}else{
			bottomMenuParam = new RelativeLayout.LayoutParams(960, 100);
			bottomMenuParam.leftMargin = 0;
			bottomMenuParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}

		// CustmerSetting is taken only when the intent type is "Controler" or "Menu"; otherwise
		// MnCs stays null and Back opens the menu without it.
		intent = getIntent();
		/* 確認是否從控制頁面或選單進來的，如果是，就取得使用者之前設定的資料 */
		if (intent.getType() != null && intent.getType().contentEquals("Controler")
				|| (intent.getType() != null && intent.getType().contentEquals("Menu"))) {
			MnCs = (CustmerSetting) intent.getSerializableExtra("CustmerSetting");
		}
		
		mButtomTb.setLayoutParams(bottomMenuParam);
		// 將頂部與底部工具列加入主要的畫面佈局
		VideoUtilityLayout.addView(mTopTb);
		VideoUtilityLayout.addView(mTopTitle);
		VideoUtilityLayout.addView(mButtomTb);
		
		// 建立返回按鈕
		Back = new mButton(this, 74, 153, 10, 0, R.drawable.button_menu_back, 10);
		// Back is 153x74 design pixels at (10, 0), scaled like the bars.
		Back.setScaleValue(scaleValue);
		VideoUtilityLayout.addView(Back);
		
		//新增Mjpeg影片清單按鈕
		getMjpegFileList = new mButton(this, 93, 156, 10, 444, R.drawable.bottom_icon_temp_video, 1000);
		getMjpegFileList.setScaleValue(scaleValue);
		RelativeLayout.LayoutParams mjpgButtonParam = (RelativeLayout.LayoutParams) getMjpegFileList.getLayoutParams();
		if (mjpgButtonParam != null) {
			mjpgButtonParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}else{
			mjpgButtonParam = new RelativeLayout.LayoutParams(156, 93);
			mjpgButtonParam.leftMargin = 10;
			mjpgButtonParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		getMjpegFileList.setLayoutParams(mjpgButtonParam);
		//新增Mp4影片清單按鈕
		getMp4FileList = new mButton(this, 93, 156, 170, 444, R.drawable.bottom_icon_mp4, 1001);
		getMp4FileList.setScaleValue(scaleValue);
		
		VideoUtilityLayout.addView(getMjpegFileList);
		VideoUtilityLayout.addView(getMp4FileList);
		
		RelativeLayout.LayoutParams mp4ButtonParam = (RelativeLayout.LayoutParams) getMp4FileList.getLayoutParams();
		if (mp4ButtonParam != null) {
			mp4ButtonParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}else{
			mp4ButtonParam = new RelativeLayout.LayoutParams(156, 93);
			mp4ButtonParam.leftMargin = 10;
			mp4ButtonParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		getMp4FileList.setLayoutParams(mp4ButtonParam);
		
		extensionFileName = null;
		// Since Kind starts as "Mjpeg", the first pass highlights the motion-JPEG button and lists
		// names containing "mjpg".
		if (Kind.contentEquals("Mjpeg")) {
			getMjpegFileList.setImageResource(R.drawable.bottom_icon_temp_video_selected);
			getMp4FileList.setImageResource(R.drawable.bottom_icon_mp4);
			extensionFileName = "mjpg";
		}
		else {
			getMjpegFileList.setImageResource(R.drawable.bottom_icon_temp_video);
			getMp4FileList.setImageResource(R.drawable.bottom_icon_mp4_selected);
			extensionFileName = "mp4";
		}
		
		fileList = getFileList(filePath, extensionFileName);
		lv = (ListView) findViewById(R.id.listView1);
		lv.bringToFront();
		// The list has a 60-pixel margin on each side and leaves 190 design pixels: 91 for the top
		// bar plus 99 for the bottom bar. At 1.333 on a 720-pixel-high screen that is 720 - 253 =
		// 467.
		RelativeLayout.LayoutParams lrl = new RelativeLayout.LayoutParams(ScreenWidth-120, ScreenHeight-(int)(190*scaleValue));
		lrl.leftMargin = 60;
		lrl.topMargin = (int)(91*scaleValue);
		
		lv.setLayoutParams(lrl);
		
		// Rows are as wide as the list and 90 design pixels high. The returned GLSurfaceView is
		// kept so onPause and onResume can be forwarded to it.
		thisAdapter = new FilePathAdapter(this,fileList,ScreenWidth-120,(int)(90*scaleValue),scaleValue);
		thisAdapter.setParentMainLayout(VideoUtilityLayout);
		glSurface = thisAdapter.getafterSettingGLSurfaceView(this);
		
		convertPercentageView = new TextView(this);
		RelativeLayout.LayoutParams convertPercentageViewParam = new RelativeLayout.LayoutParams(800,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		convertPercentageViewParam.leftMargin = (int)(convertPercentageTextLeft * scaleValue);
		convertPercentageViewParam.topMargin = (int)(convertPercentageTextTop * scaleValue);
		// The 800 passed above is replaced by the scaled width: 800 x 1.333 = 1066 at 1280 wide.
		convertPercentageViewParam.width = (int)(800*scaleValue);
		convertPercentageView.setLayoutParams(convertPercentageViewParam);
		// Size is in raw pixels so it follows the layout factor: 28 becomes about 37.3 at 1.333.
		convertPercentageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, convertPercentageTextSize*scaleValue);
		convertPercentageView.setShadowLayer(5.0f, 0.0f, 0.0f, Color.BLACK);
		convertPercentageView.setTextColor(Color.WHITE);
		convertPercentageView.setGravity(Gravity.CENTER);
		convertPercentageView.setText("");
		VideoUtilityLayout.addView(convertPercentageView);
		// Hidden until showConvertProcess first runs.
		convertPercentageView.setVisibility(View.GONE);
		
		// setKind tells the adapter which list it holds: true for motion JPEG, false for MP4.
		if (Kind.contentEquals("Mjpeg")) thisAdapter.setKind(true);
		else thisAdapter.setKind(false);
		if (thisAdapter != null)
			lv.setAdapter(thisAdapter);
		else
			Log.e("FilePathAdapter", "thisAdapter is null !!");
		thisAdapter.setSelected(-1);

		if (Kind.contentEquals("Mjpg")) 
			mjpgPosition = -1;
		else 
			mp4Position = -1;

		lv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> convertView, View view,
					int position, long id) {
				thisAdapter.setSelected(position);
				// Kept per kind, so switching lists and back restores the row.
				if (Kind.contentEquals("Mp4")) mp4Position = position;
				else mjpgPosition = position;
			}
		});
		
		// Switching lists rescans the folder, swaps the adapter's data and restores this list's
		// remembered row after the refresh.
		getMjpegFileList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Kind = "Mjpg";
				extensionFileName = "mjpg";
				getMjpegFileList.setImageResource(R.drawable.bottom_icon_temp_video_selected);
				getMp4FileList.setImageResource(R.drawable.bottom_icon_mp4);
				fileList = getFileList(filePath,extensionFileName);
				thisAdapter.setFileList(fileList);
				thisAdapter.setKind(true);
				thisAdapter.notifyDataSetChanged();
				thisAdapter.setSelected(mjpgPosition);
			}
		});
		
		// Same steps as the handler above, for MP4 files and mp4Position.
		getMp4FileList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Kind = "Mp4";
				extensionFileName = "mp4";
				getMjpegFileList.setImageResource(R.drawable.bottom_icon_temp_video);
				getMp4FileList.setImageResource(R.drawable.bottom_icon_mp4_selected);
				fileList = getFileList(filePath,extensionFileName);
				thisAdapter.setFileList(fileList);
				thisAdapter.setKind(false);
				thisAdapter.notifyDataSetChanged();
				thisAdapter.setSelected(mp4Position);
			}
		});
		
		//点击返回时，按钮变色，并返回选单界面
		Back.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View thisView) {
				Back.setImageResource(R.drawable.button_menu_back_click);
				Intent intent = new Intent(VideoUtility.this, Menu.class);
				// MnCs is passed back only when it was received, tagged "Controler", one of the
				// types this page accepts it under.
				if(MnCs!= null){
					intent.setType("Controler");
					intent.putExtra("CustmerSetting", MnCs);
				}
				startActivity(intent);
				VideoUtility.this.finish();
			}
		});
	}

	/**
	 * Returns null for a null or empty path or extension, and an empty list when the folder can't
	 * be listed. The scan goes one level deep: folders are searched, other entries are tested
	 * themselves. Matching is by substring, so with "mp4" both "a.mp4" and "mp4_notes.txt" match.
	 * Each hit is inserted at index 0, reversing the listing order.
	 */
	private ArrayList<File> getFileList(String path,String extensionFileName){
		if (path == null || path.isEmpty() ||  extensionFileName == null || extensionFileName.isEmpty()) return null;
		
		ArrayList<File> fileList = new ArrayList<File>();		
		File filePath = new File(path);
		if (filePath != null) {
			File [] filePathList = filePath.listFiles();
			if (filePathList != null) {					
				for (int i = 0 ; i < filePathList.length ; i++) {
					File tmpFile = filePathList[i];
					// listFiles gives null for a plain file, which is how files are told from
					// sub-folders; an empty sub-folder yields an empty array and adds nothing.
					File [] tmpFileList = tmpFile.listFiles();
					if (tmpFileList != null) {
						for(int j = 0 ; j < tmpFileList.length ; j++){
							File hereFile = tmpFileList[j];
							if (hereFile.getName().contains(extensionFileName)) {
								fileList.add(0,hereFile);
							}
						}
					}
					else {
						if (tmpFile.getName().contains(extensionFileName)) {
							fileList.add(0,tmpFile);
						}
					}
				}
				return fileList;
			}else {
				return fileList;
			}
		}else {
			return fileList;
		}
	}
	
	/**
	 * Flat variant: lists only the top folder, through the filter if given or every entry if it is
	 * null, each inserted at the front. Returns null only for a null or empty path.
	 */
	private ArrayList<File> getFileList(String path,FileFilter filter){
		if (path == null || path.isEmpty()) return null;
		
		ArrayList<File> fileList = new ArrayList<File>();		
		File filePath = new File(path);
		if (filePath != null) {
			File [] filePathList = null;
			if (filter != null)
				filePathList = filePath.listFiles(filter);
			else
				filePathList = filePath.listFiles();
			if (filePathList != null) {					
				for (int i = 0 ; i < filePathList.length ; i++) {
					File tmpFile = filePathList[i];
					fileList.add(0,tmpFile);
				}
				return fileList;
			}else {
				return fileList;
			}
		}else {
			return fileList;
		}
	}
	
	/**
	 * Accepts paths whose text after the last dot equals the extension exactly: "clip.mp4" passes
	 * for "mp4", "clip.mp4.tmp" does not. Returns null for a null or empty extension, which the
	 * flat getFileList treats as no filter.
	 */
	private FileFilter getfileFilter(final String extensionFileName){
		FileFilter filter = null;
		if (extensionFileName == null || extensionFileName.isEmpty()) return filter;
		
		filter = new FileFilter() {
			
			private String exts = extensionFileName;

			@Override
			public boolean accept(File pathname) {
				String path = pathname.getPath();
				
				// The dot is searched in the whole path, not just the name. With no dot,
				// lastIndexOf gives -1 and the whole path is compared, and "/a.b/clip" yields
				// "b/clip".
				String ext = path.substring(path.lastIndexOf(".")+1);
				if (exts.contentEquals(ext))
					return true;
				else
					return false;
			}
		};
		
		return filter;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// GLSurfaceView needs the activity's resume and pause forwarded to restart and stop its
		// rendering thread.
		if (glSurface != null)
			glSurface.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (glSurface != null)
			glSurface.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed, so the page stays open and only playback is stopped; leaving goes
		// through the on-screen Back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("Check", "按下了倒退的按鍵！");
			if (thisAdapter != null)
				thisAdapter.stopVideo();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Shows the overlay on the first call and raises it above the list; with 45 and 3 the text
	 * reads "Completed %:45. Remain File Length:3".
	 */
	public void showConvertProcess(int thisValue,int remainFileLength) {
		if (convertPercentageView.getVisibility() != View.VISIBLE) {
			convertPercentageView.setVisibility(View.VISIBLE);
			convertPercentageView.bringToFront();
		}
		convertPercentageView.setText("Completed %:"+thisValue + ". Remain File Length:"+
				remainFileLength);
	}
	
	public void closeConvertProcess() {
		convertPercentageView.setVisibility(View.GONE);
	}
}
