package app.scheduling;

import android.content.Context;

import concurrent.Future;

import java.util.UUID;

/**
 * Schedules an export task for the given id; the Future completes when scheduling finishes.
 */
public interface ExportScheduler {

    Future<Void> schedule(Context context, UUID uuid, TaskInfo taskInfo);
}
