/*
 * Shows a two-button update dialog. Confirming dismisses it and starts DownLoadService with the
 * download URL, while "later" only dismisses it.
 */
package com.evnomex.hormones.support;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evnomex.hormones.filedownload.DownLoadService;
import com.evnomex.hormones.widget.dialog.CommonDialog;

public class UpdateDialog {

    private Context context;

    public UpdateDialog(Context context) {
        this.context = context;
    }

    public void showUpdateDialog(String updateContent, final String down_url) {
        final CommonDialog dialog = new CommonDialog(context);
        // Replaces each literal backslash followed by n in the update text with a real line break,
        // so text carrying the two characters \ and n between two lines displays on two lines.
        dialog.setTitle(updateContent.replace("\\n", "\n"))
                .setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        Intent intent = new Intent(context, DownLoadService.class);
                        // The URL is passed unchanged as a String extra under the key "bean".
                        intent.putExtra("bean", down_url);
                        context.startService(intent);
                    }
                })
                .setCancelText("以后更新")
                .setSureText("立即更新")
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
