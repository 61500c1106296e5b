/*
 * Callback that receives the Integer status code of the FCM device step.
 */
package com.zenrito.pegaportal.async;

public interface FCMDeviceAsyncResponse {
    void fcmDeviceProcessFinish(Integer statusCode);
}
