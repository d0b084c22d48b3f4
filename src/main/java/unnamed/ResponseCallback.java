/*
 * ActivityTask calls onResponse only with a non-null response.
 */
package unnamed;

/** Receives one response of an ActivityTask, on the main thread. */
public abstract class ResponseCallback<T> {
    public abstract void onResponse(T response);
}
