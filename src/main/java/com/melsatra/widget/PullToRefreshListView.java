package com.melsatra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbell.R;

/**
 * A ListView whose header row, position 0, shows the refresh state. A pull down from the top by more
 * than a fifth of the list's height, or clickRefresh, refreshes.
 */
public class PullToRefreshListView extends ListView {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView header;
    private OnRefreshListener onRefreshListener;
    /** Where a touch went down while the list was at its top, or -1. */
    private float downY = -1;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, 24, 0, 24);
        header.setText(R.string.pull_to_refresh_pull_label);
        addHeaderView(header);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void clickRefresh() {
        header.setText(R.string.pull_to_refresh_refreshing_label);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /** Shows text, such as the time of this update, in the header. */
    public void onRefreshComplete(String text) {
        header.setText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
        } else if (event.getAction() == MotionEvent.ACTION_UP && downY >= 0 && event.getY() - downY > getHeight() / 5) {
            downY = -1;
            clickRefresh();
        }
        return super.onTouchEvent(event);
    }
}
