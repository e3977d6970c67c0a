package menu;

// A menu entry; it carries no state of its own here.
public class MenuItemImpl {
}
