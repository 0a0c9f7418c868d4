package com.melsatra.clientj.webapi;

import android.os.AsyncTask;

import com.melsatra.clientj.webapi.exception.NVAPIException;

/** Runs a cloud call off the main thread; onPostExecute gets its error, or null, on the main thread. */
public abstract class NVRestTask extends AsyncTask<Void, Void, NVAPIException> {
    protected abstract void call() throws NVAPIException;

    @Override
    protected NVAPIException doInBackground(Void... params) {
        try {
            call();
            return null;
        } catch (NVAPIException e) {
            return e;
        }
    }
}
