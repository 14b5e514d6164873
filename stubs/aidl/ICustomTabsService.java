/*
 * Stand-in for the Custom Tabs service AIDL interface, which no served package holds under this name.
 * It works in-process only: Stub.asInterface hands back the local service object behind a binder; it
 * has no transact proxy for a service in another process.
 */
package aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICustomTabsService extends IInterface {
    String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";

    boolean warmup(long flags) throws RemoteException;

    boolean newSession(ICustomTabsCallback callback) throws RemoteException;

    /** newSession with extras (the session id). */
    boolean o(ICustomTabsCallback callback, Bundle extras) throws RemoteException;

    abstract class Stub extends Binder implements ICustomTabsService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICustomTabsService asInterface(IBinder binder) {
            // A binder from another process gives null here, where generated AIDL wraps it in a
            // proxy.
            return binder == null ? null : (ICustomTabsService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
