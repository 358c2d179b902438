// Stand-in for handmark Android-PullToRefresh (com.handmark.pulltorefresh.library.internal.LoadingLayout,
// with this app's setPullToRefreshTextList addition), which no registry serves: the header shown
// while refreshing, with a text picked at random from the list the app gives.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

public class LoadingLayout extends FrameLayout {

    private static List<String> pullToRefreshTextList;

    private final TextView textView;

    public LoadingLayout(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public static void setPullToRefreshTextList(List<String> textList) {
        pullToRefreshTextList = textList;
    }

    /** Shows the header with one of the app's texts, or the library's own label without them. */
    public void refreshing() {
        List<String> list = pullToRefreshTextList;
        textView.setText(list != null && !list.isEmpty()
                ? list.get((int) (Math.random() * list.size())) : "正在载入...");
        setVisibility(VISIBLE);
    }

    public void reset() {
        setVisibility(GONE);
    }
}
