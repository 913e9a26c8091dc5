/*
 * Keeps the process in the foreground with an ongoing notification while RecordingSession records.
 * RecordingSession.start sets its current recording and then calls start(), which passes the title
 * in an intent. onStartCommand posts the notification at once and stops the service again if the
 * session is no longer recording. RecordingSession.stop clears its state and then calls stop().
 * The notification reads the session's start time, so its chronometer matches the recording.
 */
package ru.nordelor.app.data.recording

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Foreground service with a microphone type that holds [RecordingSession] while the app is in the
 * background: without it the system may stop the process, and the microphone, mid-service. The
 * session starts and stops it; the recording itself stays in the session.
 */
@AndroidEntryPoint
class RecordingService : Hilt_RecordingService() {

    @Inject
    lateinit var session: RecordingSession

    /**
     * The service is only started, never bound, so it has no binder.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // startForeground comes first in every case: a service started with startForegroundService
        // that stops without it makes the system end the app.
        val title = intent?.getStringExtra(EXTRA_TITLE).orEmpty()
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification(title), foregroundType())
        // The recording was stopped before this start got through: there is nothing to hold.
        if (!session.isRecording) stopSelf(startId)
        // If the system kills the process, the service is not recreated with a null intent; the
        // next recording starts it again.
        return START_NOT_STICKY
    }

    private fun notification(title: String): Notification {
        val manager = NotificationManagerCompat.from(this)
        // Done on every start, so the channel exists before the first notification is posted.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName("Запись службы")
                .build(),
        )
        // A tap on the notification brings the app back to where the user left it.
        val open = packageManager.getLaunchIntentForPackage(packageName)?.let {
            // An immutable intent, since the notification only launches it and fills nothing in.
            PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE)
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_btn_speak_now)
            .setContentTitle("Идёт запись службы")
            .setContentText(title)
            // The chronometer counts from the recording's start, so the shade shows how long it runs.
            .setWhen(session.current.value?.startedAt ?: System.currentTimeMillis())
            .setUsesChronometer(true)
            .setOngoing(true)
            .setContentIntent(open)
            .build()
    }

    /**
     * The microphone type argument exists only from Android R; older releases take 0, meaning no
     * declared type.
     */
    private fun foregroundType(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE else 0

    companion object {
        private const val CHANNEL_ID = "recording"
        /**
         * A fixed id, so each start replaces the one recording notification rather than adding
         * another.
         */
        private const val NOTIFICATION_ID = 14
        private const val EXTRA_TITLE = "title"

        /** Puts the app in the foreground-service state for the recording named [title]. */
        fun start(context: Context, title: String) {
            // Calls startForegroundService on Android O and later and startService before that;
            // either way onStartCommand receives the title.
            ContextCompat.startForegroundService(
                context,
                Intent(context, RecordingService::class.java).putExtra(EXTRA_TITLE, title),
            )
        }

        /** Ends the foreground state; its notification goes with the service. */
        fun stop(context: Context) {
            // Stopping a service that is not running does nothing, so callers need no check.
            context.stopService(Intent(context, RecordingService::class.java))
        }
    }
}
