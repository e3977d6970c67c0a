/*
 * Hears menu closes and decides whether to handle submenu opening.
 */
package menu;

public interface Listener {
    void onCloseMenu(Target target, boolean closeAll);

    boolean onOpenSubMenu(Target target);
}
