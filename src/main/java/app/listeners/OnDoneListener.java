/*
 * Callback for a completion notice and a request to show an ad.
 */
package app.listeners;

public interface OnDoneListener {
    void onDone();
    void showAd();
}
