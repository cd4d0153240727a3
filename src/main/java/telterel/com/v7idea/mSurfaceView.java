/*
 * Shows a stream of encoded still images on a SurfaceView and plays received audio, with side
 * paths for saving the current image and recording frames. A caller pushes each image's bytes
 * through setNewImage, which keeps them in newImageData, appends them to an open recording and
 * raises ifNeedToReplace; every later draw call then decodes those bytes and stretches them to the
 * view size until completedUpdateImage clears the flag. Start and Stop pair audio playback with
 * visibility, and speakerWriteData feeds PCM to the AudioTrack made in startAudioReceiving. The
 * MediaCodec and MediaMuxer helpers expect prepareEncoder first, drainEncoder while encoding, and
 * releaseEncoder last.
 */
package telterel.com.v7idea;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.text.format.Time;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.jcodec.codecs.h264.encode.RateControl;

public class mSurfaceView extends SurfaceView implements SurfaceHolder.Callback{
	public static final String TAG="VIDEOCAPTURE";
	private static final boolean VERBOSE=false;	//輸出編碼細節，開啟可能導致程式變慢
	private mSurfaceView thisView=null;
	private Context thisContext=null;
	private RemoteControlApp thisApp=null;
	private int dispHeight;
	private int dispWidth;
	private Rect thisRect;
	private Thread go=null;
	private SurfaceHolder thisSurfaceHolder=null;
	private Paint thisPaint=null;
	private Rect encodeRect=null;
	private Surface screenSurface=null;
	private Parcel canvasParcel=null;
	private Bitmap newBitmap=null;
	/**
	 * Set by setNewImage and updateImage and cleared only by completedUpdateImage; while it is
	 * true, each draw decodes newImageData again.
	 */
	private boolean ifNeedToReplace=false;
	private byte[] newImageData=null;
	/**
	 * Counts draw calls, including those with a null canvas or no pending image; callers read it
	 * with getFrameCount and reset it with clearFrameCount.
	 */
	private int frameCount=0;
	
	/**
	 * Playback format used by startAudioReceiving: 16000 samples per second of mono 16-bit PCM,
	 * which is 16000 × 2 = 32000 bytes per second.
	 */
	private int sampleRate=16000;
	private int channelConfig=AudioFormat.CHANNEL_IN_MONO;
	private int playChannelConfig=AudioFormat.CHANNEL_OUT_MONO;
	private int audioFormat=AudioFormat.ENCODING_PCM_16BIT;
	public AudioTrack speaker;
	boolean recording=false;
	private int thisSDKVersion=0;
	private MediaRecorder recorder;
	private RateControl rc=null;
	
