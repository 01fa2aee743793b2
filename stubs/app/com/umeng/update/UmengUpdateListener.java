// Replaces Umeng update's UmengUpdateListener (no registry package). Plain stand-in: the callback
// the caller implements.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateResponse);
}
