/*
 * Shows the link and password of a purchase passed in by intent and copies either one to the
 * clipboard on tap. initData reads the PurchaseBean from the "bean" extra and fills both text
 * views. The copy handlers read the same bean again, so they copy what is shown.
 */
package com.evnomex.hormones.activity.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.evnomex.hormones.R;
import com.evnomex.hormones.activity.other.BaseActivity;
import com.evnomex.hormones.model.PurchaseBean;

public class DownloadPortraitActivity extends BaseActivity {

    @Bind(R.id.tv_url)
    TextView tvUrl;
    @Bind(R.id.tv_password)
    TextView tvPassword;

    PurchaseBean purchaseBean;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_download_portrait);
    }

    @Override
    protected void initData() {
        if (getIntent().hasExtra("bean")) {
            purchaseBean = (PurchaseBean) getIntent().getSerializableExtra("bean");
        }
        tvUrl.setText(purchaseBean.getBaiduUrl());
        tvPassword.setText(purchaseBean.getBaiduPwd());
    }

    @OnClick({R.id.tv_copy_url, R.id.tv_copy_password})
    public void onClick(View view) {
        // The view id chooses which value is copied: the URL button copies getBaiduUrl and the
        // password button copies getBaiduPwd.
        switch (view.getId()) {
            case R.id.tv_copy_url:
                copyToClipboard(purchaseBean.getBaiduUrl());
                break;
            case R.id.tv_copy_password:
                copyToClipboard(purchaseBean.getBaiduPwd());
                break;
        }
    }

    private void copyToClipboard(String data) {
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has a null label and holds the text as plain text. It replaces whatever was on
        // the clipboard, and a confirmation toast follows.
        clip.setPrimaryClip(ClipData.newPlainText(null, data));
        showToast("已经复制到剪贴板");
    }
}
