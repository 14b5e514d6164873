/*
 * Callback for start, messages, readiness, purchases by SKU and purchase refresh.
 */
package app.listeners;

public interface OnStatusListener {
    void onStart();
    void onMessage(String message);
    boolean isReady();
    void purchase(String sku);
    void refreshPurchases();

}
