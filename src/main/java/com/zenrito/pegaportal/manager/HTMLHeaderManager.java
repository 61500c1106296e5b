/*
 * Looks up per-item HTTP request headers stored in HeaderConfigSharedPreference, keyed by the item
 * id parsed as an integer. getHeader returns the stored name-to-value map for that item or a new
 * empty map, and isHaveHeader is true when that map has at least one entry.
 */
package com.zenrito.pegaportal.manager;

import android.content.Context;

import com.zenrito.pegaportal.shared_preferences.HeaderConfigSharedPreference;

import java.util.HashMap;

public class HTMLHeaderManager {

    Context context;

    public HTMLHeaderManager(Context context){
        this.context = context;
    }

    public Boolean isHaveHeader(String itemId){
        HashMap<String,String > headerSet = getHeader(itemId);

        if(headerSet.size()  == 0){
            return false;
        }else{
            return true;
        }
    }

    public HashMap<String, String > getHeader(String itemId){
        // itemId must be a decimal integer such as "12"; any other string throws
        // NumberFormatException.
        Integer itemKey = Integer.valueOf(itemId);
        HeaderConfigSharedPreference headerConfigSharedPreference = new HeaderConfigSharedPreference(context);
        HashMap<String, String> headerSet = new HashMap<String, String>();
        HashMap<Integer, HashMap<String, String> > headerConfigListInSP = headerConfigSharedPreference.getHeaderConfigArray();

        if(headerConfigListInSP.containsKey(itemKey)) {
            return headerConfigListInSP.get(itemKey);
        }else{
            return headerSet;
        }
    }
}
