/*
 * Runs a fake NTP server on loopback port 123 in a background thread that answers two requests.
 * The first reply has stratum 1 and a clock an hour ahead, and the second has stratum 0. The first
 * NtpClient must accept its reply and report an offset near AHEAD, and a second client must reject
 * the unsynchronised reply.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class NtpClientTest {
    /**
     * One hour in milliseconds, the amount the fake server's clock runs ahead.
     */
    private static final long AHEAD = 3_600_000L;

    @Test
    public void takesTheOffsetOfASyncedServerAndRefusesAnUnsyncedOne() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        DatagramSocket socket = new DatagramSocket(123, loopback); // NtpClient always asks port 123
        socket.setSoTimeout(5000);
        Thread responder = new Thread(() -> {
            try {
                for (int stratum = 1; stratum >= 0; stratum--) { // stratum 0: not synchronised
                    DatagramPacket request = new DatagramPacket(new byte[48], 48);
                    socket.receive(request);
                    long now = System.currentTimeMillis() + AHEAD;
                    // Under the NTP header layout, 0x24 sets leap indicator 0, version 4 and mode
                    // 4, which is a server reply.
                    ByteBuffer reply = ByteBuffer.allocate(48).put(0, (byte) 0x24).put(1, (byte) stratum);
                    // Copying the client's transmit timestamp (bytes 40-47) into the originate
                    // field (24-31) lets the client match the reply to its request.
                    reply.put(24, request.getData(), 40, 8); // originate = the client's transmit time
                    for (int at = 32; at <= 40; at += 8) {
                        // The receive (32) and transmit (40) timestamps get the same time. The
                        // seconds count from 1900, which is Unix seconds plus 2208988800, and the
                        // millisecond remainder is scaled to a 32-bit fraction, so 500 ms becomes
                        // 2^31.
                        reply.putInt(at, (int) (now / 1000 + 2208988800L)).putInt(at + 4, (int) ((now % 1000 << 32) / 1000));
                    }
                    socket.send(new DatagramPacket(reply.array(), 48, request.getSocketAddress()));
                }
            } catch (IOException ignored) {
            }
        });
        responder.start();
        try {
            NtpClient client = new NtpClient();
            assertTrue(client.syncWithServer(loopback.getHostAddress(), 5000));
            // With both server timestamps an hour ahead, the computed offset lands within a second
            // of AHEAD despite the round-trip delay.
            assertEquals(AHEAD, client.getClockOffset(), 1000);
            assertFalse(new NtpClient().syncWithServer(loopback.getHostAddress(), 5000));
        } finally {
            socket.close();
            // Closing the socket first unblocks a pending receive, so the thread can end before
            // join's timeout.
            responder.join(5000);
        }
    }
}
