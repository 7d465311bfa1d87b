/*
 * Splits a byte stream into lines, buffering reads in a fixed array and returning each line
 * without its terminator. readLine scans the unread window between pos and limit, refilling
 * through fill when it runs out, and collects lines that span refills in a growing byte stream.
 * Reading and closing both lock on the wrapped stream, and close drops the buffer, after which
 * readLine fails.
 */
package com.vivo.mobilead.cache2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import app.core.codec.StringDecryptor;

/**
 * 按行读取输入流，行尾为 \n 或 \r\n。
 */
public class LineReader implements Closeable {
    private final InputStream in;
    private final Charset charset;
    private byte[] buf;
    /**
     * pos and limit bound the unread bytes in buf; both start at 0, so the first readLine fills.
     */
    private int pos;
    /**
     * Becomes -1 when a refill on the spanning-line path reaches end of stream.
     */
    private int limit;

    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    public static Charset getCharset(LineReader lineReader) {
        return lineReader.charset;
    }


    public boolean isEof() {
        return this.limit == -1;
    }

    /**
     * Rejects a negative capacity and any charset other than IoUtils.CHARSET; throw null raises
     * NullPointerException for a null stream or charset.
     */
    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in != null && charset != null) {
            if (capacity < 0) {
                throw new IllegalArgumentException(StringDecryptor.decode(new byte[]{}, 16));
            } else if (!charset.equals(IoUtils.CHARSET)) {
                throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, 86));
            } else {
                this.in = in;
                this.charset = charset;
                this.buf = new byte[capacity];
            }
        } else {
            throw null;
        }
    }

    /**
     * End of stream raises EOFException rather than returning null, and the bytes of a final line
     * with no newline are not returned.
     */
    public String readLine() throws IOException {
        synchronized(this.in) {
            if (this.buf == null) {
                throw new IOException(StringDecryptor.decode(new byte[]{}, 179));
            } else {
                if (this.pos >= this.limit) {
                    this.fill();
                }

                for(int i = this.pos; i != this.limit; ++i) {
                    if (this.buf[i] == '\n') {
                        // Strips a \r directly before \n: for buffered bytes "ab\r\ncd" with pos
                        // 0, \n is at index 3, end is 2, the result is "ab" and pos moves to 4.
                        int end = i != this.pos && this.buf[i - 1] == '\r' ? i - 1 : i;
                        int start = this.pos;
                        String res = new String(this.buf, start, end - start, this.charset.name());
                        this.pos = i + 1;
                        return res;
                    }
                }

                // Used when no newline is left in the buffer; its toString drops a trailing \r,
                // which covers a \r read before a refill with its \n arriving after it.
                ByteArrayOutputStream out = new ByteArrayOutputStream(this.limit - this.pos + 80) {
                    public String toString() {
                        int length = this.count;
                        if (length > 0 && this.buf[length - 1] == '\r') {
                            --length;
                        }

                        try {
                            return new String(this.buf, 0, length, getCharset(LineReader.this).name());
                        } catch (UnsupportedEncodingException e) {
                            throw new AssertionError(e);
                        }
                    }
                };

                while(true) {
                    out.write(this.buf, this.pos, this.limit - this.pos);
                    // Setting limit to -1 before fill means that if fill throws at end of stream,
                    // isEof() reports true and the partial line in out is discarded.
                    this.limit = -1;
                    this.fill();

                    for(int i = this.pos; i != this.limit; ++i) {
                        if (this.buf[i] == '\n') {
                            // A \n at the very start of the refilled buffer adds nothing, so the
                            // line is what out already holds.
                            if (i != this.pos) {
                                out.write(this.buf, this.pos, i - this.pos);
                            }

                            this.pos = i + 1;
                            return out.toString();
                        }
                    }
                }
            }
        }
    }

    /**
     * Repeat calls do nothing: the first nulls buf and closes the stream.
     */
    public void close() throws IOException {
        synchronized(this.in) {
            if (this.buf != null) {
                this.buf = null;
                this.in.close();
            }

        }
    }

    /**
     * Overwrites the buffer from index 0, so callers must have consumed or copied the unread bytes
     * first; a read of -1 raises EOFException and leaves pos and limit unchanged.
     */
    private void fill() throws IOException {
        int result = this.in.read(this.buf, 0, this.buf.length);
        if (result == -1) {
            throw new EOFException();
        } else {
            this.pos = 0;
            this.limit = result;
        }
    }
}
