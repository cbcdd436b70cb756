/*
 * Renders the current recording through its effect settings into a file, then can mix in a looped
 * background track and merge the result into a video. The player's stream is rebuilt as a
 * decode-only chain (file, reverse, tempo), the values from bassPitch are applied, and the chain
 * is pulled through a BASS encoder into the path held by file. The stream is then freed. If
 * musicPath is set, the track is looped to the recording's length and mixed with FFmpeg into an
 * mp3 in custom. With a video, the last audio output is merged into videoDir and then deleted.
 */
package app.effects

import android.os.Environment
import android.util.Log
import app.util.FileNameUtils
import app.audio.ErrorListener
import app.util2.getMediaDuration
import app.util2.sanitizeVideoPath
import app.util2.scanMediaFile
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity
import com.un4seen.bass.BASS
import com.un4seen.bass.BASS_FX
import com.un4seen.bass.BASSenc
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.file.Files
import java.nio.file.Paths
import kotlin.jvm.internal.Ref

fun ApplyEffectsActivity.saveAudioFile(
    bassPitch: EffectInfo,
    file: Ref.ObjectRef<File>,
    custom: File,
    videoDir: File
) {
    // With no player the whole function does nothing; the early returns below leave the whole
    // function, not just this block.
    if (audioPlayer != null) {
        BASS.BASS_StreamFree(audioPlayer!!.streamHandle)
        // Decode-only streams produce no sound and give samples only when BASS_ChannelGetData
        // pulls them, which the encoding loop relies on.
        audioPlayer!!.streamHandle = BASS.BASS_StreamCreateFile(audioPlayer!!.filePath, 0, 0, BASS.BASS_STREAM_DECODE)

        if (audioPlayer!!.streamHandle == 0) {
            return
        }

        // Each stage wraps the previous handle, so the order file, reverse, tempo sets the order
        // of processing.
        audioPlayer!!.streamHandle = BASS_FX.BASS_FX_ReverseCreate(audioPlayer!!.streamHandle, 2f, BASS.BASS_STREAM_DECODE)

        if (audioPlayer!!.streamHandle == 0) {
            val e: Exception = Exception("DBMediaPlayer Couldnt create a resampled stream!")
            e.printStackTrace()
            BASS.BASS_StreamFree(audioPlayer!!.streamHandle)
            return
        }

        // The tempo stage is needed for BASS_ATTRIB_TEMPO, which is set on this handle further
        // down.
        audioPlayer!!.streamHandle = BASS_FX.BASS_FX_TempoCreate(audioPlayer!!.streamHandle, BASS.BASS_STREAM_DECODE)

        if (audioPlayer!!.streamHandle == 0) {
            val e: Exception = Exception("DBMediaPlayer Couldnt create a resampled stream!")
            e.printStackTrace()
            BASS.BASS_StreamFree(audioPlayer!!.streamHandle)
            return
        }
    }

    if (audioPlayer != null) {
        // The saved index and params are read before setRate and written back after it, so the
        // encode uses the values in effect before the rate change.
        val i = audioPlayer!!.savedIndex
        val fxParams = audioPlayer!!.savedParams
        audioPlayer!!.setRate(bassPitch.rate)
        audioPlayer!!.restoreIndex(i)
        val tempo = bassPitch.tempo
        if (audioPlayer!!.streamHandle != 0) {
            BASS.BASS_ChannelSetAttribute(audioPlayer!!.streamHandle, BASS_FX.BASS_ATTRIB_TEMPO, tempo)
        }
        audioPlayer!!.restoreParams(fxParams)
        audioPlayer!!.setReverb(bassPitch.reverb)
        audioPlayer!!.setEcho(bassPitch.echo)
        audioPlayer!!.setPitch(bassPitch.pitch)
        val path: String = file.element!!.toString()

        // Encoding runs only when the destination path is non-empty and the chain above produced a
        // valid handle.
        if (path != "" && audioPlayer!!.streamHandle != 0) {
            // BASS_ENCODE_PCM writes plain PCM to the path. AUTOFREE ends the encoder when the
            // stream is freed below, which finishes the file.
            val channel =
                BASSenc.BASS_Encode_Start(audioPlayer!!.streamHandle, path, BASSenc.BASS_ENCODE_PCM or BASSenc.BASS_ENCODE_AUTOFREE, null, 0)

            if (channel != 0) {
                try {
                    val buffer: ByteBuffer = ByteBuffer.allocateDirect(20000)

                    // Pull the decoded stream through the encoder until it is exhausted
                    while (true) {
                        val read = BASS.BASS_ChannelGetData(audioPlayer!!.streamHandle, buffer, buffer.capacity())

                        // -1 means the stream ended or failed; 0 also stops the loop so it cannot
                        // spin.
                        if (read == -1 || read == 0) break
                    }
                } catch (e: Exception) {
                    Log.e("DBMediaPlayer", "saveToFile: " + e.message)
                }
            }
        }

        audioPlayer!!.handler.removeMessages(0)

        // Freeing the stream here also closes the auto-free encoder, so the output is complete
        // before FFmpeg reads it.
        if (audioPlayer!!.filePath != null) {
            if (audioPlayer!!.reverbFx != 0) BASS.BASS_ChannelRemoveFX(audioPlayer!!.streamHandle, audioPlayer!!.reverbFx)
            if (audioPlayer!!.tempoFx != 0) BASS.BASS_ChannelRemoveFX(audioPlayer!!.streamHandle, audioPlayer!!.tempoFx)
            if (audioPlayer!!.echoFx != 0) BASS.BASS_ChannelRemoveFX(audioPlayer!!.streamHandle, audioPlayer!!.echoFx)
            if (audioPlayer!!.pitchFx != 0) BASS.BASS_ChannelRemoveFX(audioPlayer!!.streamHandle, audioPlayer!!.pitchFx)
            audioPlayer!!.isActive = false
            BASS.BASS_StreamFree(audioPlayer!!.streamHandle)
        }

        audioPlayer!!.setOnErrorListener(ErrorListener(3))

        // Background mixing happens only when musicPath holds non-blank text.
        val backPos = musicPath.trim().length

        if (backPos > 0) {
            val encodePath = File(
                custom,
                FileNameUtils.generateName("AudioVoiceEffect", ".mp3", System.currentTimeMillis() / 1000)
            )

            val oldAudio = File(musicPath)

            val inputAudioFile = file.element!!
            val outputAudioFile = encodePath.absolutePath

            // The background track path ends with its raw resource id
            var oldAudioPath = oldAudio.absolutePath
            // The last path segment must be a whole number, for example …/123 gives 123. Otherwise
            // toInt throws NumberFormatException, which nothing here catches.
            val lastIndex = oldAudioPath.lastIndexOf("/")

            if (lastIndex != -1) {
                oldAudioPath = oldAudioPath.substring(lastIndex + 1, oldAudioPath.length)
            }

            val oldId = oldAudioPath.toInt()

            // Copy the raw background track into a temporary file
            val ext = resources.openRawResource(oldId).use { inputStream ->
                val tempWav = File.createTempFile("temp", ".wav", cacheDir)

                tempWav.outputStream().use { outputStream ->
                    inputStream.copyTo(outputStream, bufferSize = DEFAULT_BUFFER_SIZE)
                }

                tempWav
            }

            // getMediaDuration's result is divided by 1000 to turn milliseconds into seconds. A
            // non-positive result skips the mix, yet file still moves to encodePath further down.
            var oldAudioDuration = getMediaDuration(inputAudioFile.absolutePath).toFloat()
            oldAudioDuration = (oldAudioDuration / 1000.0f)

            if (oldAudioDuration > 0.0f) {
                val repeatMusicDir =  File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Repeated")

                if (!repeatMusicDir.exists()) {
                    repeatMusicDir.mkdirs()
                }

                val tempUri = FileNameUtils.generateName("AudioVoiceEffect", ".wav", System.currentTimeMillis() / 1000)
                val tempFile = File(repeatMusicDir, tempUri)

                // The stream below opens in append mode, so any leftover file with the same
                // generated name is removed first.
                Files.deleteIfExists(Paths.get(tempFile.absolutePath))
                val eekId = ext.absolutePath
                // This is the duration of the background track in milliseconds, the divisor for
                // the repeat count below.
                val alKey = getMediaDuration(eekId)

                // The repeat count is recording seconds over track seconds: 12.5 / 4.0 = 3.125, so
                // the loop appends 3 copies; a recording shorter than the track still gets one.
                val BytesRead =
                    ((oldAudioDuration / (alKey.toFloat() / 1000.0f)).toDouble())

                // Append the background track to itself as often as it fits into the recording, at
                // least once
                try {
                    val inputStream = FileOutputStream(tempFile, true)
                    val buffer = ByteArray(1024)

                    for (i in 0 until maxOf(1, BytesRead.toInt())) {
                        val fis = FileInputStream(ext)

                        var len: Int

                        // Each pass copies the whole temporary track onto the end of tempFile.
                        while ((fis.read(buffer).also { len = it }) != -1) {
                            inputStream.write(buffer, 0, len)
                        }

                        fis.close()
                    }

                    inputStream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val inputFilePath = inputAudioFile.toString()
                val inputAudioPath2 = tempFile.toString()
                val outputPath = outputAudioFile

                // The looped track (input 1) is halved in volume and mixed with the recording.
                // With duration=longest the output lasts as long as the longer input, and it is
                // encoded as mp3 to encodePath.
                val cmd = arrayOf(
                    "-i",
                    inputFilePath,
                    "-i",
                    inputAudioPath2,
                    "-filter_complex",
                    "[1:a]volume=0.5,amix=inputs=2:duration=longest[out]",
                    "-map",
                    "[out]",
                    "-c:a",
                    "libmp3lame",
                    outputPath
                )


                // FFmpegKit.execute blocks until FFmpeg finishes and returns the session that
                // holds its return code.
                val session = FFmpegKit.execute(cmd.joinToString(" "))
                val returnCode = session.returnCode
                val outputAudioFile2 = outputPath

                // On success the mp3 is handed to the media scanner with an empty callback. A
                // cancel is ignored silently; any other failure is logged with the session state
                // and stack trace.
                if (ReturnCode.isSuccess(returnCode)) {
                    scanMediaFile(outputAudioFile2) { _, _ -> }
                } else if (!ReturnCode.isCancel(returnCode)) {
                    Log.e("TAG", String.format("Command failed with state %s and rc %s.%s", session.state, returnCode, session.failStackTrace))
                }
            }

            // The caller's reference now points at the mixed mp3, not at the encoder output.
            file.element = encodePath

            if (hasVideo) {
                val videoFile1 = sanitizeVideoPath(this@saveAudioFile.videoPath)

                // When sanitizeVideoPath gives null, no merge happens and the mp3 is kept.
                if (videoFile1 != null) {
                    mergeAudioVideo(File(videoFile1), encodePath, videoDir.absolutePath)
                    file.element!!.delete()
                }

            }

        } else if (hasVideo) {
            // Without a background track the encoder output itself is merged into the video and
            // then deleted.
            val videoFile = sanitizeVideoPath(this@saveAudioFile.videoPath)

            if (videoFile != null) {
                mergeAudioVideo(File(videoFile), file.element!!, videoDir.absolutePath)
                file.element!!.delete()
            }
        }
    }
}
