package com.rs.translate.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view the translator layouts use for labels.
 */
public class CustomTextView extends AppCompatTextView {

    /**
     * Layout inflation calls this two-argument constructor.
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
