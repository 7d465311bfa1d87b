/*
 * Finds the ZIP end-of-central-directory record at the tail of a file and reads the central
 * directory size and offset from it. locateEndOfCentralDirectory first reads only the last 22
 * bytes, which is enough for an archive without a comment, and only if that fails reads up to
 * 65535 more bytes so that a comment fits. The result pairs a little-endian slice starting at the
 * record, which the two getters require, with the record's position in the file. hasZip64Locator
 * separately checks for a ZIP64 locator signature 20 bytes before a given offset.
 */
package com.vivo.mobilead.antifraud.zip;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.core.codec.StringDecryptor;

public final class EocdLocator {
    
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_COMMENT_LENGTH_OFFSET = 20;
    /**
     * 22 bytes: the fixed part of the record that comes before its variable-length comment.
     */
    private static final int EOCD_SIZE = 4 + 2 + 2 + 2 + 2 + 4 + 4 + 2;
    private static final int ZIP64_LOCATOR_SIZE = 20;
    // Compared against RandomAccessFile.readInt(), which reads big-endian
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x504b0607;
    
    private static final int MAX_UNSIGNED_SHORT = 0xffff;
    
    private static final int CD_SIZE_OFFSET = 12;
    
    private static final int CD_OFFSET_OFFSET = 16;

    /**
     * The offset field sits 16 bytes into the record; position() is 0 for the slice the locator
     * returns.
     */
    public static long getCentralDirectoryOffset(ByteBuffer eocdBuf) {
        checkLittleEndian(eocdBuf);
        return readUnsignedInt(eocdBuf, eocdBuf.position() + CD_OFFSET_OFFSET);
    }

    private static void checkLittleEndian(ByteBuffer bufferSource) {
        if (bufferSource.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[]{}, 93));
        }
    }

    public static long getCentralDirectorySize(ByteBuffer eocdBuf) {
        checkLittleEndian(eocdBuf);
        return readUnsignedInt(eocdBuf, eocdBuf.position() + CD_SIZE_OFFSET);
    }

    /**
     * Masks to a long so a field holding 0xFFFFFFFF reads as 4294967295, not -1.
     */
    private static long readUnsignedInt(ByteBuffer buffer, int offset) {
        return buffer.getInt(offset) & 0xffffffffL;
    }
    
    private static int readUnsignedShort(ByteBuffer source, int offset) {
        return source.getShort(offset) & 0xffff;
    }
    
    public static Pair<ByteBuffer, Long> locateEndOfCentralDirectory(RandomAccessFile file) throws IOException {
        long fileSize = file.length();
        if (fileSize < EOCD_SIZE) {
            return null;
        }
        
        // Tries with no comment first: the buffer is then exactly 22 bytes, so a comment-free
        // archive needs only one small read.
        Pair<ByteBuffer, Long> result = searchEndOfCentralDirectory(file, 0);
        if (result != null) {
            return result;
        }
        return searchEndOfCentralDirectory(file, MAX_UNSIGNED_SHORT);
    }
    
    private static Pair<ByteBuffer, Long> searchEndOfCentralDirectory(RandomAccessFile file, int maxCommentSize) throws IOException {
        if ((maxCommentSize < 0) || (maxCommentSize > MAX_UNSIGNED_SHORT)) {
             throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[]{}, 46) + maxCommentSize);
        }
        long fileSize = file.length();
        if (fileSize < EOCD_SIZE) {
            return null;
        }
        
        // Example: a 100-byte file with maxCommentSize 65535 gives min(65535, 78) + 22 = 100, so
        // the whole file is read from offset 0; with maxCommentSize 0 only the last 22 bytes are
        // read.
        ByteBuffer buf = ByteBuffer.allocate((int) Math.min(maxCommentSize, fileSize - EOCD_SIZE) + EOCD_SIZE);
        
        buf.order(ByteOrder.LITTLE_ENDIAN);
        long bufOffsetInFile = fileSize - buf.capacity();
        
        file.seek(bufOffsetInFile);
        
        file.readFully(buf.array(), buf.arrayOffset(), buf.capacity());

        int eocdOffsetInBuf = findEocdOffset(buf);
        if (eocdOffsetInBuf == -1) {
            return null;
        }
        
        ((Buffer) buf).position(eocdOffsetInBuf);

        // The slice begins at the buffer's current position, which was just moved to the record,
        // so the record starts at index 0. A slice comes back big-endian, hence the order call.
        ByteBuffer eocdBuf = buf.slice();
        eocdBuf.order(ByteOrder.LITTLE_ENDIAN);
        
        long eocdOffsetInFile = bufOffsetInFile + eocdOffsetInBuf;

        return Pair.create(eocdBuf, eocdOffsetInFile);
    }

    private static int findEocdOffset(ByteBuffer buf) {
        checkLittleEndian(buf);
        int archiveSize = buf.capacity();
        if (archiveSize < EOCD_SIZE) {
            return -1;
        }
        
        int maxCommentLength = Math.min(archiveSize - EOCD_SIZE, MAX_UNSIGNED_SHORT);
        
        int eocdStartPos = archiveSize - EOCD_SIZE;
        // Scans backward from the last place a 22-byte record fits. A match needs both the
        // signature and a comment-length field equal to the bytes left after the record, which
        // rejects signature bytes that occur inside a comment; the first hit, nearest the end,
        // wins.
        for (int expectedCommentLength = 0; expectedCommentLength <= maxCommentLength; expectedCommentLength++) {
            int eocdStart = eocdStartPos - expectedCommentLength;
            if (buf.getInt(eocdStart) == EOCD_SIGNATURE) {
                int actualCommentLength = readUnsignedShort(buf, eocdStart + EOCD_COMMENT_LENGTH_OFFSET);
                if (actualCommentLength == expectedCommentLength) {
                    return eocdStart;
                }
            }
        }

        return -1;
    }
    
    public static final boolean hasZip64Locator(RandomAccessFile file, long cdOffsetInFile) throws IOException {
        // Returns false when the offset is under 20, since no locator can come before it;
        // otherwise it moves the file pointer, which later reads on the same file will see.
        long locatorPos = cdOffsetInFile - ZIP64_LOCATOR_SIZE;
        if (locatorPos < 0) {
            return false;
        }
        file.seek(locatorPos);
        int signature = file.readInt();
        return signature == ZIP64_LOCATOR_SIGNATURE;
    }
}
