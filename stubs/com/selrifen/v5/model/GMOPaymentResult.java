/*
 * Stand-in for the channel SDK's payment result (a billing service, not rebuilt here). The
 * stand-in SDK never reports a payment; only a test's own call of the callback makes one.
 */
package com.selrifen.v5.model;

public class GMOPaymentResult {
    private final String packageName;

    public GMOPaymentResult(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
