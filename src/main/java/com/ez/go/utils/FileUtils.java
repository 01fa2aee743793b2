/*
 * Runs a file upload off the main thread as an AsyncTask. doInBackground posts the FilePamars url,
 * params and files through PostFile.post. The callback, which may be null, gets onStart before the
 * work begins. It then gets onSuccess with the response body when the body is non-empty. It gets
 * onFailure when the body is null or empty, including after any exception, and on cancellation.
 */
package com.ez.go.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

public class FileUtils extends AsyncTask<Void, Void, String> {

    FilePamars filePamars;

    FileCallback callback;

    public FileUtils(FilePamars filePamars, FileCallback callback) {
        this.filePamars = filePamars;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        String s = null;
        try {
            // Any exception is printed and leaves s null, which onPostExecute then reports as a
            // failure.
            s = PostFile.post(filePamars.getUrl(), filePamars.params, filePamars.files);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onStart();
            LogUtil.d("callback.onStart()");
        }

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (s != null && !TextUtils.isEmpty(s)) {
            if (callback != null) {
                callback.onSuccess(s);
                LogUtil.d("callback.onSuccess(s)");
            }
        } else {
            if (callback != null) {
                callback.onFailure();
                LogUtil.d("callback.onFailure()");
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (callback != null) {
            callback.onFailure();
            LogUtil.d("callback.onFailure()");
        }
    }

    /**
     * Not calling super here matters. AsyncTask's default onCancelled(String) calls onCancelled(),
     * which would report onFailure a second time.
     */
    @Override
    protected void onCancelled(String s) {
        if (callback != null) {
            callback.onFailure();
            LogUtil.d("callback.onFailure()");
        }
    }

    public interface FileCallback {
        void onStart();

        void onSuccess(String body);

        void onFailure();
    }

}
