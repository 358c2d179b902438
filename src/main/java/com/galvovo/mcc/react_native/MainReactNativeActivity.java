package com.galvovo.mcc.react_native;

import com.facebook.react.ReactActivity;

import javax.annotation.Nullable;

public class MainReactNativeActivity extends ReactActivity {

    /**
     * Returns the name of the main component registered from JavaScript.
     */
    @Nullable
    @Override
    protected String getMainComponentName() {
        // This must match the component name registered in JavaScript exactly.
        return "KDFDApp";
    }

}
