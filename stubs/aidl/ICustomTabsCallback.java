/*
 * Stand-in for the Custom Tabs callback AIDL interface, which no served package holds under this name.
 * In-process only, like ICustomTabsService.
 */
package aidl;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICustomTabsCallback extends IInterface {
    String DESCRIPTOR = "android.support.customtabs.ICustomTabsCallback";

    void h(String name, Bundle extras) throws RemoteException;

    void j(Bundle extras) throws RemoteException;

    void b(String callbackName, Bundle args) throws RemoteException;

    void onNavigationEvent(int navigationEvent, Bundle extras) throws RemoteException;

    Bundle extraCallbackWithResult(String commandName, Bundle args) throws RemoteException;

    void onRelationshipValidationResult(int relation, Uri origin, boolean result, Bundle extras) throws RemoteException;

    /**
     * Unlike a generated AIDL Stub, this one overrides no onTransact, so binder transactions never
     * reach these methods.
     */
    abstract class Stub extends Binder implements ICustomTabsCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
