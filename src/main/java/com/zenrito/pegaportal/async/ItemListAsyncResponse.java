/*
 * Callback that receives the item list as a String when loading finishes.
 */
package com.zenrito.pegaportal.async;

public interface ItemListAsyncResponse {
    void itemListProcessFinish(String itemList);
}
