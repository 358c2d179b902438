/*
 * Lets the user pick phone numbers from the device contacts and asks the server to text them an
 * invitation. loadData reads the contacts once READ_CONTACTS is granted, either right away or in
 * onRequestPermissionsResult. readContacts fills contacts, then fetches past invitations into
 * invited, and refreshes the adapter after each step. Row taps toggle numbers in chosen, whose
 * size drives the send button, and sendInvite posts them as one comma-joined string. The adapter
 * rebuilds its row list from contacts on every notifyDataSetChanged, and it reads invited and
 * chosen live while drawing rows.
 */
package com.galvovo.mcc.common.webview.invite;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.info.GetInviteLastBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.http.param.info.SendInviteSMSRequestBean;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 短信邀请好友：从通讯录选手机号，服务器发送邀请短信。发送成功后RESULT_OK返回，
 * 并原样带回extra "bean"（页面的回调方法名）
 */
public class InviteChooseFriendsActiviy extends MyBaseActivity {
    /**
     * Matched in onRequestPermissionsResult; results for any other request code only go to super.
     */
    private static final int PERMISSION_CONTACTS = 1125;

    private ToolBarTitleView toolBarTitleView;
    private ListView lv_contacts;
    private TextView tv_empty;
    private TextView tv_send;
    private final ContactAdapter adapter = new ContactAdapter();
    /** 手机号 -> 姓名，按通讯录顺序 */
    private final Map<String, String> contacts = new LinkedHashMap<>();
    /** 手机号 -> 最近一次邀请时间 */
    private final Map<String, String> invited = new HashMap<>();
    /**
     * Kept in tap order, so the joined phone list follows the order of selection; a number never
     * appears twice because a tap removes it when it is already present.
     */
    private final List<String> chosen = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.invite_choose_friends_activity);
        toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
        toolBarTitleView.setTitle("短信邀请好友");
        lv_contacts = (ListView) findViewById(R.id.lv_contacts);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_send = (TextView) findViewById(R.id.tv_send);
        lv_contacts.setAdapter(adapter);
        lv_contacts.setEmptyView(tv_empty);
        // Starts the button at count 0 and disabled, before any contact is loaded.
        showChosenCount();
    }

    @Override
    public void initLisenter() {
        toolBarTitleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String phone = (String) adapter.getItem(position);
                // remove returns false when the number was not chosen, so one tap adds it and the
                // next tap removes it; two taps on a row leave chosen unchanged.
                if (!chosen.remove(phone)) {
                    chosen.add(phone);
                }
                // Redraws the rows, since each checkbox takes its state only from chosen in
                // getView.
                adapter.notifyDataSetChanged();
                showChosenCount();
            }
        });
        tv_send.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                sendInvite();
            }
        });
    }

    @Override
    public void loadData() {
        // When the permission is already held, contacts are read at once; otherwise reading waits
        // for the permission result.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            readContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CONTACTS) {
            // An empty grantResults is treated as a denial: the list stays empty and the empty
            // view shows the permission hint.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                readContacts();
            } else {
                tv_empty.setText("请允许读取通讯录后再邀请好友");
            }
        }
    }

    private void readContacts() {
        // Sorted by display name, so the LinkedHashMap keeps contacts in name order.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // 去掉空格、横线和国家码86
                String phone = cursor.getString(1).replaceAll("\\D", "").replaceFirst("^86(?=1\\d{10}$)", "");
                // A number with no digits becomes empty and is dropped. A number already seen
                // keeps the first name read for it, so a number stored under several contacts
                // shows once.
                if (!phone.isEmpty() && !contacts.containsKey(phone)) {
                    contacts.put(phone, cursor.getString(0));
                }
            }
            cursor.close();
        }
        // Set only after a successful read, so the permission hint set on denial is not
        // overwritten.
        tv_empty.setText("通讯录中没有联系人");
        adapter.notifyDataSetChanged();
        // Past invitations are fetched after the contacts are shown; a failure leaves invited
        // empty, so no row shows the invited label.
        HttpApi.info().getInviteLast(this, new BaseRequestBean(), new HttpCallback<GetInviteLastBean>() {
            @Override
            public void onSuccess(int code, String message, GetInviteLastBean data) {
                if (data != null && data.getItem() != null) {
                    for (GetInviteLastBean.InviteBean bean : data.getItem()) {
                        // Keyed by the phone string exactly as the server sends it, so a row shows
                        // as invited only when that string equals the normalized contact number.
                        invited.put(bean.getPhone(), bean.getTime());
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(HttpError error) {
            }
        });
    }

    private void showChosenCount() {
        tv_send.setText("发送邀请(" + chosen.size() + ")");
        // Disabled at zero, so the send button can never post an empty list.
        tv_send.setEnabled(!chosen.isEmpty());
    }

    private void sendInvite() {
        MyApplication.loadingDefault(this);
        SendInviteSMSRequestBean requestBean = new SendInviteSMSRequestBean();
        // Example: chosen [A, B] is sent as "A,B".
        requestBean.setPhones(TextUtils.join(",", chosen));
        HttpApi.info().sendInviteSms(this, requestBean, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String message, String data) {
                ViewUtil.hideLoading();
                showToast(message);
                // Returns the caller's "bean" extra unchanged; if there was none, the result extra
                // is null.
                setResult(RESULT_OK, new Intent().putExtra("bean", getIntent().getStringExtra("bean")));
                finish();
            }

            @Override
            public void onFailed(HttpError error) {
                ViewUtil.hideLoading();
                // The screen stays open with the selection intact, so the user can send again.
                showToast(error.getErrMessage());
            }
        });
    }

    private class ContactAdapter extends BaseAdapter {
        /**
         * Snapshot of the keys of contacts, used for position lookups so rows follow the map's
         * insertion order.
         */
        private final List<String> phones = new ArrayList<>();

        @Override
        public void notifyDataSetChanged() {
            phones.clear();
            phones.addAll(contacts.keySet());
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return phones.size();
        }

        @Override
        public Object getItem(int position) {
            return phones.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.invite_choose_friends_item, parent, false);
            }
            String phone = phones.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(contacts.get(phone));
            ((TextView) convertView.findViewById(R.id.tv_phone)).setText(phone);
            TextView tv_invited = (TextView) convertView.findViewById(R.id.tv_invited);
            // The label is visible only when invited holds this row's number.
            tv_invited.setVisibility(invited.containsKey(phone) ? View.VISIBLE : View.GONE);
            tv_invited.setText("已于" + invited.get(phone) + "邀请");
            ((CheckBox) convertView.findViewById(R.id.cb_choose)).setChecked(chosen.contains(phone));
            return convertView;
        }
    }
}
