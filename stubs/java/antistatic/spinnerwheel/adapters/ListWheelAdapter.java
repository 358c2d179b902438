// Stand-in for ListWheelAdapter, this app's addition to android-spinnerwheel
// (antistatic.spinnerwheel.adapters), which no registry serves: shows each item of a list as the
// text (String.valueOf) of a view inflated from itemResource, whose root is a TextView, in the
// colour and size given.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class ListWheelAdapter<T> {

    private final Context context;
    private final int itemResource;
    private final List<T> items;
    private Integer textColor;
    private Integer textSize;

    public ListWheelAdapter(Context context, int itemResource, List<T> items) {
        this.context = context;
        this.itemResource = itemResource;
        this.items = items;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** The text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getItemsCount() {
        return items.size();
    }

    public View getItem(int index, ViewGroup parent) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(itemResource, parent, false);
        view.setText(String.valueOf(items.get(index)));
        if (textColor != null) {
            view.setTextColor(textColor);
        }
        if (textSize != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        return view;
    }
}
