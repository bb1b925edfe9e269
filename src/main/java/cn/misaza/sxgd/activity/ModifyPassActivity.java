/*
 * Lets the user reset a forgotten password or change the current one, checked by a phone code.
 * initView picks the mode from the starting intent's "type" extra. Tapping the get-code control
 * records the phone in mtel, asks yzm.php for a code and starts a 60-second countdown; the success
 * callback stores the server's code in yanzhengma. The finish tap checks the fields against that
 * stored code and, if all pass, posts the new password to zhmm.php for the phone saved in mtel.
 * The activity stays on the app bus from onCreate to onDestroy, so an exit-app event closes it.
 */
package cn.misaza.sxgd.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;

import com.alibaba.fastjson.JSONObject;

import eventbus.MainEvent_ExitApp;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import utils.CallBackListener;
import utils.CountDownTimerUtils;
import utils.DES3;
import utils.DateUtil;
import utils.KeyBoardUtils;
import utils.LoginUtils;
import utils.StringUtils;
import utils.T;
import utils.ToastUtil;

import widget.Title;

@ContentView(R.layout.activity_modify_pass)
public class ModifyPassActivity extends BaseActivity{
	
	@ViewInject(R.id.main_top)
	private Title main_top;
	@ViewInject(R.id.edittext_phone)
	private EditText edittext_phone;
	@ViewInject(R.id.edittext_newpass)
	private EditText edittext_newpass;
	@ViewInject(R.id.edittext_newpass1)
	private EditText edittext_newpass1;
	
