// Replacement for BASS_FX (native, not available here): tempo and reverse streams over a BASS handle;
// their settings are recorded and rendered by the BASS replacement through Debian's ffmpeg
// (atempo, asetrate+aresample, areverse).
package com.un4seen.bass;

public class BASS_FX {
    public static final int BASS_FX_FREESOURCE = 0x10000;
    public static final int BASS_ATTRIB_TEMPO = 0x10000;
    public static final int BASS_ATTRIB_TEMPO_PITCH = 0x10001;
    public static final int BASS_ATTRIB_TEMPO_FREQ = 0x10002;
    public static final int BASS_ATTRIB_REVERSE_DIR = 0x11000;
    public static final int BASS_FX_RVS_REVERSE = -1;
    public static final int BASS_FX_RVS_FORWARD = 1;

    /** A tempo stream over chan: BASS_ATTRIB_TEMPO (%), _PITCH (semitones) and _FREQ (Hz) apply. */
    public static int BASS_FX_TempoCreate(int chan, int flags) {
        return BASS.wrap(chan, BASS.KIND_TEMPO, flags);
    }

    /** The source handle of the tempo stream chan; 0 if chan is not a tempo stream. */
    public static int BASS_FX_TempoGetSource(int chan) {
        BASS.Chan c = BASS.chan(chan);
        if (c == null || c.kind != BASS.KIND_TEMPO) { BASS.fail(BASS.BASS_ERROR_HANDLE); return 0; }
        return c.source.handle;
    }

    /** A reverse stream over chan; it plays backwards from the end until BASS_ATTRIB_REVERSE_DIR is set to forward. */
    public static int BASS_FX_ReverseCreate(int chan, float dec_block, int flags) {
        return BASS.wrap(chan, BASS.KIND_REVERSE, flags);
    }
}
