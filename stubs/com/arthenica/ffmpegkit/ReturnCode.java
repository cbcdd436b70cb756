// Replacement for FFmpegKit (not served here): runs Debian's ffmpeg binary.
package com.arthenica.ffmpegkit;

/** Exit code of one ffmpeg run. */
public class ReturnCode {
    public static final int SUCCESS = 0;
    public static final int CANCEL = 255;

    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean isValueSuccess() {
        return value == SUCCESS;
    }

    public boolean isValueError() {
        return value != SUCCESS && value != CANCEL;
    }

    public boolean isValueCancel() {
        return value == CANCEL;
    }

    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.isValueSuccess();
    }

    public static boolean isCancel(ReturnCode returnCode) {
        return returnCode != null && returnCode.isValueCancel();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
