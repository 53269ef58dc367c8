/*
 * Static helpers with no shared state, each making one direct call to a platform or library API:
 * building file-system exceptions, casting to and reading from a MediaParser input reader, setting
 * gesture exclusion areas on a media time bar, and creating a delegate-last class loader.
 */
package androidx.tracing;

import android.media.MediaParser.InputReader;

import androidx.media3.ui.DefaultTimeBar;

import dalvik.system.DelegateLastClassLoader;

import java.nio.file.FileSystemException;
import java.nio.file.FileSystemLoopException;
import java.util.List;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ FileSystemException createFileSystemException(String str) {
        return new FileSystemException(str);
    }

    public static /* synthetic */ FileSystemLoopException createFileSystemLoopException(String str) {
        return new FileSystemLoopException(str);
    }

    /**
     * A null argument passes the cast and comes back as null, and a non-null object of another
     * type throws ClassCastException.
     */
    public static /* synthetic */ InputReader asInputReader(Object obj) {
        return (InputReader) obj;
    }

    /**
     * Returns the count of bytes copied into the array starting at index i, at most i2, or -1 once
     * input ends.
     */
    public static /* synthetic */ int readFromInputReader(InputReader inputReader, byte[] bArr, int i, int i2) throws java.io.IOException {
        return inputReader.read(bArr, i, i2);
    }

    /**
     * The reader reports -1 when the total length is unknown.
     */
    public static /* synthetic */ long getInputReaderLength(InputReader inputReader) {
        return inputReader.getLength();
    }

    public static /* synthetic */ void setGestureExclusionRects(DefaultTimeBar defaultTimeBar, List list) {
        defaultTimeBar.setSystemGestureExclusionRects(list);
    }

    /**
     * Calling this or the next method has no effect.
     */
    public static /* synthetic */ void noOp() {
    }

    public static /* synthetic */ void noOpAlternate() {
    }

    /**
     * Classes are looked up in the given path before the parent loader is asked.
     */
    public static /* synthetic */ DelegateLastClassLoader createDelegateLastClassLoader(String str, ClassLoader classLoader) {
        return new DelegateLastClassLoader(str, classLoader);
    }
}
