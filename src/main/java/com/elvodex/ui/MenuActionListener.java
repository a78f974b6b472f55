/*
 * Callback a view uses to ask for the menu to close.
 */
package com.elvodex.ui;

public interface MenuActionListener {

    boolean onMenuDismiss();
}