	@ViewInject(R.id.edittext_verifycode)
	private EditText edittext_verifycode;
	@ViewInject(R.id.textview_seconds)
	private TextView textview_seconds;
	/**
	 * Holds the code sent back by the server and stays null until a getSeconds request succeeds,
	 * so finishing before that fails the code check.
	 */
	String yanzhengma = null;
	/**
	 * The phone captured when a code was requested; ModifyPass sends this value, not the field's
	 * current text.
	 */
	String mtel =null;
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
				ModifyPassActivity.this.finish();
				
			}
		});
		
		main_top.setRightOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
		// The starting intent must carry extras with a "type" string, or this line throws;
		// "forget" leaves the phone editable, any other value fills it from the "tel" entry of the
		// "user" preferences (empty if absent) and locks it.
		String strflag =  getIntent().getExtras().getString("type");
        if(strflag.equals("forget")){
        	main_top.setTitle("找回密码");
        	edittext_phone.setEnabled(true);
        }else{
        	main_top.setTitle("修改密码");
            SharedPreferences sp = App.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
			String strphone=sp.getString("tel","");
            edittext_phone.setText(strphone);
            edittext_phone.setEnabled(false);
        }
		
	}
	
	@Event(value=R.id.textview_gain_verifycode,type=View.OnClickListener.class)
	private void onSendVerifyCodeClick(View v){
		KeyBoardUtils.closeKeyboard(edittext_phone, this);
		KeyBoardUtils.closeKeyboard(edittext_verifycode, this);
		KeyBoardUtils.closeKeyboard(edittext_newpass, this);
		KeyBoardUtils.closeKeyboard(edittext_newpass1, this);
		// Captured before the request so the code request and the later password change use the
		// same number even if the field is edited afterwards.
		mtel = edittext_phone.getText().toString().trim();
		getSeconds(mtel);
		// 60000 ms total at 1000 ms ticks gives 60 one-second updates of textview_seconds, and the
		// timer starts whether or not the request succeeds.
		CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(textview_seconds, 60000, 1000); 
	    mCountDownTimerUtils.start();  
		
	}
	
	@Event(value=R.id.textview_finish,type=View.OnClickListener.class)
	private void onFinishClick(View v){
	    
		
		// Checks run in this order and the first failure shows its toast; lengths are measured
		// untrimmed, so a 5-character password is rejected and 6 through 20 pass.
		if(StringUtils.isBlank(edittext_newpass.getText().toString())){
			T.showShort(this, "请输入新密码！");
			 return;
		}else if(StringUtils.isBlank(edittext_newpass1.getText().toString())){
			T.showShort(this, "请再次输入新密码！");
			 return;
		}else if(StringUtils.isBlank(edittext_verifycode.getText().toString())){
			T.showShort(this, "请输入验证码！");
		}else if(edittext_newpass.getText().toString().length() < 6){
  	    	T.showShort(this, "*密码必须由6-20位字符!");
  	    	return;
  	    }else if(edittext_newpass.getText().toString().length() > 20){
  	    	T.showShort(this, "*密码必须由6-20位字符!");
  	    	return;
  	    }else if(edittext_newpass.getText().toString().compareTo(edittext_newpass1.getText().toString())!=0){
  	    	T.showShort(this, "两次输入的新密码不一致，请重新输入!");
  	    	return;
		}else if(yanzhengma == null || !yanzhengma.equals(edittext_verifycode.getText().toString().trim())){
  	    	T.showShort(this, "验证码输入不正确!");
  	    }else{
  	    	ModifyPass(mtel);
  	    }
		KeyBoardUtils.closeKeyboard(edittext_phone, this);
		KeyBoardUtils.closeKeyboard(edittext_verifycode, this);
		KeyBoardUtils.closeKeyboard(edittext_newpass, this);
		KeyBoardUtils.closeKeyboard(edittext_newpass1, this);
	}
	
	/**
	 * Delivered through the app bus; only MainEvent_ExitApp closes the screen, and every other
	 * event is ignored.
	 */
	@Subscribe
    public void onEventMainThread(eventbus.Event event) {
		if(event == null){return;}
		if (event instanceof MainEvent_ExitApp) {
			finish();
		}
    }
	

    public void getSeconds(String mtel) {
    	 final String  url  = "yzm.php";
    	 Map<String,String> params = new HashMap<String,String>();
    	 params.put("tel", mtel);
    	 // the request is signed with the current time and an md5 over time plus salt
    	 String nowtime = DateUtil.getCurTime();
    	 // The query key is the same time string, a hyphen, then this digest, so the server can
    	 // recompute the digest from the time it receives.
    	 String  md5 = DES3.md5(nowtime+"AUTH_KEY_SALT");  
    	 LoginUtils.post(url+ "?auth_key="+nowtime+"-"+md5, params, new CallBackListener() {

			@Override
			public void success(JSONObject object) {
				int code = object.getInteger("code");
				// The code is stored even when code is not 200; only the toast depends on a 200
				// reply.
				yanzhengma = object.getString("yzm");
				if(code == 200){
					 ToastUtil.showMessage("手机验证码已发送,请查收!");
				}
			}

			@Override
			public void fail(int code, String message) {
				
				ToastUtil.showMessage("获得验证码服务器错误!");
				
			}

			@Override
			public void end() {
				
				
			}
    		 
    	 });
    }

    public void ModifyPass(String mtel) {
    	final String  url  = "zhmm.php";
    	Map<String,String> params = new HashMap<String,String>();
    	params.put("tel", mtel);
    	params.put("password", edittext_newpass.getText().toString());
        // When no user is logged in, as in the forgot-password mode, userid is sent as 0.
        params.put("userid",String.valueOf(App.getInstance().user == null ? 0 : App.getInstance().user.getUserid()));
    	LoginUtils.post(url, params, new CallBackListener() {

			@Override
			public void success(JSONObject object) {
				 int code= object.getInteger("code");
				// Any 200 reply closes the screen, whether the message reports success or failure;
				// other codes leave it open with no toast.
				if(code == 200){
					String message = object.getString("message");
					if(message.equals("修改成功")){
					   ToastUtil.showMessage("密码修改成功");
					}else{
					   ToastUtil.showMessage("密码修改失败");	
					}
					finish();
				}
			}

			@Override
			public void fail(int code, String message) {
				ToastUtil.showMessage("请求失败");
				
			}

			@Override
			public void end() {
				
			}
    		
    	});
}

	
	

}
