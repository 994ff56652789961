/*
 * Update dialog that inflates its layout, sets the title and content texts, and exposes its button
 * and progress bar as public fields. Callers attach the button's click behaviour with
 * setBtOnclickListener and report download progress through setProgress.
 */
package cn.ks.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ks.sdk.util.GetResouesId;
import cn.ks.sdk.util.ResIdManger;
import cn.ks.sdk.util.ResUtils;

/**
 * 充值插件更新弹窗：点击按钮后按钮隐藏、显示下载进度
 */
public class UpdateDialog extends Dialog {
    public Button button;
    public ProgressBar progressBar;

    public UpdateDialog(Activity context, String title, String content) {
        super(context, ResUtils.getInstance().getStyleResIDByName("qianxiDialog"));
        View view = View.inflate(context, ResIdManger.getResId(context, "layout", "qianxi_dialog_update"), null);
        setContentView(view);
        ((TextView) GetResouesId.getView(view, context, "qianxi_update_title", "id")).setText(title);
        ((TextView) GetResouesId.getView(view, context, "qianxi_update_content", "id")).setText(content);
        button = (Button) GetResouesId.getView(view, context, "qianxi_update_button", "id");
        progressBar = (ProgressBar) GetResouesId.getView(view, context, "qianxi_update_progress", "id");
    }

    public void setBtOnclickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void setProgress(int progress) {
        // The value is passed as is; ProgressBar clamps it to its own range, whose maximum comes
        // from the layout.
        progressBar.setProgress(progress);
    }
}
