/*
 * Binds a new phone number to the logged-in user through a two-step SMS check. The get-code tap
 * accepts only an 11-character number, fetches a code from the validNumber endpoint, keeps four
 * characters after the "coding" key in strCode and puts the button into a countdown through
 * Setstate. The finish tap compares the typed code with strCode, then calls upTelByValid with the
 * user id, number and code. On a success reply it stores the number in the "user" preferences and
 * in the in-memory user, then closes. Progress is shown around each request, and the countdown is
 * cancelled when the activity stops.
 */
package cn.misaza.sxgd.activity;

import android.os.Bundle;
import android.view.View;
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
import utils.T;
import utils.TimeUtils;

import widget.Title;

@ContentView(R.layout.activity_modify_phone)
public class ModifyPhoneActivity extends BaseActivity{
	
	@ViewInject(R.id.main_top)
	private Title main_top;
	@ViewInject(R.id.edittext_phone)
	private EditText edittext_phone;
	@ViewInject(R.id.edittext_verifycode)
	private EditText edittext_verifycode;
	@ViewInject(R.id.textview_seconds)
	private TextView textview_seconds;
	/**
	 * Null until a code has been fetched, so the finish check fails before any successful request.
	 */
	private String strCode = null;
	/**
	 * The running countdown; Setstate(false) creates it, and Setstate(true) and onStop cancel it.
	 */
	private TimeUtils mTime = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().getmBus().register(this);
		initView();
	}
	
	@Override
	public void onDestroy(){
		App.getInstance().getmBus().unregister(this);
		super.onDestroy();
	}

	private void initView() {
		
		main_top.setLeftOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ModifyPhoneActivity.this.finish();
				
			}
		});
		
		main_top.setRightOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
		
	}
	/**
	 * true makes the button clickable again with its idle label and cancels any countdown; false
	 * disables it, shows 60S and starts a TimeUtils countdown that puts back the given label when
	 * it ends.
	 */
	private void Setstate(boolean bl){
		if(bl){
			textview_seconds.setText("获取验证码");
			textview_seconds.setEnabled(true);
			if(mTime!=null) mTime.TimerCancel();
		}else{
			textview_seconds.setText("60S");
			textview_seconds.setEnabled(false);
			mTime = new TimeUtils(textview_seconds,"获取验证码");
		}
	}
	@Event(value=R.id.textview_gain_verifycode,type=View.OnClickListener.class)
	private void onSendVerifyCodeClick(View v){
		// Only the length is checked, so any 11 characters pass.
		if(edittext_phone.getText().toString().length() !=11){
			T.showShort(this, "请输入正确的手机号码!");
			return;
		}
		KeyBoardUtils.closeKeyboard(edittext_phone, this);
		KeyBoardUtils.closeKeyboard(edittext_verifycode, this);
		showProgress();
		String url = "http://203.0.113.10:8090/bxl/resource/rest/login/validNumber/"+edittext_phone.getText().toString();
		RequestParams params = new RequestParams(url);
		params.setHeader("User-Agent", "sxgd");
		x.http().get(params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				
				if(result.indexOf("coding")<0){
					T.showShort(ModifyPhoneActivity.this, "获得验证码错误!");
					Setstate(true);
				}else{
					// the four-character code follows the "coding" key in the response
					int iStart;
				    iStart=result.indexOf("coding");
					// Skips nine characters from where the key begins, the six letters of "coding"
					// plus three more, then takes the next four; a reply too short for that throws
					// here.
					strCode = result.substring(iStart+9,iStart+13);
					T.showShort(ModifyPhoneActivity.this, "手机验证码已发送,请查收!");
					Setstate(false);
				}
				
			}
			
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				T.showShort(ModifyPhoneActivity.this, "获得验证码服务器错误!");
				Setstate(true);
				
			}
			
			@Override
			public void onCancelled(CancelledException arg0) {
				T.showShort(ModifyPhoneActivity.this, "取消!");
				Setstate(true);
				
			}
			
			@Override
			public void onFinished() {
				hideProgress();
				
			}
		});
		
	}
	
	@Event(value=R.id.textview_finish,type=View.OnClickListener.class)
	private void onFinishClick(View v){
	    // Case is ignored, so ab12 matches AB12.
	    if(strCode == null ||!strCode.equalsIgnoreCase(edittext_verifycode.getText().toString())){
	    	T.showShort(this, "验证码错误！");
	    	return;
	    }
		KeyBoardUtils.closeKeyboard(edittext_phone, this);
		KeyBoardUtils.closeKeyboard(edittext_verifycode, this);
		// Requires App.getInstance().user to be set; the number and code are appended to the path
		// exactly as typed.
		String url ="http://203.0.113.10:8090/bxl/resource/rest/login/upTelByValid/"+App.getInstance().user.getUserid()+"/"+edittext_phone.getText()+"/"+edittext_verifycode.getText() ;
		RequestParams params = new RequestParams(url);
		params.setHeader("User-Agent", "sxgd");
		showProgress();
		x.http().get(params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				if(result.indexOf("绑定成功")>0){
					T.showShort(ModifyPhoneActivity.this, "绑定成功!");
					// commit writes synchronously, so the new number is saved before the screen
					// closes and later readers of "tel" see it.
					getSharedPreferences("user", MODE_PRIVATE).edit().putString("tel", edittext_phone.getText().toString()).commit();
					App.getInstance().user.setTel(edittext_phone.getText().toString());
					ModifyPhoneActivity.this.finish();
				}else{
					T.showShort(ModifyPhoneActivity.this, "绑定失败!");
				}
				
				
			}
			
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				T.showShort(ModifyPhoneActivity.this, "绑定失败!");
				// Makes the get-code button usable again so the user can request a new code after
				// a failed bind.
				Setstate(true);
				
			}
			
			@Override
			public void onCancelled(CancelledException arg0) {
				T.showShort(ModifyPhoneActivity.this, "取消!");
				Setstate(true);
				
			}
			
			@Override
			public void onFinished() {
				hideProgress();
				
			}
		});
		
	}
	
	@Subscribe
    public void onEventMainThread(eventbus.Event event) {
		if(event == null){return;}
		if (event instanceof MainEvent_ExitApp) {
			finish();
		}
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stops the countdown so it no longer updates the label while the screen is hidden.
		if(mTime!=null)
		   mTime.TimerCancel();
	}

	/**
	 * Holds a numeric code and a numeric yzm; as a non-static inner class it can only be created
	 * with an enclosing activity.
	 */
	public class PhoneYzm{
		private int code;
		private int yzm;
		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
		public int getYzm() {
			return yzm;
		}
		public void setYzm(int yzm) {
			this.yzm = yzm;
		}
	
		
	
		
	}
	
	

}
