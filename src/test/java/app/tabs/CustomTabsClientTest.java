/*
 * Runs CustomTabsClient against a fake browser service under Robolectric. Binding must deliver a
 * client, sessions and e must follow the service's answers, and a connection used without binding
 * must be refused.
 */
package app.tabs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import aidl.ICustomTabsCallback;
import aidl.ICustomTabsService;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsClientTest {

    /** A browser's Custom Tabs service that answers with the given result. */
    static class FakeService extends ICustomTabsService.Stub {
        final boolean accept;
        /**
         * -1 marks that warmup was never called, so a call with 0 can be told apart from no call.
         */
        long warmedUp = -1;
        ICustomTabsCallback callback;

        FakeService(boolean accept) {
            this.accept = accept;
        }

        @Override public boolean warmup(long flags) {
            warmedUp = flags;
            return accept;
        }

        @Override public boolean newSession(ICustomTabsCallback callback) {
            this.callback = callback;
            return accept;
        }

        /**
         * Delegates to newSession, so both entry points record the callback and give the same
         * answer.
         */
        @Override public boolean o(ICustomTabsCallback callback, Bundle extras) {
            return newSession(callback);
        }
    }

    static class Connection extends CustomTabsServiceConnection {
        CustomTabsClient client;

        @Override public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
            this.client = client;
        }

        @Override public void onServiceDisconnected(ComponentName name) {
        }
    }

    private static CustomTabsClient bind(FakeService service) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.TabsService");
        // Makes Robolectric answer a bindService for this component with the fake service.
        shadowOf(app).setComponentNameAndServiceForBindService(browser, service);
        Connection connection = new Connection();
        assertTrue(CustomTabsClient.bindCustomTabsService(app, "org.example.browser", connection));
        // Running the main looper's pending tasks delivers the connection callback that stores the
        // client; without this, the client would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        return connection.client;
    }

    @Test
    public void bindOpensASessionAndWarmsUp() {
        FakeService service = new FakeService(true);
        CustomTabsClient client = bind(service);
        assertNotNull(client);

        assertNotNull(client.newSession(new CustomTabsCallback()));
        assertNotNull(service.callback);
        assertTrue(client.e(5L));
        // After e(5L), the fake is expected to have recorded warmup flags of 5.
        assertTrue(service.warmedUp == 5L);
    }

    @Test
    public void refusedSessionAndWarmupGiveNullAndFalse() {
        CustomTabsClient client = bind(new FakeService(false));
        // A refusing service yields no session, and e is expected to return false.
        assertNull(client.newSession(new CustomTabsCallback()));
        assertFalse(client.e(0L));
    }

    @Test(expected = IllegalStateException.class)
    public void serviceConnectedBeforeAContextIsRefused() {
        // A connection that never went through bindCustomTabsService receives onServiceConnected
        // directly and must throw.
        new Connection().onServiceConnected(new ComponentName("p", "c"), new FakeService(true));
    }
}