	//MediaMuxer+MediaCodec
	private MediaCodec mEncoder;
	private MediaMuxer mMuxer;
	private MediaCodec.BufferInfo mBufferInfo; 
	private int mTrackIndex;
	private boolean mMuxerStarted;
	private int bmpWidth=0;
	private int bmpHeight=0;
	/**
	 * MPEG-4 Part 2 video; with FRAME_RATE 25 and IFRAME_INTERVAL 4 seconds, the encoder is asked
	 * for a key frame about every 25 × 4 = 100 frames.
	 */
	private static final String MIME_TYPE="video/mp4v-es";
	private static final int FRAME_RATE=25;
	private static final int IFRAME_INTERVAL=4;
	public mSurfaceView(Context context, int ScreenWidth, int ScreenHeight) {
    		super(context);
    		thisContext=context;
    		thisView=this;
    		// The application object must be a RemoteControlApp or this cast throws
    		// ClassCastException; it supplies the SDK version and the video storage path.
    		thisApp=(RemoteControlApp) thisContext.getApplicationContext();
    		thisSDKVersion=Build.VERSION.SDK_INT;
    		thisSurfaceHolder=this.getHolder();
    		thisSurfaceHolder.addCallback(this);
    		thisSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
    		thisSurfaceHolder.setKeepScreenOn(true);
    		thisPaint=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    		dispWidth=ScreenWidth;
    		dispHeight=ScreenHeight;
    		Log.d("Surface大小", "寬度："+dispWidth);
    		Log.d("Surface大小", "高度："+dispHeight);
    		// thisRect is the destination of every drawn frame, so images of any size are
    		// stretched to the ScreenWidth × ScreenHeight passed in; encodeRect is a fixed 640 ×
    		// 480 box, the same size as mWidth and mHeight.
    		thisRect=new Rect(0,0,dispWidth,dispHeight);
    		encodeRect=new Rect(0,0,640,480);
    		
    		// Hardware layers exist only from API 11, hence the check on the app-reported SDK
    		// level.
    		if (thisApp.getSDKVersion()>=11) this.setLayerType(SurfaceView.LAYER_TYPE_HARDWARE, thisPaint);
    		
    		this.buildDrawingCache(true);

	
	}
	
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			screenSurface=holder.getSurface();	//取得原始的surface，給MediaCodec使用來輸出畫面
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			
		}
		
		@Override
	    public void draw(Canvas canvas)
	    {
	    	 // Counted before the null check so that every call is tallied.
	    	 frameCount++;
	    	 if (canvas!=null){	    		 
	    		 // Decoding happens on each draw while the flag is set, not once per setNewImage,
	    		 // so a redraw without new bytes decodes the same data again.
	    		 if (ifNeedToReplace){	    			 
	    			 if ((newImageData!=null)&&(newImageData.length>0))	
	    			 { 
	    				 // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, so a 640 ×
	    				 // 480 frame takes 614400 bytes instead of 1228800; dithering and the
	    				 // quality preference are turned off for speed.
	    				 BitmapFactory.Options opt = new BitmapFactory.Options();
	    				 opt.inDither = false;
	    				 opt.inScreenDensity=320;
	    				 opt.inPreferredConfig = Bitmap.Config.RGB_565;
	    				 opt.inPreferQualityOverSpeed = false;
	    				 
	    				 // decodeByteArray returns null for bytes it cannot decode, and such a
	    				 // frame draws nothing; the null source rectangle makes the whole bitmap
	    				 // scale into thisRect.
	    				 newBitmap=BitmapFactory.decodeByteArray(newImageData, 0, newImageData.length,opt);    				 
	    				 if(newBitmap!=null){
	    					 canvas.drawBitmap(newBitmap,null,thisRect,null);
	    				 }
	    			 }
	    		 }else if (newBitmap==null){
	    			 Log.d("Refresh image error","no bm or canvas");
	    		 }
	    		 	    		 
	    	 }
	     
	    }
		
		public void Start(){
			startAudioReceiving();
			setVisibility(View.VISIBLE);
		};
		
		/**
		 * Reverses Start: stops image decoding, hides the view, then stops and releases the
		 * speaker; a later Start builds a new AudioTrack, since a released one cannot play again.
		 */
		public void Stop(){
			completedUpdateImage();	//關閉強制刷新圖像，使畫面靜止
			setVisibility(View.INVISIBLE);
			closeAudioReceiving();
			System.gc();	//避免內存消耗太大
		}
		
		public void setNewImage(byte[] newImage){
			// Stores the caller's array itself, not a copy, so the caller must not refill it while
			// it may still be drawn or saved.
			newImageData=newImage;	
			// Goes to the recording before the display flag is set; with no recording open this
			// writes nothing.
			recordVideoProcess(newImage,null);
			
			updateImage();	//執行一遍刷新圖像
			
		}
		
		public void updateImage(){
			ifNeedToReplace=true;
		}
		
		public void completedUpdateImage(){
			ifNeedToReplace=false;
		}
		
		public boolean getUpdateImageStatus(){
			return ifNeedToReplace;
		}
		
		public int getFrameCount(){
			return frameCount;
		}
		
		public void clearFrameCount(){
			frameCount=0;
		}
		
		/**
		 * Returning false leaves touches unconsumed, so they pass on to the parent or views
		 * behind.
		 */
		@Override
	    public boolean onTouchEvent(MotionEvent event){
	    	return false;
	    }
		
		public void startAudioReceiving() {
			// Twice the platform minimum gives the stream slack against gaps between
			// speakerWriteData calls; MODE_STREAM means audio arrives only through later write
			// calls.
			int minBufSize = AudioTrack.getMinBufferSize(sampleRate, playChannelConfig, audioFormat)*2;
	 	    speaker = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, playChannelConfig, audioFormat,
	 	    		minBufSize, AudioTrack.MODE_STREAM);
	 	    speaker.play();
	 	    Log.d("Audio", "set speak to play!");
	 	   
	 	}
		
		public void closeAudioReceiving() {
			 // Only a playing track is stopped and released; a track that is paused or already
			 // stopped is left alone, and speaker keeps its reference either way.
			 if (speaker != null&&(speaker.getPlayState()==AudioTrack.PLAYSTATE_PLAYING)) {
			    	speaker.stop();
			    	speaker.release();
		     }
		}
		
		public void speakerWriteData(byte[] buffer){
			
			// Data arriving while the track is not playing is dropped, not queued; in stream mode
			// write blocks until the bytes fit in the track buffer.
			if (speaker != null&&(speaker.getPlayState()==AudioTrack.PLAYSTATE_PLAYING)){
				speaker.write(buffer,0,buffer.length);
			}
				
		}
		
		public void saveImageToFile(){
			// Does nothing until an image has arrived; otherwise it writes the latest encoded
			// bytes unchanged as a .jpg.
			if (newImageData!=null){
			Time time=new Time();
			time.setToNow();
			java.util.Calendar c=java.util.Calendar.getInstance();
			String year    =Integer.toString(c.get(java.util.Calendar.YEAR)); 
			// Calendar.MONTH counts from 0, hence the +1.
			String month    =Integer.toString((c.get(java.util.Calendar.MONTH)+1));
			String day    =Integer.toString(c.get(java.util.Calendar.DAY_OF_MONTH)); 
			String hour    =Integer.toString(c.get(java.util.Calendar.HOUR_OF_DAY)); 
			String min    =Integer.toString(c.get(java.util.Calendar.MINUTE)); 
			String sec    =Integer.toString(c.get(java.util.Calendar.SECOND)); 
			
			// The name is built before zero padding while the folder uses the padded values: month
			// 3 and day 5 give a folder ending in 0305 but a name containing _3_5_; hour, minute
			// and second join unpadded, so 1, 2 and 3 give 123.
			String fileName="camera_"+year+"_"+month+"_"+day+"_"+hour+min+sec+".jpg";
			String uploadFilePath="/camera";
			// Images go under a fixed subfolder of the public Pictures directory, then into one
			// folder per day named year, month and day.
			String file_path=getSDCardPath()+"/iReceiver";
			File dir=new File(file_path);

			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			if(month.length()<2){
				month="0"+month;
			}
			if(day.length()<2){
				day="0"+day;
			}	
			
			uploadFilePath=uploadFilePath+"/"+year+month+day;
		
			file_path=file_path+"/"+year+month+day;
		
			dir=new File(file_path);

			if (!dir.exists()) {
				dir.mkdirs();
			}
						 
			Log.d("Camera", "年: "+time.year+" 月: "+time.month+" 日: "+time.monthDay+" 時: "+time.hour+" 分: "+time.minute+" 秒: "+time.second);
			Log.d("Save File Path",file_path+"/"+fileName);
			try {
				FileOutputStream fos=new FileOutputStream(file_path+"/"+fileName);
				try {
					fos.write(newImageData);
				} finally {
					fos.close();
				}
				
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				// insertImage decodes the saved file and adds it to the media store with the file
				// name as title; it runs even when the write above failed, and then its
				// FileNotFoundException is only printed.
				MediaStore.Images.Media.insertImage(thisContext.getContentResolver(), file_path+"/"+fileName, fileName,"iReceiverPhoto");
				Log.d("Save","save file to dcim");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			}
		}
		
		public static String getSDCardPath()

		{

			// Public Pictures directory of the primary external storage.
			File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

			return path.getAbsolutePath();

		}
		
		public String getSDExternalCardPath(){
			File path = Environment.getExternalStorageDirectory();
			
			return path.getAbsolutePath();
		}
		
		/**
		 * Recording state shared by startVideoRecord, recordVideoProcess and StopVideoRecord.
		 */
		private boolean ifStartToRecordVideo=false;	//是否開始錄像
		private FileOutputStream recordVideoOS=null;
		private int presentationTime=0;

		public String startVideoRecord(){	//開始錄像
		String file_path="";
		String fileName="";
		// A call while already recording opens nothing and returns just "/", because both path
		// parts are still empty.
		if (!ifStartToRecordVideo){
			Time time=new Time();
			time.setToNow();
			java.util.Calendar c=java.util.Calendar.getInstance();
			String year    =Integer.toString(c.get(java.util.Calendar.YEAR)); 
			String month    =Integer.toString((c.get(java.util.Calendar.MONTH)+1));
			String day    =Integer.toString(c.get(java.util.Calendar.DAY_OF_MONTH)); 
			String hour    =Integer.toString(c.get(java.util.Calendar.HOUR_OF_DAY)); 
			String min    =Integer.toString(c.get(java.util.Calendar.MINUTE)); 
			String sec    =Integer.toString(c.get(java.util.Calendar.SECOND)); 
			
	
			
			// Path comes from the application object; no per-day folder is added here, unlike
			// saveImageToFile.
			file_path=thisApp.getVideoStoragePath();
			
			
			Log.d("RemoteControlAPP.mSurfaceView", "得到檔案的路徑:"+file_path);
			
			
			File dir=new File(file_path);

			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			if(month.length()<2){
				month="0"+month;
			}
			if(day.length()<2){
				day="0"+day;
			}	
			dir=new File(file_path);

			if (!dir.exists()) {
				dir.mkdirs();
			}
			Log.d("Camera", "年: "+time.year+" 月: "+time.month+" 日: "+time.monthDay+" 時: "+time.hour+" 分: "+time.minute+" 秒: "+time.second);
			Log.d("Save File Path",file_path+"/"+fileName);
			try {
				if(thisSDKVersion>=18){
					// The .mjpg file holds each frame's encoded bytes back to back with no
					// container.
					fileName="videoTemp_"+year+"_"+month+"_"+day+"_"+hour+min+sec+".mjpg";
					
					recordVideoOS=new FileOutputStream(file_path+"/"+fileName);

				}else{
					fileName="videoTemp_"+year+"_"+month+"_"+day+"_"+hour+min+sec+".mjpg";
					recordVideoOS=new FileOutputStream(file_path+"/"+fileName);

				}
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			
			
			// The flag is set even if the stream failed to open; recordVideoProcess then writes
			// nothing because it also checks recordVideoOS for null.
			ifStartToRecordVideo=true;
		}
			
		return file_path+"/"+fileName;
		}
		
		public void StopVideoRecord(){
			if (ifStartToRecordVideo){
				Log.d("(START)Video Record Process!","Stop Video Record");
				if (recordVideoOS!=null){
					try {
						recordVideoOS.close();
						recordVideoOS.flush();
						Log.d("(complete)Video Record Process!","Stop Video Record");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				
				ifStartToRecordVideo=false;
			}

		}
		
		/**
		 * Appends the frame's bytes exactly as received while a recording is open; a failed write
		 * is printed and that frame is lost.
		 */
		public void recordVideoProcess(byte[] thisFrame,Bitmap thisBitmap){	//執行錄像功能
			
			if (thisFrame!=null){
				
				if ((ifStartToRecordVideo)&&(recordVideoOS!=null)){
					try {
						recordVideoOS.write(thisFrame);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
			
		}
		
		//============MediaCodec==================
		private Surface encodeSurface=null;
		/**
		 * 640 × 480 at 8000000 bits per second, which at 25 frames per second averages 320000
		 * bits, about 40000 bytes, per frame.
		 */
		private int mWidth=640;
		private int mHeight=480;
		private int mBitRate=8000000;
		@SuppressLint("NewApi")
		private void prepareEncoder(String fileName) {
			//MediaFormat，媒體格式設定
	    		try {
		            mBufferInfo = new MediaCodec.BufferInfo();  
					MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
			        // COLOR_FormatSurface means the encoder expects its input through a Surface
			        // rather than through input byte buffers.
			        int colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
			        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,colorFormat);
		            format.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
		            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
		            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
		            
		            
		            //建立MediaCodec編碼器並設定為編碼模式
		            mEncoder=MediaCodec.createEncoderByType(MIME_TYPE);	//建立編碼器
		            // configure must come before start; no output surface is given because encoded
		            // output is read from byte buffers in drainEncoder.
		            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		            mEncoder.start();
		            // Let's create the MediaMuxer
		            try {
		                // The muxer is created but not started; it can start only after the
		                // encoder reports its output format, which drainEncoder handles.
		                mMuxer=new MediaMuxer(fileName,MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
		            } catch (IOException ioe) {
		                throw new RuntimeException("MediaMuxer creation failed", ioe);
		            }

		            // Reset so the first INFO_OUTPUT_FORMAT_CHANGED in drainEncoder adds the track
		            // and starts the muxer.
		            mTrackIndex = -1;
		            mMuxerStarted = false;
					
					
				} catch (Throwable t) {
					// Rethrows any exception from setup unwrapped, so callers see the original
					// type, checked or not, without a throws clause.
					throw sneakyThrow(t);
				}
			
		}
		
		
		/**
		 * Each resource is released only if present and then set to null, so a second call skips
		 * what is already gone; the encoder stops before the muxer so no more samples reach it.
		 */
		private void releaseEncoder() {
			if (mEncoder != null) {
            	mEncoder.stop();
            	mEncoder.release();
            	mEncoder=null;
			}
			if(encodeSurface!=null){	//釋放輸出的surface
				encodeSurface.release();
				encodeSurface=null;
			}
            if (mMuxer != null) {
            	mMuxer.stop();
                mMuxer.release();
            	mMuxer=null;

            } 
		}

		private void drainEncoder(boolean endOfStream) {	
	    		// 10000 microseconds, so each dequeue waits at most 10 ms.
	    		final int TIMEOUT_USEC = 10000;	//等待輸出緩衝區的Timeout
	    		if (VERBOSE) Log.d(TAG, "drainEncoder(" + endOfStream + ")");
	
	    		// Signalling end of input makes the encoder emit a buffer flagged
	    		// BUFFER_FLAG_END_OF_STREAM, which is the only normal exit from the loop when
	    		// endOfStream is true.
	    		if (endOfStream) {
	    			if (VERBOSE) Log.d(TAG, "sending EOS to encoder");
	    			mEncoder.signalEndOfInputStream();
	    		}
	
	    		// Encoded data is looked up by index in this array, which is fetched again when
	    		// the encoder reports its buffers changed.
	    		ByteBuffer[] encoderOutputBuffers = mEncoder.getOutputBuffers();	
	    		while (true) {
	    			int encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
	    			if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {	//若緩衝區讀不到資料
	    				
	    				// no output available yet
	    				if (!endOfStream) {
	    					// Without end of stream there is nothing more to wait for, so the
	    					// method returns and the caller can feed more frames.
	    					break;		
	    				} else {
	    					if (VERBOSE) Log.d(TAG, "no output available, spinning to await EOS");
	    					
	    				}
	    			} else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
	    				// not expected for an encoder
	    				encoderOutputBuffers = mEncoder.getOutputBuffers();
	    			} else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
	    				// should happen before receiving buffers, and should only happen once
	    				if (mMuxerStarted) {
	    					throw new RuntimeException("format changed twice");
	    				}
	    				MediaFormat newFormat = mEncoder.getOutputFormat();
	    				Log.d(TAG, "encoder output format changed: " + newFormat);
	    	
	    				// now that we have the Magic Goodies, start the muxer
	    				Log.d(TAG, "Muxer起動");
	    				// The track comes from the encoder's actual output format, which carries
	    				// the codec config data; only after start does the muxer accept samples.
	    				mTrackIndex = mMuxer.addTrack(newFormat);
	    				mMuxer.start();
	    				mMuxerStarted = true;
	    			} else if (encoderStatus < 0) {
	    				Log.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
	    				// let's ignore it
	    			} else {
	    				ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
	    				if (encodedData == null) {
	    					throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
	    							" was null");
	    				}
	    	
	    				if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
	    					// The codec config data was pulled out and fed to the muxer when we got
	    					// the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
	    					if (VERBOSE) Log.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
	    					// Zeroing the size keeps config bytes out of the sample track while
	    					// the buffer is still released below.
	    					mBufferInfo.size = 0;
	    				}
	    				if (mBufferInfo.size != 0) {
	    	
	    					if (!mMuxerStarted) {
	    						throw new RuntimeException("muxer hasn't started");
	    					}
	    	
	    					// adjust the ByteBuffer values to match BufferInfo
	    					encodedData.position(mBufferInfo.offset);
	    					// With offset 0 and size 5000, position becomes 0 and limit 5000, so
	    					// exactly those 5000 bytes are written.
	    					encodedData.limit(mBufferInfo.offset + mBufferInfo.size);	    	
	    					mMuxer.writeSampleData(mTrackIndex, encodedData, mBufferInfo);	    										
	    					
	    				}
	    	
	    				// Every dequeued buffer is handed back to the codec, written or not, or
	    				// the encoder would run out of output buffers.
	    				mEncoder.releaseOutputBuffer(encoderStatus, false);
 
	    				if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
	    					if (!endOfStream) {
	    						Log.w(TAG, "reached end of stream unexpectedly");
	    					} else {
	    						if (VERBOSE) Log.d(TAG, "end of stream reached");
	    					}
	    					break;      // out of while
	    				}
	    			}
	    		} 
		}
		//==============MediaCodecEnd===============
		
		 @SuppressWarnings("unchecked")
	     private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t)
	                throws T
	        {
	                // The cast to T is erased at runtime, so t itself is thrown; the
	                // RuntimeException return type lets callers write throw sneakyThrow(t) so the
	                // compiler treats the path as ending.
	                throw (T) t;
	        }

	
}
