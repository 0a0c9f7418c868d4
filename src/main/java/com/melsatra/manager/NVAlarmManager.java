/*
 * Keeps the app's one alarm list and the alarm a screen has picked, and loads or deletes alarms at
 * the cloud. All three request methods go through request, which calls onStart or onUIStart at
 * once, runs the cloud call in an NVRestTask and reports on the main thread.
 * requestGetAlarmInfoList2 reports to the RequestGetAlarmInfoListCallBack; the other two report to
 * an NVDeviceEventManager.onRequstCallBack, so the matching setter must run first.
 */
package com.melsatra.manager;


import com.melsatra.aws.android.AmazonClientManager;
import com.melsatra.clientj.webapi.NVRestFactory;
import com.melsatra.clientj.webapi.NVRestTask;
import com.melsatra.clientj.webapi.exception.NVAPIException;
import com.melsatra.common.webapi.pojo.device.NVDeviceAlarmInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarms of the cameras shared with the user. Cloud calls run off the main thread and the callbacks
 * hear about them on it.
 */
public class NVAlarmManager {
    public interface RequestGetAlarmInfoListCallBack {
        void onSuccess();
        void onError(NVAPIException code);
        void onStart();
    }

    private static final NVAlarmManager instance = new NVAlarmManager();
    /**
     * A load replaces this list and a delete trims it, so a list taken earlier from
     * getAlarmInfoList does not see a later load.
     */
    private List<NVDeviceAlarmInfo> alarmInfoList = new ArrayList<NVDeviceAlarmInfo>();
    /**
     * Null until setCurrAlarmInfo runs; the alarm screens read it for their titles.
     */
    private NVDeviceAlarmInfo currAlarmInfo;
    private AmazonClientManager clientManager;
    private int type;
    private String cameraID;
    private NVDeviceEventManager.onRequstCallBack alarmInfoRequstCallBack;
    private RequestGetAlarmInfoListCallBack requestGetAlarmInfoListCallBack;

    public static NVAlarmManager getNVAlarmManager() {
        return instance;
    }

    public void init(AmazonClientManager clientManager, int type, String cameraID) {
        this.clientManager = clientManager;
        this.type = type;
        this.cameraID = cameraID;
    }

    public void setAlarmInfoRequstCallBack(NVDeviceEventManager.onRequstCallBack callBack) {
        alarmInfoRequstCallBack = callBack;
    }

    public void setRequestGetAlarmInfoListCallBack(RequestGetAlarmInfoListCallBack callBack) {
        requestGetAlarmInfoListCallBack = callBack;
    }

    public List<NVDeviceAlarmInfo> getAlarmInfoList() {
        return alarmInfoList;
    }

    public NVDeviceAlarmInfo getCurrAlarmInfo() {
        return currAlarmInfo;
    }

    public void setCurrAlarmInfo(NVDeviceAlarmInfo info) {
        currAlarmInfo = info;
    }

    public void requestGetAlarmInfoList2() {
        request(null, requestGetAlarmInfoListCallBack, null);
    }

    public void requestGetAlarmInfoList() {
        request(null, null, alarmInfoRequstCallBack);
    }

    public void deleteAlarmInfo(List<NVDeviceAlarmInfo> list, NVDeviceEventManager.onRequstCallBack callBack) {
        request(list, null, callBack);
    }

    /** Deletes toDelete at the cloud and drops it from the list when given, else loads the list. */
    private void request(final List<NVDeviceAlarmInfo> toDelete, final RequestGetAlarmInfoListCallBack listCallBack,
            final NVDeviceEventManager.onRequstCallBack callBack) {
        // Runs on the caller's thread before the task starts, so the UI can show progress at once.
        if (listCallBack != null) {
            listCallBack.onStart();
        } else {
            callBack.onUIStart();
        }
        new NVRestTask() {
            // Written in the background call and read in onPostExecute; AsyncTask makes the write
            // visible on the main thread.
            List<NVDeviceAlarmInfo> list;

            @Override
            protected void call() throws NVAPIException {
                if (toDelete != null) {
                    NVRestFactory.getRestClient().deleteAlarmInfo(toDelete);
                } else {
                    list = NVRestFactory.getRestClient().getAlarmInfoList();
                }
            }

            @Override
            protected void onPostExecute(NVAPIException e) {
                // Errors go to whichever callback this request was given.
                if (e != null && listCallBack != null) {
                    listCallBack.onError(e);
                } else if (e != null) {
                    callBack.onUIError(e);
                } else if (toDelete != null) {
                    // removeAll matches by equals, and NVDeviceAlarmInfo keeps Object's identity,
                    // so only these same objects leave the list.
                    alarmInfoList.removeAll(toDelete);
                    callBack.onUIDeleteScuess(toDelete);
                } else {
                    // Swaps in the fresh list only on success; after an error the old list stays.
                    alarmInfoList = list;
                    if (listCallBack != null) {
                        listCallBack.onSuccess();
                    } else {
                        callBack.onUIGetListScuess();
                    }
                }
            }
        }.execute();
    }
}
