/*
 * Shows the strings passed in the Intent as a single-choice list with one row pre-checked. The
 * result goes back through a static listener, not setResult, so callers must set it with
 * setOnValueSelectEvent before starting the activity. Picking a row reports its text and index,
 * then closes; cancel or the outside view closes without reporting.
 */
package com.galvovo.mcc.certification_center.common;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseActivity;

import java.util.List;

/**
 * 底部弹出的单选列表：extra "data"为选项文字，"pos"为当前选中项；点选一项后经OnValueSelectEvent回传并关闭
 */
public class PickerActivity extends MyBaseActivity {

    /**
     * Static, so it outlives any one PickerActivity and keeps the last listener set until it is
     * replaced.
     */
    private static OnValueSelectEvent onValueSelectEvent;
    private ListView lv_picker;
    private List<CharSequence> data;

    /**
     * 打开前设置，结果回传给最近一次设置的监听
     */
    public static void setOnValueSelectEvent(OnValueSelectEvent event) {
        onValueSelectEvent = event;
    }

    public interface OnValueSelectEvent {
        void select(String value, int pos);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.cc_picker_activity);
        // The options must be put as a CharSequence ArrayList extra; each is turned into plain
        // text with toString when picked.
        data = getIntent().getCharSequenceArrayListExtra("data");
        lv_picker = (ListView) findViewById(R.id.lv_picker);
        lv_picker.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, data));
        // pos defaults to 0, so without it the first row is checked.
        lv_picker.setItemChecked(getIntent().getIntExtra("pos", 0), true);
    }

    @Override
    public void initLisenter() {
        lv_picker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onValueSelectEvent != null) {
                    // position indexes data directly because the adapter shows data in the same
                    // order.
                    onValueSelectEvent.select(data.get(position).toString(), position);
                }
                finish();
            }
        });
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // Cancel and the outside view share one listener that finishes without calling
        // onValueSelectEvent.
        findViewById(R.id.tv_picker_cancel).setOnClickListener(close);
        findViewById(R.id.v_picker_outside).setOnClickListener(close);
    }

    @Override
    public void loadData() {
    }
}
