/*
 * Backs an alarm list with the platform's two-line rows. The list handed to ArrayAdapter is the
 * same one kept in data, so getData sees whatever clear and addAll put there.
 */
package com.melsatra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melsatra.aws.android.AmazonClientManager;
import com.melsatra.common.webapi.pojo.device.NVDeviceAlarmInfo;
import com.melsatra.common.webapi.pojo.device.NVDeviceNode;
import com.melsatra.manager.NVDeviceNodeManager;

import java.util.ArrayList;
import java.util.List;

/** A row for each alarm: its camera (the device's name when that device is loaded) and its time. */
public class AlarmInfoAdapter extends ArrayAdapter<NVDeviceAlarmInfo> {
    private final List<NVDeviceAlarmInfo> data;
    private final AmazonClientManager clientManager;
    private boolean deleteMode;

    public AlarmInfoAdapter(Context context, AmazonClientManager clientManager) {
        this(context, clientManager, new ArrayList<NVDeviceAlarmInfo>());
    }

    /**
     * The chained constructor keeps one list shared by this class and ArrayAdapter; with a
     * separate copy, getData would not follow the rows.
     */
    private AlarmInfoAdapter(Context context, AmazonClientManager clientManager, List<NVDeviceAlarmInfo> data) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, data);
        this.data = data;
        this.clientManager = clientManager;
    }

    public void isDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public List<NVDeviceAlarmInfo> getData() {
        return data;
    }

    /**
     * Replaces every row with the given list. clear and addAll each notify the view, since
     * ArrayAdapter notifies on change by default.
     */
    public void notifyDataSetChanged(List<NVDeviceAlarmInfo> list) {
        clear();
        addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super inflates the two-line row and puts the item's toString in text1; the lines below
        // overwrite both texts.
        View view = super.getView(position, convertView, parent);
        NVDeviceAlarmInfo info = getItem(position);
        // Null when that camera is not among the loaded devices; an unknown cameraID "c7" then
        // shows "c7" as the first line.
        NVDeviceNode node = NVDeviceNodeManager.getNVDevice(info.cameraID);
        ((TextView) view.findViewById(android.R.id.text1)).setText(node != null ? node.deviceName : info.cameraID);
        ((TextView) view.findViewById(android.R.id.text2)).setText(info.alarmTime);
        return view;
    }
}
