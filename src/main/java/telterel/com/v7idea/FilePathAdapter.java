/*
 * Backs a list of mjpg or mp4 files, where each row's play, convert and delete buttons act on the
 * file at that row. getView tags every button with its row index plus a fixed offset, so the three
 * shared click listeners can recover the list position. Playing an mjpg starts a background task
 * that splits the file into JPEG frames and pushes each one to the GL surface, which is added to
 * the parent layout while in use. Converting runs a similar task that feeds the frames to
 * MP4Encoder and reports progress to the VideoUtility context. The two task fields decide when the
 * surface leaves the layout, and getafterSettingGLSurfaceView and setParentMainLayout must both
 * have been called for mjpg frames to be drawn.
 */
package telterel.com.v7idea;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists files of one kind with play, delete and, for mjpg, convert buttons on each row, and owns
 * the GL surface and the background tasks used for playback and mp4 conversion.
 */
public class FilePathAdapter extends BaseAdapter{
	//Adapter用到的View
	public static class ViewHolder{
		/**
		 * The holder for a row's four views; getView stores it as the row's tag, so a recycled row
		 * reuses it and skips the findViewById lookups.
		 */
		TextView fileName = null;
		ImageView deleteFile = null;
		ImageView playFile = null;
		ImageView convertFile =null;
	}
	
	//播放轉換檔案用的執行緒
	private DecodeMjpgToBitmap bitmapDecoder = null;
	/**
	 * Each task field points at the newest task of its kind. A finished task clears its own field
	 * only while it is still the current one, and the GL surface leaves the layout only when the
	 * other field is null.
	 */
	private DecodeMjpgToMp4 mp4Decoder = null;
	
	//設定List相關路徑變數
	private boolean kind = false;//設定要顯示的類別 true:mjpg false:mp4
	private int selected = -1;
	
	//資料
	private ArrayList<File> fileList = null;
	private Context context = null; //master Context
	/**
	 * A shared scratch reference that is reassigned on every getView call; it holds the last row
	 * bound, not any particular row.
	 */
	private ViewHolder holder = null;
	private boolean isfinish = false;
	
	//Use it varible when will now to setting ui size on screen
	private RelativeLayout.LayoutParams fileNameLayoutParams = null;
	private int adapterWidth = 0;
	private int adapterHeight = 0;
	/**
	 * The multiplier applied to the text size, heights, widths and margins of each newly inflated
	 * row; a value of 1 keeps the layout's own sizes.
	 */
	private float scaleValue = 1;
	
	//當是mjpg時要渲染時需要的參照
	private GLSurfaceView glSurface = null;
	/**
	 * Receives each decoded frame through setBitmap; it and glSurface are created together in
	 * getafterSettingGLSurfaceView.
	 */
	private GL10Render videoRender = null;
	
	//把自己的id分開來
	private final int playId = 1000;
	private final int convertId = 2000;
	private final int deleteId =3000;
	
	//Playing video show parent layout
	private RelativeLayout parentMainLayout = null;
	
	/**
	 * Creates the surface and its renderer on the first call with a non-null context, and returns
	 * that same surface on every later call. A null context before that returns null. The renderer
	 * draws only when requestRender is called, which setDefaultBitmap does once per frame.
	 */
	public GLSurfaceView getafterSettingGLSurfaceView(Context mContext){
		if(mContext != null && glSurface == null){
			glSurface = new GLSurfaceView(mContext);
			videoRender =  new GL10Render(mContext);
			glSurface.setRenderer(videoRender);
			// 設定 RENDERMODE_WHEN_DIRTY 模式代表主動呼叫 Render 才會重繪
			glSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}
		return glSurface;
	}
	
	public FilePathAdapter(Context mContext,ArrayList<File> mfileList,int width,int height,float scale){
		this.context = mContext;
		// The list is kept by reference, so removals made by deleteUse change the caller's list as
		// well.
		this.fileList = mfileList;
		this.isfinish = false;
		fileNameLayoutParams = new RelativeLayout.LayoutParams(width,height);
		adapterWidth = width;
		adapterHeight = height;
		scaleValue = scale;
		
	}
	
	//如果fileList當時沒有正常過來的話
	public void setFileList(ArrayList<File> mfileList){
		// A null list is logged and ignored, which leaves the previous list in place.
		if(mfileList!=null){
			this.fileList = mfileList;
		}else{
			Log.e("FilePathAdapter", "this fileList is null or empty can not setting in FilePathAdapter");
		}
	}
	
	
	public void setKind(boolean mKind){
		// true selects mjpg behaviour (GL playback and a visible convert button) and false selects
		// mp4 behaviour. Rows already on screen keep their convert button state until getView runs
		// for them again.
		this.kind = mKind;
	}
	
	@Override
	public int getCount(){
		// The list passed to the constructor must not be null, because size() is called on it
		// directly.
		return this.fileList.size();
	}
	
	@Override
	public File getItem(int index){
		return this.fileList.get(index);
	}
	
	@Override
	public long getItemId(int position){
		// The row position serves as the id, so an id shifts when an earlier row is deleted.
		return position;
	}
	
