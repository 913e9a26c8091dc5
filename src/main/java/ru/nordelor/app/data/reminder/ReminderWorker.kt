/*
 * Runs when a reminder job's delay ends and posts one notification in the reminders channel. It
 * reads id, title and text from the input data under the keys ReminderScheduler writes, so both
 * sides must use these constants. The notification opens the app's launch activity and is
 * dismissed when tapped.
 */
package ru.nordelor.app.data.reminder

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import ru.nordelor.app.R

/** Posts the reminder scheduled by [ReminderScheduler]; everything it shows comes in the input data. */
class ReminderWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating an existing channel again is a no-op, so no need to check first.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Напоминания о праздниках", NotificationManager.IMPORTANCE_DEFAULT),
        )
        // Tapping the notification opens the app where it starts.
        val open = applicationContext.packageManager
            .getLaunchIntentForPackage(applicationContext.packageName)
            ?.let { PendingIntent.getActivity(applicationContext, 0, it, PendingIntent.FLAG_IMMUTABLE) }
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_cross_orthodox)
            .setContentTitle(inputData.getString(KEY_TITLE))
            .setContentText(inputData.getString(KEY_TEXT))
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // The id falls back to 0 when the key is missing; posting under an id that is already
        // shown replaces that notification.
        manager.notify(inputData.getInt(KEY_ID, 0), notification)
        // Always success, so WorkManager never retries the job.
        return Result.success()
    }

    companion object {
        const val CHANNEL_ID = "reminders"
        const val KEY_ID = "id"
        const val KEY_TITLE = "title"
        const val KEY_TEXT = "text"
    }
}
