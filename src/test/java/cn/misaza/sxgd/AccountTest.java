/*
 * Drives the account screens under Robolectric against the test server: password, SMS-code and
 * third-party login, phone binding, password reset and change, registration, and phone change.
 * Each test taps real views through the shared helpers, then checks toasts, the "user"
 * preferences, App.instance.user and the server's recorded state. Toasts read at once with toast()
 * come from checks the app makes before any request; waitToast and waitFor cover answers that
 * arrive on other threads. New accounts use freshTel numbers so that tests do not collide, while
 * 13800000000 with password 123456 is the server's existing user 1. SMS codes are read from the
 * server state under "codes" for login and password reset, and under "codes4" for registration and
 * phone change.
 */
package cn.misaza.sxgd;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.misaza.sxgd.activity.LoginInputActivity;
import cn.misaza.sxgd.activity.MainActivity;
import cn.misaza.sxgd.activity.ModifyPassActivity;
import cn.misaza.sxgd.activity.ModifyPhoneActivity;
import cn.misaza.sxgd.activity.PhoneVerifyActivity;
import cn.misaza.sxgd.activity.RegisterActivity;
import cn.misaza.sxgd.activity.SetupActivity;
import cn.misaza.sxgd.activity.UserBindTelInput;
import cn.misaza.sxgd.fragment.MainFragmentUser;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import widget.Title;

import static cn.misaza.sxgd.UserTest.account;
import static cn.misaza.sxgd.UserTest.freshTel;
import static cn.misaza.sxgd.UserTest.header;
import static cn.misaza.sxgd.UserTest.newAccount;
import static cn.misaza.sxgd.UserTest.progressShown;
import static cn.misaza.sxgd.UserTest.rows;
import static cn.misaza.sxgd.UserTest.shown;
import static cn.misaza.sxgd.UserTest.tapRow;
import static cn.misaza.sxgd.UserTest.type;
import static cn.misaza.sxgd.UserTest.userTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in (J30-J32), bind a phone (J35), recover / change the password (J34), register (J41), change the phone number (J42). */
public class AccountTest extends AppTest {

    /**
     * Mode 0 is MODE_PRIVATE; this is where the app keeps its login state, user id, name, tel and
     * picture.
     */
    static SharedPreferences user() {
        return App.instance.getSharedPreferences("user", 0);
    }

    /**
     * Built and set up on its own, without the main screen that would normally start it.
     */
    static LoginInputActivity loginScreen() {
        return Robolectric.buildActivity(LoginInputActivity.class).setup().get();
    }

    /**
     * The right-hand text of the screen's Title bar, which opens registration and confirms the
     * phone step.
     */
    static void tapTitleRight(android.app.Activity a) throws Exception {
        tap(((Title) a.findViewById(R.id.main_top)).getmRightTxt());
    }

    @Test
    public void passwordLoginFromTheUserTabStoresTheUser() throws Exception {
        ActivityController<MainActivity> c = main();
        MainFragmentUser tab = userTab(c.get());
        tap(shown(tab, R.id.ll_login));
        // next waits for the started intent, checks its class and builds that activity from it.
        LoginInputActivity login = next(c.get(), LoginInputActivity.class);
        type(login, R.id.ed_tlt_input, "13800000000");
        type(login, R.id.ed_password_input, "123456");
        tap(login.findViewById(R.id.button_login1));
        // The login answer arrives off the main thread, so the test idles until the screen closes
        // itself.
        waitFor(login::isFinishing);
        waitToast("登录成功");
        // In these tests state "1" follows password login, "2" SMS-code login and "3" third-party
        // login.
        assertEquals("1", user().getString("state", null));
        assertEquals("1", user().getString("userid", null));
        assertEquals(1, App.instance.user.getUserid());
        assertEquals(1, App.instance.user.getType());
        // Pause and resume make the user tab reread the stored user, so its header shows the name.
        c.pause().resume();
        assertEquals("测试用户", text(header(tab), R.id.textview_name));
    }

    @Test
    public void passwordLoginChecksTheInputAndShowsTheServersRefusal() throws Exception {
        LoginInputActivity login = loginScreen();
        // Empty number, ten digits, eleven digits starting with 12, and empty password; each toast
        // is read at once, so each is refused before any request.
        String[][] cases = {{"", "123456", "请输入手机号码!"}, {"1380000000", "123456", "请输入正确的手机号码!"},
                {"12800000000", "123456", "请输入正确的手机号码!"}, {"13800000000", "", "请输入密码!"}};
        for (String[] k : cases) {
            type(login, R.id.ed_tlt_input, k[0]);
            type(login, R.id.ed_password_input, k[1]);
            tap(login.findViewById(R.id.button_login1));
            assertEquals(k[2], toast());
        }
        // A well-formed but unknown number passes the local checks and is refused by the server,
        // hence the wait.
        type(login, R.id.ed_tlt_input, "13900000009");
        type(login, R.id.ed_password_input, "123456");
        tap(login.findViewById(R.id.button_login1));
        waitToast("用户不存在");
        type(login, R.id.ed_tlt_input, "13800000000");
        type(login, R.id.ed_password_input, "654321");
        tap(login.findViewById(R.id.button_login1));
        waitToast("密码错误");
        // A refusal leaves the screen open, hides the progress view and stores no state.
        assertFalse(login.isFinishing());
        assertFalse(progressShown(login));
        assertEquals("", user().getString("state", ""));
    }

