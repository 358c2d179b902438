// Stand-in for android-spinnerwheel (antistatic.spinnerwheel.WheelVerticalView), which no registry
// serves: the vertical wheel (see AbstractWheel).
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

public class WheelVerticalView extends AbstractWheel {

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
