package menu;

/**
 * A menu that can be closed; a plain menu is its own owner.
 */
public class MenuBuilder {
    public boolean closed;

    public void close(boolean allMenusAreClosing) {
        closed = true;
    }

    public MenuBuilder getMenuOwner() {
        return this;
    }
}
