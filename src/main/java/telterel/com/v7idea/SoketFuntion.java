/*
 * Sends fixed-format UDP command packets to a remote device (video on/off, audio on/off, fail-safe
 * values, six control channels), and receives its video and audio streams on two static sockets.
 * Each command is built as a hex string ending in the two MAC values as three hex digits each,
 * converted to bytes and sent from the instance socket to serverAddress at SocketPort; ServerName
 * is resolved first when no address is set. vcTon starts a thread that joins 1028-byte video
 * datagrams into JPEG frames for the mSurfaceView, and openSoundProcess starts a thread that feeds
 * audio to the same view. Both loops run only while getPacket is true.
 */
package telterel.com.v7idea;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * HSD_Tinny WIFI功能指定類別
 *
 */
public class SoketFuntion {
	/**
	 * Receive packets are static, so every instance shares them with the sockets they read from.
	 */
	private static DatagramPacket thisPacket;
	private static DatagramPacket audioPacket;
	/**
	 * Holds the JPEG frame being assembled. After each finished or discarded frame it is replaced
	 * by a new stream rather than reused.
	 */
	private static ByteArrayOutputStream buffer;
	/**
	 * Taken from the rc.server system property when it is set. Being static, a later serverIP
	 * constructor changes it for all instances.
	 */
	private static String ServerName = System.getProperty("rc.server", "192.168.15.2");

	// JPEG Sample：FFD8處開始，FFD9處結束
	private static byte[] SOI_MARKER = { (byte) 0xFF, (byte) 0xD8 }; 
	/**
	 * Both markers are two-byte patterns found with getByteIndex. The match index points at the
	 * 0xFF byte.
	 */
	private static byte[] EOF_MARKER = { (byte) 0xFF, (byte) 0xD9 };

	private static long scaleS = 0, scaleE = 0;
	/**
	 * These sockets are bound once per process to the fixed ports 5153 and 5154. The constructor
	 * binds them only while they are null, because a second bind to the same port would fail.
	 */
	private static DatagramSocket thisSocket = null;
	private static DatagramSocket audioSocket = null;

	private static float fpsValue = 0;

	private byte[] audioData;
	/**
	 * The value of byte 1026 from the previous video packet. A different value in the next packet
	 * marks a packet that holds a frame boundary.
	 */
	private byte frameCheckByte;

	/**
	 * Destination port for every command. The serverIP constructor also binds the local socket to
	 * this port.
	 */
	private int SocketPort = 5152; // 與WIFI遙控器通訊時Socket使用的port
	private int videoSocketPort = 5153; // 與WIFI遙控器影像接收通訊時Socket使用的port
	private DatagramSocket socket = null;
	private Handler handler = new Handler();
	private boolean isConnected = false;
	/**
	 * Last fail-safe packet as hex text, written by setFailSafeState and re-sent by
	 * setFailSafeSetting.
	 */
	private String failSafeData = ""; // 遙控器Fail Safe需求狀態
	private String oldfailSafeData = "";
	/**
	 * Within this class it is only stored and returned, through setTimeToRun and getTimeToRun.
	 */
	private int PariodTimeToRun = 20; // 單位ms
	private String ControlValue = "";
	private String Jugement = "";
	private int frameNum;
	public boolean stillProcess = false;
	/**
	 * Loop condition of both receive threads. vcTon sets it, vcToff clears it, and stop sets it to
	 * its argument.
	 */
	private boolean getPacket = false;
	private Thread background = null, audioThread;
	private RCVideoGLSurfaceView videoGLSurfaceView = null;
	private mSurfaceView videoSurfaceView = null;
	/**
	 * badFrameNum counts frames thrown away after a serial gap. packetNum counts every video
	 * datagram received. Each has its own clear method.
	 */
	private int badFrameNum = 0;
	private int packetNum = 0;
	private int audioSocketPort = 5154;

	// 設定音訊socket接收buffer
	private int audioSocketBufferLength = 512;

