/*
 * recorder is non-null exactly while a recording started by prepare is running; prepare clears any
 * previous one first and sets it only after start succeeds, and release stops and clears it.
 */
package com.mi20.xs.helper

import android.content.Context
import android.media.MediaRecorder
import com.mi20.xs.manager.LogManager
import java.io.File

/**
 * Voice recorder of the chat screens: prepare records AAC audio from the microphone into a new
 * file under filesDir + dirName and calls the media state listener once recording has started;
 * release stops it. filePath keeps the last recording's path after release.
 */
class PlayerHelper private constructor(private val dirName: String) {

    private var recorder: MediaRecorder? = null

    private var mediaStateListener: (() -> Unit)? = null

    var filePath: String = ""
        private set

    fun setMediaStateListener(listener: () -> Unit) {
        mediaStateListener = listener
    }

    fun prepare(context: Context) {
        // Stops and frees any recording still running, so two prepares in a row never leave two
        // recorders open.
        release()
        val dir = File(context.filesDir, dirName)
        dir.mkdirs()
        // filePath is set before the recorder starts, so after a failed start it names a file that
        // may never have been written.
        filePath = File(dir, "${System.currentTimeMillis()}.m4a").absolutePath
        val mediaRecorder = MediaRecorder()
        try {
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(filePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            LogManager.e("record start failed: ${e.message}")
            mediaRecorder.release()
            return
        }
        recorder = mediaRecorder
        mediaStateListener?.invoke()
    }

    fun release() {
        val mediaRecorder = recorder ?: return
        // Cleared before stop, so a second release, or one after a failed prepare, returns at
        // once.
        recorder = null
        try {
            mediaRecorder.stop()
        } catch (e: RuntimeException) {
            // stop throws when nothing was recorded yet, e.g. on a very short press.
            LogManager.e("record stop failed: ${e.message}")
        }
        mediaRecorder.release()
    }

    companion object {
        /** Each screen gets its own recorder, so a listener never reaches another screen. */
        fun getInstance(dirName: String): PlayerHelper = PlayerHelper(dirName)
    }
}
