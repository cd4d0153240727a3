/*
 * Checks the bytes SoketFuntion sends to the receiver and how it rebuilds video frames from UDP
 * packets. The first test captures command packets with the RcReceiver stub and compares them as
 * hex text. It also follows Connect to another loopback address and covers the other two
 * constructors. The second test plays the receiver's part itself: it sends 1028-byte packets to
 * port 5153 with serials and a toggling boundary flag. It then reads the frame counters, the
 * surface's image buffer and the private receive and audio threads.
 */
package telterel.com.v7idea;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static telterel.com.v7idea.TestSupport.field;
import static telterel.com.v7idea.TestSupport.waitUntil;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import stubs.RcReceiver;

/** The receiver protocol: the command packets' bytes and the video frames' reassembly. */
@RunWith(RobolectricTestRunner.class)
public class SoketFuntionTest {

    /**
     * Writes each byte as two uppercase hex digits, so a whole packet can be compared as one
     * string.
     */
    private static String hex(byte[] packet) {
        StringBuilder text = new StringBuilder();
        for (byte b : packet) {
            // A negative byte such as -1 formats as "FF", because %X on a Byte adds 2^8 to
            // negative values.
            text.append(String.format("%02X", b));
        }
        return text.toString();
    }

    @Test
    public void commandPacketsCarryChannelsAndMacValuesIn12Bits() throws Exception {
        RcReceiver receiver = new RcReceiver();
        receiver.start();
        try {
            // The TextView argument is null; no status view is needed to send commands.
            SoketFuntion skf = new SoketFuntion(TestSupport.app(), 960, 540, (TextView) null);
            skf.SendProtocol(1000, 1500, 2000, 1250, 1750, 4095, 7, 8);
            skf.setFailSafeState("1000", "1100", "1200", "1300", "1400", "1500", "1600", "1700");
            skf.VideoTurnON();
            skf.AudioTurnON();
            skf.stop(false);
            List<byte[]> received = receiver.getReceived();
            // The packets arrive on the stub's own thread, so the test waits until all six sends
            // have been received.
            assertTrue(waitUntil(() -> received.size() == 6));
            // The two MAC values come last: 999 each, the stored fallback when wlan0 is missing.
            assertEquals("0FFFFFFF3E85DC7D04E26D6FFF3E73E7", hex(received.get(0)));
            assertEquals("DFFFFFFF3E844C4B05145785DC3E73E7", hex(received.get(1)));
            assertEquals("8FFFFFFF4F4E000000000000003E73E7", hex(received.get(2)));
            assertEquals("AFFFFFFF4F4E000000000000003E73E7", hex(received.get(3)));
            assertEquals("8FFFFFFF4F46460000000000003E73E7", hex(received.get(4)));
            assertEquals("AFFFFFFF4F46460000000000003E73E7", hex(received.get(5)));

            // With the reverse camera flag set, video on sends a different packet from the one at
            // index 2.
            TestSupport.app().setReverseCamera(true);
            skf.VideoTurnON();
            assertTrue(waitUntil(() -> received.size() == 7));
            assertEquals("8FFFFFFF492D4F4E00000000003E73E7", hex(received.get(6)));

            // After Connect to another receiver address, the commands go there.
            try (DatagramSocket other = new DatagramSocket(new InetSocketAddress("127.0.0.2", 5152))) {
                other.setSoTimeout(5000);
                skf.Connect("127.0.0.2");
                skf.VideoTurnON();
                DatagramPacket packet = new DatagramPacket(new byte[64], 64);
                other.receive(packet);
                // Only the length is checked: 16 bytes, the same size as every packet above.
                assertEquals(16, packet.getLength());
            }

            // The other two constructors load the MAC values, and video on and stop find the receiver.
            SoketFuntion plain = new SoketFuntion(TestSupport.app(), 960, 540, 0);
            plain.VideoTurnON();
            plain.stop(false);
            // The constructor, video on and stop together add three packets, for 10 in all.
            assertTrue(waitUntil(() -> received.size() == 10));
            assertEquals("8FFFFFFF492D4F4E00000000003E73E7", hex(received.get(7)));
            assertEquals("8FFFFFFF4F46460000000000003E73E7", hex(received.get(8)));
            SoketFuntion direct = new SoketFuntion(TestSupport.app(), "127.0.0.1", 5160);
            // With this constructor the instance's own socket is the target, so the packet that
            // stop sends is read back through the private field.
            DatagramSocket own = field(direct, "socket");
            own.setSoTimeout(5000);
            direct.stop(false);
            DatagramPacket packet = new DatagramPacket(new byte[64], 64);
            own.receive(packet);
            assertEquals("8FFFFFFF4F46460000000000003E73E7", hex(Arrays.copyOf(packet.getData(), packet.getLength())));
            plain.close();
            direct.close();
        } finally {
            receiver.close();
        }
    }

