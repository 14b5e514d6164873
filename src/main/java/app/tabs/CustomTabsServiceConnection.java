/*
 * Base ServiceConnection that turns the raw binder into a CustomTabsClient and hands it to the
 * subclass through onCustomTabsServiceConnected; bindCustomTabsService must first supply the
 * application context it needs.
 */
package app.tabs;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import aidl.ICustomTabsService;

public abstract class CustomTabsServiceConnection implements ServiceConnection {
    private Context a_4;


    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder service) {
        // Fails fast when setApplicationContext was never called, because the client is built with
        // that context.
        if (a_4 == null) {
            throw new IllegalStateException("Custom Tabs Service connected before an applicationcontext has been provided.");            
        }
        onCustomTabsServiceConnected(componentName, new CustomTabsClient(ICustomTabsService.Stub.asInterface(service), componentName, a_4) {});
    }

    void setApplicationContext(Context context) {
        a_4 = context;
    }

    public abstract void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client);

}
