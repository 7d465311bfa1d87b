/*
 * Queries an NTP server over UDP port 123 and records how far the local clock is from server time.
 * syncWithServer writes a request with writeTimestamp, waits for the reply, and decodes its
 * timestamps with readTimestamp and readUint32. It checks them with validatePacket and then stores
 * clockOffset, correctedTime and elapsedRealtime. Only a successful sync updates these fields, so
 * the getters return 0 until one succeeds and keep the last good values after later failures.
 */
package app.util;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import app.core.codec.StringDecryptor;

// ntp时差
public class NtpClient {
    // 时钟偏移量
    public long clockOffset;
    // 同步完成时的开机时长
    public long elapsedRealtime;
    // 修正后的时间
    public long correctedTime;

    /**
     * Throws NtpException with a message when the leap indicator is 3, the version argument is
     * neither 4 nor 5, the stratum is 0 or above 15, or the transmit timestamp is 0.
     * syncWithServer passes the packet's mode bits as the version argument, so a reply in mode 4
     * passes that check.
     */
    public static void validatePacket(byte leapIndicator, byte version, int serverStratum, long transmitTimestamp) throws NtpException {
        // LI值11表示时钟未同步，因此数据不可靠
        if (leapIndicator == 3) {
            throw new NtpException(StringDecryptor.decode(new byte[]{}, 76));
        }
        if (version != 4 && version != 5) {
            throw new NtpException(StringDecryptor.decrypt(new byte[]{}, 86) + (int) version);
        }
        // Do not accept stratum==0 data, or the value RESERVED(16)
        if (serverStratum == 0 || serverStratum > 15) {
            throw new NtpException(StringDecryptor.decrypt(new byte[]{}, 124) + serverStratum);
        }
        if (transmitTimestamp == 0) {
            throw new NtpException(StringDecryptor.decode(new byte[]{}, 45));
        }
    }

    /**
     * Reads four bytes in big-endian order as an unsigned 32-bit value. Each byte with its top bit
     * set is mapped to 128 through 255 instead of its negative signed value. Example: bytes 0x80
     * 0x00 0x00 0x01 give 2147483649.
     */
    public final long readUint32(byte[] ntpData, int offset) {
        byte b0 = ntpData[offset];
        byte b1 = ntpData[offset + 1];
        byte b2 = ntpData[offset + 2];
        byte b3 = ntpData[offset + 3];

        return ((long) ((b0 & 0x80) == 128 ? (b0 & 0x7f) + 128 : b0) << 24)
                + ((long) ((b1 & 0x80) == 128 ? (b1 & 0x7f) + 128 : b1) << 16)
                + ((long) ((b2 & 0x80) == 128 ? (b2 & 0x7f) + 128 : b2) << 8)
                + ((b3 & 0x80) == 128 ? (b3 & 0x7f) + 128 : b3);
    }

    /**
     * An NTP timestamp is 32 bits of seconds since 1900 plus a 32-bit binary fraction. Subtracting
     * 2208988800 moves it to the Unix epoch, and the fraction is scaled to milliseconds, so a
     * fraction of 0x80000000 adds 500 ms. An all-zero timestamp returns 0, which lets
     * validatePacket spot an unset transmit time.
     */
    public final long readTimestamp(byte[] ntpData, int offset) {
        long seconds = readUint32(ntpData, offset);
        long fraction = readUint32(ntpData, offset + 4);

        if (seconds == 0 && fraction == 0) {
            return 0;
        } else {
            return (seconds - 2208988800L) * 1000 + ((fraction * 1000) / 0x100000000L);
        }
    }