    @Test
    public void smsCodeLoginRefusesAWrongCode() throws Exception {
        LoginInputActivity login = loginScreen();
        // Switches the screen to the code-login form, whose fields have their own ids.
        tap(login.findViewById(R.id.text_verification_login));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_login_input1).getVisibility());
        type(login, R.id.ed_tlt_input1, "13800000000");
        tap(login.findViewById(R.id.button_login2));
        assertEquals("请输入验证码!", toast());
        tap(login.findViewById(R.id.textview_seconds));
        waitToast("手机验证码已发送,请查收!");
        // The code the server recorded for this number, so the test never guesses it.
        String code = state().getJSONObject("codes").getString("13800000000");
        type(login, R.id.ed_tlt_input1, "13900000009");   // the code of one number does not log in another
        type(login, R.id.ed_password_input1, code);
        tap(login.findViewById(R.id.button_login2));
        assertEquals("验证码输入错误", toast());
        type(login, R.id.ed_tlt_input1, "13800000000");
        // One extra digit must also fail.
        type(login, R.id.ed_password_input1, code + "1");
        tap(login.findViewById(R.id.button_login2));
        assertEquals("验证码输入错误", toast());
        type(login, R.id.ed_password_input1, code);
        tap(login.findViewById(R.id.button_login2));
        waitFor(login::isFinishing);
        assertEquals("2", user().getString("state", null));
        assertEquals("13800000000", user().getString("name", null));
        assertEquals(1, App.instance.user.getUserid());
    }

    @Test
    public void qqLoginIsCancelledByDefaultAndAnAccountWithoutPhoneGoesOnToBinding() throws Exception {
        LoginInputActivity login = loginScreen();
        // With no test account set, authorization reports a cancel.
        tap(login.findViewById(R.id.image_qq_login));
        waitToast("授权操作已取消");
        String openid = "qq-" + freshTel();
        ShareSDK.setTestAccount(QQ.NAME, openid, "QQ网友", "https://api.app.example/img/qq.png");
        try {
            tap(login.findViewById(R.id.image_qq_login));
            // A third-party account with no phone is sent on to the binding screen with its new
            // user id.
            UserBindTelInput bind = nextC(login, UserBindTelInput.class).get();
            assertEquals("", text(bind, R.id.ed_tel_bind));   // no phone yet: an empty field, not "null"
            int userid = bind.getIntent().getIntExtra("userid", 0);
            // Above 1, so a new account was made rather than user 1 being reused.
            assertTrue(userid > 1);
            assertEquals("3", user().getString("state", null));
            assertEquals("QQ网友", user().getString("name", null));
            assertEquals("https://api.app.example/img/qq.png", user().getString("pic", null));
            assertEquals(openid, account(userid).getJSONArray("openid").getString(1));
        } finally {
            // Cleared in finally so later tests again see the cancel default.
            ShareSDK.setTestAccount(QQ.NAME, null, null, null);
        }
    }

    @Test
    public void phoneBindingRowBindsAPhoneToAnAccountWithoutOne() throws Exception {
        // Creates a third-party account with no phone directly on the server and takes the first
        // record of the answer's data array.
        JSONObject u = JSON.parseObject(server("http://api.app-backend.example/api/dsflog.php",
                "{\"openid\":\"wx-" + freshTel() + "\",\"username\":\"微信网友\",\"type\":2}")).getJSONArray("data").getJSONObject(0);
        logIn(u, "3");
        ActivityController<MainActivity> c = main();
        MainFragmentUser tab = userTab(c.get());
        tapRow(tab, "手机账号绑定");
        UserBindTelInput bind = next(c.get(), UserBindTelInput.class);
        String tel = freshTel();
        type(bind, R.id.ed_tel_bind, tel);
        // A code typed before any was requested is refused with the enter-code prompt.
        type(bind, R.id.ed_yzm_bind, "123");
        tap(bind.findViewById(R.id.button_bind));
        assertEquals("请输入验证码", toast());
        tap(bind.findViewById(R.id.textview_seconds));
        TextView code = bind.findViewById(R.id.ed_yzm_bind);
        // After the request, the screen fills the code field itself; the test waits until it holds
        // six characters.
        waitFor(() -> code.getText().length() == 6);
        String sent = code.getText().toString();
        type(bind, R.id.ed_tel_bind, freshTel());   // the code of one number does not bind another
        tap(bind.findViewById(R.id.button_bind));
        assertEquals("验证码错误", toast());
        type(bind, R.id.ed_tel_bind, tel);
        type(bind, R.id.ed_yzm_bind, tel);   // the phone number typed into the code field
        tap(bind.findViewById(R.id.button_bind));
        assertEquals("验证码错误", toast());
        // Picks a six-digit code that cannot equal the one sent.
        type(bind, R.id.ed_yzm_bind, sent.equals("111111") ? "222222" : "111111");
        tap(bind.findViewById(R.id.button_bind));
        assertEquals("验证码错误", toast());
        type(bind, R.id.ed_yzm_bind, sent);
        tap(bind.findViewById(R.id.button_bind));
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", toast());
        assertEquals(tel, account(u.getIntValue("userid")).getString("tel"));
        assertEquals(tel, user().getString("tel", null));
        c.pause().resume();
        // After binding, the tab rebuilds without the binding row.
        assertFalse(rows(tab).contains("手机账号绑定"));
    }

    @Test
    public void forgotPasswordSetsANewOneWithTheSmsCode() throws Exception {
        String tel = freshTel();
        int userid = newAccount(tel).getIntValue("userid");
        LoginInputActivity login = loginScreen();
        tap(login.findViewById(R.id.text_foget_password));
        ModifyPassActivity pass = next(login, ModifyPassActivity.class);
        // Reached from login, the phone field is editable; from settings it is prefilled and
        // locked.
        assertTrue(pass.findViewById(R.id.edittext_phone).isEnabled());
        type(pass, R.id.edittext_phone, tel);
        tap(pass.findViewById(R.id.textview_gain_verifycode));
        waitToast("手机验证码已发送,请查收!");
        type(pass, R.id.edittext_newpass, "abc12345");
        type(pass, R.id.edittext_newpass1, "abc12345");
        type(pass, R.id.edittext_verifycode, state().getJSONObject("codes").getString(tel));
        tap(pass.findViewById(R.id.textview_finish));
        waitFor(pass::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals("abc12345", account(userid).getString("password"));
    }

    @Test
    public void changePasswordFromSettingsChecksLengthRepeatAndCode() throws Exception {
        String tel = freshTel();
        JSONObject u = newAccount(tel);
        logIn(u, "2");
        ActivityController<MainActivity> c = main();
        tapRow(userTab(c.get()), "设置");
        SetupActivity setup = next(c.get(), SetupActivity.class);
        tap(setup.findViewById(R.id.row_modify_pass));
        ModifyPassActivity pass = next(setup, ModifyPassActivity.class);
        assertEquals(tel, text(pass.getWindow().getDecorView(), R.id.edittext_phone));
        assertFalse(pass.findViewById(R.id.edittext_phone).isEnabled());
        // Checked in order: empty new password, empty repeat, empty code, 5 and 21 characters
        // (both outside 6–20), mismatch, and a wrong code with none requested; each is read at
        // once, so each is refused locally.
        String[][] cases = {{"", "", "", "请输入新密码！"}, {"abcdef", "", "", "请再次输入新密码！"}, {"abcdef", "abcdef", "", "请输入验证码！"},
                {"abcde", "abcde", "1", "*密码必须由6-20位字符!"}, {"abcdefghij0123456789x", "abcdefghij0123456789x", "1", "*密码必须由6-20位字符!"},
                {"abcdef", "abcdeg", "1", "两次输入的新密码不一致，请重新输入!"}, {"abcdef", "abcdef", "1", "验证码输入不正确!"}};
        for (String[] k : cases) {
            type(pass, R.id.edittext_newpass, k[0]);
            type(pass, R.id.edittext_newpass1, k[1]);
            type(pass, R.id.edittext_verifycode, k[2]);
            tap(pass.findViewById(R.id.textview_finish));
            assertEquals(k[3], toast());
        }
        // The password fields still hold "abcdef" from the last case, so only the code is typed,
        // and that becomes the new password.
        tap(pass.findViewById(R.id.textview_gain_verifycode));
        waitToast("手机验证码已发送,请查收!");
        type(pass, R.id.edittext_verifycode, state().getJSONObject("codes").getString(tel));
        tap(pass.findViewById(R.id.textview_finish));
        waitFor(pass::isFinishing);
        assertEquals("abcdef", account(u.getIntValue("userid")).getString("password"));
    }

    @Test
    public void registerFromTheLoginScreen() throws Exception {
        LoginInputActivity login = loginScreen();
        tapTitleRight(login);
        PhoneVerifyActivity verify = next(login, PhoneVerifyActivity.class);
        String tel = freshTel();
        assertEquals("注册", text(verify, R.id.common_topmenu_textview_title));
        type(verify, R.id.ed_tlt_input, tel);
        tapTitleRight(verify);
        RegisterActivity register = next(verify, RegisterActivity.class);
        assertEquals(tel, text(register.getWindow().getDecorView(), R.id.edittext_phone));
        tap(register.findViewById(R.id.textview_seconds));
        waitToast("手机验证码已发送,请查收!");
        // Registration codes are kept under "codes4", apart from login codes.
        type(register, R.id.edittext_verifycode, state().getJSONObject("codes4").getString(tel));
        type(register, R.id.edittext_newpass, "pass1234");
        type(register, R.id.edittext_newpass1, "pass1234");
        tap(register.findViewById(R.id.button_finish));
        waitFor(register::isFinishing);
        assertEquals("注册完成!", toast());
        JSONObject u = null;
        // Finds the new account by its number in the server's user list; the last match wins.
        for (Object o : state().getJSONArray("users")) {
            if (tel.equals(((JSONObject) o).getString("tel"))) {
                u = (JSONObject) o;
            }
        }
        assertEquals("pass1234", u.getString("password"));
    }

    @Test
    public void registerRefusesABadOrKnownNumberAndAWrongCode() throws Exception {
        PhoneVerifyActivity verify = Robolectric.buildActivity(PhoneVerifyActivity.class).setup().get();
        type(verify, R.id.ed_tlt_input, "1380000000");
        tapTitleRight(verify);
        assertEquals("请输入正确的手机号码!", toast());
        // Eleven digits starting with 2 pass the local check, but the server refuses the number.
        type(verify, R.id.ed_tlt_input, "23800000000");
        tapTitleRight(verify);
        waitToast("该手机号无效,请与您所在组织的管理员核对号码是否正确!");
        // A known number is sent to the login screen with the number already filled in.
        type(verify, R.id.ed_tlt_input, "13800000000");
        tapTitleRight(verify);
        LoginInputActivity login = next(verify, LoginInputActivity.class);
        assertEquals("13800000000", text(login.getWindow().getDecorView(), R.id.ed_tlt_input));

        // Opened directly with an already registered number, to reach the server's refusal.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new android.content.Intent().putExtra("PhoneNumber", "13800000000")).setup().get();
        tap(register.findViewById(R.id.button_finish));
        assertEquals("请输入验证码！", toast());
        // A code typed before any was requested is refused locally.
        type(register, R.id.edittext_verifycode, "1234");
        tap(register.findViewById(R.id.button_finish));
        assertEquals("验证码错误！", toast());
        tap(register.findViewById(R.id.textview_seconds));
        waitToast("手机验证码已发送,请查收!");
        type(register, R.id.edittext_verifycode, state().getJSONObject("codes4").getString("13800000000"));
        type(register, R.id.edittext_newpass, "pass1234");
        type(register, R.id.edittext_newpass1, "pass1234");
        tap(register.findViewById(R.id.button_finish));
        waitToast("注册失败!");
        // The failed registration left user 1's password unchanged.
        assertEquals("123456", account(1).getString("password"));
    }

    @Test
    public void changePhoneNumberFromSettings() throws Exception {
        JSONObject u = newAccount(freshTel());
        logIn(u, "2");
        ActivityController<MainActivity> c = main();
        tapRow(userTab(c.get()), "设置");
        SetupActivity setup = next(c.get(), SetupActivity.class);
        tap(setup.findViewById(R.id.row_modify_phone));
        ModifyPhoneActivity phone = next(setup, ModifyPhoneActivity.class);
        // Seven digits are refused before a code is requested.
        type(phone, R.id.edittext_phone, "1590000");
        tap(phone.findViewById(R.id.textview_gain_verifycode));
        assertEquals("请输入正确的手机号码!", toast());
        String tel = freshTel();
        type(phone, R.id.edittext_phone, tel);
        tap(phone.findViewById(R.id.textview_gain_verifycode));
        waitToast("手机验证码已发送,请查收!");
        String code = state().getJSONObject("codes4").getString(tel);
        // A code guaranteed to differ from the one sent.
        type(phone, R.id.edittext_verifycode, code.equals("1234") ? "4321" : "1234");
        tap(phone.findViewById(R.id.textview_finish));
        assertEquals("验证码错误！", toast());
        type(phone, R.id.edittext_verifycode, code);
        tap(phone.findViewById(R.id.textview_finish));
        waitFor(phone::isFinishing);
        assertEquals("绑定成功!", toast());
        assertEquals(tel, account(u.getIntValue("userid")).getString("tel"));
        assertEquals(tel, user().getString("tel", null));   // where the profile and the user tab read it
        // The in-memory user is updated as well as the stored one.
        assertEquals(tel, App.instance.user.getTel());
    }
}
