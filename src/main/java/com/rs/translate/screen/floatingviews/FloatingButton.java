/*
 * Shows a draggable floating button anchored to the top-right corner that starts the text-node
 * selection flow. A tap checks whether ScreenAccessibilityService is running: if it is, a new
 * FloatingViewSelector is attached and this button's own event listener forwards non-empty
 * text-node results to it; if not, a dialog offers to open the system accessibility settings.
 * DragTouchListener and the long-click handler share the hasMoved flag, so a drag suppresses both
 * the click and the menu. The menu's close item stops FloatingViewHolderService.
 */
package com.rs.translate.screen.floatingviews;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.rs.translate.R;
import com.rs.translate.screen.FloatingViewHolderService;
import com.rs.translate.screen.ScreenAccessibilityService;
import com.rs.translate.screen.event.EventBusUtil;
import com.rs.translate.screen.node.TextNode;
import com.rs.translate.screen.util.Tool;
import com.rs.translate.screen.view.FloatingButtonMenu;

import java.util.List;

/**
 * Floating launcher button pinned to the top-right corner. A tap opens the text-node selector if
 * the accessibility service is running; dragging repositions the button; a long press opens its
 * menu.
 */
public class FloatingButton extends FloatingView {

    private View.OnClickListener onClickListener;
    private FloatingButtonMenu.OnFloatingButtonMenuCallback onFloatingButtonMenuCallback;
    private FloatingViewSelector.OnFloatingViewSelectorCallback onFloatingViewSelectorCallback;
    private EventBusUtil.EventListener eventListener;
    /**
     * Reset on every ACTION_DOWN and set once the pointer strays more than 20 px on either axis;
     * read by ACTION_UP and by the long-click handler.
     */
    private boolean hasMoved;
    private View.OnTouchListener onTouchListener;
    /**
     * Null until the first successful tap, then replaced by a new instance on each tap;
     * TextNodeEventListener writes into whichever instance was created last.
     */
    private FloatingViewSelector floatingViewSelector;

    public FloatingButton(Context context) {
        super(context);
        hasMoved = false;
        onClickListener = new FloatingButtonClickListener();
        onFloatingButtonMenuCallback = new FloatingButtonMenuCallback();
        onFloatingViewSelectorCallback = new FloatingViewSelectorCallback();
        onTouchListener = new DragTouchListener();
        eventListener = new TextNodeEventListener();
        // The listeners must be created before this call because setViews hands them to the
        // button.
        setViews(getRootView());

        // On API levels above Gingerbread, a permit-all thread policy is set for the calling
        // thread, so StrictMode applies no penalty to any operation run on it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    private void setViews(View rootView) {
        View floatingBtn = rootView.findViewById(R.id.iv_floatingBtn);
        floatingBtn.setOnClickListener(onClickListener);
        floatingBtn.setOnTouchListener(onTouchListener);
        floatingBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A press held during a drag stays part of the drag.
                if (!hasMoved) {
                    new FloatingButtonMenu(getContext(), v, onFloatingButtonMenuCallback).show();
                }
                // Returning true consumes the long press, so no click is delivered when the finger
                // lifts.
                return true;
            }
        });
    }

    @Override
    protected int getLayoutGravity() {
        // With RIGHT gravity the layout x is a distance from the right edge, which is why the drag
        // code mirrors the horizontal offset.
        return Gravity.RIGHT | Gravity.TOP;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_floating_button;
    }

    class FloatingButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_floatingBtn:

                    // Only a running ScreenAccessibilityService, as reported by Tool, opens the
                    // selector; any other state leads to the error dialog.
                    if (Tool.isServiceRunning(getContext(), ScreenAccessibilityService.class)) {
                        floatingViewSelector = new FloatingViewSelector(getContext());
                        floatingViewSelector.attachToWindow();
                        // The selector requests nodes itself in attachToWindow; this registration
                        // lets the button also receive the result and pass it on.
                        EventBusUtil.registerEventListener(eventListener);
                        floatingViewSelector.setCallback(onFloatingViewSelectorCallback);
                    } else {
                        DialogView dialogView = new DialogView(getContext());
                        dialogView.setType(DialogView.Type.CONFIRM_CANCEL);
                        dialogView.setTitle(getContext().getString(R.string.dialog_title_error));
                        dialogView.setContentMsg(getContext().getString(R.string.dialog_content_accessibilityServiceStartingFailed));
                        dialogView.setCallback(new OpenAccessibilitySettingsCallback());
                        dialogView.attachToWindow();
                    }
                    break;
            }
        }

        class OpenAccessibilitySettingsCallback extends DialogView.OnDialogViewCallback {

            @Override
            public void OnConfirmClick(DialogView dialogView) {
                super.OnConfirmClick(dialogView);
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                dialogView.detachFromWindow();
            }
        }
    }

    /**
     * Both hooks are no-ops; the selector opens the translation dialog itself before calling them.
     */
    class FloatingViewSelectorCallback implements FloatingViewSelector.OnFloatingViewSelectorCallback {

        @Override
        public void onTextNodeClicked(TextNode node) {
        }

        @Override
        public void onTextNodeTouched(MotionEvent event, TextNode node) {
        }
    }

    class FloatingButtonMenuCallback implements FloatingButtonMenu.OnFloatingButtonMenuCallback {

        @Override
        public void onCloseItemClick() {
            FloatingViewHolderService.stop(getContext());
        }
    }

    class DragTouchListener implements View.OnTouchListener {
        /**
         * Layout position and raw screen touch point at ACTION_DOWN; each move is measured from
         * these, not from the previous event.
         */
        private int initX;
        private int initY;
        private float initTouchX;
        private float initTouchY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:{
                    hasMoved=false;
                    initX=getFloatingLayoutParams().x;
                    initY=getFloatingLayoutParams().y;
                    initTouchX=event.getRawX();
                    initTouchY=event.getRawY();
                    // Returning false lets the view keep handling the press, so click and long
                    // click can still fire.
                    return false;
                }
                case MotionEvent.ACTION_UP: {
                    // Swallow the click when the button was dragged
                    if (hasMoved) {
                        return true;
                    }
                    hasMoved = false;
                    return false;
                }
                case MotionEvent.ACTION_MOVE:{
                    // Movement of 20 px or less on both axes still counts as a tap.
                    if (Math.abs(initTouchX-event.getRawX())>20 || Math.abs(initTouchY-event.getRawY())>20) {
                        hasMoved = true;
                    }
                    // x is mirrored because the view is anchored to the right edge
                    int x = initX + ((int) (event.getRawX() - initTouchX)) * (-1);
                    int y = initY + (int) (event.getRawY() - initTouchY);

                    // Clamping at 0 stops the button from passing the right or top edge; there is
                    // no upper bound.
                    x = x < 0 ? 0 : x;
                    y = y < 0 ? 0 : y;

                    getFloatingLayoutParams().x = x;
                    getFloatingLayoutParams().y = y;
                    // Pushing the changed params to the WindowManager is what actually moves the
                    // window.
                    getWindowManager().updateViewLayout(getRootView(), getFloatingLayoutParams());

                } default:
                    return false;
            }
        }
    }

    class TextNodeEventListener extends EventBusUtil.EventListener{
        @Override
        protected void onTextNodeResult(List<TextNode> nodes) {
            super.onTextNodeResult(nodes);
            // Null or empty results are dropped here; FloatingViewSelector's own listener shows
            // the empty state.
            if (nodes != null && nodes.size() > 0) {
                floatingViewSelector.setTextNodes(nodes);
            }
        }
    }
}
