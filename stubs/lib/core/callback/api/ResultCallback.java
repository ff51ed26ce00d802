// Stand-in for the OCS SDK core's ResultCallback: a result code (0 = ok) and the records it
// concerns; the return value tells whether the result was handled.
package lib.core.callback.api;

public interface ResultCallback<T> {
    boolean onResult(int resultCode, T[] data);
}
