// Replacement for BASSenc (native, not available here): BASS_Encode_Start with BASS_ENCODE_PCM writes
// the named WAV file from the data that BASS_ChannelGetData pulls from a decode stream (rendered by
// the BASS replacement through Debian's ffmpeg).
package com.un4seen.bass;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Only the PCM file form of the encoder is kept: the ENCODEPROC callback and its user value are
 * never called or stored, unlike BASSenc, where a callback given to BASS_Encode_Start receives the
 * encoded data, and flags other than BASS_ENCODE_PCM and BASS_ENCODE_NOHEAD have no effect here.
 */
public class BASSenc {
    public static final int BASS_ENCODE_NOHEAD = 1;
    public static final int BASS_ENCODE_PCM = 64;
    public static final int BASS_ENCODE_AUTOFREE = 0x40000;

    public interface ENCODEPROC {
        void ENCODEPROC(int handle, int channel, ByteBuffer buffer, int length, Object user);
    }

    static final class Enc {
        final int handle;
        final BASS.Chan chan;
        final boolean header;
        RandomAccessFile out;
        long dataBytes;

        Enc(int handle, BASS.Chan chan, boolean header, RandomAccessFile out) {
            this.handle = handle; this.chan = chan; this.header = header; this.out = out;
        }
    }

    private static final Map<Integer, Enc> encoders = new ConcurrentHashMap<>();

    /** Only the PCM file form: cmdline is the output file. Command-line encoders are not available. */
    public static int BASS_Encode_Start(int handle, String cmdline, int flags, ENCODEPROC proc, Object user) {
        BASS.Chan c = BASS.chan(handle);
        if (c == null) return 0;
        if ((flags & BASS_ENCODE_PCM) == 0 || cmdline == null) { BASS.fail(BASS.BASS_ERROR_NOTAVAIL); return 0; }
        try {
            RandomAccessFile out = new RandomAccessFile(cmdline, "rw");
            out.setLength(0);
            Enc e = new Enc(BASS.newHandle(), c, (flags & BASS_ENCODE_NOHEAD) == 0, out);
            if (e.header) out.write(new byte[44]); // filled in when the encoder closes
            synchronized (c) { c.encoders.add(e); }
            encoders.put(e.handle, e);
            return e.handle;
        } catch (IOException ex) {
            BASS.fail(BASS.BASS_ERROR_CREATE);
            return 0;
        }
    }

    /** Stops one encoder, or all encoders of a channel handle; the WAV header is completed. */
    public static boolean BASS_Encode_Stop(int handle) {
        Enc e = encoders.get(handle);
        if (e != null) {
            synchronized (e.chan) { close(e); e.chan.encoders.remove(e); }
            return true;
        }
        BASS.Chan c = BASS.chan(handle);
        if (c == null) return false;
        synchronized (c) { closeAll(c); }
        return true;
    }

    public static int BASS_Encode_IsActive(int handle) {
        Enc e = encoders.get(handle);
        if (e == null) {
            BASS.Chan c = BASS.chans.get(handle);
            return c != null && !c.encoders.isEmpty() ? BASS.BASS_ACTIVE_PLAYING : BASS.BASS_ACTIVE_STOPPED;
        }
        return BASS.BASS_ACTIVE_PLAYING;
    }

    static void feed(BASS.Chan c, byte[] data, int n) {
        for (Enc e : c.encoders) {
            try {
                e.out.write(data, 0, n);
                e.dataBytes += n;
            } catch (IOException ex) {
                System.err.println("BASSenc replacement: write failed: " + ex);
            }
        }
    }

    static void closeAll(BASS.Chan c) {
        for (Enc e : c.encoders) close(e);
        c.encoders.clear();
    }

    private static void close(Enc e) {
        encoders.remove(e.handle);
        if (e.out == null) return;
        try {
            if (e.header) {
                BASS.Chan c = e.chan;
                boolean fl = (c.flags & BASS.BASS_SAMPLE_FLOAT) != 0;
                int bits = fl ? 32 : 16, block = c.chans * bits / 8;
                ByteBuffer h = ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                h.put("RIFF".getBytes()).putInt((int) (36 + e.dataBytes)).put("WAVEfmt ".getBytes())
                        .putInt(16).putShort((short) (fl ? 3 : 1)).putShort((short) c.chans).putInt(c.freq)
                        .putInt(c.freq * block).putShort((short) block).putShort((short) bits)
                        .put("data".getBytes()).putInt((int) e.dataBytes);
                e.out.seek(0);
                e.out.write(h.array());
            }
            e.out.close();
        } catch (IOException ex) {
            System.err.println("BASSenc replacement: close failed: " + ex);
        }
        e.out = null;
    }
}
