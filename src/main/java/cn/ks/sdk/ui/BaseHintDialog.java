/*
 * Hint dialog with a title, body text and either a single action button or a bottom pair of
 * buttons. The constructor inflates the layout, resolves each child view by resource name and
 * wires the close view to dismiss; callers then set texts and listeners before show.
 * showBottomAction swaps the single action for the pair, so the two-text setAction and
 * setBottomActionClick only take visible effect after it is called. The action buttons have no
 * listener until setActionClick or setBottomActionClick is used.
 */
package cn.ks.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.ks.sdk.util.GetResouesId;
import cn.ks.sdk.util.ResIdManger;
import cn.ks.sdk.util.ResUtils;

/**
 * 提示弹窗：标题、内容，以及一个操作按钮或底部两个按钮（showBottomAction），关闭图标默认隐藏
 */
public class BaseHintDialog extends Dialog {
    private final TextView title;
    private final TextView content;
    private final TextView action;
    private final TextView left;
    private final TextView right;
    private final View close;
    private final View bottom;

    public BaseHintDialog(Context context) {
        super(context, ResUtils.getInstance().getStyleResIDByName("qianxiDialog"));
        View view = View.inflate(context, ResIdManger.getResId(context, "layout", "qianxi_dialog_hint"), null);
        setContentView(view);
        title = (TextView) GetResouesId.getView(view, context, "qianxi_hint_title", "id");
        content = (TextView) GetResouesId.getView(view, context, "qianxi_hint_content", "id");
        action = (TextView) GetResouesId.getView(view, context, "qianxi_hint_action", "id");
        left = (TextView) GetResouesId.getView(view, context, "qianxi_hint_left", "id");
        right = (TextView) GetResouesId.getView(view, context, "qianxi_hint_right", "id");
        close = GetResouesId.getView(view, context, "qianxi_hint_close", "id");
        bottom = GetResouesId.getView(view, context, "qianxi_hint_bottom", "id");
        // Close only dismisses the dialog and needs showCloseImage before the user can reach it.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setAction(String text) {
        action.setText(text);
    }

    /**
     * 底部两个按钮的文字
     */
    public void setAction(String leftText, String rightText) {
        left.setText(leftText);
        right.setText(rightText);
    }

    public void setActionClick(View.OnClickListener listener) {
        action.setOnClickListener(listener);
    }

    public void showCloseImage() {
        close.setVisibility(View.VISIBLE);
    }

    public void showBottomAction() {
        // GONE rather than INVISIBLE, so the single action stops taking space once the bottom pair
        // is shown.
        action.setVisibility(View.GONE);
        bottom.setVisibility(View.VISIBLE);
    }

    public void setBottomActionClick(View.OnClickListener leftClick, View.OnClickListener rightClick) {
        left.setOnClickListener(leftClick);
        right.setOnClickListener(rightClick);
    }
}
