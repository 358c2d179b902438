// Stand-in for React Native's com.facebook.react.ReactActivity. The real runtime needs native
// libraries that do not load here, so this host shows nothing; a subclass names the JS component
// it would run.
package com.facebook.react;

import android.app.Activity;

public abstract class ReactActivity extends Activity {

    /** The name of the main component registered from JavaScript, or null for none. */
    protected String getMainComponentName() {
        return null;
    }
}
