/*
 * STAND-IN for the WiFi receiver device (not the real hardware or its firmware).
 *
 * It listens on 127.0.0.1:5152 for the commands that SoketFuntion sends, decodes each from its
 * bytes, keeps and prints the latest control and fail-safe channel values, and on request streams
 * JPEG frames that it draws itself to the sender's UDP port 5153 and 16 kHz PCM sound to UDP 5154.
 * It prints each command, the control values when they change.
 * Run it by hand with `java stubs/RcReceiver.java` and start the app with -Drc.server=127.0.0.1.
 */
package stubs;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

public class RcReceiver {
    public static final int COMMAND_PORT = 5152;
    public static final int VIDEO_PORT = 5153;
    public static final int AUDIO_PORT = 5154;
    /** Bytes of the frame stream carried by one video packet. */
    static final int PAYLOAD = 1024;

    private static final byte[] CONTROL = {0x0F, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
    private static final byte[] FAIL_SAFE = {(byte) 0xDF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
    private static final byte[] VIDEO_ON = {(byte) 0x8F, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x4F, 0x4E};
    private static final byte[] VIDEO_ON_REVERSE = {(byte) 0x8F, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x49, 0x2D, 0x4F, 0x4E};
    private static final byte[] VIDEO_OFF = {(byte) 0x8F, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x4F, 0x46, 0x46};
    private static final byte[] AUDIO_ON = {(byte) 0xAF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x4F, 0x4E};
    private static final byte[] AUDIO_OFF = {(byte) 0xAF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x4F, 0x46, 0x46};

    private final DatagramSocket socket;
    private final DatagramSocket sender;
    private final List<byte[]> received = Collections.synchronizedList(new ArrayList<byte[]>());
    private volatile int[] controlValues;
    private volatile int[] failSafeValues;
    private volatile boolean videoReversed;
    private volatile Thread video;
    private volatile Thread audio;
    private volatile int framesSent;
    private volatile int audioPacketsSent;

    public RcReceiver() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), COMMAND_PORT));
        sender = new DatagramSocket();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        RcReceiver receiver = new RcReceiver();
        System.out.println("RcReceiver stand-in listening on 127.0.0.1:" + COMMAND_PORT);
        receiver.start().join();
    }

    /** Starts the command loop on a daemon thread and returns it. */
    public Thread start() {
        Thread loop = new Thread(this::receiveLoop, "RcReceiver");
        start(loop);
        return loop;
    }

    public void close() {
        video = null;
        audio = null;
        socket.close();
        sender.close();
    }

    private void receiveLoop() {
        byte[] buffer = new byte[64];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            handle(Arrays.copyOf(packet.getData(), packet.getLength()), packet.getAddress());
        }
    }

    void handle(byte[] data, InetAddress from) {
        received.add(data);
        byte[] command = data;
        if (startsWith(command, CONTROL) && command.length == 16) {
            int[] values = channels(command);
            if (!Arrays.equals(values, controlValues)) {
                System.out.println("control   " + Arrays.toString(values));
            }
            controlValues = values;
        } else if (startsWith(command, FAIL_SAFE) && command.length == 16) {
            failSafeValues = channels(command);
            System.out.println("fail-safe " + Arrays.toString(failSafeValues));
        } else if (startsWith(command, VIDEO_ON) || startsWith(command, VIDEO_ON_REVERSE)) {
            videoReversed = startsWith(command, VIDEO_ON_REVERSE);
            System.out.println("video on" + (videoReversed ? " (reversed)" : ""));
            if (video == null) {
                video = new Thread(() -> streamVideo(from), "RcReceiver video");
                start(video);
            }
        } else if (startsWith(command, VIDEO_OFF)) {
            System.out.println("video off");
            video = null;
        } else if (startsWith(command, AUDIO_ON)) {
            System.out.println("audio on");
            if (audio == null) {
                audio = new Thread(() -> streamAudio(from), "RcReceiver audio");
                start(audio);
            }
        } else if (startsWith(command, AUDIO_OFF)) {
            System.out.println("audio off");
            audio = null;
        }
    }

    /** Bytes 4..15 hold eight 12-bit values: CH1..CH6, then the two MAC values. */
    static int[] channels(byte[] command) {
        int[] values = new int[8];
        for (int i = 0; i < 8; i++) {
            int bit = 32 + i * 12;
            int hi = command[bit / 8] & 0xFF;
            int lo = command[bit / 8 + 1] & 0xFF;
            values[i] = (bit % 8 == 0) ? (hi << 4) | (lo >> 4) : ((hi & 0x0F) << 8) | lo;
        }
        return values;
    }

    private static boolean startsWith(byte[] data, byte[] prefix) {
        return data.length >= prefix.length && Arrays.equals(Arrays.copyOf(data, prefix.length), prefix);
    }

    private static void start(Thread thread) {
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Cuts the continuous stream of frames into 1028-byte packets: bytes 0..1023 from the stream,
     * byte 1024 a serial counting up from 1 and wrapping after 255, and byte 1026 flipped on every
     * packet that holds a frame's start or end marker. Each frame is a JPEG followed by two zero
     * trailer bytes. About 25 frames a second.
     */
    private void streamVideo(InetAddress to) {
        Thread self = Thread.currentThread();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        List<Long> markers = new ArrayList<Long>();
        long streamStart = 0;
        int serial = 1;
        byte check = 0;
        int frame = 0;
        try {
            while (video == self && !sender.isClosed()) {
                byte[] jpeg = drawFrame(frame++);
                long at = streamStart + stream.size();
                markers.add(at);
                markers.add(at + jpeg.length - 2);
                stream.write(jpeg);
                stream.write(new byte[2]);
                framesSent++;
                byte[] pending = stream.toByteArray();
                int offset = 0;
                while (pending.length - offset >= PAYLOAD) {
                    long from = streamStart + offset;
                    boolean boundary = false;
                    for (long marker : markers) {
                        boundary |= marker + 1 >= from && marker < from + PAYLOAD;
                    }
                    if (boundary) {
                        check ^= 1;
                    }
                    byte[] packet = new byte[PAYLOAD + 4];
                    System.arraycopy(pending, offset, packet, 0, PAYLOAD);
                    packet[PAYLOAD] = (byte) serial;
                    packet[PAYLOAD + 2] = check;
                    sender.send(new DatagramPacket(packet, packet.length, to, VIDEO_PORT));
                    serial = (serial + 1) & 0xFF;
                    offset += PAYLOAD;
                }
                streamStart += offset;
                final long kept = streamStart;
                markers.removeIf(marker -> marker + 1 < kept);
                stream.reset();
                stream.write(pending, offset, pending.length - offset);
                Thread.sleep(40);
            }
        } catch (IOException | InterruptedException e) {
            System.out.println("video stopped: " + e);
        }
    }

    /** A 320x240 picture with the frame counter in it, as JPEG bytes. */
    public static byte[] drawFrame(int number) throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((number % 50) / 50f, 0.6f, 0.5f)));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 36));
        g.drawString("frame " + number, 40, 130);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** 512-byte packets of 16 kHz mono 16-bit little-endian PCM, a 440 Hz tone. */
    private void streamAudio(InetAddress to) {
        Thread self = Thread.currentThread();
        long sample = 0;
        try {
            while (audio == self && !sender.isClosed()) {
                byte[] packet = new byte[512];
                for (int i = 0; i < packet.length; i += 2, sample++) {
                    short value = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 16000.0));
                    packet[i] = (byte) value;
                    packet[i + 1] = (byte) (value >> 8);
                }
                sender.send(new DatagramPacket(packet, packet.length, to, AUDIO_PORT));
                audioPacketsSent++;
                Thread.sleep(16);
            }
        } catch (IOException | InterruptedException e) {
            System.out.println("audio stopped: " + e);
        }
    }

    public List<byte[]> getReceived() {
        return received;
    }

    /** Latest control packet: CH1..CH6, MAC value 2, MAC value 1; null before the first. */
    public int[] getControlValues() {
        return controlValues;
    }

    public int[] getFailSafeValues() {
        return failSafeValues;
    }

    public boolean isVideoOn() {
        return video != null;
    }

    public boolean isVideoReversed() {
        return videoReversed;
    }

    public boolean isAudioOn() {
        return audio != null;
    }

    public int getFramesSent() {
        return framesSent;
    }

    public int getAudioPacketsSent() {
        return audioPacketsSent;
    }
}
