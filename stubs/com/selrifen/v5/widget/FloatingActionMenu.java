/*
 * Stand-in for the channel SDK's floating menu (not rebuilt here): only the listener interface
 * that FloatingButton implements.
 */
package com.selrifen.v5.widget;

public class FloatingActionMenu {
    public interface MenuStateChangeListener {
        void onMenuOpened(FloatingActionMenu menu);

        void onMenuClosed(FloatingActionMenu menu);
    }
}
