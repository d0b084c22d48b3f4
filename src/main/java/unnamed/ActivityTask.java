/*
 * Collects requests as parallel lists of path, response type and callback, then fetches them one
 * by one, in the order added, on a single background thread. Each result is posted to the main
 * thread and given to its callback only while the task is still running.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import print.io.ActivitySideMenu;

/**
 * Runs the requests that ProductApi attaches, off the main thread, once start() is called. Each
 * response reaches its callback on the main thread; a failed request calls none. After the last
 * one the activity's progress is hidden, the activity unlocked and onComplete() called.
 */
public class ActivityTask {
    private final ActivitySideMenu activity;
    private final List<String> paths = new ArrayList<String>();
    private final List<Class<?>> types = new ArrayList<Class<?>>();
    private final List<ResponseCallback<?>> callbacks = new ArrayList<ResponseCallback<?>>();
    private boolean running; // read and written on the main thread only

    public ActivityTask(ActivitySideMenu activity) {
        this.activity = activity;
    }

    <T> void add(String path, Class<T> type, ResponseCallback<T> callback) {
        paths.add(path);
        types.add(type);
        callbacks.add(callback);
    }

    public void start() {
        // Set before the thread starts, so every posted runnable sees running as true unless
        // cancel() runs first.
        running = true;
        new Thread(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                for (int i = 0; i < paths.size(); i++) {
                    final Object response = ProductApi.fetch(paths.get(i), types.get(i));
                    // The cast holds because add() stored each callback together with the class
                    // whose type fetch returns.
                    final ResponseCallback<Object> callback = (ResponseCallback<Object>) callbacks.get(i);
                    AppUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (running && response != null) {
                                callback.onResponse(response);
                            }
                        }
                    });
                }
                // Posted after every response runnable, and the main queue runs in order, so
                // completion always follows the last callback.
                AppUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (running) {
                            running = false;
                            activity.setLoading(false);
                            activity.setUiLocked(false);
                            onComplete();
                        }
                    }
                });
            }
        }).start();
    }

    /** Stops a running task: no more callbacks, and onCancel() is called. */
    public void cancel() {
        // Fetches still in progress keep running on the background thread; clearing the flag only
        // drops their results and the completion, so onComplete and onCancel never both run.
        if (running) {
            running = false;
            onCancel();
        }
    }

    public void onComplete() {
    }

    public void onCancel() {
    }
}
