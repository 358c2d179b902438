package com.galvovo.mcc.common.router.helper;

import android.content.Intent;

import com.galvovo.mcc.common.router.action.VRAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the started actions of each page (the request tag) so that the page's activity results
 * reach them, until the page detaches.
 */
public class VRActionCallbackHandler {
    private static final Map<Object, List<VRAction>> actions = new HashMap<>();

    public static void attached(Object tag, VRAction action) {
        List<VRAction> list = actions.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            actions.put(tag, list);
        }
        list.add(action);
    }

    /**
     * The latest action is asked first; true once one of them consumes the result.
     */
    public static boolean onActivityResult(Object tag, int requestCode, int resultCode, Intent data) {
        List<VRAction> list = actions.get(tag);
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).onActivityResult(requestCode, resultCode, data)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void detached(Object tag) {
        actions.remove(tag);
    }
}
