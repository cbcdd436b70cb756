// Replacement for BASS (native, not available here): streams over files with real durations from
// ffprobe; tempo, pitch, reverse, volume and FX set on a handle are recorded; reading a decode stream
// renders real audio through Debian's ffmpeg with the equivalent filters, as long as the stream (its
// source's length at its speed: effect tails such as echo do not lengthen it). Live playback is a device:
// the position advances with wall time while playing, no sound.
package com.un4seen.bass;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class BASS {
    // Error codes (BASS_ErrorGetCode)
    public static final int BASS_OK = 0;
    public static final int BASS_ERROR_FILEOPEN = 2;
    public static final int BASS_ERROR_HANDLE = 5;
    public static final int BASS_ERROR_POSITION = 7;
    public static final int BASS_ERROR_ALREADY = 14;
    public static final int BASS_ERROR_CREATE = 33;
    public static final int BASS_ERROR_ILLTYPE = 19;
    public static final int BASS_ERROR_ILLPARAM = 20;
    public static final int BASS_ERROR_NOPLAY = 24;
    public static final int BASS_ERROR_NOTAVAIL = 37;
    public static final int BASS_ERROR_DECODE = 38;
    public static final int BASS_ERROR_FILEFORM = 41;
    public static final int BASS_ERROR_ENDED = 45;
    public static final int BASS_ERROR_UNKNOWN = -1;

    // Stream flags
    public static final int BASS_SAMPLE_MONO = 2;
    public static final int BASS_SAMPLE_FLOAT = 256;
    public static final int BASS_STREAM_PRESCAN = 0x20000;
    public static final int BASS_STREAM_AUTOFREE = 0x40000;
    public static final int BASS_STREAM_DECODE = 0x200000;

    // Attributes, positions, states, data flags
    public static final int BASS_ATTRIB_FREQ = 1;
    public static final int BASS_ATTRIB_VOL = 2;
    public static final int BASS_ATTRIB_PAN = 3;
    public static final int BASS_POS_BYTE = 0;
    public static final int BASS_ACTIVE_STOPPED = 0;
    public static final int BASS_ACTIVE_PLAYING = 1;
    public static final int BASS_ACTIVE_STALLED = 2;
    public static final int BASS_ACTIVE_PAUSED = 3;
    public static final int BASS_DATA_AVAILABLE = 0;

    // BASS_ChannelSetFX types
    public static final int BASS_FX_DX8_CHORUS = 0;
    public static final int BASS_FX_DX8_DISTORTION = 2;
    public static final int BASS_FX_DX8_ECHO = 3;
    public static final int BASS_FX_DX8_FLANGER = 4;
    public static final int BASS_FX_DX8_PARAMEQ = 7;
    public static final int BASS_FX_DX8_REVERB = 8;

    public static class BASS_CHANNELINFO {
        public int freq, chans, flags, ctype, origres, plugin, sample;
        public String filename;
    }

    // FX parameter objects; field defaults are the DX8 defaults.
    public static class BASS_DX8_CHORUS {
        public float fWetDryMix = 50, fDepth = 10, fFeedback = 25, fFrequency = 1.1f;
        public int lWaveform = 1;
        public float fDelay = 16;
        public int lPhase = 3;
    }

    public static class BASS_DX8_DISTORTION {
        public float fGain = -18, fEdge = 15, fPostEQCenterFrequency = 2400, fPostEQBandwidth = 2400,
                fPreLowpassCutoff = 8000;
    }

    public static class BASS_DX8_ECHO {
        public float fWetDryMix = 50, fFeedback = 50, fLeftDelay = 500, fRightDelay = 500;
        public boolean lPanDelay;
    }

    public static class BASS_DX8_FLANGER {
        public float fWetDryMix = 50, fDepth = 100, fFeedback = -50, fFrequency = 0.25f;
        public int lWaveform = 1;
        public float fDelay = 2;
        public int lPhase = 2;
    }

    public static class BASS_DX8_PARAMEQ {
        public float fCenter = 8000, fBandwidth = 12, fGain = 0;
    }

    public static class BASS_DX8_REVERB {
        public float fInGain = 0, fReverbMix = 0, fReverbTime = 1000, fHighFreqRTRatio = 0.001f;
    }

    // ---- state ----

    static final String FFMPEG = "/usr/bin/ffmpeg", FFPROBE = "/usr/bin/ffprobe";
    static final int KIND_FILE = 0, KIND_TEMPO = 1, KIND_REVERSE = 2;
    private static final AtomicInteger nextHandle = new AtomicInteger(1);
    private static final ThreadLocal<Integer> error = ThreadLocal.withInitial(() -> BASS_OK);
    static final Map<Integer, Chan> chans = new ConcurrentHashMap<>();
    static final Map<Integer, Fx> fxs = new ConcurrentHashMap<>();

    static final class Fx {
        final int handle, type, priority;
        final Chan chan;
        Object params;

        Fx(int handle, Chan chan, int type, int priority, Object params) {
            this.handle = handle; this.chan = chan; this.type = type; this.priority = priority; this.params = params;
        }
    }

    /** One handle: a file stream, or a tempo/reverse stream over a source handle. */
    static final class Chan {
        final int handle, kind, flags, freq, chans;
        final String path;
        final double seconds;
        final Chan source;
        final List<Fx> fx = new ArrayList<>();
        final List<BASSenc.Enc> encoders = new ArrayList<>();
        float tempo, pitch, tempoFreq, freqAttr, vol = 1, pan, revDir = -1;
        // playback device
        int state = BASS_ACTIVE_STOPPED;
        long basePos = -1, startNanos; // -1: not yet set, the start of the stream (the end if reversed)
        // decoding through ffmpeg
        Process proc;
        InputStream in;
        File errLog;
        long decoded, decodeStart = -1;
        boolean ended;

        Chan(int kind, Chan source, String path, int flags, int freq, int chans, double seconds) {
            this.handle = nextHandle.getAndIncrement();
            this.kind = kind; this.source = source; this.path = path; this.flags = flags;
            this.freq = freq; this.chans = chans; this.seconds = seconds;
        }

        boolean decode() { return (flags & BASS_STREAM_DECODE) != 0; }
        int frame() { return chans * ((flags & BASS_SAMPLE_FLOAT) != 0 ? 4 : 2); }
        long length() { return Math.round(seconds * freq) * frame(); }

        boolean reversed() {
            boolean r = false;
            for (Chan c = this; c != null; c = c.source) if (c.kind == KIND_REVERSE && c.revDir < 0) r = !r;
            return r;
        }

        double speed() {
            double s = 1;
            for (Chan c = this; c != null; c = c.source) {
                if (c.freqAttr > 0) s *= c.freqAttr / freq;
                s *= Math.max(0.05, 1 + c.tempo / 100.0) * (c.tempoFreq > 0 ? c.tempoFreq / freq : 1);
            }
            return s;
        }

        long origin(long pos) { return pos >= 0 ? pos : reversed() ? length() : 0; }

        long align(double pos) {
            long p = Math.max(0, Math.min(length(), (long) pos));
            return p - p % frame();
        }

        /** Position of the playback device, stopping it at the end. */
        long position() {
            if (decode()) return align(origin(decodeStart) + (reversed() ? -1 : 1) * decoded * speed());
            if (state != BASS_ACTIVE_PLAYING) return origin(basePos);
            double moved = (System.nanoTime() - startNanos) / 1e9 * speed() * freq * frame();
            double p = origin(basePos) + (reversed() ? -moved : moved);
            // A live stream that reaches its end is only marked stopped and keeps its handle even
            // with BASS_STREAM_AUTOFREE, unlike BASS, which frees such a stream when its playback
            // ends.
            if (p >= length() || p <= 0) {
                basePos = align(p);
                state = BASS_ACTIVE_STOPPED;
                return basePos;
            }
            return align(p);
        }

        void stopDecoder() {
            if (proc != null) proc.destroy();
            proc = null;
            in = null;
        }
    }

    static int newHandle() { return nextHandle.getAndIncrement(); }

    static boolean fail(int code) { error.set(code); return false; }

    static Chan chan(int handle) {
        Chan c = chans.get(handle);
        error.set(c == null ? BASS_ERROR_HANDLE : BASS_OK);
        return c;
    }

    // ---- device and plugins ----

    public static boolean BASS_Init(int device, int freq, int flags) { error.set(BASS_OK); return true; }

    public static boolean BASS_Free() {
        for (Chan c : chans.values()) BASS_StreamFree(c.handle);
        error.set(BASS_OK);
        return true;
    }

    /**
     * The file argument is never opened or loaded: any path gives a new nonzero handle with no
     * error, where BASS fails when the file cannot be loaded as a plugin.
     */
    public static int BASS_PluginLoad(String file, int flags) { error.set(BASS_OK); return newHandle(); }

    /**
     * Option and value are ignored and the call always succeeds, where BASS applies the option and
     * fails on an option it does not know.
     */
    public static boolean BASS_SetConfig(int option, int value) { error.set(BASS_OK); return true; }

    public static int BASS_ErrorGetCode() { return error.get(); }

    // ---- streams ----

    public static int BASS_StreamCreateFile(String file, long offset, long length, int flags) {
        // Offset and length are never read, so the stream always spans the whole file, unlike
        // BASS, which opens only the given part of it; a missing file still fails with
        // BASS_ERROR_FILEOPEN, as in BASS.
        if (file == null || !new File(file).isFile()) { fail(BASS_ERROR_FILEOPEN); return 0; }
        try {
            Process p = new ProcessBuilder(FFPROBE, "-v", "error", "-select_streams", "a:0", "-show_entries",
                    "stream=sample_rate,channels,duration:format=duration", "-of", "default=nw=1", file)
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            p.waitFor(30, TimeUnit.SECONDS);
            int rate = 0, ch = 0;
            double dur = -1, fmtDur = -1;
            for (String line : out.split("\n")) {
                String[] kv = line.trim().split("=", 2);
                if (kv.length < 2 || kv[1].equals("N/A")) continue;
                if (kv[0].equals("sample_rate")) rate = Integer.parseInt(kv[1]);
                else if (kv[0].equals("channels")) ch = Integer.parseInt(kv[1]);
                else if (kv[0].equals("duration")) { if (dur < 0) dur = Double.parseDouble(kv[1]); else fmtDur = Double.parseDouble(kv[1]); }
            }
            if (dur < 0) dur = fmtDur;
            if (rate <= 0 || ch <= 0 || dur < 0) { fail(BASS_ERROR_FILEFORM); return 0; }
            if ((flags & BASS_SAMPLE_MONO) != 0) ch = 1;
            Chan c = new Chan(KIND_FILE, null, file, flags, rate, ch, dur);
            chans.put(c.handle, c);
            error.set(BASS_OK);
            return c.handle;
        } catch (IOException | InterruptedException | NumberFormatException e) {
            fail(BASS_ERROR_FILEFORM);
            return 0;
        }
    }

    /** Used by BASS_FX: a tempo or reverse stream over a source handle. */
    static int wrap(int source, int kind, int flags) {
        Chan s = chan(source);
        if (s == null) return 0;
        Chan c = new Chan(kind, s, s.path, (s.flags & (BASS_SAMPLE_FLOAT | BASS_SAMPLE_MONO)) | flags, s.freq, s.chans, s.seconds);
        chans.put(c.handle, c);
        error.set(BASS_OK);
        return c.handle;
    }

    public static boolean BASS_StreamFree(int handle) {
        Chan c = chans.remove(handle);
        if (c == null) return fail(BASS_ERROR_HANDLE);
        synchronized (c) {
            c.stopDecoder();
            BASSenc.closeAll(c);
            c.state = BASS_ACTIVE_STOPPED;
        }
        fxs.values().removeIf(f -> f.chan == c);
        if (c.source != null && (c.flags & BASS_FX.BASS_FX_FREESOURCE) != 0) BASS_StreamFree(c.source.handle);
        error.set(BASS_OK);
        return true;
    }

    public static boolean BASS_ChannelGetInfo(int handle, BASS_CHANNELINFO info) {
        Chan c = chan(handle);
        if (c == null) return false;
        // ctype, origres and plugin are the same fixed values whatever the file holds, unlike
        // BASS, which reports the file's format, its original resolution and the plugin that
        // opened it.
        info.freq = c.freq; info.chans = c.chans; info.flags = c.flags; info.ctype = 0x10000;
        info.origres = 16; info.plugin = 0; info.sample = 0; info.filename = c.path;
        return true;
    }

    // ---- attributes and FX ----

    public static boolean BASS_ChannelSetAttribute(int handle, int attrib, float value) {
        Chan c = chan(handle);
        if (c == null) return false;
        synchronized (c) {
            switch (attrib) {
                case BASS_ATTRIB_FREQ: c.freqAttr = value; break;
                case BASS_ATTRIB_VOL: c.vol = Math.max(0, value); break;
                // Pan is only recorded: filters never reads it, so rendered audio is not panned,
                // unlike BASS, which applies the pan to the channel.
                case BASS_ATTRIB_PAN: c.pan = value; break;
                case BASS_FX.BASS_ATTRIB_TEMPO: c.tempo = Math.max(-95, Math.min(5000, value)); break;
                case BASS_FX.BASS_ATTRIB_TEMPO_PITCH: c.pitch = Math.max(-60, Math.min(60, value)); break;
                case BASS_FX.BASS_ATTRIB_TEMPO_FREQ: c.tempoFreq = value; break;
                case BASS_FX.BASS_ATTRIB_REVERSE_DIR: {
                    Chan r = c;
                    while (r != null && r.kind != KIND_REVERSE) r = r.source;
                    if (r == null) return fail(BASS_ERROR_ILLTYPE);
                    r.revDir = value < 0 ? -1 : 1;
                    break;
                }
                default: return fail(BASS_ERROR_ILLTYPE);
            }
        }
        return true;
    }

    public static int BASS_ChannelSetFX(int handle, int type, int priority) {
        Chan c = chan(handle);
        if (c == null) return 0;
        Object params;
        switch (type) {
            case BASS_FX_DX8_CHORUS: params = new BASS_DX8_CHORUS(); break;
            case BASS_FX_DX8_DISTORTION: params = new BASS_DX8_DISTORTION(); break;
            case BASS_FX_DX8_ECHO: params = new BASS_DX8_ECHO(); break;
            case BASS_FX_DX8_FLANGER: params = new BASS_DX8_FLANGER(); break;
            case BASS_FX_DX8_PARAMEQ: params = new BASS_DX8_PARAMEQ(); break;
            case BASS_FX_DX8_REVERB: params = new BASS_DX8_REVERB(); break;
            default: fail(BASS_ERROR_ILLTYPE); return 0;
        }
        Fx f = new Fx(newHandle(), c, type, priority, params);
        synchronized (c) { c.fx.add(f); }
        fxs.put(f.handle, f);
        return f.handle;
    }

    /** Copies the parameter object's public fields, so later changes to it need another call. */
    public static boolean BASS_FXSetParameters(int handle, Object params) {
        Fx f = fxs.get(handle);
        if (f == null) return fail(BASS_ERROR_HANDLE);
        if (params == null || params.getClass() != f.params.getClass()) return fail(BASS_ERROR_ILLPARAM);
        try {
            Object copy = params.getClass().getDeclaredConstructor().newInstance();
            for (Field fl : params.getClass().getFields())
                if (!Modifier.isStatic(fl.getModifiers())) fl.set(copy, fl.get(params));
            synchronized (f.chan) { f.params = copy; }
        } catch (ReflectiveOperationException e) {
            return fail(BASS_ERROR_ILLPARAM);
        }
        error.set(BASS_OK);
        return true;
    }

    public static boolean BASS_ChannelRemoveFX(int handle, int fx) {
        Chan c = chan(handle);
        Fx f = fxs.get(fx);
        if (c == null || f == null) return fail(BASS_ERROR_HANDLE);
        // The FX may sit on a source of this handle (tempo/reverse streams).
        for (Chan s = c; s != null; s = s.source) {
            if (s == f.chan) {
                synchronized (s) { s.fx.remove(f); }
                fxs.remove(fx);
                error.set(BASS_OK);
                return true;
            }
        }
        return fail(BASS_ERROR_HANDLE);
    }

    // ---- length and position ----

    public static long BASS_ChannelGetLength(int handle, int mode) {
        Chan c = chan(handle);
        if (c == null) return -1;
        if (mode != BASS_POS_BYTE) { fail(BASS_ERROR_NOTAVAIL); return -1; }
        return c.length();
    }

    public static double BASS_ChannelBytes2Seconds(int handle, long pos) {
        Chan c = chan(handle);
        if (c == null) return -1;
        return (double) pos / ((double) c.freq * c.frame());
    }

    public static long BASS_ChannelSeconds2Bytes(int handle, double pos) {
        Chan c = chan(handle);
        if (c == null) return -1;
        long b = (long) (pos * c.freq) * c.frame();
        return Math.max(0, b);
    }

    public static long BASS_ChannelGetPosition(int handle, int mode) {
        Chan c = chan(handle);
        if (c == null) return -1;
        if (mode != BASS_POS_BYTE) { fail(BASS_ERROR_NOTAVAIL); return -1; }
        synchronized (c) { return c.position(); }
    }

    public static boolean BASS_ChannelSetPosition(int handle, long pos, int mode) {
        Chan c = chan(handle);
        if (c == null) return false;
        if (mode != BASS_POS_BYTE) return fail(BASS_ERROR_NOTAVAIL);
        if (pos < 0 || pos > c.length()) return fail(BASS_ERROR_POSITION);
        synchronized (c) {
            long p = c.align(pos);
            if (c.decode()) {
                c.stopDecoder();
                c.decodeStart = p; c.decoded = 0; c.ended = false;
            } else {
                c.basePos = p;
                c.startNanos = System.nanoTime();
            }
        }
        return true;
    }

    // ---- playback device ----

    public static boolean BASS_ChannelPlay(int handle, boolean restart) {
        Chan c = chan(handle);
        if (c == null) return false;
        if (c.decode()) return fail(BASS_ERROR_DECODE);
        synchronized (c) {
            long p = c.position();
            boolean atEnd = c.reversed() ? p <= 0 : p >= c.length();
            if (restart || atEnd) p = c.reversed() ? c.length() : 0;
            c.basePos = p;
            c.startNanos = System.nanoTime();
            c.state = BASS_ACTIVE_PLAYING;
        }
        return true;
    }

    public static boolean BASS_ChannelPause(int handle) {
        Chan c = chan(handle);
        if (c == null) return false;
        if (c.decode()) return fail(BASS_ERROR_DECODE);
        synchronized (c) {
            c.basePos = c.position();
            if (c.state != BASS_ACTIVE_PLAYING) return fail(BASS_ERROR_NOPLAY);
            c.state = BASS_ACTIVE_PAUSED;
        }
        return true;
    }

    public static boolean BASS_ChannelStop(int handle) {
        Chan c = chan(handle);
        if (c == null) return false;
        synchronized (c) {
            c.basePos = c.position();
            c.state = BASS_ACTIVE_STOPPED;
        }
        return true;
    }

    public static int BASS_ChannelIsActive(int handle) {
        Chan c = chan(handle);
        if (c == null) return BASS_ACTIVE_STOPPED;
        synchronized (c) {
            if (c.decode()) return c.ended ? BASS_ACTIVE_STOPPED : BASS_ACTIVE_PLAYING;
            c.position();
            return c.state;
        }
    }

    // ---- data ----

    /**
     * Decode streams: the next bytes of the rendered audio (16-bit, or float with BASS_SAMPLE_FLOAT),
     * also fed to any attached encoder; -1 with BASS_ERROR_ENDED at the end. Other streams: silence.
     */
    public static int BASS_ChannelGetData(int handle, ByteBuffer buffer, int length) {
        Chan c = chan(handle);
        if (c == null) return -1;
        // The top four bits of length are masked off, so a BASS_DATA_FLOAT or FFT request is read
        // as a plain byte count, and a bare FFT flag leaves 0 and returns 0, where BASS would
        // return converted samples or FFT values.
        int len = length & 0x0fffffff;
        if (buffer != null) len = Math.min(len, buffer.capacity());
        // A request with no byte count always answers 0 here, where BASS reports the amount of
        // data the channel has buffered.
        if (len == BASS_DATA_AVAILABLE) return 0;
        byte[] data = new byte[len - len % c.frame()];
        int n;
        synchronized (c) {
            if (!c.decode()) {
                n = data.length;
            } else {
                if (c.ended) { fail(BASS_ERROR_ENDED); return -1; }
                try {
                    if (c.proc == null) startDecoder(c);
                    n = c.in.readNBytes(data, 0, data.length);
                } catch (IOException e) {
                    n = -1;
                }
                if (n <= 0) {
                    finishDecoder(c);
                    fail(n < 0 ? BASS_ERROR_UNKNOWN : BASS_ERROR_ENDED);
                    return -1;
                }
                c.decoded += n;
                BASSenc.feed(c, data, n);
            }
        }
        if (buffer != null) {
            ByteBuffer b = buffer.duplicate();
            b.clear();
            b.put(data, 0, n);
        }
        error.set(BASS_OK);
        return n;
    }

    private static void startDecoder(Chan c) throws IOException {
        List<String> cmd = new ArrayList<>(List.of(FFMPEG, "-nostdin", "-v", "error"));
        long start = c.origin(c.decodeStart);
        double startSec = start / ((double) c.freq * c.frame());
        boolean rev = c.reversed();
        if (!rev && start > 0) cmd.addAll(List.of("-ss", num(startSec)));
        if (rev && start < c.length()) cmd.addAll(List.of("-t", num(startSec)));
        cmd.addAll(List.of("-i", c.path, "-vn"));
        String af = filters(c);
        if (!af.isEmpty()) cmd.addAll(List.of("-af", af));
        boolean fl = (c.flags & BASS_SAMPLE_FLOAT) != 0;
        // a decode stream ends with its source: effect tails (echo, reverb) do not lengthen it
        double left = rev ? startSec : (c.length() - start) / ((double) c.freq * c.frame());
        cmd.addAll(List.of("-t", num(left / c.speed())));
        cmd.addAll(List.of("-f", fl ? "f32le" : "s16le", "-ac", "" + c.chans, "-ar", "" + c.freq, "pipe:1"));
        c.errLog = File.createTempFile("bass-ffmpeg", ".log");
        c.proc = new ProcessBuilder(cmd).redirectError(c.errLog).start();
        c.in = c.proc.getInputStream();
    }

    private static void finishDecoder(Chan c) {
        c.ended = true;
        BASSenc.closeAll(c);
        try {
            if (c.proc != null && c.proc.waitFor(10, TimeUnit.SECONDS) && c.proc.exitValue() != 0)
                System.err.println("BASS replacement: ffmpeg failed: "
                        + new String(Files.readAllBytes(c.errLog.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | InterruptedException ignored) {
        }
        c.stopDecoder();
        if (c.errLog != null) c.errLog.delete();
    }

    // ---- the recorded settings as an ffmpeg -af chain ----

    static String filters(Chan top) {
        List<Chan> chain = new ArrayList<>();
        for (Chan c = top; c != null; c = c.source) chain.add(0, c);
        List<String> f = new ArrayList<>();
        for (Chan c : chain) {
            if (c.kind == KIND_REVERSE && c.revDir < 0) f.add("areverse");
            if (c.freqAttr > 0 && Math.round(c.freqAttr) != c.freq)
                f.add("asetrate=" + Math.round(c.freqAttr) + ",aresample=" + c.freq);
            double rate = c.tempoFreq > 0 ? c.tempoFreq / c.freq : 1;
            double pitchRatio = Math.pow(2, c.pitch / 12.0) * rate;
            double speed = Math.max(0.05, 1 + c.tempo / 100.0) * rate;
            long newRate = Math.round(c.freq * pitchRatio);
            if (newRate != c.freq) {
                f.add("asetrate=" + newRate + ",aresample=" + c.freq);
                speed /= (double) newRate / c.freq;
            }
            if (Math.abs(speed - 1) > 1e-4) {
                while (speed > 2) { f.add("atempo=2"); speed /= 2; }
                while (speed < 0.5) { f.add("atempo=0.5"); speed /= 0.5; }
                f.add("atempo=" + num(speed));
            }
            List<Fx> fx = new ArrayList<>(c.fx);
            fx.sort((a, b) -> Integer.compare(b.priority, a.priority));
            for (Fx x : fx) {
                String s = fxFilter(x.params, c.freq);
                if (!s.isEmpty()) f.add(s);
            }
            if (Math.abs(c.vol - 1) > 1e-4) f.add("volume=" + num(c.vol));
        }
        return String.join(",", f);
    }

    private static String fxFilter(Object p, int freq) {
        if (p instanceof BASS_DX8_ECHO) {
            BASS_DX8_ECHO e = (BASS_DX8_ECHO) p;
            double wet = clamp(e.fWetDryMix, 0, 100) / 100, fb = clamp(e.fFeedback, 0, 100) / 100;
            double d = (clamp(e.fLeftDelay, 1, 2000) + clamp(e.fRightDelay, 1, 2000)) / 2;
            if (wet <= 0) return "";
            List<String> delays = new ArrayList<>(), decays = new ArrayList<>();
            double g = wet;
            for (int k = 1; k <= 8 && g >= 0.01; k++, g *= fb) { delays.add(num(d * k)); decays.add(num(Math.min(1, g))); }
            return "aecho=" + num(1 - wet) + ":1:" + String.join("|", delays) + ":" + String.join("|", decays);
        }
        if (p instanceof BASS_DX8_REVERB) {
            BASS_DX8_REVERB r = (BASS_DX8_REVERB) p;
            double in = db(clamp(r.fInGain, -96, 0)), mix = db(clamp(r.fReverbMix, -96, 0));
            double rt = clamp(r.fReverbTime, 0.001f, 3000);
            int[] taps = {29, 47, 71, 97, 127, 163, 211, 263, 331, 409};
            List<String> delays = new ArrayList<>(), decays = new ArrayList<>();
            double sum = 0;
            for (int t : taps) {
                double g = 0.6 * mix * Math.pow(10, -3.0 * t / rt);
                if (g < 0.005) continue;
                delays.add("" + t); decays.add(num(g)); sum += g;
            }
            String vol = in < 0.9999 ? "volume=" + num(in) : "";
            if (delays.isEmpty()) return vol;
            String echo = "aecho=1:" + num(1 / Math.sqrt(1 + sum)) + ":" + String.join("|", delays) + ":" + String.join("|", decays);
            return vol.isEmpty() ? echo : vol + "," + echo;
        }
        if (p instanceof BASS_DX8_FLANGER) {
            BASS_DX8_FLANGER x = (BASS_DX8_FLANGER) p;
            return "flanger=delay=" + num(clamp(x.fDelay, 0, 4)) + ":depth=" + num(clamp(x.fDepth, 0, 100) / 10)
                    + ":regen=" + num(clamp(x.fFeedback, -95, 95)) + ":width=" + num(clamp(x.fWetDryMix, 0, 100))
                    + ":speed=" + num(clamp(x.fFrequency, 0.1f, 10)) + ":shape=" + (x.lWaveform == 0 ? "triangular" : "sinusoidal")
                    + ":phase=" + num(clamp(x.lPhase, 0, 4) * 25);
        }
        if (p instanceof BASS_DX8_CHORUS) {
            BASS_DX8_CHORUS x = (BASS_DX8_CHORUS) p;
            double wet = clamp(x.fWetDryMix, 0, 100) / 100, delay = clamp(x.fDelay, 0.1f, 20);
            if (wet <= 0) return "";
            return "chorus=" + num(1 - wet / 2) + ":0.9:" + num(delay) + ":" + num(Math.max(0.01, wet)) + ":"
                    + num(clamp(x.fFrequency, 0.1f, 10)) + ":" + num(Math.max(0.1, clamp(x.fDepth, 0, 100) / 100 * delay));
        }
        if (p instanceof BASS_DX8_PARAMEQ) {
            BASS_DX8_PARAMEQ x = (BASS_DX8_PARAMEQ) p;
            double g = clamp(x.fGain, -15, 15);
            if (g == 0) return "";
            return "equalizer=f=" + num(Math.min(clamp(x.fCenter, 80, 16000), freq / 2.2)) + ":t=o:w="
                    + num(clamp(x.fBandwidth, 1, 36) / 12) + ":g=" + num(g);
        }
        if (p instanceof BASS_DX8_DISTORTION) {
            BASS_DX8_DISTORTION x = (BASS_DX8_DISTORTION) p;
            double k = 1 + clamp(x.fEdge, 0, 100) / 10;
            return "lowpass=f=" + num(Math.min(clamp(x.fPreLowpassCutoff, 100, 8000), freq / 2.2))
                    + ",aeval=tanh(" + num(k) + "*val(ch))/tanh(" + num(k) + "):c=same"
                    + ",equalizer=f=" + num(Math.min(clamp(x.fPostEQCenterFrequency, 100, 8000), freq / 2.2))
                    + ":t=h:w=" + num(clamp(x.fPostEQBandwidth, 100, 8000)) + ":g=6"
                    + ",volume=" + num(clamp(x.fGain, -60, 0)) + "dB";
        }
        return "";
    }

    private static double clamp(float v, float lo, float hi) { return Math.max(lo, Math.min(hi, v)); }

    private static double db(double d) { return Math.pow(10, d / 20); }

    static String num(double v) { return String.format(Locale.ROOT, "%.6f", v); }
}
