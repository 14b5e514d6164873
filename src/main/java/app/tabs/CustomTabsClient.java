/*
 * Wraps a bound Custom Tabs service. The static bindCustomTabsService starts the bind,
 * CustomTabsServiceConnection builds a client once the service connects, and the client then opens
 * sessions and warms up the service through ICustomTabsService. Remote failures are caught and
 * turned into null or false instead of being thrown.
 */
package app.tabs;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import aidl.ICustomTabsCallback;
import aidl.ICustomTabsService;

/**
 * Provides functionality to interact with Custom Tabs.
 */
public class CustomTabsClient {
    private final ICustomTabsService a;
    private final ComponentName b;
    private final Context c;

    /**
     * Package-private, so instances come from CustomTabsServiceConnection.onServiceConnected
     * rather than from outside callers.
     */
    CustomTabsClient(ICustomTabsService session, ComponentName componentName, Context context) {
        this.a = session;
        this.b = componentName;
        this.c = context;
    }

    public static boolean bindCustomTabsService(final Context context, String packageName, final CustomTabsServiceConnection connection) {
        // The application context must be stored before binding, because the connection's
        // onServiceConnected throws if it runs without one.
        connection.setApplicationContext(context.getApplicationContext());

        Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
        // Only a non-empty package name restricts the intent to that one package.
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }

        // Returns whether binding started; the client itself arrives later through the connection
        // callback.
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
    }


    /**
	 * @return {@link CustomTabsSession} which is used for all future interaction,
	 *         or null if the service refused the session or could not be reached.
	 */
	private CustomTabsSession d(final CustomTabsCallback callback, PendingIntent id) {
		ICustomTabsCallback.Stub stub = b(callback);
		boolean success;
		try {
			// With an id, the id goes into a bundle under the session-id extra and a.o is called
			// with the stub; without one, the plain newSession call is used. A false reply or a
			// RemoteException yields null.
			if (id != null) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("android.support.customtabs.extra.SESSION_ID", id);
				success = a.o(stub, bundle);
			} else {
				success = a.newSession(stub);
			}
			return !success ? null : new CustomTabsSession(a, stub, b, id);
		} catch (RemoteException e) {
			return null;
		}
	}

    // Constructs the callback stub handed to the service; it ignores every callback.
	private ICustomTabsCallback.Stub b(final CustomTabsCallback callback) {
        return new ICustomTabsCallback.Stub() {
			private Handler handler = new Handler(Looper.getMainLooper());

			@Override
			public void h(final String name, final Bundle extras) {}

			@Override
			public void j(final Bundle extras) {}

			@Override
			public void b(final String callbackName, final Bundle args) {}

			@Override
			public void onNavigationEvent(final int navigationEvent, final Bundle extras) {}

			@Override
			public Bundle extraCallbackWithResult(final String commandName, final Bundle args) {
				return null;
			}

			@Override
			public void onRelationshipValidationResult(int relation, Uri origin, final boolean result, final Bundle extras) {}
		};
	}


    public CustomTabsSession newSession(final CustomTabsCallback callback) {
		// Passing a null id means d always takes the newSession path.
		return d(callback, null);
	}

    /**
     * Forwards duration to the service's warmup and reports false if the remote call fails.
     */
    public boolean e(long duration) {
		try {
			return a.warmup(duration);
		} catch (RemoteException e) {
			return false;
		}
	}

}
