package com.rs.translate.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout that also takes CustomTabItem children (from a layout or addView with params),
 * turning each into a tab.
 */
public class CustomTabLayout extends TabLayout {

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // A CustomTabItem never becomes a child view. It becomes a tab instead, in the order the
        // items are added.
        if (child instanceof CustomTabItem) {
            addTabFromItem((CustomTabItem) child);
        } else {
            super.addView(child, params);
        }
    }

    private void addTabFromItem(CustomTabItem item) {
        Tab tab = newTab().setText(item.mText).setIcon(item.mIcon);
        // 0 means no custom layout was given.
        if (item.mCustomLayout != 0) {
            tab.setCustomView(item.mCustomLayout);
        }
        addTab(tab);
    }
}
