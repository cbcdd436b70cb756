// Stand-in for CameraX (a device; not served here): a recording set up but not started.
package androidx.camera.video;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.util.Consumer;
import java.util.concurrent.Executor;

public final class PendingRecording {
    private final Recorder recorder;
    private final Context context;
    private final MediaStoreOutputOptions outputOptions;

    PendingRecording(Recorder recorder, Context context, MediaStoreOutputOptions outputOptions) {
        this.recorder = recorder;
        this.context = context;
        this.outputOptions = outputOptions;
    }

    public PendingRecording withAudioEnabled() {
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Attempted to enable audio for recording but application does not"
                    + " have RECORD_AUDIO permission granted.");
        }
        return this;
    }

    public Recording start(Executor listenerExecutor, Consumer<VideoRecordEvent> listener) {
        if (listenerExecutor == null) throw new NullPointerException("Listener Executor can't be null.");
        if (listener == null) throw new NullPointerException("Event listener can't be null");
        Recording recording = new Recording(recorder, outputOptions, listenerExecutor, listener);
        recorder.begin(recording);
        // Sends Start at once and no Status events afterwards; CameraX sends Start when capture
        // begins and Status updates while recording.
        listenerExecutor.execute(() -> listener.accept(new VideoRecordEvent.Start()));
        return recording;
    }
}
