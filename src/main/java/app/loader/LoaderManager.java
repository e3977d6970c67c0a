package app.loader;

// Base of the loader managers.
public abstract class LoaderManager {
}
