package base;

/**
 * Common type of the listener interfaces in package listeners; it declares nothing itself.
 */
public interface Listener {
}