	private Context thisContext = null;
	private RemoteControlApp thisApp = null;
	/**
	 * Every command appends these with %03X, so values up to 0xFFF keep the 16-byte packet length.
	 * For example 0x123 and 0x456 end the packet with bytes 12 34 56.
	 */
	private int macValue1 = 0;
	private int macValue2 = 0;

	/*
	 * -----------------------------------------------------------------
	 * SoketFuntion Constructor 說明：Socket類別建構子
	 * -----------------------------------------------------------------
	 * ScreenWidth：螢幕寬度
	 * ScreenHeight：螢幕高度
	 * context：目前使用的Activity
	 */
	public SoketFuntion(Context context, int ScreenWidth, int ScreenHeight,
			TextView RV) {
		// This constructor prepares full streaming: a command socket on an ephemeral port, the
		// shared video and audio receive sockets, and serverAddress resolved from ServerName. A
		// SocketException from any socket skips every later step, including the address lookup.
		thisContext = context;
		thisApp = (RemoteControlApp) thisContext.getApplicationContext();
		macValue1 = thisApp.getMacValue1();
		macValue2 = thisApp.getMacValue2();
		Log.d("MacAddress Check", "macValue1:" + macValue1 + "macValue2:"
				+ macValue2);
		try {
			if (socket == null) {
				socket = new DatagramSocket();
				isConnected = true;
				this.enableSendRunnable();
			}
			if (thisSocket == null) {
				thisSocket = new DatagramSocket(videoSocketPort);
				Log.d("audio Socket", "建立新的audio socket!");
			}

			if (audioSocket == null) {
				audioSocket = new DatagramSocket(audioSocketPort);
				Log.d("audio Socket", "建立新的audio socket!");
			}
			RVTV = RV;

			if (serverAddress == null) {
				try {
					serverAddress = InetAddress.getByName(ServerName);
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
			}

		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 發送Fail Safe設定
	 */
	private Runnable setFailSafeSetting = new Runnable() {
		// Resolves ServerName again on every run, which overwrites serverAddress. It then sends
		// the stored fail-safe packet if one exists and the socket is open. close() removes it
		// from handler.
		public void run() {
			try {
				if (failSafeData.length() > 0) {
					serverAddress = InetAddress.getByName(ServerName);
					byte[] data = hexToBytes(failSafeData);
					DatagramPacket packet = new DatagramPacket(data, data.length,
							serverAddress, SocketPort);
					if (!socket.isClosed()) {
						Log.d("Debug", "Send FailSafeSetting!!");
						socket.send(packet);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	public SoketFuntion(Context context, int ScreenWidth, int ScreenHeight,
			int unused) {
		// Creates only the command socket. No receive sockets or address are set up, and the
		// command methods resolve the address on first use.
		thisContext = context;
		thisApp = (RemoteControlApp) thisContext.getApplicationContext();
		macValue1 = thisApp.getMacValue1();
		macValue2 = thisApp.getMacValue2();
		try {
			if (socket == null) {
				socket = new DatagramSocket();
				isConnected = true;
				this.enableSendRunnable();
			}

		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	/*
	 * serverIP：WIFI遙控器IP位址
	 * portNum：WIFI遙控器Sokcet 通訊用的port number
	 */
	public SoketFuntion(Context context, String serverIP, int portNum) {
		// ServerName is static, so this changes the target for every instance that resolves it
		// afterwards. serverAddress is left unset here; the commands resolve it.
		ServerName = serverIP;
		// If this port is already bound, the SocketException is printed, socket stays null and
		// isConnected stays false.
		SocketPort = portNum;
		RemoteControlApp app = (RemoteControlApp) context.getApplicationContext();
		macValue1 = app.getMacValue1();
		macValue2 = app.getMacValue2();
		try {
			if (socket == null) {
				socket = new DatagramSocket(SocketPort);// 使用此port號為Socket
														// port。和WIFI遙控器會搭配使用。
				isConnected = true;
				this.enableSendRunnable();
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}

	}

	public void VideoTurnON() {
		boolean ifReverse = false;
		if (thisApp != null) {
			ifReverse = thisApp.isReverseCamera();
		}

		// 13 fixed bytes (26 hex digits) plus two three-digit MAC values give 32 digits, so
		// hexToBytes yields 16 bytes.
		String TON = String.format("%02X", 0x8F) + String.format("%02X", 0xFF)
				+ String.format("%02X", 0xFF) + String.format("%02X", 0xFF)
				+ String.format("%02X", 0x4F) + String.format("%02X", 0x4E)
				+ String.format("%02X", 0x00) + String.format("%02X", 0x00)
				+ String.format("%02X", 0x00) + String.format("%02X", 0x00)
				+ String.format("%02X", 0x00) + String.format("%02X", 0x00)
				+ String.format("%02X", 0x00) + String.format("%03X", macValue2)
				+ String.format("%03X", macValue1);

		Log.d("Debug", "video on:   " + TON);

		// This variant has a different middle section but is still 13 fixed bytes, so the packet
		// stays 16 bytes. The log line above shows the normal form even when this one is sent.
		if (ifReverse) {
			TON = String.format("%02X", 0x8F) + String.format("%02X", 0xFF)
					+ String.format("%02X", 0xFF) + String.format("%02X", 0xFF)
					+ String.format("%02X", 0x49) + String.format("%02X", 0x2D)
					+ String.format("%02X", 0x4F) + String.format("%02X", 0x4E)
					+ String.format("%02X", 0x00) + String.format("%02X", 0x00)
					+ String.format("%02X", 0x00) + String.format("%02X", 0x00)
					+ String.format("%02X", 0x00)
					+ String.format("%03X", macValue2)
					+ String.format("%03X", macValue1);
			Log.d("Debug", "video on(reverse):   " + TON);
		}

		// The address is resolved only when none is set yet. An UnknownHostException is an
		// IOException, so a failed lookup is logged here and nothing is sent.
		try {
			if (serverAddress == null) {
				serverAddress = InetAddress.getByName(ServerName);
			}
			byte[] data = hexToBytes(TON);
			DatagramPacket packet = new DatagramPacket(data, data.length,
					serverAddress, SocketPort);
			socket.send(packet);

		} catch (IOException e) {
			Log.d("ERROR", "Error:" + e.getMessage());
			e.printStackTrace();
		}

	}

	/*Audio ON/OFF*/
	public void AudioTurnON() {

		// Same 16-byte layout as the video command, with 0xAF as the first byte instead of 0x8F.
		String TON = String.format("%02X", 0xAF) + String.format("%02X", 0xFF)
				+ String.format("%02X", 0xFF) + String.format("%02X", 0xFF)
				+ String.format("%02X", 0x4F) + String.format("%02X", 0x4E)
				+ String.format("%02X", 0x00) + String.format("%02X", 0x00)
				+ String.format("%02X", 0x00) + String.format("%02X", 0x00)
				+ String.format("%02X", 0x00) + String.format("%02X", 0x00)
				+ String.format("%02X", 0x00) + String.format("%03X", macValue2)
				+ String.format("%03X", macValue1);

		Log.d("Debug", "audio on:   " + TON);
		try {
			if (serverAddress == null) {
				serverAddress = InetAddress.getByName(ServerName);
			}
			byte[] data = hexToBytes(TON);
			DatagramPacket packet = new DatagramPacket(data, data.length,
					serverAddress, SocketPort);
			socket.send(packet);

		} catch (IOException e) {
			Log.d("ERROR", "Error:" + e.getMessage());
			e.printStackTrace();
		}

	}

	public void AudioTurnOFF() {
		// 0xAF header with the same off-section bytes that stop uses after its 0x8F header.
		String TON = String.format("%02X", 0xAF) + String.format("%02X", 0xFF)
				+ String.format("%02X", 0xFF) + String.format("%02X", 0xFF)
				+ String.format("%02X", 0x4F) + String.format("%02X", 0x46)
				+ String.format("%02X", 0x46) + String.format("%02X", 0x00)
				+ String.format("%02X", 0x00) + String.format("%02X", 0x00)
				+ String.format("%02X", 0x00) + String.format("%02X", 0x00)
				+ String.format("%02X", 0x00)
				+ String.format("%03X", macValue2)
				+ String.format("%03X", macValue1);

		Log.d("Debug", "audio off:   " + TON);
		try {
			if (serverAddress == null) {
				serverAddress = InetAddress.getByName(ServerName);
			}
			byte[] data = hexToBytes(TON);
			DatagramPacket packet = new DatagramPacket(data, data.length,
					serverAddress, SocketPort);
			socket.send(packet);

		} catch (IOException e) {
			Log.d("ERROR", "Error:" + e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Counts frames handed to the view since the last clearFrameNum.
	 */
	public int getFrameCount() {
		return frameNum;
	}

	public void clearFrameNum() {
		frameNum = 0;
	}

	/**
	 * getPacket is set before start() so the new loop's first condition check passes. Calling this
	 * again while a thread is set only sets the flag again.
	 */
	public void vcTon() { // Video Card接收器開啟
		getPacket = true;
		if (background == null) {
			background = this.getBackgroindThread();
			background.start();
		}
	}

	public void vcToff() { // Video Card接收器關閉
		if (background != null) {
			// interrupt() does not unblock DatagramSocket.receive. The loop ends after its next
			// packet, which it drops, even when vcTon has started a new loop meanwhile.
			background.interrupt();
			getPacket = false;
			background = null;
			System.gc();
		}
	}

	private Thread getBackgroindThread() {
		Thread skftmp = new Thread(new Runnable() {
			public void run() {
				// Byte layout: 0 to 1023 carry JPEG data, 1024 is the serial number and 1026 the
				// frame check byte.
				resever = new byte[1028];
				int oldCheckValue = 0;

				int ffd8, ffd9;
				boolean ifDropFrame = false;

				try {
					thisPacket = new DatagramPacket(resever, resever.length);
					buffer = new ByteArrayOutputStream();
					// Asks the OS for about 207000 bytes, which is room for roughly 201 full
					// 1028-byte datagrams.
					thisSocket.setReceiveBufferSize(207000);

					while (getPacket) { // Wait for UDP packets
										// ----------------------------------------------------------------------

						thisSocket.receive(thisPacket); // Wait for UDP packet
						if (Thread.currentThread().isInterrupted()) break; // vcToff
						packetNum = packetNum + 1;
						byte checkByte = resever[1026]; // 影像畫格識別
						byte serialByte = resever[1024]; // 影像序號
						// byteToHex followed by base-16 parsing reads the byte as unsigned:
						// (byte)0xFF gives "ff", which gives 255.
						int checkValue = Integer.valueOf(byteToHex(serialByte),
								16);

						// Check byte continuity
						if ((checkValue - oldCheckValue) != 1) {
							ifDropFrame = true;
						}

						if (checkValue == 255) {
							// Setting -1 after 255 lets serial 0 pass the check, since 0 minus -1
							// is 1.
							oldCheckValue = -1;
						} else {
							oldCheckValue = checkValue;
						}

						// Markers are searched only when the check byte changes. Packets with the
						// same check byte are added whole (1024 bytes). frameCheckByte starts at
						// 0.
						if (checkByte != frameCheckByte) {
							// Search for 0xFFD9 in Packet Sample (End of JPEG
							// frame)
							ffd9 = getByteIndex(resever, EOF_MARKER, 0); // jpeg影像結束符號(連續兩byte)出現位置

							// Search for 0xFFD8 in Packet Sample (Start of JPEG
							// frame)
							ffd8 = getByteIndex(resever, SOI_MARKER, 0); // jpeg影像開始符號(連續兩byte)出現位置

							// Both indexes treat a match at index 0 the same as no match. For an
							// end marker at 500 the write covers bytes 0 to 503, and the cap keeps
							// ffd9 + 4 inside the 1028-byte array.
							if (ffd9 > 0 && buffer.size() > 0) {
								/*
								 * Draw Frame via Canvas
								 */
								buffer.write(resever, 0,
										Math.min(ffd9 + 4, resever.length)); // 將前面的JPEG資料丟進buffer

								// A good frame reaches the view as a new array from toByteArray
								// and increases frameNum. With no view set it is thrown away
								// uncounted.
								if (!ifDropFrame) {
									buffer.flush();

									if (videoSurfaceView != null
											&& buffer.size() > 0) {
										videoSurfaceView
												.setNewImage(buffer
														.toByteArray());
										buffer.close();
										buffer = new ByteArrayOutputStream();
										frameNum = frameNum + 1;
									}else{
										buffer.close();
										buffer = new ByteArrayOutputStream();
									}
								} else {
									buffer.close();
									buffer = new ByteArrayOutputStream();
									badFrameNum = badFrameNum + 1;
								}

								// The flag is cleared only when a frame ends here, so a gap in any
								// of a frame's packets discards the whole frame.
								ifDropFrame = false;
							}

							// A start marker after the end marker (or with none) restarts the
							// buffer at it: a start at 600 keeps 424 bytes. With an end marker but
							// no later start marker, the rest of the packet is skipped.
							if ((ffd8 > 0) && ffd9 < ffd8) {
								buffer.reset();
								buffer.close();
								buffer = new ByteArrayOutputStream();
								buffer.write(resever, ffd8, Math.max(0, 1024 - ffd8));
							} else if (ffd9 <= 0) {
								buffer.write(resever, 0, 1024);
							}
						} else {
							buffer.write(resever, 0, 1024);
						}
						frameCheckByte = checkByte;

					}
				} catch (SocketException e) {
					// A SocketException, for example from a closed socket, ends the thread after
					// printing. vcTon starts no new one while background is still set.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		return skftmp;
	}

	/*
	 * 音訊socket處理用背景處理
	 */
	private Thread getAudioThread() {
		Thread audioThread = new Thread(new Runnable() {
			public void run() {
				// A new 512-byte array is made for each audio thread. The static audioPacket is
				// rebuilt around it.
				audioData = new byte[audioSocketBufferLength];

				try {
					audioPacket = new DatagramPacket(audioData,
							audioData.length);

					// This loop shares getPacket with the video loop, so vcToff and stop(false)
					// also end it after its next packet, as closeSoundProcss does.
					while (getPacket) {
						audioSocket.receive(audioPacket); // 接收socket語音訊息
						if (Thread.currentThread().isInterrupted()) break; // closeSoundProcss

						// Received audio is played only while ifOpenSound is true. Otherwise
						// packets are still read and discarded.
						if (videoSurfaceView != null && audioData.length > 0 && ifOpenSound) {
							videoSurfaceView.speakerWriteData(audioData); // 播送語音
						}
					}
				} catch (SocketException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		return audioThread;
	}

	/*
	 * stop FPV Mode
	 */
	public void stop(boolean keepReceiving) {
		// false ends both receive loops after their next packet. true leaves any running loop
		// going.
		getPacket = keepReceiving;
		String stp = String.format("%02X", 0x8F) + String.format("%02X", 0xFF)
				+ String.format("%02X", 0xFF) + String.format("%02X", 0xFF)
				+ String.format("%02X", 0x4F) + String.format("%02X", 0x46)
				+ String.format("%02X", 0x46) + String.format("%02X", 0x00)
				+ String.format("%02X", 0x00) + String.format("%02X", 0x00)
				+ String.format("%02X", 0x00) + String.format("%02X", 0x00)
				+ String.format("%02X", 0x00)
				+ String.format("%03X", macValue2)
				+ String.format("%03X", macValue1);
		Log.d("Debug", "stop video:   " + stp);
		try {
			if (serverAddress == null) {
				serverAddress = InetAddress.getByName(ServerName);
			}
			byte[] data = hexToBytes(stp);
			DatagramPacket packet = new DatagramPacket(data, data.length,
					serverAddress, SocketPort);
			socket.send(packet);
			// Audio off follows only a successful video-off send. An exception from the first send
			// skips it.
			AudioTurnOFF();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*
	 * UDP傳輸間隔setting(單位ms)
	 * thisTime：設定傳輸間隔時間
	 */
	public boolean setTimeToRun(int thisTime) {
		// The new value is stored without a range check, and the result is always true.
		PariodTimeToRun = thisTime;
		return true;
	}

	/*
	 * 取得目前UDP傳輸間隔(單位ms)
	 */
	public int getTimeToRun() {
		return PariodTimeToRun;
	}

	/*
	 * Fail safe需求發送時機
	 */
	private void enableSendRunnable() {
	}

	/*
	 * 檢查WiFi連線狀態
	 */
	public boolean checkWIFIState(Context context) {
		// Reports whether the Wi-Fi radio is enabled, not whether it is associated with a network.
		boolean WifiStatus = false;
		WifiManager wiFiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (wiFiManager.isWifiEnabled()) {
			WifiStatus = true;
		}
		return WifiStatus;
	}

	/*
	 * 檢查網路連線狀態
	 */
	public boolean checkNetworkState(Context context) {
		boolean checkNetworkState = false;
		ConnectivityManager CM = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any non-null active network counts, whatever its type or connection state.
		NetworkInfo info = CM.getActiveNetworkInfo();
		if (info != null) {
			checkNetworkState = true;
		}
		return checkNetworkState;
	}

	/*
	 * 設定failsafe channel1~channel6 (channel7~8未使用)
	 */
	public boolean setFailSafeState(String channel1, String channel2,
			String channel3, String channel4, String channel5, String channel6,
			String channel7, String channel8) {
		// An 8-digit header, 6 channels of 3 digits and 2 MAC values make 32 digits, or 16 bytes.
		// For example "1500" gives "5DC". parseInt runs outside the try, so non-numeric text
		// throws to the caller.
		String SettingFailSafe = "dfffffff"
				+ String.format("%03X", Integer.parseInt(channel1))
				+ String.format("%03X", Integer.parseInt(channel2))
				+ String.format("%03X", Integer.parseInt(channel3))
				+ String.format("%03X", Integer.parseInt(channel4))
				+ String.format("%03X", Integer.parseInt(channel5))
				+ String.format("%03X", Integer.parseInt(channel6))
				+ String.format("%03X", macValue2)
				+ String.format("%03X", macValue1);
		Log.d("Debug", "SettingFailSafe:   " + SettingFailSafe);
		boolean sent = true;

		try {
			if (serverAddress == null) {
				serverAddress = InetAddress.getByName(ServerName);
			}

			if (SettingFailSafe.length() > 0) {
				byte[] data = hexToBytes(SettingFailSafe);

				DatagramPacket packet = new DatagramPacket(data, data.length,
						serverAddress, SocketPort);
				if (socket == null) {

					Log.d("SocketFunction", "Socket is null!");

				} else if (!socket.isClosed()) {
					socket.send(packet); // WIFI發送指令
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("IOException", "WIFI發送指令錯誤");
			sent = false;
		}

		// Stored even when the send failed, so setFailSafeSetting can send it again. The result is
		// false only when an exception was caught; a null or closed socket still returns true.
		oldfailSafeData = SettingFailSafe;
		failSafeData = SettingFailSafe;

		return sent;
	}

	/*
	 * Send Drone Protocol
	 * channel1~channel6：控制數值
	 * channel7~channel8：未使用
	 */

	public void SendProtocol(int channel1, int channel2, int channel3,
			int channel4, int channel5, int channel6, int channel7,
			int channel8) {
		// Channels between 0 and 4095 stay three digits, so 1500 becomes "5DC". A negative int
		// formats as eight digits and makes the packet longer.
		String sendData = "0fffffff" + String.format("%03X", channel1)
				+ String.format("%03X", channel2)
				+ String.format("%03X", channel3)
				+ String.format("%03X", channel4)
				+ String.format("%03X", channel5)
				+ String.format("%03X", channel6)
				+ String.format("%03X", macValue2)
				+ String.format("%03X", macValue1);

		Jugement = sendData;
		ControlValue = sendData;

		try {
			if (serverAddress == null) {
				serverAddress = InetAddress.getByName(ServerName);
			}

			if (sendData.length() > 0) {
				// Because the first byte 0x0F has its high bit clear, BigInteger.toByteArray gives
				// exactly the 16 written bytes.
				byte[] data = fromHexString(sendData);

				DatagramPacket packet = new DatagramPacket(data, data.length,
						serverAddress, SocketPort);
				if (socket == null) {

					Log.d("SocketFunction", "Socket is null!");

				} else if (!socket.isClosed()) {
					socket.send(packet); // WIFI發送指令
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("IOException", "WIFI發送指令錯誤");
		}
	}

	public void Connect(String addressName) {
		try {
			// Replaces the destination for all later commands. If the lookup fails, the previous
			// address stays.
			serverAddress = InetAddress.getByName(addressName);
			if (socket != null) {
				// connect() restricts the socket to this peer, which the sends now target too.
				socket.connect(serverAddress, SocketPort);
			}

		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only this instance's command socket is closed. The static video and audio sockets and any
	 * receive threads keep running.
	 */
	public void close() {
		if (socket != null)
		{
			isConnected = false;
			handler.removeCallbacks(setFailSafeSetting);
			socket.close();
		}

	}

	public byte[] fromHexString(String in) {
		// toByteArray gives the minimal two's-complement form: leading zero bytes are dropped, and
		// a 0x00 byte is added when the top bit is set, so "8F00" gives 00 8F 00.
		BigInteger temp = new BigInteger(in, 16);
		return temp.toByteArray();
	}

	/*
	 * Socket是否已建立
	 */
	public boolean isConnected() {
		return isConnected;
	}

	// 將Byte資訊轉為Hex字串
	public static String bytesToHex(byte[] data) {
		StringBuffer buf = new StringBuffer();
		// Each byte becomes two uppercase hex characters, so an empty array gives "".
		for (int i = 0; i < data.length; i++) {
			buf.append(byteToHex(data[i]).toUpperCase());
		}
		return (buf.toString());
	}

	// 將單一Byte轉為Hex字串
	public static String byteToHex(byte data) {
		StringBuffer buf = new StringBuffer();
		// The byte is sign-extended to int before >>>, so the mask is needed. (byte)0xD8 gives 'd'
		// and '8', in lower case.
		buf.append(toHexChar((data >>> 4) & 0x0F));
		buf.append(toHexChar(data & 0x0F));
		return buf.toString();
	}

	// 將int資訊轉為Char
	public static char toHexChar(int i) {
		// Only 0 to 15 map to hex digits. Other values return characters outside that set.
		if ((0 <= i) && (i <= 9))
			return (char) ('0' + i);
		else
			return (char) ('a' + (i - 10));
	}

	// 將Hex字串轉為byte陣列
	public static byte[] hexToBytes(String hex) {
		return hexToBytes(hex.toCharArray());
	}

	private static byte[] hexToBytes(char[] hex) {
		// Two characters make one byte, and a final odd character is ignored. "8F" gives 8 and 15,
		// which is 143, then -113, stored as 0x8F.
		int length = hex.length / 2;
		byte[] raw = new byte[length];
		for (int i = 0; i < length; i++) {
			int high = Character.digit(hex[i * 2], 16);
			int low = Character.digit(hex[i * 2 + 1], 16);
			int value = (high << 4) | low;
			if (value > 127)
				value -= 256;
			raw[i] = (byte) value;
		}
		return raw;
	}

	/*
	 * 在數組中搜尋和字節順序的匹配
	 * 如果找到匹配則返回值是第一個字節
	 * 返回 -1 表示沒有匹配
	 * 
	 * source 搜尋區
	 * checkString 搜尋輸入之字串
	 * offset 起始索引
	 */
	private static int getByteIndex(byte[] source, byte[] checkString,
			int offset) {
		int length = -1;
		boolean needToCheck = true;
		int SequenceIndex = 0;
		// Returns the index of the first byte of the first match, or -1. After a partial match
		// fails, scanning resumes at the mismatched byte.
		for (int i = offset; i < source.length; i++) {
			if (source[i] == checkString[SequenceIndex]) {
				SequenceIndex = 0; // 設定當次比較索引
				// After the first byte matches, i moves to the byte that must match the pattern's
				// second byte.
				i++;
				SequenceIndex++;

				while (SequenceIndex < checkString.length && needToCheck
						&& i < source.length) {
					if (source[i] == checkString[SequenceIndex]) {
						SequenceIndex++;
						i++;
					} else {
						SequenceIndex = 0;
						needToCheck = false;
						i--; // the mismatched byte may itself start a match
					}
				}

				// A match that is cut off at the end of the array leaves SequenceIndex short and
				// counts as no match.
				if (SequenceIndex >= checkString.length) {
					// i is one past the last matched byte: a match at 10 and 11 leaves i at 12, so
					// the result is 10. Setting i to source.length then ends the scan.
					length = i - checkString.length;
					i = source.length;
				}

				needToCheck = true;
			}

		}

		return length;
	}

	/**
	 * Receive array for the video thread. Each new thread replaces it.
	 */
	private byte[] resever;
	/**
	 * Set by the first constructor, Connect and setFailSafeSetting, and resolved on first use by
	 * each command.
	 */
	private InetAddress serverAddress;
	private TextView RVTV;
	private byte[] getData;

	/**
	 * Only videoSurfaceView, set by the other overload, receives frames and audio from the receive
	 * loops.
	 */
	public void setVideoSurface(RCVideoGLSurfaceView thisView) {
		videoGLSurfaceView = thisView;
	}

	public void setVideoSurface(mSurfaceView thisView) {
		videoSurfaceView = thisView;
	}

	public int getPacketCount() {
		return packetNum;
	}

	public void clearPacketNum() {
		packetNum = 0;
	}

	public int getBadFrameCount() {
		return badFrameNum;
	}

	public void clearBadFrameNum() {
		badFrameNum = 0;
	}

	public void openSoundProcess() 
	{
		// 音效控制部分
		this.AudioTurnON();//開啟SoundCard

		// ifOpenSound is set only when the thread is created, though the audio-on command is sent
		// on every call. A thread that ended because video was off is replaced.
		if (audioThread == null || !audioThread.isAlive()) {
			// The audio loop checks getPacket before its first receive, so without video running
			// the new thread ends at once.
			audioThread = this.getAudioThread();
			audioThread.start();
			ifOpenSound=true;
		}
	}

	public void closeSoundProcss() {
		// 音效控制部分
		this.AudioTurnOFF(); //關閉Sound Card

		if (audioThread != null) {
			audioThread.interrupt(); //關閉接收socket
			audioThread = null;
			System.gc();
			// ifOpenSound is cleared only when a thread reference exists. The audio-off command is
			// sent either way.
			ifOpenSound=false ;
		}
	}

	/**
	 * Gates audio playback in the audio loop. Set when a new audio thread starts and cleared by
	 * closeSoundProcss.
	 */
	private boolean ifOpenSound=false;
}
