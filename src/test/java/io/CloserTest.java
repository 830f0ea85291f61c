/*
 * Checks Closer.closeQuietly two ways: given a cause, a close failure is added to that cause as
 * suppressed and nothing is thrown; given null, the IOException propagates.
 */
package io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import java.io.Closeable;
import java.io.IOException;

import org.junit.Test;

public class CloserTest {
    @Test
    public void closeFailureIsAddedToTheCauseOrThrownWithoutOne() {
        IOException failure = new IOException("close failed");
        Closeable broken = () -> {
            throw failure;
        };
        Throwable cause = new IllegalStateException("write failed");
        try {
            Closer.closeQuietly(broken, cause);
        } catch (IOException e) {
            throw new AssertionError("swallowed with a cause", e);
        }
        // The suppressed list must hold exactly the same exception object that close threw, and
        // nothing else.
        assertArrayEquals(new Throwable[] {failure}, cause.getSuppressed());
        assertThrows(IOException.class, () -> Closer.closeQuietly(broken, null));
    }
}
