/*
 * Callback that receives the user info as a String.
 */
package com.zenrito.pegaportal.async;

public interface UserInfoAsyncResponse {
    void userInfoProcessFinish(String userInfo);
}
