package app.scheduling;

import android.content.Context;

import concurrent.Future;

import java.util.UUID;

/**
 * Schedules work with input data under the given id, returning a Future.
 */
public interface WorkScheduler {
    Future<Void> schedule(Context context, UUID uuid, androidx.work.b_2 data);
}