	public void setSelected(int position){
		this.selected = position; //選到的position 會給出
		// notifyDataSetChanged makes the list rebind its visible rows through getView.
		notifyDataSetChanged();
		Log.d("FilePathAdapter", "變更目前的選定項目！Position:"+position);	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		//如果Holder還沒有的話
		if(convertView==null){
			// Sizing runs only when a row is inflated. A recycled row keeps its already scaled
			// params, so the scale factors are never applied twice.
			holder = new ViewHolder();
			//要給的View是外掛的View
			convertView = LayoutInflater.from(context).inflate(R.layout.filepathadapteritem, null);
			holder.fileName = (TextView)convertView.findViewById(R.id.mFileName);
			holder.deleteFile =(ImageView)convertView.findViewById(R.id.mDeleteFile);
			holder.playFile = (ImageView)convertView.findViewById(R.id.mPlayFile);
			holder.convertFile = (ImageView)convertView.findViewById(R.id.mCovertFile);
			/*===============以下這一區塊是更改Adapter呈現物件的大小=================*/
			if(holder.fileName!=null){
				// With scaleValue 1.5, the text becomes 48 px and the view becomes 90 px tall.
				holder.fileName.setTextSize(TypedValue.COMPLEX_UNIT_PX,32*scaleValue);
				holder.fileName.setHeight((int)(60*scaleValue));
			}
			// The values from the inflated layout are multiplied in place, and the int cast
			// truncates: a 25 px margin at scale 1.5 becomes 37.
			RelativeLayout.LayoutParams fileNameLayoutParam = (RelativeLayout.LayoutParams) holder.fileName.getLayoutParams();
			if(fileNameLayoutParam!=null){
				fileNameLayoutParam.width = (int)( fileNameLayoutParam.width *scaleValue);
				fileNameLayoutParam.height = (int)( 60 *scaleValue); //因為要用TextSize縮放所以這邊不能直接給物件的高度值
				fileNameLayoutParam.rightMargin = (int)(fileNameLayoutParam.rightMargin *scaleValue);
				fileNameLayoutParam.topMargin = (int)(fileNameLayoutParam.topMargin *scaleValue);
				fileNameLayoutParam.leftMargin = (int)(fileNameLayoutParam.leftMargin *scaleValue);
				fileNameLayoutParam.bottomMargin = (int)(fileNameLayoutParam.bottomMargin *scaleValue);
				holder.fileName.setLayoutParams(fileNameLayoutParam);
			}else{
				Log.d("FilePathAdapter","fileNameUse it null !!");
			}
			
			// The delete, convert and play buttons are scaled the same way, except that their left
			// margins stay as inflated.
			RelativeLayout.LayoutParams deleteFileLayoutParam = (RelativeLayout.LayoutParams) holder.deleteFile.getLayoutParams();
			if(deleteFileLayoutParam!=null){
				deleteFileLayoutParam.width = (int)(deleteFileLayoutParam.width *scaleValue);
				deleteFileLayoutParam.height = (int)(deleteFileLayoutParam.height *scaleValue);
				deleteFileLayoutParam.rightMargin = (int)(deleteFileLayoutParam.rightMargin *scaleValue);
				deleteFileLayoutParam.topMargin = (int)(deleteFileLayoutParam.topMargin *scaleValue);
				deleteFileLayoutParam.bottomMargin = (int)(deleteFileLayoutParam.bottomMargin *scaleValue);
				holder.deleteFile.setLayoutParams(deleteFileLayoutParam);
			}else{
				Log.d("FilePathAdapter","deleteFileUse it null !!");
			}
			
			RelativeLayout.LayoutParams convertFileLayoutParam = (RelativeLayout.LayoutParams) holder.convertFile.getLayoutParams();
			if(convertFileLayoutParam!=null){
				convertFileLayoutParam.width = (int)(convertFileLayoutParam.width *scaleValue);
				convertFileLayoutParam.height = (int)(convertFileLayoutParam.height *scaleValue);
				convertFileLayoutParam.rightMargin = (int)(convertFileLayoutParam.rightMargin *scaleValue);
				convertFileLayoutParam.topMargin = (int)(convertFileLayoutParam.topMargin *scaleValue);
				convertFileLayoutParam.bottomMargin = (int)(convertFileLayoutParam.bottomMargin *scaleValue);
				holder.convertFile.setLayoutParams(convertFileLayoutParam);
			}else{
				Log.d("FilePathAdapter","convertFileUse it null !!");
			}
			
			RelativeLayout.LayoutParams playFileLayoutParam = (RelativeLayout.LayoutParams) holder.playFile.getLayoutParams();
			if(playFileLayoutParam!=null){
				playFileLayoutParam.width = (int)(playFileLayoutParam.width *scaleValue);
				playFileLayoutParam.height = (int)(playFileLayoutParam.height *scaleValue);
				playFileLayoutParam.rightMargin = (int)(playFileLayoutParam.rightMargin *scaleValue);
				playFileLayoutParam.topMargin = (int)(playFileLayoutParam.topMargin *scaleValue);
				playFileLayoutParam.bottomMargin = (int)(playFileLayoutParam.bottomMargin *scaleValue);
				holder.playFile.setLayoutParams(playFileLayoutParam);
			}else{
				Log.d("FilePathAdapter","playFileUse it null !!");
			}
			
			convertView.setTag(holder);				
		}else{//如果Holder已經有的話
			holder = (ViewHolder) convertView.getTag(); 
		}
		// The text, ids, visibility and listeners are set on every call, because a recycled row
		// may have shown another position or kind.
		holder.fileName.setText(fileList.get(position).getName());//每次都要再給值
		
		
		
		holder.playFile.setId(position+playId);
		holder.playFile.setOnClickListener(playerUseOnClick);
		// The convert button is shown only for mjpg lists.
		if(kind==true){
			holder.convertFile.setVisibility(View.VISIBLE);
		}else{
			holder.convertFile.setVisibility(View.GONE);
		}
		
		holder.convertFile.setId(position+convertId);
		holder.convertFile.setOnClickListener(convertUseOnClick);
		// The convert button gets an id and a listener even while it is hidden; GONE keeps it from
		// being clicked.
		holder.deleteFile.setId(position+deleteId);
		holder.deleteFile.setOnClickListener(deleteUse);		
		
		return convertView;
	}
	
