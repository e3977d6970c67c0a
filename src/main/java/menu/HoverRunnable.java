package menu;

import app.listeners.MultiRoleHandler;

/**
 * Posted when an item is hovered: closes the menu cascading after the hovered one, if any.
 */
public final class HoverRunnable implements Runnable {
    public final MultiRoleHandler handler;
    public final CascadingEntry next;
    public final MenuItemImpl item;
    public final MenuBuilder menu;

    public HoverRunnable(MultiRoleHandler handler, CascadingEntry next, MenuItemImpl item, MenuBuilder menu) {
        this.handler = handler;
        this.next = next;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        if (next != null) {
            next.menu.close(false);
        }
    }
}
