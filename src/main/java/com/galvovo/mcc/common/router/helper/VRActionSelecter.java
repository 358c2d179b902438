/*
 * Builds the type-to-action table once, on first use of this class. Its static block force-loads
 * each listed action class, and each class's own static block calls injectSupportTypes to put its
 * types into the map. findVRAction then looks up the type and builds the action reflectively.
 * Instead of returning null, it returns an ErrorVRAction when no class is registered or
 * construction throws.
 */
package com.galvovo.mcc.common.router.helper;

import android.support.annotation.NonNull;

import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.router.action.ErrorVRAction;
import com.galvovo.mcc.common.router.action.VRAction;
import com.galvovo.mcc.common.router.action.webview.BackVRAction;
import com.galvovo.mcc.common.router.action.webview.MainViewVRAction;
import com.galvovo.mcc.common.router.action.webview.WebUrlVRAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a jump type to the action class that handles it. Each action registers its types in its
 * own static block through injectSupportTypes.
 */
public class VRActionSelecter {
    // Created before the actions load: their static blocks call back in while this class is
    // still initialising.
    private static final Map<Integer, Class<? extends VRAction>> actions = new HashMap<>();

    static {
        // Every action class is listed here; loading it runs its registration.
        load(BackVRAction.class,
                com.galvovo.mcc.common.router.action.upload.OperationLogUploadVRAction.class,
                com.galvovo.mcc.common.router.action.webview.CallPhoneVRAction.class,
                com.galvovo.mcc.common.router.action.webview.FeedbackVRAction.class,
                com.galvovo.mcc.common.router.action.webview.PasswordVRAction.class,
                com.galvovo.mcc.common.router.action.webview.QQVRAction.class,
                com.galvovo.mcc.common.router.action.webview.SimpleVRAction.class,
                com.galvovo.mcc.common.router.action.webview.ShareVRAction.class,
                com.galvovo.mcc.common.router.action.webview.ShowBenefitRAction.class,
                com.galvovo.mcc.common.router.action.cc.CertificationVRAction.class,
                MainViewVRAction.class,
                WebUrlVRAction.class);
    }

    private static void load(Class<?>... classes) {
        for (Class<?> cls : classes) {
            try {
                // initialize=true is what runs the action's static block; a plain class literal
                // does not. A missing class becomes an IllegalStateException, which fails the
                // initialisation of this class.
                Class.forName(cls.getName(), true, cls.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void injectSupportTypes(Class<? extends VRAction> cls, int... types) {
        for (int type : types) {
            // A later registration of the same type replaces the earlier one, so load order
            // decides which class handles a duplicate type.
            actions.put(type, cls);
        }
    }

    @NonNull
    public static VRAction findVRAction(VRRequest vrRequest, int type) {
        Class<? extends VRAction> cls = actions.get(type);
        if (cls == null) {
            return new ErrorVRAction(vrRequest, type, ErrorVRAction.EType.NotFindTargetVRType,
                    "find no action for type:" + type);
        }
        try {
            // Every action class needs a public (VRRequest, int) constructor, since getConstructor
            // finds only public ones.
            return cls.getConstructor(VRRequest.class, int.class).newInstance(vrRequest, type);
        } catch (Exception e) {
            e.printStackTrace();
            return new ErrorVRAction(vrRequest, type, ErrorVRAction.EType.VRActionException,
                    "create " + cls.getName() + " failed:" + e);
        }
    }
}
