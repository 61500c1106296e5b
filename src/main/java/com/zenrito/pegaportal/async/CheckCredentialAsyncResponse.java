/*
 * Callback that receives the Boolean result of a credential check.
 */
package com.zenrito.pegaportal.async;

public interface CheckCredentialAsyncResponse {
    void checkCredentialProcessFinish(Boolean checkCredentialResult);
}
