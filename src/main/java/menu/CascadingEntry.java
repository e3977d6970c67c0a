package menu;

// One open menu of a cascade.
public class CascadingEntry {
    public MenuBuilder menu;
}
