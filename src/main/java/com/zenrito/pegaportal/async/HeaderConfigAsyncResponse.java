/*
 * Callback that receives the header configuration as a String.
 */
package com.zenrito.pegaportal.async;

public interface HeaderConfigAsyncResponse {
    void headerConfigProcessFinish(String header);
}
