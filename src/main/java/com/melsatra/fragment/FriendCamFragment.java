/*
 * Shows the devices shared with the user in a pull-to-refresh list, using a static
 * NVDeviceNodeManager whose request callbacks (field l) drive the loading text, the progress
 * dialog and the adapter. A refresh starts on a pull, on resume and when the fragment becomes
 * visible. After each remote load, the cloud shared device names are compared with a per-user name
 * set kept in default SharedPreferences. Names not seen before are announced in a dialog, and then
 * the stored set is overwritten. Tapping a row opens a screen chosen by serial-number prefix, and
 * a long press offers deletion; onPause and onStop stop the manager's refresh.
 */
package com.melsatra.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dorbell.R;
import com.netview.utils.StringUtils;
import com.melsatra.AirQualityActivity;
import com.melsatra.MySmartDeviceSettingActivity;
import com.melsatra.PIRActivity;
import com.melsatra.SmartSwitchActivity;
import com.melsatra.WeatherStationActivity;
import com.melsatra.activity.video.PadVideoActivity;
import com.melsatra.activity.video.PhoneVideoActivity;
import com.melsatra.adapter.ShareDeviceAdapter;
import com.melsatra.clientj.webapi.NVRestFactory;
import com.melsatra.clientj.webapi.exception.NVAPIException;
import com.melsatra.common.webapi.pojo.device.NVDeviceNode;
import com.melsatra.manager.NVAppManager;
import com.melsatra.manager.NVDeviceNodeManager;
import com.melsatra.misc.WarningDialog;
import com.melsatra.push.NVPushManager;
import com.melsatra.view.LoadingRelativeLayout;
import com.melsatra.widget.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FriendCamFragment extends Fragment {
    
    /**
     * Static, so one manager is shared by every instance and by getSharedNodeList; initCameraList
     * creates it with the first hosting activity and reuses it afterwards.
     */
    public static NVDeviceNodeManager deviceNodeManager;
    private PullToRefreshListView myviewListView = null;
    private SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
    private ShareDeviceAdapter adapter;
    PadVideoActivity.onDeviceSelectChangeListener deciveSelectListener;
    public static boolean needRefresh = true;
    
    LoadingRelativeLayout loadingRelativeLayout;

    private SharedPreferences mSharedPreferences;
    /**
     * The suffix is the logged-in username, so each account keeps its own set of known names; it
     * is evaluated at construction, so loadUserCredential must already return a credential by
     * then.
     */
    private final String SHARE_DEVICE_SET_KEY = "share_device_list"
            + NVRestFactory.getKeyManager().loadUserCredential().username;
    
    /**
     * Set by the delete confirmation so that the next showView, reached through
     * onRequestStartUIRefrsh, raises the blocking progress dialog once and then clears the flag.
     */
    boolean needShow = false;

    
    /**
     * Only created by a deletion-triggered showView; dissmissView, onErrorUIRefresh and
     * onDeleteScuessUIRefresh dismiss it when it is present.
     */
    ProgressDialog pd = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myview_main_layout, container, false);
        needRefresh = true;
        loadingRelativeLayout = (LoadingRelativeLayout) view.findViewById(R.id.progress_ll);
        // Must be set before any manager callback can arrive, because getDeviceNameSet and
        // saveDeviceNameList read it during onSuccessUIRefresh.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        initCameraList(view);
        hiddenAdsAndTitleView(NVAppManager.getInstance().isPad(),view);
        initCameraList(view);
        showView();
        return view;
    }
    
    /**
     * The activity guard matters because manager callbacks can arrive after detach, when
     * getActivity() returns null; the "no data" text is always set and is removed only through
     * dissmissView.
     */
    private void showView() {
        if (getActivity() !=null && !getActivity().isFinishing()) {
            if (needShow) {
                pd = new ProgressDialog(getActivity());
                pd.setMessage(getActivity().getString(R.string.pd_message_loading_str));
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
                pd.show();
                needShow = false;
            }
            loadingRelativeLayout.showText(
                    getActivity().getString(R.string.no_data),
                    getActivity().getResources().getColor(R.color.black));

        }
    }
    
    /**
     * Counterpart of showView, used once the adapter has at least one row; it removes both the
     * text and the progress bar.
     */
    private void dissmissView() {
        if (getActivity() !=null && !getActivity().isFinishing()) {
            loadingRelativeLayout.dissmissText();
            loadingRelativeLayout.dissmissProgressBar();
            if (pd != null) {
                pd.dismiss();
            }
        }
    }
    
    /**
     * we don't want to show the ads if device is a pad
     */
    public void hiddenAdsAndTitleView(boolean hide,View view){
        if (hide) {
            view.findViewById(R.id.relativeLayout01).setVisibility(View.GONE);
        }else{
            view.findViewById(R.id.relativeLayout01).setVisibility(View.VISIBLE);
        }
    }

    /**
     * In login mode the header stays open until onSuccessUIRefresh or onErrorUIRefresh closes it
     * when the manager reports back.
     */
    private PullToRefreshListView.OnRefreshListener listener = new PullToRefreshListView.OnRefreshListener() {
        
        @Override
        public void onRefresh() {
            // Outside login mode a pull starts no request and only closes the header.
            if (NVAppManager.getInstance().isLoginMode(getActivity())) {
                deviceNodeManager.refreshSharedList();
            } else {
                myviewListView.onRefreshComplete(getString(R.string.pulltorefresh_last_update) + formatter.format(new Date()));
            }
        }
    };

    /**
     * @return list of shared node, if nodeManager is not null. otherwise, empty
     *         list.
     */
    public static List<NVDeviceNode> getSharedNodeList() {
        // Before any fragment has created the manager, callers get a fresh empty list and can
        // iterate without a null check.
        return deviceNodeManager == null ? new ArrayList<NVDeviceNode>() : deviceNodeManager.getNodeList();
    }
    
    /**
     * 过滤出已有列表中的新设备之后，生成分享设备名称的字符串返回给提示弹框使用
     */
    public String getNewDevicesNames(){
        // Joins the deviceName of each new cloud node with commas and no spaces; for example, new
        // nodes "Door" and "Yard" give "Door,Yard", and nodes failing isCloudNode are skipped.
        // Returns "" when there are no cloud shared nodes or none are new, which
        // onSuccessUIRefresh treats as no dialog.
        StringBuffer newDeviceNameString = new StringBuffer();
        if (deviceNodeManager.getCloudShareDeviceNodeList().size() != 0) {
            List<NVDeviceNode> newDeviceNodeList = getNewDevicesNodeList();
            if (newDeviceNodeList.isEmpty()) {
            } else {
                if ( newDeviceNodeList.size() > 0) {
                    for (NVDeviceNode options : newDeviceNodeList) {
                        if (NVDeviceNodeManager.isCloudNode(options)) {
                            if(newDeviceNameString.length()>0){
                                newDeviceNameString.append(",");
                                newDeviceNameString.append(options.deviceName);
                            }else{
                                newDeviceNameString.append(options.deviceName);
                            }
                        }
                    }
                }
            }
        }
        return newDeviceNameString.toString();
    }
    
    /**
     * 新设备的提示弹框
     */
    public void showNewShareDeviceDialog(String deviceNameStr){
          // The joined names fill the format placeholder of the resource string; the OK listener
          // is empty, so the button only closes the dialog.
          new AlertDialog.Builder(getActivity()).setMessage(String.format(getString(R.string.new_share_deviece_name_dialog_content), deviceNameStr)).setPositiveButton(
          R.string.util_err_alert_button_ok_str,
          new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
              }
          }).create().show();
    }
    
    /**
     * 获取已有列表中的所有新设备的列表
     */
    public List<NVDeviceNode> getNewDevicesNodeList() {
        // Copies the manager's cloud shared list and drops every node whose deviceName is in the
        // saved set, so the manager's own list is left untouched. Matching is by name only: with
        // saved {"Door"} and current ["Door","Yard"] the result is ["Yard"], and a renamed known
        // device counts as new.
        List<NVDeviceNode> sameDeviceNodeList = new ArrayList<NVDeviceNode>();
        Set<String> deviceNameSet = getDeviceNameSet();
        List<NVDeviceNode> newDeviceNodeList = new ArrayList<NVDeviceNode>();
            newDeviceNodeList.addAll(deviceNodeManager.getCloudShareDeviceNodeList());
            for (NVDeviceNode device : newDeviceNodeList) {
                if (deviceNameSet.contains(device.deviceName)) {
                    sameDeviceNodeList.add(device);
                }
            }
            newDeviceNodeList.removeAll(sameDeviceNodeList);
            return  newDeviceNodeList;
    }

    public Set<String> getDeviceNameSet() {
        // Gives an empty set when nothing is stored for this user yet, so on the first remote load
        // every cloud shared device counts as new.
        return mSharedPreferences.getStringSet(SHARE_DEVICE_SET_KEY, new HashSet<String>());
    }

    /**
     * Replaces the whole stored set rather than merging, so names of devices that are no longer
     * shared drop out; duplicate names collapse, and commit writes synchronously.
     */
    public void saveDeviceNameList(List<NVDeviceNode> nodeList) {
        Set<String> deviceNameSet = new HashSet<String>();
        for (NVDeviceNode option : nodeList) {
            deviceNameSet.add(option.deviceName);
        }
        mSharedPreferences.edit().putStringSet(SHARE_DEVICE_SET_KEY, deviceNameSet).commit();
    }

    public void setOnDeviceSelectChangeListener(PadVideoActivity.onDeviceSelectChangeListener deciveSelectListener) {
        this.deciveSelectListener = deciveSelectListener;
    }
    
    /**
     * postion is an index into the manager's list that the long-click handler has already shifted
     * past the header row; a confirmed deletion ends in onDeleteScuessUIRefresh or
     * onErrorUIRefresh.
     */
    public void showRemoveDialog(final int postion) {
        // The node is captured before the dialog opens, so the message and the deletion refer to
        // the same node.
        final NVDeviceNode cameraNode = deviceNodeManager.get(postion);
        new AlertDialog.Builder(getActivity()).setMessage(getActivity().getString(R.string.remove_camera_str) + cameraNode.deviceName).setTitle(getActivity().getString(R.string.delete_str))
                .setPositiveButton(R.string.delete_str, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        needShow = true;
                        deviceNodeManager.startDelCloudDevice(cameraNode, postion, false);
                    }
                }).setNegativeButton(R.string.cancel_str, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Wires the list's refresh, tap and long-press handlers to the shared manager. A failure
     * anywhere inside the try only prints the stack trace and leaves the list partly set up.
     */
    public void initCameraList(View view) {
        try {
            myviewListView = (PullToRefreshListView) view.findViewById(R.id.myview_listview_id);
            myviewListView.setDividerHeight(0);
            myviewListView.setOnRefreshListener(listener);
            if (deviceNodeManager == null) {
                deviceNodeManager = new NVDeviceNodeManager(getActivity());
            }
            // Because the manager is static, registering here sends its callbacks to this
            // instance, replacing any earlier fragment's listener.
            deviceNodeManager.setOnRequestListener(l);
            adapter = new ShareDeviceAdapter(getActivity());
            myviewListView.setAdapter(adapter);
            myviewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Data index is position - 1; tapping position 3 opens manager node 2.
                    if (position != 0) { // stupid problem due to header view of
                                         // list view!
                        NVDeviceNode node = deviceNodeManager.get(position - 1);
                        if (node != null) {
                            // The node is stored as the app's current device before any screen
                            // opens; none of the intents below carry the node.
                            NVAppManager.getInstance().setCurrentDeviceNode(node, false);
                            MySmartDeviceSettingActivity.invokeFromMycameraList = false;
                            // Serial-number prefixes pick the screen: 200003 PIR, 200000 smart
                            // switch, 200001 weather station, 200002 air quality. Any other node
                            // is treated as video: on a pad the selection listener is told (if
                            // set), and on a phone PhoneVideoActivity opens with key_mode 13.
                            if (node.serialNumber.toString().startsWith("200003")) {
                                Intent intent = new Intent(getActivity(), PIRActivity.class);
                                getActivity().startActivity(intent);
                            } else if (node.serialNumber.toString().startsWith("200000")) {
                                Intent intent = new Intent(getActivity(), SmartSwitchActivity.class);
                                getActivity().startActivity(intent);
                            } else if (node.serialNumber.toString().startsWith("200001")) {
                                Intent intent = new Intent(getActivity(), WeatherStationActivity.class);
                                getActivity().startActivity(intent);
                            } else if (node.serialNumber.toString().startsWith("200002")) {
                                Intent intent = new Intent(getActivity(), AirQualityActivity.class);
                                getActivity().startActivity(intent);
                            } else {
                                if (NVAppManager.getInstance().isPad()) {
                                    if (deciveSelectListener != null) {
                                        deciveSelectListener.onDeviceSelectChange(node, false);
                                    }
                                } else {
                                    Intent intent = new Intent(getActivity(), PhoneVideoActivity.class);
                                    intent.putExtra("key_mode", 13);
                                    getActivity().startActivity(intent);
                                }

                                Log.d("DEBUG", " On click  " + position + " " + id + " " + parent.toString() + " " + view.toString());
                            }
                        }
                    }
                }
            });
            myviewListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // The header row returns false so the long press is not consumed; any other
                    // row returns true, even when its node is null and no dialog appears.
                    boolean consumed = true;
                    if (position == 0) { // stupid problem due to head view of
                                         // pulltorefresh listview!
                        consumed = false;
                    } else {
                        NVDeviceNode node = deviceNodeManager.get(position - 1);
                        if (node != null) {
                            showRemoveDialog(position - 1);
                        }
                    }
                    return consumed;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 5:
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() != null) {
                }
            }
            break;
        default:
            break;
        }
    }
    

    /**
     * Receives the manager's results for this fragment: request start shows the loading state,
     * success updates rows and the pad default node, errors show a warning, and a successful
     * delete triggers a reload.
     */
    NVDeviceNodeManager.onRequestListener l = new NVDeviceNodeManager.onRequestListener() {
    
        @Override
        public void onRequestStartUIRefrsh() {
            showView();
        }

        @Override
        public void onSuccessUIRefresh(boolean isLocal) {
            if (getActivity() != null && isAdded()) {
                adapter.notifyDataSetChanged(deviceNodeManager.getNodeList());
                PadVideoActivity.setPadDefaultNode(deviceNodeManager.getDefaultNode(), deciveSelectListener, getActivity());
               
                // A non-empty list clears the loading text; an empty one shows "no data" again.
                if (adapter.getCount() > 0) {
                    dissmissView();
                } else {
                    showView();
                }
    
                // Local results only update rows; closing the header, the new-device check, push
                // binding and saving the name set happen only for remote results.
                if (!isLocal) {
                    myviewListView.onRefreshComplete(getString(R.string.pulltorefresh_last_update) + formatter.format(new Date()));
                    String newDeviceNameString = getNewDevicesNames();
                    if (!StringUtils.isNullOrEmpty(newDeviceNameString)) {
                        showNewShareDeviceDialog(newDeviceNameString);
                        // With new names, push registration for the whole node list goes through
                        // runRepearRegisterPushTask with 3; otherwise bindDeviceToJpush is called.
                        NVPushManager.runRepearRegisterPushTask(3, FriendCamFragment.deviceNodeManager
                                .getNodeList(), false, getActivity());
                    } else {
                        NVPushManager.bindDeviceToJpush(FriendCamFragment.deviceNodeManager.getNodeList(), getActivity(), false);
                    }
                    // This has to come after getNewDevicesNames: saving first would put the new
                    // names into the stored set, and none would be reported.
                    saveDeviceNameList(deviceNodeManager.getCloudShareDeviceNodeList());
                }
            }
        }
    
        @Override
        public void onErrorUIRefresh(NVAPIException e) {
            // Errors after detach are dropped; otherwise every loading indicator and the pull
            // header are closed so the list does not stay in a loading state.
            if (!isAdded()) {
                return;
            }
            new WarningDialog(getActivity(), e).show();
            if (pd != null) {
                pd.dismiss();
            }
            loadingRelativeLayout.dissmissProgressBar();
            myviewListView.onRefreshComplete(getString(R.string.pulltorefresh_last_update) + formatter.format(new Date()));
        }
    
        @Override
        public void onDeleteScuessUIRefresh() {
            if (pd != null) {
                pd.dismiss();
            }
            // Calls clickRefresh, the same call used on resume and on becoming visible, so the
            // list is loaded again after the deletion.
            myviewListView.clickRefresh();
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView has bound the list, so a null list skips the
        // refresh.
        if (isVisibleToUser && myviewListView != null) {
            myviewListView.clickRefresh();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (myviewListView != null) {
            myviewListView.clickRefresh();
        }
    }

    @Override
    public void onPause() {
        // Stopping here, and again in onStop, leaves no manager request running for a fragment
        // that is off screen; the header is closed with the current MM-dd HH:mm time.
        if (deviceNodeManager != null) {
            deviceNodeManager.stopRefresh();
        }
        if(myviewListView != null){
            myviewListView.onRefreshComplete(getString(R.string.pulltorefresh_last_update)+ formatter.format(new Date()));
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if(myviewListView != null){
            myviewListView.onRefreshComplete(getString(R.string.pulltorefresh_last_update)+ formatter.format(new Date()));
        }
        if (deviceNodeManager != null) {
            deviceNodeManager.stopRefresh();
        }
        super.onStop();
    }  
}
