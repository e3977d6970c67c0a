package menu;

// The menu a Listener is told about.
public class Target {
}
