/*
 * Callers switch the bar and the text on and off independently, so both can be visible at once;
 * nothing here hides one when the other is shown.
 */
package com.melsatra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** A progress bar, shown at first, and a text, hidden at first, centred in this layout. */
public class LoadingRelativeLayout extends RelativeLayout {
    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // One params object with a centring rule serves both children, so the bar and the text sit
        // on top of each other in the middle.
        params.addRule(CENTER_IN_PARENT);
        progressBar = new ProgressBar(context);
        addView(progressBar, params);
        textView = new TextView(context);
        // The text is child 1, added after the bar; AlarmFragmentTest reaches it through
        // getChildAt(1), so the order of the two addView calls matters.
        textView.setVisibility(GONE);
        addView(textView, params);
    }

    public void showText(String text, int color) {
        textView.setText(text);
        textView.setTextColor(color);
        textView.setVisibility(View.VISIBLE);
    }

    public void dissmissText() {
        textView.setVisibility(View.GONE);
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void dissmissProgressBar() {
        progressBar.setVisibility(View.GONE);
    }
}
