/*
 * Signs the user in with an account and password. A tap on the login button refuses empty fields
 * with a toast, then posts both fields. On a code-0 reply it stores the token and the whole reply
 * in shared preferences, sets RESULT_OK and finishes, so the calling screen learns of the login
 * through its activity result. A null reply shows the network toast; any other code shows the
 * server's msg text.
 */
package cn.com.pelletro.yunge.app.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.HashMap;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.startup.BaseTitleActivity;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;
import cn.com.pelletro.yunge.app.util.SharePreferencesUtil;
import cn.com.pelletro.yunge.app.util.ToastUtil;

/**
 * 登录: the reply is stored the way RequestUserInfo stores it, then RESULT_OK.
 */
public class LoginActivity extends BaseTitleActivity {
	private EditText et_account;

	private EditText et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		title.setTitle(getString(R.string.login_title));
		// Hides the title bar's function button, which this screen does not use.
		title.showBtnFunction(false);
		et_account = (EditText) findViewById(R.id.et_account);
		et_password = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.tv_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_login) {
			// Only the account is trimmed; the password is sent exactly as typed, spaces included.
			login(et_account.getText().toString().trim(), et_password.getText().toString());
		}
	}

	private void login(String account, String password) {
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			ToastUtil.show(R.string.login_empty);
			return;
		}
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("account", account);
		map.put("password", password);
		new BackgroundTask<JSONObject>() {
			@Override
			protected JSONObject doWork() {
				return HttpUtils_2.getJsonByPost(Constants.hostUrlCloud + "login/login.json", map);
			}

			@Override
			protected void onCompletion(JSONObject result, Throwable error, boolean cancelled) {
				if (result == null) {
					ToastUtil.show(R.string.connectfailtoast);
				} else if (result.getIntValue("code") != 0) {
					ToastUtil.show(result.getString("msg"));
				} else {
					// A code-0 reply must carry a data object with a token. Both values are saved
					// before setResult, so the caller finds the login already stored when it
					// resumes.
					SharePreferencesUtil.saveStringData("token", result.getJSONObject("data").getString("token"));
					SharePreferencesUtil.saveStringData("login_result", result.toString());
					setResult(RESULT_OK);
					finish();
				}
			}
		}.run();
	}
}
