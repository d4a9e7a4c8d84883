/*
 * Creates an empty file with a unique name in dir, starting with "tmp" and ending with suffix, and
 * rethrows any IOException unchecked so callers need no try block.
 */
package app.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class TempFileUtils {
    public static File createTempFile(File dir, String suffix) {
        try {
            return File.createTempFile("tmp", suffix, dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
