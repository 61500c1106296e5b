/*
 * Parses the portal item list, a JSON array of objects, into Item models and searches it. Each
 * search method parses the given JSON string again and returns the first item that matches
 * ignoring case, by name or by push action.
 */
package com.zenrito.pegaportal.manager;

import com.zenrito.pegaportal.model.Item;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListManager {

    public ArrayList<Item> parseJson(String jsonString){
        ArrayList<Item> portalItemList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);

            // id, name, description, type, packageName, urlScheme, wifiUrlScheme and action are
            // required; imageURL and imageContent become null when absent.
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject json = jsonArray.getJSONObject(i);


                String id = json.get("id").toString();
                String name = json.get("name").toString();
                String description = json.get("description").toString();
                String imageURL = json.has("imageURL")? json.get("imageURL").toString() : null;
                String imageContent = json.has("imageContent")?json.get("imageContent").toString() : null;

                // getInt accepts a number or a numeric string, such as 2 or "2"; anything else
                // throws JSONException.
                int type = json.getInt("type");
                String packageName = json.get("packageName").toString();

                //urlScheme
                String urlScheme = urlDecode(json.get("urlScheme").toString());
                String wifiUrlScheme = urlDecode(json.get("wifiUrlScheme").toString());

                String action = json.get("action").toString();

                portalItemList.add(new Item(id,name,description,imageURL,imageContent,type,packageName,urlScheme,wifiUrlScheme,action));
            }


        }catch(JSONException e){
            // One bad element, or a string that is not a JSON array, discards the whole list,
            // including items already parsed.
            return new ArrayList<>();
        }

        return portalItemList;
    }

    private String urlDecode(String urlScheme){

        String decodeUrlScheme = null;
        try {
            decodeUrlScheme = URLDecoder.decode(urlScheme, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return e.toString();
        }
        return decodeUrlScheme;
    }

    public String getFIPUrlScheme(String portalData){
        return getUrlSchemeByItemName(portalData,"FIP");
    }

    public String getUrlSchemeByItemName(String portalData,String itemName){
        ArrayList<Item> portalItemList = parseJson(portalData);

        for (Item item : portalItemList ) {
            if(item.getName().equalsIgnoreCase(itemName)){
                return item.getUrlScheme();
            }
        }
        // Returns "" when no item has that name, which includes JSON that fails to parse.
        return "";
    }

    public Item getItemInfoByPushAction(String portalData, String pushAction){

        ArrayList<Item> portalItemList = parseJson(portalData);

        for (Item item : portalItemList ) {
            if(item.getAction().equalsIgnoreCase(pushAction)){
                return item;
            }
        }
        // Returns null when no item matches, so callers must check.
        return null;
    }
}
