/*
 * Schedules or cancels a submenu open when the pointer hovers over a menu item.
 */
package widget;

import android.view.MenuItem;

import menu.MenuBuilder;
import menu.MenuItemImpl;

public interface MenuItemHoverListener {
    void postOpenSubmenu(MenuBuilder menu, MenuItemImpl item);

    void cancelPendingOpen(MenuBuilder menu, MenuItem item);
}
