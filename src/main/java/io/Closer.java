/*
 * Closes a resource at the end of a block. A null resource is ignored. With no pending cause, a
 * close failure propagates. Otherwise that failure is attached to the cause as suppressed.
 */
package io;

import java.io.Closeable;
import java.io.IOException;

import kotlin.ExceptionsKt;

public final class Closer {
    public static final void closeQuietly(Closeable closeable, Throwable cause) throws IOException {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeException) {
            ExceptionsKt.addSuppressed(cause, closeException);
        }
    }
}
