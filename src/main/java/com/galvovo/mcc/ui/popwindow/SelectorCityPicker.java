/*
 * Shows a three-column region picker (province, city, district) in a popup and reports the chosen
 * names as one space-separated string. Three index fields hold the current selection; choosing a
 * province rebuilds the city list and selects its first city, which rebuilds the district list and
 * resets the district to 0. Confirm formats the selection through getSelected and then dismisses;
 * cancel only dismisses.
 */
package com.galvovo.mcc.ui.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.certification_center.bean.city.City;
import com.galvovo.mcc.certification_center.bean.city.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择弹窗：省、市、区三列，点选省份后列出其城市，点选城市后列出其区县（默认各选第一项）；
 * 确定时回调“省 市 区”（没有区县时为“省 市”）
 */
public class SelectorCityPicker {

    private final PopupWindow popupWindow;
    private final List<Province> provinces;
    private final ListView lv_city;
    private final ListView lv_area;
    private int provinceIndex;
    private int cityIndex;
    private int areaIndex;
    private SelectCityEvent selectCityEvent;

    /**
     * @param provinces 地区数据；还未读取完（null）时列表为空，确定不回调
     */
    public SelectorCityPicker(Context context, List<Province> provinces, String title) {
        // Inflated without a parent; the popup supplies full width and content height.
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_city_picker, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // A null list becomes an empty one, so the later code checks isEmpty instead of null.
        this.provinces = provinces == null ? new ArrayList<Province>() : provinces;
        ((TextView) view.findViewById(R.id.tv_picker_title)).setText(title);
        ListView lv_province = (ListView) view.findViewById(R.id.lv_province);
        lv_city = (ListView) view.findViewById(R.id.lv_city);
        lv_area = (ListView) view.findViewById(R.id.lv_area);
        List<String> names = new ArrayList<>();
        for (Province province : this.provinces) {
            names.add(province.getName());
        }
        show(lv_province, names);
        // Preselects the first province so the city and district columns are filled before any
        // tap; with no data it just shows empty columns.
        selectProvince(0);
        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectProvince(position);
            }
        });
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCity(position);
            }
        });
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // District is the last column, so a click only records the index and rebuilds
                // nothing.
                areaIndex = position;
            }
        });
        view.findViewById(R.id.tv_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no data, confirm closes the popup without calling back.
                if (selectCityEvent != null && !SelectorCityPicker.this.provinces.isEmpty()) {
                    selectCityEvent.onSelectCity(getSelected());
                }
                popupWindow.dismiss();
            }
        });
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void setSelectCityEvent(SelectCityEvent selectCityEvent) {
        this.selectCityEvent = selectCityEvent;
    }

    private void show(ListView listView, List<String> names) {
        // Each call sets a fresh adapter, replacing the old rows, and checks the first row to
        // match the index of 0 that the callers set.
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), R.layout.zshs_picker_item, names));
        if (!names.isEmpty()) {
            listView.setItemChecked(0, true);
        }
    }

    private void selectProvince(int position) {
        provinceIndex = position;
        List<String> names = new ArrayList<>();
        if (!provinces.isEmpty()) {
            // With an empty province list there is nothing at index 0, so the city column is left
            // empty.
            for (City city : provinces.get(position).getCity()) {
                names.add(city.getName());
            }
        }
        show(lv_city, names);
        selectCity(0);
    }

    private void selectCity(int position) {
        cityIndex = position;
        areaIndex = 0;
        List<String> names = new ArrayList<>();
        // A province with no cities gives an empty district column and leaves cityIndex at 0.
        if (!provinces.isEmpty() && !provinces.get(provinceIndex).getCity().isEmpty()) {
            // Reads provinceIndex, which selectProvince sets before calling here, so that order
            // matters.
            names.addAll(provinces.get(provinceIndex).getCity().get(position).getArea());
        }
        show(lv_area, names);
    }

    private String getSelected() {
        Province province = provinces.get(provinceIndex);
        City city = province.getCity().get(cityIndex);
        String text = province.getName() + " " + city.getName();
        // Example: province "A", city "B", districts ["C", "D"] and areaIndex 1 give "A B D"; with
        // no districts the result is "A B".
        return city.getArea().isEmpty() ? text : text + " " + city.getArea().get(areaIndex);
    }

    public interface SelectCityEvent {
        void onSelectCity(String city);
    }
}
