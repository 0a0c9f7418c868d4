/*
 * Lists shared devices by name in the platform's one-line rows, backed by ArrayAdapter's own list.
 */
package com.melsatra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melsatra.common.webapi.pojo.device.NVDeviceNode;

import java.util.List;

/** A row with each shared device's name. */
public class ShareDeviceAdapter extends ArrayAdapter<NVDeviceNode> {
    public ShareDeviceAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    /**
     * Replaces all rows with the given list, notifying the view.
     */
    public void notifyDataSetChanged(List<NVDeviceNode> list) {
        clear();
        addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The one-line layout's root is the TextView itself, so the cast holds; its toString text
        // is replaced by deviceName.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).deviceName);
        return view;
    }
}
