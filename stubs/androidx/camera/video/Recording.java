// Stand-in for CameraX (a device; not served here): an active recording. Time is counted (pauses
// excluded) on SystemClock; stop() writes a placeholder MP4 (gray frame, silence, as many seconds as
// were recorded, at least 1) with Debian's ffmpeg where the output options point, then sends Finalize.
package androidx.camera.video;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import androidx.core.util.Consumer;
import java.io.File;
import java.util.concurrent.Executor;

public final class Recording implements AutoCloseable {
    private final Recorder recorder;
    private final MediaStoreOutputOptions outputOptions;
    private final Executor executor;
    private final Consumer<VideoRecordEvent> listener;

    private boolean stopped;
    private boolean paused;
    private long recordedMs;
    private long segmentStart = SystemClock.elapsedRealtime();

    Recording(Recorder recorder, MediaStoreOutputOptions outputOptions, Executor executor,
            Consumer<VideoRecordEvent> listener) {
        this.recorder = recorder;
        this.outputOptions = outputOptions;
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * Neither pause nor resume sends a Pause or Resume event to the listener, as CameraX does.
     */
    public synchronized void pause() {
        if (stopped) throw new IllegalStateException("The recording has been stopped.");
        if (!paused) {
            recordedMs += SystemClock.elapsedRealtime() - segmentStart;
            paused = true;
        }
    }

    public synchronized void resume() {
        if (stopped) throw new IllegalStateException("The recording has been stopped.");
        if (paused) {
            segmentStart = SystemClock.elapsedRealtime();
            paused = false;
        }
    }

    public void stop() {
        long seconds;
        synchronized (this) {
            if (stopped) return;
            stopped = true;
            if (!paused) recordedMs += SystemClock.elapsedRealtime() - segmentStart;
            // The recorded time rounds to whole seconds, at least one: 2400 ms gives 2 and 300 ms
            // gives 1; CameraX encodes the length actually captured.
            seconds = Math.max(1L, Math.round(recordedMs / 1000.0));
        }
        File file = outputFile();
        Uri uri = insertEntry(file);
        long duration = seconds;
        Thread worker = new Thread(() -> finish(file, uri, duration), "CameraX-stand-in-recording");
        worker.setDaemon(true);
        worker.start();
    }

    @Override
    public void close() {
        stop();
    }

    /** Where MediaStore would put the entry: <public dir>/<rest of RELATIVE_PATH>/DISPLAY_NAME(.mp4). */
    private File outputFile() {
        ContentValues values = outputOptions.contentValues;
        String relative = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        if (relative == null || relative.isEmpty()) relative = Environment.DIRECTORY_MOVIES;
        // A RELATIVE_PATH of "Movies/App" gives the public Movies directory plus App; CameraX
        // leaves the path to MediaStore.
        String[] parts = relative.split("/", 2);
        File dir = Environment.getExternalStoragePublicDirectory(parts[0]);
        if (parts.length > 1 && !parts[1].isEmpty()) dir = new File(dir, parts[1]);
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        if (name == null || name.isEmpty()) name = "video_" + System.currentTimeMillis();
        if (!name.toLowerCase().endsWith(".mp4")) name += ".mp4";
        return new File(dir, name);
    }

    private Uri insertEntry(File file) {
        ContentValues values = new ContentValues(outputOptions.contentValues);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        Uri uri = null;
        try {
            uri = outputOptions.contentResolver.insert(outputOptions.collectionUri, values);
        } catch (RuntimeException ignored) {
            // No MediaStore here: the file Uri stands in.
        }
        return uri != null ? uri : Uri.fromFile(file);
    }

    private void finish(File file, Uri uri, long seconds) {
        // Any ffmpeg failure or empty file is reported as ERROR_UNKNOWN, while CameraX reports
        // specific codes such as ERROR_ENCODING_FAILED.
        int error = VideoRecordEvent.Finalize.ERROR_UNKNOWN;
        try {
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            Process process = new ProcessBuilder("/usr/bin/ffmpeg", "-nostdin", "-y",
                    "-f", "lavfi", "-i", "color=c=gray:s=320x240:d=" + seconds,
                    "-f", "lavfi", "-i", "anullsrc=r=44100:cl=mono",
                    "-shortest", file.getAbsolutePath())
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
            if (process.waitFor() == 0 && file.length() > 0) {
                error = VideoRecordEvent.Finalize.ERROR_NONE;
            }
        } catch (Exception e) {
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
        }
        recorder.end(this);
        VideoRecordEvent.Finalize event = new VideoRecordEvent.Finalize(new OutputResults(uri), error);
        executor.execute(() -> listener.accept(event));
    }
}
