/*
 * Wraps a PopupMenu anchored to a view and filled from the floating button menu resource. show()
 * opens it. A click on any item dismisses it, and only the close item is passed on to the callback
 * given at construction.
 */
package com.rs.translate.screen.view;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.rs.translate.R;

/**
 * Responsible for managing floating button menu
 */
public class FloatingButtonMenu {

    private PopupMenu popupMenu;
    private OnFloatingButtonMenuCallback callback;
    private PopupMenu.OnMenuItemClickListener onMenuItemClickListener = new MenuItemClickListener();

    public FloatingButtonMenu(Context context, View anchor, OnFloatingButtonMenuCallback callback) {
        this.callback = callback;
        popupMenu = new PopupMenu(context, anchor);
        popupMenu.inflate(R.menu.menu_floating_button);
        popupMenu.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    public void show() {
        popupMenu.show();
    }

    class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Dismisses before checking the id, so every item closes the menu, even items with no
            // action here.
            popupMenu.dismiss();
            if (item.getItemId() == R.id.menu_close) {
                if (callback != null) {
                    callback.onCloseItemClick();
                }
            }

            // Returning false reports the click as unhandled to PopupMenu.
            return false;
        }
    }

    /**
     * Callback for floating button menu
     */
    public interface OnFloatingButtonMenuCallback {
        /**
         * Called when the close menu item is clicked.
         */
        void onCloseItemClick();
    }
}
