/*
 * Schedules work for a context and UUID with WorkManager foreground info, returning a Guava
 * ListenableFuture.
 */
package app.scheduling;

import android.content.Context;

import androidx.work.ForegroundInfo;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public interface ExportScheduler {

    ListenableFuture<Void> schedule(Context context, UUID uuid, ForegroundInfo taskInfo);
}
