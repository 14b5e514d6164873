/*
 * Stand-in for the Android billing service behind LandSpace.billingService (billing is not rebuilt).
 * It always answers unpaid, through the LandSpace flags the program reads: a purchase ends as
 * cancelled, and a refresh finds no purchase.
 */
package standin;

import com.dravavel.digitalcircuitsimulator.LandSpace;

import app.listeners.OnStatusListener;

public class BillingStandIn implements OnStatusListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void purchase(String sku) {
        LandSpace.showBillingCancelMessage = true;
        LandSpace.showAnyBillingMessage = true;
    }

    @Override
    public void refreshPurchases() {
        LandSpace.aoState = false;
        LandSpace.updateFromPurchaseSystem = true;
    }
}
