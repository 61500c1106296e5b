/*
 * Binds a list of Item records to rows of the adapter_item layout for a list widget. getView
 * inflates a row only when no recycled view is passed in, keeps its five child views in a
 * ViewHolder stored as the view's tag, and then fills in the name, description, icon and type
 * label. The icon comes from Base64 data decoded by handleJsonImage when the item has it, and
 * otherwise is loaded by Glide from the item's image URL. The type label comes from comparing the
 * item's integer type with SystemConstant.ItemType ordinals, and for app items an ItemManager
 * check decides whether the download icon shows.
 */
package com.zenrito.pegaportal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrito.pegaportal.R;
import com.zenrito.pegaportal.constant.SystemConstant;
import com.zenrito.pegaportal.log.Logger;
import com.zenrito.pegaportal.manager.ItemManager;
import com.zenrito.pegaportal.model.Item;

import java.util.ArrayList;

/**
 * List View Adapter
 */

public class ItemAdapter extends BaseAdapter {

    Context context;
    /**
     * Static, so each new ItemAdapter replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater = null;
    ArrayList<Item> arrayList;
    ItemManager itemManager;

    public ItemAdapter(Context context, ArrayList<Item> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // Used only to check whether an app item's package is installed when a row is bound.
        this.itemManager = new ItemManager(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The constant names themselves are the row labels, since toString of an enum constant returns
     * its name, such as "WebVPN".
     */
    public enum ListView_ItemType {
        WebVPN,
        Web,
        App
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already has its ViewHolder in its tag, so findViewById runs only once per
        // inflated row.
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_item, null);

            holder = new ViewHolder(view.findViewById(R.id.textView_appName),
                        view.findViewById(R.id.textView_appDesc),
                        view.findViewById(R.id.textView_appType),
                        view.findViewById(R.id.imageView_appIcon),
                        view.findViewById(R.id.imageView_downloadIcon));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Item item = arrayList.get(position);

        // 判斷Item.Type
        Logger.i("Tag", "Position:" + position
                            + " / Name:" + item.getName()
                            + " / Desc:" + item.getDesc()
                            + " / Type:" + item.getType()
                            + " / PackageName:" + item.getPackageName());
        if (item != null) {
            holder.itemName.setText(item.getName());

            holder.itemDesc.setText(item.getDesc());

            // Base64 icon data takes precedence, and Glide and the image URL are used only when
            // the icon string is null or empty.
            if( item.getIcon() != null && !item.getIcon().isEmpty() ) {
                holder.itemIcon.setImageBitmap(handleJsonImage(item.getIcon()));
            } else {
                Glide.with(context).load(item.getImageUrl()).centerCrop().into(holder.itemIcon);
            }

            // Types are stored as ItemType ordinals, so 0 shows "WebVPN", 1 and 3 (URL and PWAWeb)
            // both show "Web", and 2 shows "App".
            if (item.getType() == SystemConstant.ItemType.WebVPNURL.ordinal()) {
                holder.itemType.setText(ListView_ItemType.WebVPN.toString());
            }

            if (item.getType() == SystemConstant.ItemType.URL.ordinal()) {
                holder.itemType.setText(ListView_ItemType.Web.toString());
            }

            // Recycled rows may still show the download icon from an earlier app row, so it is
            // hidden on every bind and shown again only when it applies.
            holder.itemInstall.setVisibility(View.GONE);
            if (item.getType() == SystemConstant.ItemType.App.ordinal()) {
                holder.itemType.setText(ListView_ItemType.App.toString());
                // The download icon appears only for app items whose package is not installed.
                if (!itemManager.isAppInstalled(item.getPackageName())) {
                    holder.itemInstall.setVisibility(View.VISIBLE);
                }
            }

            if (item.getType() == SystemConstant.ItemType.PWAWeb.ordinal()) {
                holder.itemType.setText(ListView_ItemType.Web.toString());
            }
        }

        return view;
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and
     * BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image, which
     * leaves the ImageView without an image.
     */
    private Bitmap handleJsonImage(String encodedImage) {
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    /**
     * Holds the five child views of an inflated row so that rebinding a recycled row needs no view
     * lookups.
     */
    private class ViewHolder {
        TextView itemName;
        TextView itemDesc;
        TextView itemType;
        ImageView itemIcon;
        ImageView itemInstall;

        public ViewHolder(TextView itemName, TextView itemDesc, TextView itemType, ImageView itemIcon, ImageView itemInstall) {
            this.itemName = itemName;
            this.itemDesc = itemDesc;
            this.itemType = itemType;
            this.itemIcon = itemIcon;
            this.itemInstall = itemInstall;
        }
    }
}
