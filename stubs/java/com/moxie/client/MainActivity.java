// Stand-in for the Moxie data-collection SDK's screen (com.moxie.client.MainActivity), which no registry
// serves. With no bank, email or Alipay site to log in to, it finishes at once with RESULT_OK and extra
// "result", the SDK's result JSON: code 1 (collected) with a new taskId for the asked function and user,
// or code -4 (input error) with a message when no user id was given.
package com.moxie.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class MainActivity extends Activity {

    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_FUNCTION = "function";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getIntent().getStringExtra(EXTRA_USER_ID);
        JSONObject result = new JSONObject();
        try {
            result.put("function", getIntent().getStringExtra(EXTRA_FUNCTION));
            if (TextUtils.isEmpty(userId)) {
                result.put("code", -4);
                result.put("message", "用户信息不完整");
            } else {
                result.put("code", 1);
                result.put("taskId", UUID.randomUUID().toString());
                result.put("userId", userId);
                result.put("message", "导入成功");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setResult(RESULT_OK, new Intent().putExtra("result", result.toString()));
        finish();
    }
}
