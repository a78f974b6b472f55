/*
 * Menu action listener that removes the floating view when its menu is dismissed, and always
 * returns false to the caller.
 */
package com.elvodex;

import com.elvodex.ui.MenuActionListener;

class CloseMenuListener implements MenuActionListener {

    final FullScreenWindowManager manager;

    CloseMenuListener(FullScreenWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onMenuDismiss() {
        manager.removeFloatingView();
        return false;
    }
}
