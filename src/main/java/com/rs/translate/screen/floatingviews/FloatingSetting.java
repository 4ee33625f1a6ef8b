/*
 * Full-screen floating panel with two buttons: "more settings" calls the owner's callback and then
 * detaches the panel, while "back" only detaches it. The callback is required, and a null callback
 * makes the constructor throw IllegalArgumentException.
 */
package com.rs.translate.screen.floatingviews;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.rs.translate.R;
import com.rs.translate.screen.setting.SettingUtil;

public class FloatingSetting extends FloatingView {
    private final OnFloatingSettingCallback callback;
    private SettingUtil settingUtil;
    private View.OnClickListener onClickListener;

    public FloatingSetting(Context context, OnFloatingSettingCallback callback) {
        super(context);
        settingUtil = SettingUtil.getInstance();
        onClickListener = new SettingClickListener();
        if (callback == null) {
            throw new IllegalArgumentException("Callback can not be null");
        }
        this.callback = callback;
        setViews(getRootView());
    }

    private void setViews(View rootView) {
        rootView.findViewById(R.id.bt_moreSettings).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.bt_back).setOnClickListener(onClickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_floating_setting;
    }

    @Override
    protected int getLayoutSize() {
        // MATCH_PARENT makes the panel cover the whole screen.
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    public interface OnFloatingSettingCallback{
        void onSettingButtonClick();
    }

    class SettingClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_moreSettings:
                    // The callback runs before detaching; FloatingViewSelector's callback uses it
                    // to close itself along with this panel.
                    callback.onSettingButtonClick();
                    detachFromWindow();
                    break;
                case R.id.bt_back:
                    detachFromWindow();
                    break;
            }
        }
    }

}