    public long getClockOffset() {
        return clockOffset;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    /**
     * 向NTP服务器同步时间，计算时钟偏移量
     *
     * @param host NTP服务器地址
     * @param timeout    超时时间（毫秒）
     * @return 是否同步成功
     */
    public boolean syncWithServer(String host,int timeout) {

        DatagramSocket socket = null;

        try {
            InetAddress address = InetAddress.getByName(host);
            socket = new DatagramSocket();
            // With this timeout, receive throws SocketTimeoutException after timeout ms, and the
            // catch below turns that into a false result.
            socket.setSoTimeout(timeout);

            // Send request
            byte[] buf = new byte[48];
            DatagramPacket packet = new DatagramPacket(buf, buf.length, address, 123);

            // NTP request header
            buf[0] = 0x1B;
            // Set the transmit timestamp *just* before sending the packet
            long originalTimeStamp = System.currentTimeMillis();
            // The wall-clock send time goes into the packet, while the monotonic elapsedRealtime
            // measures the round trip, so a clock change during the wait does not skew the
            // measured round trip.
            long startTime = SystemClock.elapsedRealtime();
            writeTimestamp(buf, 40, originalTimeStamp);
            socket.send(packet);

            // Get response
            packet = new DatagramPacket(buf, buf.length);
            // The reply is received into the same 48-byte buffer and overwrites the request.
            socket.receive(packet);

            // Immediately record the incoming timestamp
            long endTime = SystemClock.elapsedRealtime();
            long responseTime = endTime - startTime;
            // Estimates the local wall-clock time when the reply arrived, as send time plus
            // elapsed time.
            long resolvedTimeStamp = originalTimeStamp + responseTime;

            // Process response
            byte leapIndicator = (byte) (buf[0] >> 6 & 3);
            // The mode is the low three bits of the first byte, and the leap indicator is its top
            // two.
            byte mode = (byte) (buf[0] & 7);

            // Masking with 0xFF turns the signed byte into 0 through 255 for the stratum range
            // check.
            int serverStratum = buf[1] & 0xFF;

            long referenceTimestamp = readTimestamp(buf, 24);
            long receiveTimestamp = readTimestamp(buf, 32);
            long transmitTimestamp = readTimestamp(buf, 40);
            // Validate the packet
            validatePacket(leapIndicator, mode, serverStratum, transmitTimestamp);

            // How accurate is the response from the server?
            long roundTripTime = responseTime - (transmitTimestamp - receiveTimestamp);
            // Averages (receive minus reference) and (transmit minus local arrival). Example:
            // receive 1000, reference 990, transmit 1005 and arrival 1001 give (10 + 4) / 2 = 7
            // ms. roundTripTime is used only in the log lines.
            long clockOffset = ((receiveTimestamp - referenceTimestamp) + (transmitTimestamp - resolvedTimeStamp)) / 2;
            LogUtils.info(LogTags.NTP, StringDecryptor.decrypt(new byte[]{}, 186) + address.toString() + StringDecryptor.decrypt(new byte[]{}, 240) + roundTripTime);
            LogUtils.info(LogTags.NTP, StringDecryptor.decode(new byte[]{}, 93) + roundTripTime + StringDecryptor.decrypt(new byte[]{}, 23) + StringDecryptor.decode(new byte[]{}, 219) + clockOffset + StringDecryptor.decode(new byte[]{}, 95));
            this.clockOffset = clockOffset;
            // correctedTime is the estimated server time when the reply arrived, and
            // elapsedRealtime stores the monotonic clock at that same moment.
            correctedTime = resolvedTimeStamp + clockOffset;
            this.elapsedRealtime = endTime;
            return true;
        } catch (Exception e) {
            // Any failure, such as the DNS lookup, a timeout, a socket error or an NtpException
            // from validation, is logged here. The method then returns false and leaves the fields
            // unchanged.
            LogUtils.info(LogTags.NTP, StringDecryptor.decrypt(new byte[]{}, 217) + host + StringDecryptor.decrypt(new byte[]{}, 105) + e.getMessage());
        } finally {
            if (socket != null) {
                // Runs on both success and failure, so the socket is closed either way.
                socket.close();
            }
        }
        return false;
    }

    /**
     * Writes Unix milliseconds as an 8-byte NTP timestamp. The first four bytes hold seconds since
     * 1900 in big-endian order, the next three hold the top of the fraction, and the last byte is
     * random. A time of 0 writes eight zero bytes. Example: 1500 ms gives 1 + 2208988800 seconds
     * and a fraction of 500 * 2^32 / 1000 = 0x80000000, written as 0x80 0x00 0x00.
     */
    public final void writeTimestamp(byte[] buf, int offset, long time) {

        if (time == 0) {
            Arrays.fill(buf, offset, offset + 8, (byte)0);
            return;
        }
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += 2208988800L;
        buf[offset++] = (byte) (seconds >> 24);
        buf[offset++] = (byte) (seconds >> 16);
        buf[offset++] = (byte) (seconds >> 8);
        buf[offset++] = (byte) (seconds >> 0);
        long fraction = milliseconds * 0x100000000L / 1000L;
        buf[offset++] = (byte) (fraction >> 24);
        buf[offset++] = (byte) (fraction >> 16);
        buf[offset++] = (byte) (fraction >> 8);
        double random = Math.random();
        buf[offset] = (byte)(255.0d * random);
    }

    public long getCorrectedTime() {
        return correctedTime;
    }

    /**
     * Thrown by validatePacket when a reply fails one of its checks.
     */
    public static class NtpException extends Exception {
        public NtpException(String message) {
            super(message);
        }
    }
}
