/*
 * Stand-in for the Alipay app-payment SDK (com.alipay.sdk.app): a small working replacement
 * written from the app's callers (alipay2/AliPayV2). There is no Alipay to pay with: payV2 answers
 * at once as if the user had cancelled, resultStatus "6001", and nothing is paid.
 *
 * TEST-ONLY: paidForTests, when a test sets it to true, makes payV2 answer "9000" (paid). Nothing
 * but tests may set it; the app never does.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Test-only switch: true makes every payment answer paid ("9000"). */
    public static volatile boolean paidForTests = false;

    public PayTask(Activity activity) {
    }

    /**
     * Pays the signed order string. The answer has resultStatus ("9000" paid, "6001" cancelled),
     * result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTests) {
            result.put("resultStatus", "9000");
            result.put("result", "");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
