package app.tabs;

import android.app.PendingIntent;
import android.content.ComponentName;

import aidl.ICustomTabsCallback;
import aidl.ICustomTabsService;

/**
 * A session opened with a Custom Tabs service: the service, the callback handed to it, the service's
 * component and the optional session id.
 */
public class CustomTabsSession {
    private final ICustomTabsService service;
    private final ICustomTabsCallback callback;
    private final ComponentName componentName;
    /**
     * May be null when the session has no id.
     */
    private final PendingIntent id;

    /**
     * Package-private, so only code in app.tabs can create a session.
     */
    CustomTabsSession(ICustomTabsService service, ICustomTabsCallback callback, ComponentName componentName, PendingIntent id) {
        this.service = service;
        this.callback = callback;
        this.componentName = componentName;
        this.id = id;
    }
}
