/*
 * Lets the user change the password. onClick checks that both fields are filled, then sends the
 * new and the old password to the server. A success response shows a confirmation and closes the
 * screen.
 */
package com.evnomex.hormones.activity.mine;

import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.evnomex.hormones.R;
import com.evnomex.hormones.api.ApiCallback;
import com.evnomex.hormones.api.ApiSubscriber;
import com.evnomex.hormones.activity.other.BaseActivity;
import com.evnomex.hormones.model.ResponseBean;

import java.util.HashMap;

public class ModifyPasswordActivity extends BaseActivity {

    @Bind(R.id.et_old_password) EditText etOldPassword;
    @Bind(R.id.et_new_password) EditText etNewPassword;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_modify_password);
    }

    @Override
    protected void initData() {

    }

    /**
     * The old password is checked first, so with both fields empty only the old-password prompt
     * appears. Neither check compares the two values.
     */
    @OnClick(R.id.btn_register) public void onClick() {
        if (isEmpty(etOldPassword.getText().toString())) {
            showToast("请输入旧密码");
            return;
        }
        if (isEmpty(etNewPassword.getText().toString())) {
            showToast("请输入新密码");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("passWord", etNewPassword.getText().toString());
        params.put("oldPwd", etOldPassword.getText().toString());

        apiService.postModifyPassword(params,
                new ApiSubscriber<>(new ApiCallback<ResponseBean>() {
                    @Override
                    public void onStart() {

                    }

                    // Failures to reach the server are only logged. A server rejection shows the
                    // server's message and keeps the screen open for another try.
                    @Override
                    public void onError(int code, String error) {
                        logInfo(error);
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBody) {
                        if (responseBody.success()) {
                            showToast("密码修改成功");
                            finish();
                        } else {
                            showToast(responseBody.getMsg());
                        }
                    }
                }, activity, true));
    }
}
