package com.android.volley.misc;

/**
 * Stand-in for the AsyncTask copy of the volleyplus library, which no registry serves: the
 * platform's AsyncTask, under the name the road-show tasks import.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
