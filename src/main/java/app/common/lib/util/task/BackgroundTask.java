package app.common.lib.util.task;

import android.os.AsyncTask;

/**
 * Work done off the main thread: doInBackground gets the arguments given to execute, and its
 * result goes to onPostExecute on the main thread.
 */
public abstract class BackgroundTask extends AsyncTask<Object, Object, Object> {
}
