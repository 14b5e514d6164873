/*
 * Schedules work for a context and UUID with WorkManager input Data, returning a ListenableFuture.
 */
package app.scheduling;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public interface WorkScheduler {
    ListenableFuture<Void> schedule(Context context, UUID uuid, androidx.work.Data data);
}
