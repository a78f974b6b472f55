/*
 * Declares the single callback that CallStateHandler.shutdown invokes on each registered listener.
 */
package renrelix.state;

public interface ShutdownListener {
    void release();
}
