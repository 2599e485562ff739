/*
 * Runs the login screen, which signs a user in with a phone number and password or through a
 * WeChat, QQ or Weibo account. onClick routes by view id: the login button goes to
 * loginWithPassword, and each social icon goes to startSocialLogin. The helper in startSocialLogin
 * hands the platform's account data to bindThirdPartyUser. Both paths post to the same login
 * endpoint and differ only in bindType. On success they store the returned userId in UserSession,
 * set RESULT_OK and close with the slide-out animation.
 */
package com.evnomex.hormones.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.evnomex.hormones.R;
import com.evnomex.hormones.api.ApiCallback;
import com.evnomex.hormones.api.ApiSubscriber;
import com.evnomex.hormones.activity.other.BaseActivity;
import com.evnomex.hormones.support.ThirdPartyLoginHelper;
import com.evnomex.hormones.support.ThirdPartyLoginListener;
import com.evnomex.hormones.support.UserSession;
import com.evnomex.hormones.model.ResponseBean;
import com.evnomex.hormones.model.ThirdPartUserInfo;
import com.evnomex.hormones.widget.TopBar;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
  @Bind(R.id.et_phone) EditText etPhone;
  @Bind(R.id.et_pass) EditText etPass;
  @Bind(R.id.top_bar) TopBar topBar;

  @Override protected void initLayout() {
    setContentView(R.layout.activity_login);
  }

  @Override protected void initData() {
    topBar.setOnRightViewClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivity(new Intent(activity, RegisterActivity.class));
      }
    });
  }

  /**
   * The platform is set first because isClientInstalled checks the client for that platform. When
   * the client is missing, only a toast naming the platform appears and no login starts.
   */
  private void startSocialLogin(String social) {
    ThirdPartyLoginHelper sh = new ThirdPartyLoginHelper();
    sh.setPlatform(social);
    if (sh.isClientInstalled()) {
      // The listener must be set before login(), because the login result arrives through it.
      sh.setListener(new ThirdPartyLoginListener() {
        // The res map is not read. The id, gender, avatar and nickname come from the PlatformDb of
        // the platform named by platformName.
        @Override public void onLoginResult(String platformName, HashMap<String, Object> res) {
          Platform p = ShareSDK.getPlatform(platformName);
          ThirdPartUserInfo userInfo = new ThirdPartUserInfo();
          PlatformDb db = p.getDb();
          userInfo.setPlatform(platformName);
          userInfo.setUserID(db.getUserId());
          userInfo.setUserGender(db.getUserGender());
          userInfo.setUserIcon(db.getUserIcon());
          userInfo.setUserName(db.getUserName());
          bindThirdPartyUser(userInfo);
        }
      });
      sh.login(LoginActivity.this);
    } else {
      showToast("请先安装" + social + "客户端");
    }
  }

  /**
   * Maps the platform to the one-letter bindType sent to the server: Wechat becomes "w", QQ "q"
   * and SinaWeibo "s". Any other name shows an error toast and sends nothing. The platform account
   * id goes in as bindValue, where password login sends the phone number.
   */
  private void bindThirdPartyUser(ThirdPartUserInfo userInfo) {
    HashMap<String, String> params = new HashMap<>();
    String bindType;
    if (userInfo.getPlatform().equals(Wechat.NAME)) {
      bindType = "w";
    } else if (userInfo.getPlatform().equals(QQ.NAME)) {
      bindType = "q";
    } else if (userInfo.getPlatform().equals(SinaWeibo.NAME)) {
      bindType = "s";
    } else {
      showToast("出错了");
      return;
    }
    params.put("bindType", bindType);
    params.put("bindValue", userInfo.getUserID());
    params.put("nickName", userInfo.getUserName());
    params.put("avatar", userInfo.getUserIcon());
    // An empty or missing gender leaves "sex" out of the request entirely rather than defaulting
    // it to "2".
    if (!isEmpty(userInfo.getUserGender())) {
      // platform gender "m" is sent as 1, anything else as 2
      params.put("sex", "m".equals(userInfo.getUserGender()) ? "1" : "2");
    }
    apiService.postLogin(params,
        new ApiSubscriber<>(new ApiCallback<ResponseBean>() {
          @Override public void onStart() {

          }

          // Errors are only logged, so the user gets no message and stays on the screen.
          @Override public void onError(int code, String error) {
            logInfo(error);
          }

          @Override public void onSuccess(ResponseBean response) {
            if (response.success()) {
              try {
                // getData() must be a JSON object with a userId. If it is not, JSONException
                // clears any stored user id and the screen stays open with no message.
                JSONObject data = new JSONObject(response.getData());
                UserSession.getInstance().setUserId(data.getString("userId"));
                appHelper.clear();
                setResult(RESULT_OK);
                // login_type is written only on this social path, and only after
                // appHelper.clear(). Password login records no login_type.
                appHelper.put("login_type", "login_type_social");
                finishWithSlideOut();
              } catch (JSONException e) {
                UserSession.getInstance().clearUserId();
              }
            } else {
              showToast(response.getMsg());
            }
          }
        }, activity, true));
  }

  /**
   * onClick passes "p" as bindType. An empty phone number is checked before the password, and each
   * check shows its prompt and returns before any request is made.
   */
  private void loginWithPassword(String bindType, String bindValue, String passWord) {
    HashMap<String, String> params = new HashMap<>();
    params.put("bindType", bindType);
    if (isEmpty(bindValue)) {
      showToast("请输入手机号");
      return;
    }
    if (isEmpty(passWord)) {
      showToast("请输入密码");
      return;
    }
    params.put("passWord", passWord);
    params.put("bindValue", bindValue);
    apiService.postLogin(params, new ApiSubscriber<>(new ApiCallback<ResponseBean>() {
      @Override public void onStart() {

      }

      // Errors are only logged. A server rejection instead shows the server's message, and the
      // screen stays open in both cases.
      @Override public void onError(int code, String error) {
        logInfo(error);
      }

      @Override public void onSuccess(ResponseBean response) {
        if (response.success()) {
          try {
            JSONObject data = new JSONObject(response.getData());
            UserSession.getInstance().setUserId(data.getString("userId"));
            appHelper.clear();
            setResult(RESULT_OK);
            finishWithSlideOut();
          } catch (JSONException e) {
            UserSession.getInstance().clearUserId();
          }
        } else {
          showToast(response.getMsg());
        }
      }
    }, activity, true));
  }

  /**
   * overridePendingTransition must come right after finish() so that the slide-out animation
   * replaces the default exit transition.
   */
  private void finishWithSlideOut() {
    finish();
    overridePendingTransition(R.anim.slide_none, R.anim.slide_out_top);
  }

  /**
   * Leaving with the back key also uses the slide-out animation.
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
    finishWithSlideOut();
  }

  @OnClick({
      R.id.iv_wechat, R.id.iv_qq, R.id.iv_weibo, R.id.btn_login, R.id.tv_find_password
  }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_login:
        loginWithPassword("p", etPhone.getText().toString(), etPass.getText().toString());
        break;

      case R.id.tv_find_password:
        startActivity(new Intent(activity, FindPassActivity.class));
        break;
      case R.id.iv_weibo:
        startSocialLogin(SinaWeibo.NAME);
        break;
      case R.id.iv_qq:
        startSocialLogin(QQ.NAME);
        break;
      case R.id.iv_wechat:
        startSocialLogin(Wechat.NAME);
        break;
    }
  }
}
