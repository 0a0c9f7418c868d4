/*
 * Lists alarm events in a pull-to-refresh list and shows progress and empty state in a loading
 * layout. The list data lives in the NVAlarmManager singleton. The fragment starts requests on
 * resume, on pull-down, from the more button and from delete. Two callbacks registered in
 * setEvents then redraw the adapter from the manager's list. Tapping an item opens one of two
 * detail screens, chosen by firmware and serial number, and a long press offers to delete that
 * alarm. setEvents must run before any callback fires, because the callbacks use moveListView and
 * mAdapter directly.
 */
package com.melsatra.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorbell.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melsatra.AlarmEventExpandActivity;
import com.melsatra.AlarmGridActivity;
import com.melsatra.AlarmHelpActivity;
import com.melsatra.adapter.AlarmInfoAdapter;
import com.melsatra.android.common.NVBusinessUtilA;
import com.melsatra.aws.android.AmazonClientManager;
import com.melsatra.clientj.webapi.exception.NVAPIException;
import com.melsatra.common.webapi.pojo.device.NVDeviceAlarmInfo;
import com.melsatra.common.webapi.pojo.device.NVDeviceNode;
import com.melsatra.manager.NVAlarmManager;
import com.melsatra.manager.NVAppManager;
import com.melsatra.manager.NVDeviceEventManager;
import com.melsatra.manager.NVDeviceNodeManager;
import com.melsatra.view.LoadingRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class AlarmFragment extends Fragment

