// Stand-in for the nikads library's banner-ad loader (AdMob banner). Ad services are not rebuilt
// here: no ad network is called and no ad is placed; the container stays as it is.
package sollebex.nikunj.nikads.view.handling;

import android.content.Context;
import android.widget.RelativeLayout;

public class Banner {

    public static void Admob(Context context, RelativeLayout container) {
    }
}
