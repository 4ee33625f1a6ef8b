/*
 * Full-screen floating window that hosts a ViewSelector and fills it with text nodes.
 * attachToWindow registers the result listener, attaches the window and then requests nodes
 * through EventBusUtil. Results arrive in TextNodeResultListener, which either hands them to the
 * ViewSelector or shows an empty state, plus an error dialog when deep search is off. Clicking a
 * node notifies the optional callback and opens a DialogTranslateView with the node's text. The
 * toolbar closes the window or opens a FloatingSetting panel whose "more settings" action also
 * closes this selector.
 */
package com.rs.translate.screen.floatingviews;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rs.translate.R;
import com.rs.translate.screen.event.EventBusUtil;
import com.rs.translate.screen.node.TextNode;
import com.rs.translate.screen.util.SharePreferenceUtil;
import com.rs.translate.screen.view.ViewSelector;

import java.util.List;

/**
 * Full-screen floating window that lets the user pick a text node on screen.
 */
public class FloatingViewSelector extends FloatingView {

    private TextView tv_noneTextNodeFound;
    /**
     * Optional: each use is null-checked, and only setCallback assigns it.
     */
    private OnFloatingViewSelectorCallback callback;
    private ViewSelector view_viewSelector;
    private ProgressBar progress_circular;
    private EventBusUtil.EventListener eventListener;
    private View.OnClickListener onClickListener;
    private FloatingSetting.OnFloatingSettingCallback onFloatingSettingCallback;
    private ViewSelector.OnViewSelectorCallback onViewSelectorCallback;

    public FloatingViewSelector(Context context) {
        super(context);
        onViewSelectorCallback = new ViewSelectorCallback();
        eventListener = new TextNodeResultListener();
        onClickListener = new ToolbarClickListener();
        onFloatingSettingCallback = new SettingDismissCallback();
        initView(getRootView());
        EventBusUtil.registerEventListener(eventListener);
    }

    /**
     * Lets outside code such as FloatingButton's listener push nodes; the list goes straight to
     * the ViewSelector.
     */
    public void setTextNodes(List<TextNode> textNodes) {
        view_viewSelector.setTextNodes(textNodes);
    }

    private void initView(View rootView) {
        view_viewSelector = rootView.findViewById(R.id.view_viewSelector);
        tv_noneTextNodeFound = rootView.findViewById(R.id.tv_noneTextNodeFound);
        view_viewSelector.setCallback(onViewSelectorCallback);
        rootView.findViewById(R.id.iv_closeBtn).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.iv_moreBtn).setOnClickListener(onClickListener);
        progress_circular = rootView.findViewById(R.id.progress_circular);
    }

    /**
     * Changes only the empty-state label text; its visibility is set by TextNodeResultListener.
     */
    public void setTv_noneTextNodeFound(String text) {
        tv_noneTextNodeFound.setText(text);
    }

    @Override
    public void attachToWindow() {
        // Registering before the request ensures that a result sent in reply to requestTextNode
        // has a listener to receive it.
        EventBusUtil.registerEventListener(eventListener);
        super.attachToWindow();
        EventBusUtil.requestTextNode();
    }

    @Override
    public void detachFromWindow() {
        // Unregistering before detaching stops later results from updating views of a window that
        // is no longer shown.
        EventBusUtil.unregisterEventListener(eventListener);
        super.detachFromWindow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_floating_view_selector;
    }

    @Override
    protected int getLayoutSize() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    private void showNoneTextFoundDialog() {
        DialogView dialogView = new DialogView(getContext());
        dialogView.setType(DialogView.Type.CONFIRM_CANCEL);
        dialogView.setTitle(getContext().getString(R.string.dialog_title_error));
        dialogView.setContentMsg(getContext().getString(R.string.error_noTextFoundTryToEnableDeepSearchInSettingPage));
        dialogView.setCallback(new NoTextFoundDialogCallback());
        dialogView.attachToWindow();
    }

    public void setCallback(OnFloatingViewSelectorCallback callback) {
        this.callback = callback;
    }

    class ViewSelectorCallback implements ViewSelector.OnViewSelectorCallback {

        @Override
        public void onTextNodeClicked(TextNode textNode) {
            if (callback != null) {
                callback.onTextNodeClicked(textNode);
            }
            // Expects a non-null node, because its text is read here as the dialog's source text.
            DialogTranslateView dialogView = new DialogTranslateView(getContext());
            dialogView.setSrcTextView(textNode.getText());
            dialogView.attachToWindow();
        }

        @Override
        public void onTextNodeTouch(MotionEvent event, TextNode textNode) {
            if (callback != null) {
                callback.onTextNodeTouched(event, textNode);
            }

            // Touches may report a null node; only non-null ones are logged.
            if (textNode!=null) {
                Log.e("onTextNodeTouch: ", textNode.getText());
            }

        }

        @Override
        public void onBlankAreaClicked() {
            // A blank-area click closes the selector only when the clickOutsideToClose preference
            // is on; otherwise it is ignored.
            if (SharePreferenceUtil.getInstance().clickOutsideToClose()) {
                detachFromWindow();
            }
        }
    }

    class ToolbarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_closeBtn:
                    detachFromWindow();
                    break;
                case R.id.iv_moreBtn:
                    // A new panel is created on each click; SettingDismissCallback makes its "more
                    // settings" button close this selector too.
                    new FloatingSetting(getContext(), onFloatingSettingCallback).attachToWindow();
                    break;
            }
        }
    }

    public interface OnFloatingViewSelectorCallback {
        void onTextNodeClicked(TextNode textNode);
        void onTextNodeTouched(MotionEvent event, TextNode textNode);
    }

    class SettingDismissCallback implements FloatingSetting.OnFloatingSettingCallback {

        @Override
        public void onSettingButtonClick() {
            detachFromWindow();
        }
    }

    class TextNodeResultListener extends EventBusUtil.EventListener {

        @Override
        protected void onTextNodeResult(List<TextNode> nodes) {
            super.onTextNodeResult(nodes);
            // A null list is logged as a count of 0.
            Log.e("onCreate onTextNodeResult: ", "" + (nodes == null ? 0 : nodes.size()) + "..");
            if (nodes != null && nodes.size() > 0) {
                view_viewSelector.setTextNodes(nodes);
            } else {
                // For a null or empty result, the label is shown and the selector is cleared, so
                // nodes from an earlier result do not stay on screen.
                tv_noneTextNodeFound.setVisibility(View.VISIBLE);
                view_viewSelector.clear();
                // The error dialog appears only while deep search is off; with deep search on, the
                // label alone signals the empty result.
                if (!SharePreferenceUtil.getInstance().usingDeepSearch()) {
                    showNoneTextFoundDialog();
                }
            }
        }
    }

    class NoTextFoundDialogCallback extends DialogView.OnDialogViewCallback {

        @Override
        public void OnConfirmClick(DialogView dialogView) {
            super.OnConfirmClick(dialogView);
            // After the base handling, confirming also closes this selector window.
            detachFromWindow();
        }
    }
}