{

	AlarmInfoAdapter mAdapter = null;
	/**
	 * Static, so one client manager built from the stored AWS credentials is shared by every
	 * instance of the fragment.
	 */
	public static AmazonClientManager clientManager = null;
	private PullToRefreshListView moveListView = null;
	boolean isListViewRefresh = false;

	LoadingRelativeLayout loadingView;

	/**
	 * Receives the start, list, delete and error events that the manager reports. It is registered
	 * in setEvents and also passed directly to deleteAlarmInfo.
	 */
	NVDeviceEventManager.onRequstCallBack callBack = new NVDeviceEventManager.onRequstCallBack() {
		@Override
		public void onUIStart() {
			// A false needShow suppresses the progress bar for one start only and then resets to
			// true; confirming a delete also sets it true.
			if (needShow) {
				showDialog();
			} else {
				needShow = true;
			}
			showEmptyView();
		}

		@Override
		public void onUIGetListScuess() {
			moveListView.onRefreshComplete();
			mAdapter.notifyDataSetChanged(NVAlarmManager
					.getNVAlarmManager().getAlarmInfoList());

			dissDialog();
			showEmptyView();
		}

		@Override
		public void onUIDeleteScuess(Object object) {

			mAdapter.notifyDataSetChanged(NVAlarmManager
					.getNVAlarmManager().getAlarmInfoList());
			dissDialog();
			showEmptyView();
			moveListView.onRefreshComplete();
		}

        @Override
		public void onUIError(NVAPIException code) {
			dissDialog();
			moveListView.onRefreshComplete();
			// The message dialog is requested only when the error carries an exception and the
			// fragment is still attached to an activity.
			if (code != null && getActivity() != null) {
				NVBusinessUtilA.getErrorAlertDialogWithMessage(
						NVBusinessUtilA.getAPIReturnMessage(code,
								getActivity()), getActivity());
			}
			showEmptyView();
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.navbar_next_button_tv:
				AlarmHelpActivity.start(getActivity());
				break;
			case R.id.more_btn:
				
				// The more button fetches the list through the same manager call as a pull-down.
				NVAlarmManager.getNVAlarmManager().requestGetAlarmInfoList();
				
				isListViewRefresh = false;
				break;
			}

		}
	};

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			NVAlarmManager.getNVAlarmManager().requestGetAlarmInfoList();
			isListViewRefresh = true;
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			NVAlarmManager.getNVAlarmManager().requestGetAlarmInfoList();
			isListViewRefresh = true;
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frgament_alarm, container, false);
		cameraNode = NVAppManager.getInstance().getCurrentDeviceNode();
		// Created for the first view only; later views reuse the static instance.
		if (clientManager == null) {
			clientManager = new AmazonClientManager(
					NVBusinessUtilA.getAWSCredentialSP(getActivity()));
		}

		// This only warns when external storage is not mounted; the view is still built.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			NVBusinessUtilA.getNoticeAlertDialogWithMessage(
					R.string.error_sd_unmounted_str, getActivity()).show();
		}

		setEvents(view);
		isListViewRefresh = false;
		hiddenAdsAndTitleView(NVAppManager.getInstance().isPad(), view);
		return view;
	}

	/**
	 * 
	 * 用来标记初次进入时是否需要显示dialog
	 */
	public static boolean needShow = true;

	private NVDeviceNode cameraNode;

	public void hiddenAdsAndTitleView(boolean hide, View view)

	{
		if (hide) {

			view.findViewById(R.id.relativeLayout01).setVisibility(View.GONE);

		} else {
			view.findViewById(R.id.relativeLayout01).setVisibility(
					View.VISIBLE);

		}

	}

	/**
	 * 显示空视图
	 */

	private void showEmptyView() {
		// Does nothing until both the loading layout and the adapter exist. After that it shows
		// the no-data text when the adapter is empty and clears the text otherwise.
		if (loadingView != null) {
			if (mAdapter == null) {
				return;
			}
			if (mAdapter.getData().isEmpty()) {

				if (getActivity() != null) {
					loadingView.showText(
							getActivity().getString(R.string.no_data),
							getActivity().getResources()
									.getColor(R.color.black));
				}
			} else {
				loadingView.dissmissText();
			}
		}
	}

	private void showDialog() {
		if (loadingView != null) {
			loadingView.showProgressBar();
		}

	}

	private void dissDialog() {
		if (loadingView != null) {
			loadingView.dissmissProgressBar();
		}

	}

	@Override
	public void onResume() {
		
		super.onResume();
		// The list is requested again every time the fragment resumes, not only when it is first
		// created.
		if (getActivity() != null) {

			requestData();
		}
	}

	/**
	 * 请求服务器数据
	 */

	private void requestData() {
		
		NVAlarmManager.getNVAlarmManager().requestGetAlarmInfoList2();
		
	}
	
	public void setEvents(View view) {

		moveListView = (PullToRefreshListView) view
				.findViewById(R.id.movelist_listview_id);

		loadingView = (LoadingRelativeLayout) view
				.findViewById(R.id.progres_ll_3);

		view.findViewById(R.id.more_btn).setOnClickListener(onClickListener);
		view.findViewById(R.id.navbar_next_button_tv).setOnClickListener(
				onClickListener);

		moveListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		moveListView.setOnRefreshListener(onRefreshListener);
		// 设置listview的item条目的点击事件
		moveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Item positions run one higher than the manager's list index, so position
						// 1 selects element 0; showRemoveDialog uses the same offset.
						NVDeviceAlarmInfo info = NVAlarmManager
								.getNVAlarmManager().getAlarmInfoList()
								.get(position - 1);
						NVAlarmManager.getNVAlarmManager().setCurrAlarmInfo(
								info);
						// If the alarm's camera is not among the known devices, the tap opens
						// nothing.
						NVDeviceNode node = NVDeviceNodeManager
								.getNVDevice(info.cameraID);
                        if (node != null)
                        {
                            // Characters 6 to 9 of the firmware string are read as a number. For
                            // example, a slice of "0923" gives 923, which is below 924, so the
                            // grid screen opens, as it does for serials starting "01" or "02". A
                            // slice of 0924 or more opens the expandable event screen.
                            int ver = Integer.parseInt(node.currentFirmware.substring(6, 10));
                            if (node.serialNumber.startsWith("01") || node.serialNumber.startsWith("02")
                                    || ver < 924)
                            {
                                AlarmGridActivity.start(getActivity());
                            } else
                            {
                                startActivity(new Intent(getActivity(), AlarmEventExpandActivity.class));
                            }

                        }

					}
				});

		moveListView.getRefreshableView() // 设置listView的item的长按事件
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						showRemoveDialog(position);
						return true;
					}
				});

		// The adapter, the manager init and both callback registrations happen here, which is why
		// onCreateView calls this before onResume requests any data.
		mAdapter = new AlarmInfoAdapter(getActivity(), clientManager);

		mAdapter.isDeleteMode(false);
		moveListView.setAdapter(mAdapter);
		NVAlarmManager.getNVAlarmManager().init(clientManager, 0, null);
		NVAlarmManager.getNVAlarmManager().setAlarmInfoRequstCallBack(callBack);
		NVAlarmManager.getNVAlarmManager()
				.setRequestGetAlarmInfoListCallBack(
						requestGetAlarmInfoListCallBack);

	}

	/**
	 * 
	 * 删除提示框
	 */

	public void showRemoveDialog(int postion) {
		// The alarm is captured when the dialog opens, so confirming deletes the item that was
		// long-pressed.
		final NVDeviceAlarmInfo info = NVAlarmManager.getNVAlarmManager()
				.getAlarmInfoList().get(postion - 1);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getActivity().getString(R.string.delete_all))

		.setTitle(getActivity().getString(R.string.delete_str))
				.setPositiveButton(R.string.delete_str,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								needShow = true;

								// deleteAlarmInfo takes a list, so a one-element list is passed.
								// The result comes back through callBack's delete or error method.
								List<NVDeviceAlarmInfo> list = new ArrayList<NVDeviceAlarmInfo>();

								list.add(info);

								NVAlarmManager.getNVAlarmManager()
										.deleteAlarmInfo(list, callBack);

							}
						})

				.setNegativeButton(R.string.cancel_str,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
		builder.show();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	/**
	 * 请求列表数据更新回调
	 */
	NVAlarmManager.RequestGetAlarmInfoListCallBack requestGetAlarmInfoListCallBack = new NVAlarmManager.RequestGetAlarmInfoListCallBack() {
		@Override
		public void onSuccess() {
			moveListView.onRefreshComplete();
			mAdapter.notifyDataSetChanged(NVAlarmManager
					.getNVAlarmManager().getAlarmInfoList());
			dissDialog();
			showEmptyView();
		}

		@Override
		public void onError(NVAPIException code) {
			moveListView.onRefreshComplete();
			if (code != null && getActivity() != null) {
				NVBusinessUtilA.getErrorAlertDialogWithMessage(
						NVBusinessUtilA.getAPIReturnMessage(code,
								getActivity()), getActivity());
			}
			mAdapter.notifyDataSetChanged(NVAlarmManager
					.getNVAlarmManager().getAlarmInfoList());
			dissDialog();
			showEmptyView();
		}

		@Override
		public void onStart() {
			showDialog();
			showEmptyView();
		}

	};

	public void showDownloading() {
		if (loadingView != null) {
			loadingView.showProgressBar();
		}

	}

	public void hideDownloading() {
		if (loadingView != null) {
			loadingView.dissmissProgressBar();
		}

	}
}
