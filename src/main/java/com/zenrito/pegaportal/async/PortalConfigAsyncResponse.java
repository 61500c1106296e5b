/*
 * Callback that receives the portal configuration as a String.
 */
package com.zenrito.pegaportal.async;

public interface PortalConfigAsyncResponse {
    void portalConfigProcessFinish(String portalConfig);
}
