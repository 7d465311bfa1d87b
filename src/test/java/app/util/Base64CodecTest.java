/*
 * Compares Base64Codec with java.util.Base64 for each prefix of a five-byte array, lengths 0 to 5,
 * which covers zero, one and two padding characters. It then checks decoding across a line break
 * and rejection of incomplete input.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;
import java.util.Base64;

public class Base64CodecTest {

    @Test
    public void encodesAndDecodesWithTheStandardAlphabetAndPadding() {
        // The high bytes 0xfb 0xff encode to "+/8", so the standard alphabet is tested rather than
        // the URL-safe one.
        byte[] all = {(byte) 0xfb, (byte) 0xff, 0x3e, 0, 'a'};
        for (int n = 0; n <= all.length; n++) {
            byte[] data = Arrays.copyOf(all, n);
            String encoded = Base64Codec.encode(data);
            assertEquals(Base64.getEncoder().encodeToString(data), encoded);
            assertArrayEquals(data, Base64Codec.decode(encoded));
        }
        // The newline is skipped, so "aGkh" decodes to the three bytes of "hi!".
        assertArrayEquals("hi!".getBytes(), Base64Codec.decode("aG\nkh"));
        // Three characters are not a whole four-character group, so decoding returns null.
        assertNull(Base64Codec.decode("aGk"));
    }
}
