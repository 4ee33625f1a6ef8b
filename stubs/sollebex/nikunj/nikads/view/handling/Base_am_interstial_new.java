// Stand-in for the nikads library's interstitial-ad holder (AdMob interstitial). Ad services are
// not rebuilt here: no ad network is called, so there is never an ad to show and ShowInterstial
// reports a failed ad at once, letting the caller go on.
package sollebex.nikunj.nikads.view.handling;

import android.app.Activity;

import sollebex.nikunj.nikads.view.i.InterstialListner;

public class Base_am_interstial_new {

    public Base_am_interstial_new(Activity activity) {
    }

    public void ShowInterstial(InterstialListner listner) {
        listner.onAdFailedClick();
    }
}
