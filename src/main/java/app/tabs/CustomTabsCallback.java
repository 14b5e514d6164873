package app.tabs;

/**
 * Receives the events of a Custom Tabs session; the client's callback stub ignores them all.
 */
public class CustomTabsCallback {
}
