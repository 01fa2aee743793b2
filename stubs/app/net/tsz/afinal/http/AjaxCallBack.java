// Replaces afinal's AjaxCallBack (library not served by any registry). Working replacement: the
// callbacks FinalHttp.post calls; callers override them.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
