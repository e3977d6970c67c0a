package menu;

/**
 * A submenu opened from item of rootMenu; its owner is the root menu's owner.
 */
public class SubMenuBuilder extends MenuBuilder {
    public MenuBuilder rootMenu;
    public MenuItemImpl item;

    @Override
    public MenuBuilder getMenuOwner() {
        return rootMenu.getMenuOwner();
    }
}