    /** 1028-byte packets: 1024 bytes of the stream, the serial at 1024, the boundary flag at 1026. */
    private static void send(DatagramSocket socket, byte[] stream, int packetIndex, int serial, byte check) throws Exception {
        // Bytes 1025 and 1027 stay 0; only the serial at 1024 and the flag at 1026 are set.
        byte[] packet = new byte[1028];
        // packetIndex selects a whole 1024-byte slice, so the stream must hold at least
        // (packetIndex + 1) * 1024 bytes.
        System.arraycopy(stream, packetIndex * 1024, packet, 0, 1024);
        packet[1024] = (byte) serial;
        packet[1026] = check;
        socket.send(new DatagramPacket(packet, packet.length, InetAddress.getLoopbackAddress(), 5153));
        // The 2 ms pause paces the packets so the receive loop can read each one.
        Thread.sleep(2);
    }

    @Test
    public void framesAreJoinedFromPacketsAndOneWithASerialGapIsDropped() throws Exception {
        byte[] first = RcReceiver.drawFrame(1);
        byte[] second = RcReceiver.drawFrame(2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first frame starts after 100 zero bytes, so frame starts need not line up with
        // packet starts.
        out.write(new byte[100]);
        out.write(first);
        out.write(new byte[2]);
        int secondStart = out.size();
        out.write(second);
        // The trailing bytes make sure the second frame's last packet is complete, because the
        // loop below sends only whole packets.
        out.write(new byte[2 + 2048]);
        byte[] stream = out.toByteArray();
        // firstEnd is where the first frame's last two bytes begin; secondEnd is the same for the
        // second frame.
        int firstEnd = 100 + first.length - 2;
        int secondEnd = secondStart + second.length - 2;

        SoketFuntion skf = new SoketFuntion(TestSupport.app(), 960, 540, (TextView) null);
        mSurfaceView surface = new mSurfaceView(TestSupport.app(), 960, 540);
        skf.setVideoSurface(surface);
        skf.vcTon();
        try (DatagramSocket socket = new DatagramSocket()) {
            byte check = 0;
            int serial = 1;
            // Integer division drops any tail shorter than a packet.
            for (int p = 0; p < stream.length / 1024; p++) {
                int from = p * 1024;
                boolean boundary = false;
                for (int marker : new int[] {100, firstEnd, secondStart, secondEnd}) {
                    // A packet counts as a boundary when it holds a marker byte or the byte after
                    // it. For example, marker 100 with from 0 gives 101 >= 0 and 100 < 1024, so
                    // packet 0 is a boundary.
                    boundary |= marker + 1 >= from && marker < from + 1024;
                }
                if (boundary) {
                    // The flag flips on every boundary packet, so consecutive boundaries carry
                    // different values.
                    check ^= 1;
                }
                // The second frame loses its third packet: the serial jumps by two.
                if (p == secondStart / 1024 + 2) {
                    // The serial still advances for the skipped packet, so the receiver sees a
                    // jump of two.
                    serial++;
                    continue;
                }
                send(socket, stream, p, serial++, check);
            }
        }
        // The second frame, which has the gap, is counted as bad.
        assertTrue(waitUntil(() -> skf.getBadFrameCount() == 1));
        // Only the first frame is accepted.
        assertEquals(1, skf.getFrameCount());
        byte[] shown = field(surface, "newImageData");
        // The surface's buffer holds the first frame's bytes at its start; bytes after that length
        // are not compared.
        assertArrayEquals(first, Arrays.copyOf(shown, first.length));

        // Turned off and on before another packet, the old receive loop ends at the next one.
        Thread old = field(skf, "background");
        skf.vcToff();
        skf.vcTon();
        try (DatagramSocket socket = new DatagramSocket()) {
            // Up to 50 packets are sent, stopping as soon as the old loop has ended.
            for (int serial = 0; serial < 50 && old.isAlive(); serial++) {
                send(socket, new byte[1024], 0, serial, (byte) 0);
            }
        }
        assertTrue(waitUntil(() -> !old.isAlive()));
        // The restart has created and started a new receive thread.
        assertTrue(((Thread) field(skf, "background")).isAlive());
        skf.vcToff();

        // Sound opened while video is off ends at once; opened again with video on, it runs.
        skf.openSoundProcess();
        Thread early = field(skf, "audioThread");
        // Started while video is off, the audio thread ends by itself.
        assertTrue(waitUntil(() -> !early.isAlive()));
        skf.vcTon();
        skf.openSoundProcess();
        // With video on, the audio thread keeps running until closeSoundProcss.
        assertTrue(((Thread) field(skf, "audioThread")).isAlive());
        skf.closeSoundProcss();
        skf.vcToff();
    }
}
