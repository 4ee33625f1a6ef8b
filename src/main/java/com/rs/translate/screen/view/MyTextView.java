/*
 * Shows one line of result text in a floating view: getLayoutId names the layout, the constructor
 * finds its TextView in the root view, and setTv_resultBlock replaces that text.
 */
package com.rs.translate.screen.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rs.translate.R;
import com.rs.translate.screen.floatingviews.FloatingView;

public class MyTextView extends FloatingView {
    private TextView tv_resultBlock;
    public MyTextView(Context context) {
        super(context);
        initViews(getRootView());
    }

    private void initViews(View root)  {
        tv_resultBlock = root.findViewById(R.id.txttet);
    }

    public void setTv_resultBlock(String txt){
        tv_resultBlock.setText(txt);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_text;
    }
}
