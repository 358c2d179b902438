/*
 * Holds a static pull-to-refresh caption with a default value. The caption can be swapped at
 * random from a list the app supplies, and the same list is handed to LoadingLayout.
 */
package com.galvovo.sdk.component;

import android.support.multidex.MultiDexApplication;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.List;

public abstract class BaseApplication extends MultiDexApplication {
    private static String PullToRefreshText = "信用回收,让生活更美好";
    private static List<String> PullToRefreshTextList;
    public static void changePullToRefreshText(){
        if(PullToRefreshTextList != null && PullToRefreshTextList.size() > 0){
            // floor(random × size) gives an index from 0 to size−1; with 3 entries and a random
            // value of 0.7, 2.1 floors to 2. A null or empty list keeps the current text.
            int index = (int)Math.floor(Math.random()*PullToRefreshTextList.size());
            PullToRefreshText = PullToRefreshTextList.get(index);
        }
    }

    public static String getPullToRefreshText() {
        return PullToRefreshText;
    }

    public static void setPullToRefreshTextList(List<String> text) {
        PullToRefreshTextList = text;
        LoadingLayout.setPullToRefreshTextList(text);
    }
}
