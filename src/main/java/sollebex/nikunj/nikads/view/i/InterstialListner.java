/*
 * Listener for an interstitial ad's close, failure and install events.
 */
package sollebex.nikunj.nikads.view.i;

public interface InterstialListner {

    void onAdCloseClick();

    void onAdFailedClick();

    void onAdInstallClick();
}
