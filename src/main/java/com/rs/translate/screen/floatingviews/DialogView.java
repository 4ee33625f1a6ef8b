/*
 * An overlay dialog whose two buttons share one click listener, which forwards each click to an
 * OnDialogViewCallback. setType shows or hides the cancel button, and setTitle and setContentMsg
 * fill the texts. These setters change the same inflated views whether or not the dialog is
 * attached.
 */
package com.rs.translate.screen.floatingviews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rs.translate.R;

/**
 * A small dialog in an overlay window: title, message, confirm and (for CONFIRM_CANCEL) cancel.
 */
public class DialogView extends FloatingView {
    private TextView tv_dialogTitle;
    private TextView tv_dialogContent;
    private View bt_dialogCancel;
    private OnDialogViewCallback callback;

    public enum Type {
        CONFIRM_CANCEL
    }

    public DialogView(Context context) {
        super(context);
        View rootView = getRootView();
        tv_dialogTitle = rootView.findViewById(R.id.tv_dialogTitle);
        tv_dialogContent = rootView.findViewById(R.id.tv_dialogContent);
        bt_dialogCancel = rootView.findViewById(R.id.bt_dialogCancel);
        View.OnClickListener onClickListener = new ButtonClickListener();
        rootView.findViewById(R.id.bt_dialogConfirm).setOnClickListener(onClickListener);
        bt_dialogCancel.setOnClickListener(onClickListener);
    }

    public void setType(Type type) {
        // CONFIRM_CANCEL is the only constant, so any non-null type shows the cancel button and
        // null hides it.
        bt_dialogCancel.setVisibility(type == Type.CONFIRM_CANCEL ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        tv_dialogTitle.setText(title);
    }

    public void setContentMsg(String msg) {
        tv_dialogContent.setText(msg);
    }

    public void setCallback(OnDialogViewCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dialog;
    }

    class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Without a callback both buttons just close the dialog.
            OnDialogViewCallback cb = callback != null ? callback : new OnDialogViewCallback() {
            };
            // Any click other than confirm counts as cancel, since only these two buttons use this
            // listener.
            if (v.getId() == R.id.bt_dialogConfirm) {
                cb.OnConfirmClick(DialogView.this);
            } else {
                cb.onCancelClick(DialogView.this);
            }
        }
    }

    /**
     * Callback for the dialog's buttons; both close the dialog unless overridden.
     */
    public abstract static class OnDialogViewCallback {
        /**
         * An override replaces the detach, so it must call detachFromWindow itself if the dialog
         * should close.
         */
        public void OnConfirmClick(DialogView dialogView) {
            dialogView.detachFromWindow();
        }

        public void onCancelClick(DialogView dialogView) {
            dialogView.detachFromWindow();
        }
    }
}
