/*
 * Callback that receives the Boolean result of VPN authentication.
 */
package com.zenrito.pegaportal.async;

public interface VPNAuthAsyncResponse {
    void vpnAuthProcessFinish(Boolean vpnAuthResult);
}
