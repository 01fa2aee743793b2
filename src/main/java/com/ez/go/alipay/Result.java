/*
 * Pulls the resultStatus value out of a payment result string made of name={value} parts joined by
 * semicolons.
 */
package com.ez.go.alipay;

/** 支付结果：resultStatus={..};memo={..};result={..} */
public class Result {
    private String raw;
    public String resultStatus;

    public Result(String raw) {
        this.raw = raw;
    }

    public void parseResult(String publicKey) {
        if (raw == null) {
            return;
        }
        // For example, "resultStatus={9000};memo={}" yields "9000". A null raw string leaves
        // resultStatus null.
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }
}
