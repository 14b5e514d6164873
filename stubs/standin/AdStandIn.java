/*
 * Stand-in for the Android ad service behind LandSpace.adService (ads are not rebuilt): each ad is
 * reported as shown and closed at once.
 */
package standin;

import app.listeners.OnDoneListener;

public class AdStandIn implements OnDoneListener {
    @Override
    public void showAd() {
        onDone();
    }

    @Override
    public void onDone() {
    }
}
