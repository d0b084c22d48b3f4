/*
 * ProductApi.getProductBuildInfo calls onSuccess only with a non-null result.
 */
package unnamed;

/** Receives the result of a request, on the main thread. */
public interface ApiCallback<T> {
    void onSuccess(T result);
}
