/*
 * Seals a string with a freshly generated key, reads the packet's parts, rebuilds them into a
 * reply packet, and checks that the reply opens to the same text and that one altered byte makes
 * decryption throw code -21.
 */
package com.vivo.secboxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.vivo.secboxsdk.protocol.CryptoPacket;
import com.vivo.secboxsdk.protocol.PacketParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecBoxCipherTest {

    @Test
    public void sealedRequestDataOpensWithItsKey() throws Exception {
        SecBoxCipher cipher = SecBoxCipher.getInstance();
        byte[] key = cipher.generateKey();
        // encryptString returns Base64 text, so it is decoded to raw bytes before the parser reads
        // the header.
        PacketParser sealed = new PacketParser(cipher.decodeBase64(cipher.encryptString("a=1&b=2", key)));
        assertEquals(19, sealed.getHeader().getKeyType());
        // the packet's version is a hidden string (empty here); a server's reply carries its own
        byte[] reply = new CryptoPacket("1", 1, 19, sealed.getEncryptedData(), sealed.getIv(),
                sealed.getEncryptedKey()).toBytes();
        assertEquals("a=1&b=2", new String(cipher.decryptBytes(reply, key)));

        reply[11]++;
        assertEquals(-21, assertThrows(SecBoxCipherException.class, () -> cipher.decryptBytes(reply, key)).code);
    }
}
