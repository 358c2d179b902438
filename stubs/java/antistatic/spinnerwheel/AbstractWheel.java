// Stand-in for android-spinnerwheel (antistatic.spinnerwheel.AbstractWheel), which no registry
// serves: a wheel that shows its current item, turning to another on setCurrentItem. A cyclic
// wheel wraps indexes past either end; otherwise they are ignored.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import antistatic.spinnerwheel.adapters.ListWheelAdapter;

public abstract class AbstractWheel extends FrameLayout {

    private ListWheelAdapter<?> viewAdapter;
    private int currentItem;
    private boolean cyclic;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setViewAdapter(ListWheelAdapter<?> adapter) {
        viewAdapter = adapter;
        showCurrentItem(false);
    }

    /** With animated the new item slides in from below, as the wheel turns. */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = (index % count + count) % count;
        }
        if (index != currentItem) {
            currentItem = index;
            showCurrentItem(animated);
        }
    }

    private void showCurrentItem(boolean animated) {
        removeAllViews();
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        View item = viewAdapter.getItem((currentItem % count + count) % count, this);
        addView(item);
        if (animated && getHeight() > 0) {
            item.setTranslationY(getHeight());
            item.animate().translationY(0);
        }
    }
}
