/*
 * A File built from a parent directory and child path that also carries a cachedLength field,
 * which starts at -1.
 */
package files;

import java.io.File;

public final class CachedFile extends File {
    public long cachedLength = -1;

    public CachedFile(File dir, String path) {
        super(dir, path);
    }
}
