package app.recording

import com.example.newvoicechanger.Activities.Record.AudioRecordingScreen

/** Adds one peak level to the recording screen's live level bars. */
fun updateAmplitude(screen: AudioRecordingScreen, amplitude: Float) {
    screen.binding.visualizer.addSample(amplitude)
}