	/*==================以下是會使用到的Onclick呈現器====================*/
	//播放模式的Onclick呈現器
	private View.OnClickListener playerUseOnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			//the play button id is listview index + playId
			int realPosition = v.getId()-playId;
			//find thisFileName and find exist
			File getFile = fileList.get(realPosition);
			//因為setOnClickListener已經與kind結合，所以直接判斷kind就可以知道目前的動作
			String path = "";
			path = getFile.getAbsolutePath();
			if(kind == true){ //如果是play mjpg的時候
				// With no task yet, the new one starts directly. Otherwise the running one is
				// stopped first, so its read loop quits at its next check instead of drawing
				// alongside the new task.
				if(bitmapDecoder == null){
					Log.d("FilePathAdapter_playerUseOnClick","path: "+path);
					bitmapDecoder = new DecodeMjpgToBitmap(path);
					bitmapDecoder.execute();
				}else{
					// The running playback stops and leaves the surface to the new one.
					stopVideo();
					bitmapDecoder = null;
					Log.d("FilePathAdapter_playerUseOnClick","path: "+path);
					bitmapDecoder = new DecodeMjpgToBitmap(path);
					bitmapDecoder.execute();
				}
			}else{
				//如果是play mp4的時候,交給系統的影片播放程式
				File thisMp4File = new File(path);
				Uri uri = Uri.fromFile(thisMp4File); 
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri,"video/*");
				context.startActivity(intent);
			}
			
			
		}
		
	};	
	//轉換模式的Onclick呈現器
	private View.OnClickListener convertUseOnClick = new View.OnClickListener()
	{
		// Asks for an output name in a dialog. On confirm, it starts a DecodeMjpgToMp4 task that
		// writes into the source file's directory.
		@Override
		public void onClick(View v) {
			//the convert button id is listview index + convertId
			int realPosition = v.getId()-convertId;
			//find thisFileName and find exist
			File getFile = fileList.get(realPosition);
			String thisFileName = getFile.getName();
			String outPutPath = "";
			String path = getFile.getAbsolutePath();
			// Cutting the file name off the end leaves the directory with its trailing separator, so
			// /sdcard/v/a.mjpg gives /sdcard/v/ and the mp4 lands beside its source.
			outPutPath = path.substring(0, path.length()-thisFileName.length());
			
			//Get File Name dialog
			final EditText et = new EditText(context);
			AlertDialog.Builder  MyAlertDialog = new AlertDialog.Builder(context); 
			MyAlertDialog.setTitle("Please input a file name:"); //建立輸入視窗
			MyAlertDialog.setView(et);
			// These final copies are captured by the dialog listener, which runs later, after this
			// method has returned.
			final String pathFinal = path; 
			final String outPutPathFinal = outPutPath;
			//outputFileName is the string for mp4 file name
			DialogInterface.OnClickListener ListClick =	new DialogInterface.OnClickListener()
	        {
	            public void onClick(DialogInterface dialog, int which)
	            {
	            	// A name with no .mp4 anywhere in it gets the suffix, so clip becomes
	            	// clip.mp4, while clip.mp4.bak is kept as typed; an empty entry becomes .mp4.
	            	String tmpFileName = et.getText().toString();
	            	if(tmpFileName.contains(".mp4")==false){
	            		 tmpFileName = tmpFileName+".mp4";
	            	}
	            	String outputFileName = outPutPathFinal+tmpFileName;
					// A previous conversion is not cancelled when it is replaced. It keeps
					// running, and because mp4Decoder no longer points at it, it leaves the field
					// and the surface alone when it ends.
					if(mp4Decoder == null){
						mp4Decoder = new DecodeMjpgToMp4(pathFinal);
						mp4Decoder.execute(outputFileName);
					}else{
						mp4Decoder = null;
						mp4Decoder = new DecodeMjpgToMp4(pathFinal);
						mp4Decoder.execute(outputFileName);
					}
	            }
	        };
		    MyAlertDialog.setPositiveButton("確定", ListClick); 
		    // A null listener on the neutral button just dismisses the dialog.
		    MyAlertDialog.setNeutralButton("取消", null); 
		    MyAlertDialog.show();
		}
	};
	
	/**
	 * Deletes the row's file and removes the row only when the file exists; a path that is already
	 * gone leaves the list unchanged.
	 */
	private View.OnClickListener deleteUse  = new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				//the delete button id is listview index + deleteId
				int realPosition = v.getId()-deleteId;
				//find thisFileName and find exist
				File getFile = fileList.get(realPosition);
				String thisFileName = getFile.getAbsolutePath();
				Log.d("FilePathAdapter","thisFileName: "+thisFileName);
				File thisfile = new File(thisFileName);
				if (thisfile.exists()) {
					thisfile.delete();
					Log.d("mp4 file exist", "因為檔案存在，所以已經刪除完畢");
					// Removing by index shifts the later rows down by one, and the notify rebinds
					// them so their button ids match their new positions.
					fileList.remove(realPosition);
					notifyDataSetChanged();
				}

			}
	};
	
	
	
	/*==========以下是供motherActivity呼叫的Function===============*/
	private void setDefaultBitmap(Bitmap useBitmap){
		// Runs on the UI thread from onProgressUpdate. videoRender and glSurface must already
		// exist, which means getafterSettingGLSurfaceView has to have been called.
		videoRender.setBitmap(useBitmap);
		glSurface.requestRender();
	}
	
	//parent layout that the glSurface is added to while playing
	public void setParentMainLayout(RelativeLayout mainLayout){
		// Must be set before a task is constructed, because the task constructors decide at that
		// point whether the surface joins the layout.
		parentMainLayout = mainLayout;
		
	}
	
	/**
	 * Acts only while the current playback is marked as playing. Clearing the flag ends the read
	 * loop at its next check. cancel(true) interrupts a sleep between frames and makes completion
	 * go to onCancelled instead of onPostExecute. A running conversion is not touched.
	 */
	public void stopVideo(){
		Log.d("Check","進入停止播放的模式！");
		if(bitmapDecoder!=null){
			if(bitmapDecoder.isPlay()){
				Log.d("Check","試圖要關閉播放");
				bitmapDecoder.stopPlay();
				bitmapDecoder.cancel(true);
			}
		}
	}
	
	/**
	 * Plays an mjpg file by cutting it into JPEG frames and drawing each one on glSurface.
	 * isPlaying is the stop flag read by stopVideo.
	 */
	private class DecodeMjpgToBitmap extends AsyncTask<String, Bitmap, Boolean>{
		private String fileName;
		private FileInputStream thisStream = null; //取得影片檔案
		private ByteArrayOutputStream thisOutputStream = null; 
		private BitmapFactory.Options options;
		private BufferedInputStream bufferIs = null; //存貯從影片檔取得的Byte[]
		private byte[] thisByte = null;
		private boolean ifSuccess = false; 
		private boolean ifGetStartPoint = false; //是否要去判斷這個資料來此影片的開頭
		private final float processRate = 100.0f;
		/**
		 * The JPEG start-of-image and end-of-image markers delimit each frame inside the mjpg
		 * stream.
		 */
		private final byte[] SOI_MARKER = {(byte) 0xFF ,(byte) 0xD8};
		private final byte[] EOF_MARKER = { (byte) 0xFF, (byte) 0xD9 }; //mjpgEnd flag
		private int startPointIndex;
		private int endPointIndex;
		private int perFrameSec = 40;  //每個Frame約40ms
		/**
		 * Set by the constructor only when the surface could be added. Without it, doInBackground
		 * skips the read loop and still reports success.
		 */
		private boolean hasParentMainLayout = false;
		/**
		 * Cleared by stopPlay from the UI thread and by the end callbacks; the read loop checks it
		 * before each chunk.
		 */
		private boolean isPlaying = false;
		
		/**
		 * Built on the UI thread inside the click handler, so it can change the layout here. A
		 * null or empty name leaves fileName and the buffers unset.
		 */
		public DecodeMjpgToBitmap(String fileName){
			if(fileName!=null && !fileName.isEmpty()){
				this.fileName = fileName;
				thisOutputStream = new ByteArrayOutputStream(); 
				startPointIndex = 0;
				endPointIndex = 0;
				thisByte = new byte[1024];
				if(parentMainLayout!=null && glSurface!=null){
					// An earlier task may still hold the surface in the layout.
					parentMainLayout.removeView(glSurface);
					// addView throws IllegalStateException for a view that still has a parent,
					// which the removal just before it prevents.
					parentMainLayout.addView(glSurface);
					hasParentMainLayout = true;
				}
			}
			
			//option 基本設定,把一些Bitmap.Config需要設定的屬性在這邊先做完																
			options = new BitmapFactory.Options();
			// Frames decode as RGB_565, two bytes per pixel, with dithering off and speed favoured
			// over quality.
			options.inDither = false;
			options.inScreenDensity = 320;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPreferQualityOverSpeed = false;
		}
		
		/**
		 * Reads the file in 1024-byte chunks and sorts each chunk by where its markers fall. A
		 * start alone opens a frame, and an end alone closes one. An end before a start closes one
		 * frame and opens the next. A chunk with neither marker is appended while a frame is open.
		 * Each closed frame is decoded and published, then the thread sleeps so that frames come
		 * no faster than one per perFrameSec.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			int readFileResult = 0;
			byte[] outPutByte = null;
			boolean hasFFD8 = false;
			Bitmap thisBitmap = null; 
			long deCodeStartTime = 0;
			long deCodeEndTime = 0;
			long bitmapStartTime = 0;
			long bitmapEndTime = 0;
			int ffd8;
			int ffd9;
			isPlaying = true;
			try {
				thisStream = new FileInputStream(new File(this.fileName));
				bufferIs = new BufferedInputStream(thisStream, 5192);
				thisOutputStream = null;
				thisOutputStream = new ByteArrayOutputStream(); 
				readFileResult = bufferIs.read(thisByte);  //先作一次read检测有没有读到东西
				//判定是否有讀到東西如果有就進入迴圈
				if(hasParentMainLayout){
					while(readFileResult > -1 && isPlaying==true){
						//要先判定是否有FFD8的存在
						ffd9 = getByteIndex(thisByte,EOF_MARKER,0);
						ffd8 = getByteIndex(thisByte,SOI_MARKER,0);
						if(ffd8>=0 && ffd9<0){ //SOI_MARKERINDEX>=0: a frame may start at the chunk's first byte
							//如果有找到第一個FFD8 的話就在最左邊的byte記錄
							deCodeStartTime = System.currentTimeMillis();
							// Copies from the marker to the end of the chunk; the rest of the
							// frame arrives in later chunks.
							thisOutputStream.write(thisByte, ffd8, (thisByte.length-(ffd8)));
							hasFFD8 = true; //確定有找到
							
						}else if(ffd8>0 && ffd9>=0){ //EOF_MARKERINDEX>=0 找到EOFENDPOINT
							//如果找到EOF
							if(ffd9<ffd8){ //位置是再ffd8前面的
								// Copies the chunk up to the end marker plus the two bytes after
								// it. For example, with ffd9 at 100, it copies indices 0 through
								// 103.
								thisOutputStream.write(thisByte, 0, ffd9+4);
								thisOutputStream.flush();
								outPutByte = thisOutputStream.toByteArray();
								deCodeEndTime = System.currentTimeMillis();
								Log.d("get Image Data","DecodeTime: "+(deCodeEndTime-deCodeStartTime));
								bitmapStartTime = System.currentTimeMillis();
								// decodeByteArray returns null for a frame it cannot decode, and
								// that null is still published.
								thisBitmap = BitmapFactory.decodeByteArray(outPutByte,0,outPutByte.length ,options);
								bitmapEndTime = System.currentTimeMillis();
								publishProgress(thisBitmap);
								Log.d("BitmapFactory時間","共: "+(bitmapEndTime-bitmapStartTime));
								//這邊主要是判斷是否要把執行緒休眠
								if( (bitmapEndTime-deCodeStartTime) < perFrameSec){
									int sleepTime = (int) (perFrameSec - (bitmapEndTime-deCodeStartTime));
									if(sleepTime>0){
										try {
											Thread.sleep(sleepTime);
											Log.d("Sleep","暫停："+sleepTime+"ms.");
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
								
								//先把暫存區全部清空
								thisOutputStream.reset();
								thisOutputStream.close();
								thisOutputStream = null;
								thisOutputStream = new ByteArrayOutputStream(); //因為是用ByteArrayOutPutStream 所以要重new一個
								deCodeStartTime = System.currentTimeMillis();
								// The start marker in this same chunk opens the next frame, so the
								// frame after the split is kept.
								thisOutputStream.write(thisByte, ffd8, (thisByte.length-(ffd8)));
								hasFFD8 = true;//因為剛好是把FFD8接續起來
								
							}
						}else if(ffd8<0 && ffd9>=0){
							//這邊如果有找到一個FFD9元素,而前面沒有找到 FFD8的情況,代表FFD8在前面步題
							thisOutputStream.write(thisByte, 0, ffd9+2);
							thisOutputStream.flush();
							outPutByte = thisOutputStream.toByteArray();
							deCodeEndTime = System.currentTimeMillis();
							Log.d("get Image Data","DecodeTime: "+(deCodeEndTime-deCodeStartTime));
							bitmapStartTime = System.currentTimeMillis();
							thisBitmap = BitmapFactory.decodeByteArray(outPutByte,0,outPutByte.length ,options);
							bitmapEndTime = System.currentTimeMillis();
							Log.d("BitmapFactory時間","共: "+(bitmapEndTime-bitmapStartTime));
							publishProgress(thisBitmap);
							//這邊主要是判斷是否要把執行緒休眠
							if( (bitmapEndTime-deCodeStartTime) < perFrameSec){
								int sleepTime = (int) (perFrameSec - (bitmapEndTime-deCodeStartTime));
								if(sleepTime>0){
									try {
										Thread.sleep(sleepTime);
										Log.d("Sleep","暫停："+sleepTime+"ms.");
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
							
							//先把暫存區全部清空
							thisOutputStream.reset();
							thisOutputStream.close();
							thisOutputStream = null;
							thisOutputStream = new ByteArrayOutputStream(); //因為是用ByteArrayOutPutStream 所以要重new一個
							// No frame is open again until a chunk with a start marker arrives, so
							// any chunks in between are dropped.
							hasFFD8 = false;
						}else if(hasFFD8 == true){ //如果曾經找到，這個就是中間的資料
							thisOutputStream.write(thisByte, 0, thisByte.length);
						}
						readFileResult = bufferIs.read(thisByte);
					}
				}
				//收尾
				thisStream.close();
				thisStream = null;
				bufferIs.close();
				bufferIs = null;
				
				ifSuccess = true;
			} catch (FileNotFoundException e) {
				 e.printStackTrace();
			} catch (IOException e) {
				 e.printStackTrace();
			}
			// The result is false only when opening or reading the file threw.
			return ifSuccess;			
		}
		
		@Override
		protected void onProgressUpdate(Bitmap... values){
			super.onProgressUpdate(values);
			// Runs on the UI thread, which is where the render request for the surface is made.
			setDefaultBitmap(values[0]);
		}
		
		@Override
		protected void onCancelled(Boolean result){
			super.onCancelled(result);
			isPlaying = false;
			// onPostExecute calls this on success, so both endings share the same cleanup.
			// Clearing bitmapDecoder means stopVideo no longer sees this task. A playback stopped
			// for a newer one, or a pending conversion, keeps the surface.
			if(result==true){
				Toast.makeText(context, "影片己播完", Toast.LENGTH_SHORT).show();
				if(bitmapDecoder==this){
					if(parentMainLayout!=null && glSurface!=null && mp4Decoder==null){
						parentMainLayout.removeView(glSurface);
					}
					bitmapDecoder = null;
				}
				Log.d("Check!","影片已經關閉！");
			}else{
				// Reached only when a cancelled task had failed. bitmapDecoder stays set, and a
				// later play click replaces it after stopVideo finds it not playing.
				Log.e("DecodeMjpgToBitmap","parentMainLayout is null or glSurface is null !!");
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result){
			super.onPostExecute(result);
			isPlaying = false;
			if(result){
				onCancelled(result);
			}
		}
		
		/**
		 * Maps 0 to 9 onto '0' to '9', and 10 upward onto letters from 'a', so 11 gives 'b'.
		 */
		public char toHexChar(int i) {
			if ( (0 <= i) && (i <= 9) ) {
				return (char)(i + '0');
			} else {
				return (char)((i-10) + 'a');
			}
		}
		
		/*============尋找byte[] common ============*/
		/* input :
		 * 3 arguments
		 * 1. original byte[]
		 * 2. byte[] that is what will be check if its source byte[] 
		 * 3. offset -> its mean the array list how much of position that start at.
		 * return
		 * index -> returns index if find something,no find,returns -1
		 */
		private int getByteIndex(byte[] source,byte[] checkString,int offset){
			int index = -1;
			int SequenceIndex = 0;
			// The loop stops before the last byte, so a marker is found only when both of its
			// bytes lie inside the array.
			for(int i = offset; i < source.length-1; i++){
				if(source[i] == checkString[SequenceIndex]){
					SequenceIndex=0;
					i++;
					boolean needToCheck = true;
					SequenceIndex++;
					while ( SequenceIndex < checkString.length && needToCheck==true){
						if(source[i] == checkString[SequenceIndex]){
							SequenceIndex++;
							i++;
						}else{
							SequenceIndex = 0;
							needToCheck = false;
						}
					}
					if(SequenceIndex>=checkString.length){
						// Trace: searching for FF D8 in {00, FF, D8, 01} matches at i=1 and moves
						// i to 3, so the result is 3 minus 2, which is 1, the index of the
						// marker's first byte. Setting i to the last index then ends the for loop
						// after this first match.
						index = i-(checkString.length); //return a indexOdIndex Finish index
						i = source.length-1;
					}
				}
			}
			return index;
		};
		
		public boolean isPlay(){
			// Read by stopVideo to decide whether this task still needs stopping.
			return this.isPlaying;
		}
		
		public void stopPlay(){
			// Takes effect at the loop's next chunk check, not immediately.
			this.isPlaying = false;
		}
	}
	
	/**
	 * Uses the same frame splitting as DecodeMjpgToBitmap, without pacing or a stop check. Each
	 * decoded frame goes to MP4Encoder, and progress is reported through the VideoUtility context.
	 * params[0] is the output mp4 path.
	 */
	private class DecodeMjpgToMp4 extends AsyncTask<String, Bitmap, Boolean>{
		private String fileName;
		private FileInputStream thisStream = null; //取得影片檔案
		private ByteArrayOutputStream thisOutputStream = null; 
		private BufferedInputStream bufferIs = null; //存貯從影片檔取得的Byte[]
		private byte[] thisByte = null;
		private boolean ifSuccess = false; 
		private boolean ifGetStartPoint = false; //是否要去判斷這個資料來此影片的開頭
		private final float processRate = 100.0f;
		private final byte[] SOI_MARKER = { (byte) 0xFF, (byte) 0xD8 };
		private final byte[] EOF_MARKER = { (byte) 0xFF, (byte) 0xD9 }; //mjpgEnd flag
		private int startPointIndex;
		private int endPointIndex;
		/**
		 * Both values come from available() on the raw file stream; remainFileLength is read after
		 * each frame and drives the percentage in onProgressUpdate.
		 */
		private int totalFileLength;
		private int remainFileLength;
		private boolean isPlaying = false;
		private boolean hasParentMainLayout = false;
		private BitmapFactory.Options options;
		private MP4Encoder thisEncoder;

			
		public DecodeMjpgToMp4(String fileName){
			// isPlaying is set here, whereas the playback task sets it in doInBackground.
			isPlaying = true;
			if(fileName!=null && !fileName.isEmpty()){
				this.fileName = fileName;
				thisOutputStream = new ByteArrayOutputStream(); 
				startPointIndex = 0;
				endPointIndex = 0;
				thisByte = new byte[1024];
				if(parentMainLayout!=null && glSurface!=null){
					// An earlier task may still hold the surface in the layout.
					parentMainLayout.removeView(glSurface);
					// The surface is removed and then re-added, as in the playback task, for the
					// same IllegalStateException reason.
					parentMainLayout.addView(glSurface);
					hasParentMainLayout = true;
				}
			}
			
			//option 基本設定,把一些Bitmap.Config需要設定的屬性在這邊先做完																
			options = new BitmapFactory.Options();
			options.inDither = false;
			options.inScreenDensity = 320;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPreferQualityOverSpeed = false;
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			// Uses the same chunk sorting as playback, but without sleeping and without a stop
			// flag. Each decoded frame is passed to thisEncoder and published along with the
			// remaining byte count. An empty file skips the loop and still reports success.
			int readFileResult = 0;
			byte[] outPutByte = null;
			boolean hasFFD8 = false;
			Bitmap thisBitmap = null; 
			long deCodeStartTime = 0;
			long deCodeEndTime = 0;
			long bitmapStartTime = 0;
			long bitmapEndTime = 0;
			int ffd8;
			int ffd9;
			
			try {
				thisStream = new FileInputStream(new File(this.fileName));
				//取得總長度
				totalFileLength = thisStream.available();
				if(totalFileLength>0){
					bufferIs = new BufferedInputStream(thisStream, 5192);
					thisOutputStream = null;
					thisOutputStream = new ByteArrayOutputStream(); 
					if(hasParentMainLayout){
						//Here is must start using MP4Encoder
						//params[0] is the output mp4 file, an existing file is deleted first
						String outputFileName = params[0];
						File thisfile = new File(outputFileName);
						if (thisfile.exists()) {
							thisfile.delete();
							Log.d("mp4 file exist", "因為檔案存在，所以已經刪除完畢");
						}
						
						
						// The encoder is created only on this path, that is, when the constructor
						// added the surface to the layout.
						thisEncoder = new MP4Encoder(new File(outputFileName));
						readFileResult = bufferIs.read(thisByte);  //先作一次read检测有没有读到东西
						
						
						//判定是否有讀到東西如果有就進入迴圈
						while(readFileResult > -1){
							
							/*===============Encoder 進行編碼==================*/			
							//要先判定是否有FFD8的存在
							ffd9 = getByteIndex(thisByte,EOF_MARKER,0);
							ffd8 = getByteIndex(thisByte,SOI_MARKER,0);
							if(ffd8>=0 && ffd9<0){ //SOI_MARKERINDEX>=0: a frame may start at the chunk's first byte
								//如果有找到第一個FFD8 的話就在最左邊的byte記錄
								deCodeStartTime = System.currentTimeMillis();
								thisOutputStream.write(thisByte, ffd8, (thisByte.length-(ffd8)));
								hasFFD8 = true; //確定有找到
								
							}else if(ffd8>0 && ffd9>=0){ //EOF_MARKERINDEX>=0 找到EOFENDPOINT
								//如果找到EOF
								if(ffd9<ffd8){ //位置是再ffd8前面的
									// Same copy length as in playback: up to the end marker and
									// two bytes past it.
									thisOutputStream.write(thisByte, 0, ffd9+4);
									thisOutputStream.flush();
									outPutByte = thisOutputStream.toByteArray();
									deCodeEndTime = System.currentTimeMillis();
									Log.d("get Image Data","DecodeTime: "+(deCodeEndTime-deCodeStartTime));
									bitmapStartTime = System.currentTimeMillis();
									thisBitmap = BitmapFactory.decodeByteArray(outPutByte,0,outPutByte.length ,options);
									bitmapEndTime = System.currentTimeMillis();
									Log.d("BitmapFactory時間","共: "+(bitmapEndTime-bitmapStartTime));
									// A frame that fails to decode is not encoded, but it is still
									// published.
									if(thisBitmap!=null){
										thisEncoder.encodeImage(thisBitmap);
									}
									
									// This is read on the raw stream, which the buffer reads ahead
									// of, so the count can be lower than the bytes the loop has
									// yet to process.
									remainFileLength = thisStream.available();
									publishProgress(thisBitmap);
									//先把暫存區全部清空
									thisOutputStream.reset();
									thisOutputStream.close();
									thisOutputStream = null;
									thisOutputStream = new ByteArrayOutputStream(); //因為是用ByteArrayOutPutStream 所以要重new一個
									deCodeStartTime = System.currentTimeMillis();
									thisOutputStream.write(thisByte, ffd8, (thisByte.length-(ffd8)));
									hasFFD8 = true;//因為剛好是把FFD8接續起來
									
								}
							}else if(ffd8<0 && ffd9>=0){
								//這邊如果有找到一個FFD9元素,而前面沒有找到 FFD8的情況,代表FFD8在前面步題
								thisOutputStream.write(thisByte, 0, ffd9+2);
								thisOutputStream.flush();
								outPutByte = thisOutputStream.toByteArray();
								deCodeEndTime = System.currentTimeMillis();
								Log.d("get Image Data","DecodeTime: "+(deCodeEndTime-deCodeStartTime));
								bitmapStartTime = System.currentTimeMillis();
								thisBitmap = BitmapFactory.decodeByteArray(outPutByte,0,outPutByte.length ,options);
								bitmapEndTime = System.currentTimeMillis();
								Log.d("BitmapFactory時間","共: "+(bitmapEndTime-bitmapStartTime));
								if(thisBitmap!=null){
									thisEncoder.encodeImage(thisBitmap);
								}
									
								remainFileLength = thisStream.available();
								publishProgress(thisBitmap);
								//先把暫存區全部清空
								thisOutputStream.reset();
								thisOutputStream.close();
								thisOutputStream = null;
								thisOutputStream = new ByteArrayOutputStream(); //因為是用ByteArrayOutPutStream 所以要重new一個
								hasFFD8 = false;
							}else if(hasFFD8 == true){ //如果曾經找到，這個就是中間的資料
								thisOutputStream.write(thisByte, 0, thisByte.length);
							}
							readFileResult = bufferIs.read(thisByte);
						}	
					
					}
					//Encode合成MP4
					thisEncoder.finish();
					bufferIs.close();
					bufferIs = null;
				}
				thisStream.close();
				thisStream = null;
				
				ifSuccess = true;
			} catch (FileNotFoundException e) {
				 e.printStackTrace();
			} catch (IOException e) {
				 e.printStackTrace();
			}
			
			// The result is false only when opening or reading threw an IOException.
			return ifSuccess;					
		}
		
		@Override
		protected void onProgressUpdate(Bitmap... values){
			super.onProgressUpdate(values);
			setDefaultBitmap(values[0]);
			// Computes (total minus remaining) × 100 / total in long arithmetic, so a
			// 1,000,000-byte file with 250,000 bytes left gives 75 without int overflow.
			// publishProgress is reached only when totalFileLength is above 0.
			int completeProcess = (int)Math.abs(((totalFileLength - remainFileLength)*100L)/totalFileLength);
			// context must be a VideoUtility, or the cast throws ClassCastException.
			VideoUtility thisActivity = (VideoUtility)context;
			thisActivity.showConvertProcess(completeProcess, remainFileLength);
		}
		
		@Override
		protected void onCancelled(Boolean result){
			super.onCancelled(result);
			VideoUtility thisActivity = (VideoUtility)context;
			thisActivity.closeConvertProcess();
			isPlaying = false;
			if(result==true){
				Toast.makeText(context, "影片己轉檔完成!!", Toast.LENGTH_SHORT).show();
				// The field is cleared only while it still points at this task, and the surface
				// stays in place while a playback holds it.
				if(mp4Decoder==this){
					if(parentMainLayout!=null && glSurface!=null && bitmapDecoder==null){
						parentMainLayout.removeView(glSurface);
					}
					mp4Decoder = null;
				}
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result){
			super.onPostExecute(result);
			VideoUtility thisActivity = (VideoUtility)context;
			thisActivity.closeConvertProcess();
			isPlaying = false;
			// Success goes through onCancelled for the toast and the cleanup; a failed run only
			// hides the progress display.
			if(result)
				onCancelled(result);
		}
		
		public boolean isPlay(){
			return this.isPlaying;
		}
		
		/**
		 * Same mapping as the playback task's toHexChar; for example, 14 gives 'e'.
		 */
		public char toHexChar(int i) {
			if ( (0 <= i) && (i <= 9) ) {
			return (char)(i + '0');
			} else {
			return (char)((i-10) + 'a');
			}
		}
		
		/**
		 * Same search as in DecodeMjpgToBitmap: returns the index where checkString first starts
		 * in source, or -1.
		 */
		private int getByteIndex(byte[] source,byte[] checkString,int offset){
			int index = -1;
			int SequenceIndex = 0;
			for(int i = offset; i < source.length-1; i++){
				if(source[i] == checkString[SequenceIndex]){
					SequenceIndex=0;
					i++;
					boolean needToCheck = true;
					SequenceIndex++;
					while ( SequenceIndex < checkString.length && needToCheck==true){
						if(source[i] == checkString[SequenceIndex]){
							SequenceIndex++;
							i++;
						}else{
							SequenceIndex = 0;
							needToCheck = false;
						}
					}
					if(SequenceIndex>=checkString.length){
						// i has moved past the matched bytes, so subtracting the marker length
						// gives the index of the match's first byte.
						index = i-(checkString.length); //return a indexOdIndex Finish index
						i = source.length-1;
					}
				}
			}
			return index;
		};
	}
}
