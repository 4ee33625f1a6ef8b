/*
 * Callback that carries the promoted app whose install action was chosen.
 */
package sollebex.nikunj.nikads.view.i;

import sollebex.nikunj.nikads.view.model.AdsResponce;

public interface AppInstallCallback {

    void onInstallClick(AdsResponce adsResponce);
}
