// Replaces the Alipay SDK's PayTask (not served by any registry). Plain stand-in for billing:
// pay() always answers unpaid (user cancelled, 6001); nothing here can make it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return UNPAID;
    }
}
