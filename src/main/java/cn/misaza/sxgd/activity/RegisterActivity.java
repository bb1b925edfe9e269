/*
 * Collects a phone number, a verification code and a password entered twice, requests the code
 * from a REST endpoint, then submits a registration request. Four text watchers call
 * refreshFinishBtnUI after every edit to restyle the finish button. Setstate switches the code
 * label between its clickable state and a TimeUtils countdown. onSendVerifyCodeClick stores the
 * code from the response in strCode, and onFinishClick compares the typed code against it, so a
 * code must be requested before registering. The activity joins the app event bus in onCreate and
 * leaves it in onDestroy, so an exit event can close it.
 */
package cn.misaza.sxgd.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;

import eventbus.MainEvent_ExitApp;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.KeyBoardUtils;
import utils.StringUtils;
import utils.TimeUtils;

import widget.Title;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {
	@ViewInject(R.id.main_top)
	private Title main_top;
	@ViewInject(R.id.edittext_phone)
	private EditText edittext_phone;
	@ViewInject(R.id.edittext_verifycode)
	private EditText edittext_verifycode;
	@ViewInject(R.id.edittext_newpass)
	private EditText edittext_newpass;
	@ViewInject(R.id.edittext_newpass1)
	private EditText edittext_newpass1;
	@ViewInject(R.id.textview_seconds)
	private TextView textview_seconds;
	@ViewInject(R.id.button_finish)
	private Button button_finish;
	/**
	 * Set only by refreshFinishBtnUI and used there to pick the button style; onFinishClick does
	 * not read it and runs its own checks.
	 */
	private boolean bCanNext = false;
	/**
	 * Countdown helper created each time a code is sent; cancelled in onStop and whenever
	 * Setstate(true) resets the label.
	 */
	private TimeUtils mTime = null;
	/**
	 * Code cut from the validNumber response; it stays null until a request succeeds, and while it
	 * is null onFinishClick rejects every entry.
	 */
	private String strCode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with the unregister in onDestroy, so the bus holds this activity only while it is
		// alive.
		App.getInstance().getmBus().register(this);
		initView();
	}

	@Override
	public void onDestroy() {
		App.getInstance().getmBus().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the countdown when the screen leaves view; mTime stays null until a code has been
		// sent.
		if (mTime != null) {
			mTime.TimerCancel();
		}
	}

	private void initView() {
		main_top.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		main_top.setRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

		Intent intent = getIntent();
		// The caller may prefill the phone number; if the extra is missing, setText receives null
		// and the field shows empty.
		edittext_phone.setText(intent.getStringExtra("PhoneNumber"));
		// Starts with the code label enabled so the user can request a code straight away.
		Setstate(true);
		// -----------------------------------------------------
		// finish btn:
		refreshFinishBtnUI();
		// Each of the four fields refreshes the button after every edit, so its look follows the
		// current text.
		edittext_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				refreshFinishBtnUI();
			}
		});
		edittext_verifycode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				refreshFinishBtnUI();
			}
		});
		edittext_newpass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				refreshFinishBtnUI();
			}
		});
		edittext_newpass1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				refreshFinishBtnUI();
			}
		});
	}

	/**
	 * Uses the red style only when, after StringUtils.getStringValueEx, the phone has exactly 11
	 * characters, the code at least 4 and both passwords at least 6. For example, a 10-digit phone
	 * keeps the button gray whatever the other fields hold. Only the look changes: the button
	 * stays clickable, and onFinishClick validates again.
	 */
	private void refreshFinishBtnUI() {
		if (StringUtils.getStringValueEx(edittext_phone.getText().toString())
				.length() == 11
				&& StringUtils.getStringValueEx(
						edittext_verifycode.getText().toString()).length() >= 4
				&& StringUtils.getStringValueEx(
						edittext_newpass.getText().toString()).length() >= 6
				&& StringUtils.getStringValueEx(
						edittext_newpass1.getText().toString()).length() >= 6) {
			bCanNext = true;
		} else {
			bCanNext = false;
		}

		if (bCanNext) {
			button_finish.setBackgroundResource(R.drawable.red_corners_bg);
			button_finish.setTextColor(Color.rgb(255, 255, 255));
		} else {
			button_finish.setBackgroundResource(R.drawable.gray_corners_bg);
			button_finish.setTextColor(Color.rgb(182, 182, 182));
		}
	}

	/**
	 * true restores the clickable label and cancels any running countdown. false shows 60S,
	 * disables the label and starts a new TimeUtils countdown, which is given the original label
	 * text.
	 */
	private void Setstate(boolean flag) {
		if (flag) {
			textview_seconds.setText("获取验证码");
			textview_seconds.setEnabled(true);
			if (mTime != null) {
				mTime.TimerCancel();
			}
		} else {
			textview_seconds.setText("60S");
			textview_seconds.setEnabled(false);
			mTime = new TimeUtils(textview_seconds, "获取验证码");
		}
	}

	@Event(type = View.OnClickListener.class, value = R.id.textview_seconds)
	private void onSendVerifyCodeClick(View view) {
		// Hides the keyboard from all four fields before showProgress.
		KeyBoardUtils.closeKeyboard(edittext_phone, RegisterActivity.this);
		KeyBoardUtils.closeKeyboard(edittext_verifycode, RegisterActivity.this);
		KeyBoardUtils.closeKeyboard(edittext_newpass, RegisterActivity.this);
		KeyBoardUtils.closeKeyboard(edittext_newpass1, RegisterActivity.this);
		showProgress();
		// The typed phone number becomes the last path segment of the request.
		String url = "http://203.0.113.10:8090/bxl/resource/rest/register/validNumber/"
				+ edittext_phone.getText().toString();
		RequestParams requestParams = new RequestParams(url);
		requestParams.setHeader("User-Agent", "sxgd");
		x.http().get(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				// A response without the word coding counts as a failure and re-enables the label.
				if (s.indexOf("coding") < 0) {
					utils.T.showShort(RegisterActivity.this, "获得验证码错误!");
					Setstate(true);
				} else {
					int p = s.indexOf("coding");
					// Takes the four characters that start nine past the start of the match. For
					// example, if coding begins at index 10, the code is substring(19, 23).
					strCode = s.substring(p + 9, p + 13);
					utils.T.showShort(RegisterActivity.this, "手机验证码已发送,请查收!");
					// Only a successful send starts the countdown.
					Setstate(false);
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				utils.T.showShort(RegisterActivity.this, "获得验证码服务器错误!");
				Setstate(true);

			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
				utils.T.showShort(RegisterActivity.this, "取消!");
				Setstate(true);
			}

			@Override
			public void onFinished() {
				// Runs after success, error and cancellation alike, so the progress indicator is
				// hidden on every outcome.
				hideProgress();
			}
		});
	}

	@Event(type = View.OnClickListener.class, value = R.id.textview_xieyi)
	private void onXieYiClick(View view) {
		KeyBoardUtils.closeKeyboard(edittext_phone, RegisterActivity.this);
		KeyBoardUtils.closeKeyboard(edittext_verifycode, RegisterActivity.this);
		KeyBoardUtils.closeKeyboard(edittext_newpass, RegisterActivity.this);
		KeyBoardUtils.closeKeyboard(edittext_newpass1, RegisterActivity.this);
		// Opens the agreement in BrowserScreenActivity with an empty nexturl and a fixed title.
		Intent intent = new Intent(RegisterActivity.this,
				BrowserScreenActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("nexturl", "");
		bundle.putString("browser_title", "三峡手机台用户注册协议");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Event(type = View.OnClickListener.class, value = R.id.button_finish)
	private void onFinishClick(View view) {
		// The checks run in order and stop at the first failure with a toast: code present, code
		// equal to strCode ignoring case, both passwords present, first password 6 to 20
		// characters, then both passwords identical.
		if (StringUtils.isBlank(edittext_verifycode.getText().toString())) {
			utils.T.showShort(RegisterActivity.this, "请输入验证码！");
			return;
		}
		// The empty branch means the codes match; a null strCode, meaning no code was fetched,
		// falls through to the error.
		if (strCode != null
				&& strCode.equalsIgnoreCase(edittext_verifycode.getText()
						.toString())) {
		} else {
			utils.T.showShort(RegisterActivity.this, "验证码错误！");
			return;
		}
		if (StringUtils.isBlank(edittext_newpass.getText().toString())) {
			utils.T.showShort(RegisterActivity.this, "请输入新密码！");
			return;
		}
		if (StringUtils.isBlank(edittext_newpass1.getText().toString())) {
			utils.T.showShort(RegisterActivity.this, "请再次输入新密码！");
			return;
		}
		// Only the first password's length is checked here; the equality test below carries the
		// same bounds to the second.
		if (edittext_newpass.getText().toString().length() < 6) {
			utils.T.showShort(RegisterActivity.this, "*密码必须由6-20位字符!");
			return;
		}
		if (edittext_newpass.getText().toString().length() > 20) {
			utils.T.showShort(RegisterActivity.this, "*密码必须由6-20位字符!");
			return;
		}
		// compareTo returns 0 only for identical strings, so this is an exact, case-sensitive
		// comparison.
		if (edittext_newpass.getText().toString()
				.compareTo(edittext_newpass1.getText().toString()) != 0) {
			utils.T.showShort(RegisterActivity.this, "两次输入的新密码不一致，请重新输入!");
			return;
		}
		KeyBoardUtils.closeKeyboard(edittext_phone, RegisterActivity.this);
		KeyBoardUtils.closeKeyboard(edittext_verifycode, RegisterActivity.this);
		KeyBoardUtils.closeKeyboard(edittext_newpass, RegisterActivity.this);
		KeyBoardUtils.closeKeyboard(edittext_newpass1, RegisterActivity.this);
		showProgress();
		// Phone, password and code are appended as three path segments, in that order.
		String url = "http://203.0.113.10:8090/bxl/resource/rest/register/registerUser/"
				+ edittext_phone.getText().toString()
				+ "/"
				+ edittext_newpass.getText().toString()
				+ "/"
				+ edittext_verifycode.getText().toString();
		RequestParams requestParams = new RequestParams(url);
		requestParams.setHeader("User-Agent", "sxgd");
		x.http().get(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				// A body that contains an empty user object counts as a failure and keeps the
				// screen open; any other body closes it.
				if (s.indexOf("{\"user\":{}}") >= 0) {
					utils.T.showShort(RegisterActivity.this, "注册失败!");
				} else {
					utils.T.showShort(RegisterActivity.this, "注册完成!");
					finish();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				// On error the form keeps its contents, so the user can submit again.
				utils.T.showShort(RegisterActivity.this, "注册服务器错误!");
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
				utils.T.showShort(RegisterActivity.this, "取消!");
			}

			@Override
			public void onFinished() {
				hideProgress();
			}
		});
	}

	@Subscribe
	public void onEventMainThread(eventbus.Event event) {
		if (event == null) {
			return;
		}
		if (event instanceof MainEvent_ExitApp) {
			finish();
		}
	}
}
