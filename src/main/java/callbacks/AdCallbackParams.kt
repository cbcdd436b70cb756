package callbacks

import ads.AdCallback
import android.content.Intent
import com.example.newvoicechanger.Activities.ReCheckFileScreen
import com.example.newvoicechanger.Activities.Record.AudioRecordingScreen
import databinding.RecordingBinding

/** After the save interstitial of the voice recording: re-enables save and opens the saved file in ReCheckFileScreen. */
class AdCallbackParams : AdCallback {
    var screen: AudioRecordingScreen? = null
    var binding: RecordingBinding? = null

    override fun onAdFinished(shown: Boolean) {
        val screen = screen ?: return
        binding?.saveAudioRec?.isEnabled = true
        screen.startActivity(
            Intent(screen, ReCheckFileScreen::class.java)
                .putExtra("AudioPath", screen.outputPath ?: "")
                .putExtra("from", "record")
        )
    }
}
