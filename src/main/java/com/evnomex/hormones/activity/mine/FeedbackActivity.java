/*
 * Collects feedback text and an optional contact, posts them to the server and reports the result
 * in a toast. The commit button is the only trigger, and initData has nothing to prepare.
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

public class FeedbackActivity extends BaseActivity {

    @Bind(R.id.et_feedback)
    EditText etFeedback;
    @Bind(R.id.et_contact)
    EditText etContact;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.btn_commit)
    public void onClick() {
        // Only the feedback text is required. An empty contact is still sent, as an empty string
        // under "contact".
        if (isEmpty(etFeedback.getText().toString())) {
            showToast("请填写反馈内容");
            return;
        }
        // The subscriber is stored in the inherited subscription field before the request is made
        // with it.
        subscription = new ApiSubscriber<>(new ApiCallback<ResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // A delivered response can still report failure. In that case the server's own
                // message is shown instead of the success toast.
                if (responseBean.success()) {
                    showToast("反馈成功");
                } else {
                    showToast(responseBean.getMsg());
                }
            }

            @Override
            public void onError(int code, String message) {
                showToast(message);
            }
        }, activity, true);
        HashMap<String,String> map = new HashMap<>();
        map.put("content",etFeedback.getText().toString());
        map.put("contact",etContact.getText().toString());
        apiService.postReport(map,subscription);
    }
}
