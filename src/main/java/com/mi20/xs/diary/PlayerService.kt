/*
 * Plays one fixed remote audio track in a loop as a started service. onCreate prepares a
 * MediaPlayer on a background coroutine, each start command waits for that job and then starts
 * playback, and onDestroy waits for it again before stopping and releasing the player. Every
 * access to the player is synchronized on the service instance, and a null player from a failed
 * preparation turns start and release into no-ops.
 */
package com.mi20.xs.diary

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.os.IBinder

import androidx.core.net.toUri

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlayerService : Service() {
    private var mMediaPlayer: MediaPlayer? = null
    private val handler = Handler()
    private var prepareJob: Job? = null
    override fun onCreate() {
        super.onCreate()
        // MediaPlayer.create prepares synchronously and may block on the network, so it runs on
        // the IO dispatcher.
        prepareJob = GlobalScope.launch(Dispatchers.IO) {
        try {
            val uri =
                "https://m10.music.126.net/20231228141728/659f980aac39ae3dc7f6aaafb1de4a3b/ymusic/obj/w5zDlMODwrDDiGjCn8Ky/3945546791/b7b2/662c/c67e/be9dbabfc4299bb24039be6be4a6c7d0.mp3"
            // create returns null when it cannot prepare the source, which leaves mMediaPlayer
            // null.
            val player = MediaPlayer.create(applicationContext, uri.toUri())?.apply {
                isLooping = true
            }
            synchronized(this@PlayerService) { mMediaPlayer = player }
        } catch (e: Exception) {
            // Rethrown unchecked, so a failure here ends the process.
            throw RuntimeException(e)
        }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startLocation()
        // START_STICKY asks the system to recreate the service after it is killed, and the new
        // onCreate prepares the player again.
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The job is captured first, and joining it keeps release from running before a
        // preparation still in progress has stored its player.
        val job = prepareJob
        GlobalScope.launch(Dispatchers.IO) {
            job?.join()
            synchronized(this@PlayerService) {
                mMediaPlayer?.let {
                    it.stop()
                    it.release()
                }
                mMediaPlayer = null
            }
        }
    }

    private fun startLocation() {
        startPlay()

    }

    private fun startPlay() {
        GlobalScope.launch(Dispatchers.IO) {
            // Waiting on the preparation job means a start command that arrives right after
            // onCreate still finds the player.
            prepareJob?.join()
            synchronized(this@PlayerService) { mMediaPlayer?.start() }
        }
    }


    companion object {
        fun startService(context: Context) {
            context.startService(Intent(context, PlayerService::class.java))
        }

        fun stopService(context: Context) {
            context.stopService(Intent(context, PlayerService::class.java))
        }
    }
}
