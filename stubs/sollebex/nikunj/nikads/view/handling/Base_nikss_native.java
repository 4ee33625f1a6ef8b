// Stand-in for the nikads library's own "native" promotion of its maker's apps (served from the
// maker's server). No server is called: it shows the first promoted app that Util holds, if any,
// with a button that hands that app to the callback.
package sollebex.nikunj.nikads.view.handling;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import sollebex.nikunj.nikads.R;
import sollebex.nikunj.nikads.view.i.AppInstallCallback;
import sollebex.nikunj.nikads.view.model.AdsResponce;
import sollebex.nikunj.nikads.view.util.Util;

public class Base_nikss_native {

    public static void NativeAd_164(RelativeLayout container, final AppInstallCallback callback) {
        Context context = container.getContext();
        List<AdsResponce> apps = Util.getallAdsApps(context);
        container.removeAllViews();
        if (apps.isEmpty()) {
            return;
        }
        final AdsResponce app = apps.get(0);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(context);
        name.setText(app.getName());
        Button install = new Button(context);
        install.setText(R.string.nikads_install);
        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onInstallClick(app);
            }
        });
        layout.addView(name);
        layout.addView(install);
        container.addView(layout);
    }
}
