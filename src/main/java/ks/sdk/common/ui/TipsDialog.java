/*
 * A modal tips dialog with a title, up to three content paragraphs, and action, cancel and close
 * controls, all built in the constructor from a named style and layout. The two flags hide the
 * close icon, or the cancel button together with its divider. Every control first cancels the
 * dialog if it is showing, then calls the listener set through the matching setter. The back key
 * is consumed, so only these controls or code can close it. The text setters ignore empty input,
 * and the content setters reduce HTML to plain text.
 */
package ks.sdk.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import ks.sdk.common.utils.misc.ResUtils;

public class TipsDialog extends Dialog {
    private static final String CUSTOM_DIALOG_STYLE = "qianxiDialog";

    private TextView title;
    private TextView content;
    private TextView content1;
    private TextView content2;
    private TextView action;
    private TextView cancel;
    private ImageView close;

    private TipsActionListener actionListener;
    private TipsCancelListener cancelListener;
    private TipsCloseListener closeListener;

    /**
     * Both flags are unboxed in the checks below, so passing null for either throws.
     */
    public TipsDialog(Context context, Boolean showClose, Boolean showCancel) {
        super(context, ResUtils.getInstance().getStyleResIDByName(CUSTOM_DIALOG_STYLE));
        setCanceledOnTouchOutside(false);
        // The title feature must be requested before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(context).inflate(ResUtils.getInstance().getLayoutResByName("qianxi_dialog_tips"), null);
        setContentView(view);

        close = (ImageView) findViewById(ResUtils.getInstance().getIdResByName("qianxi_dialog_close"));
        title = (TextView) findViewById(ResUtils.getInstance().getIdResByName("qianxi_dialog_title"));
        content = (TextView) findViewById(ResUtils.getInstance().getIdResByName("qianxi_dialog_content"));
        content1 = (TextView) findViewById(ResUtils.getInstance().getIdResByName("qianxi_dialog_content1"));
        content2 = (TextView) findViewById(ResUtils.getInstance().getIdResByName("qianxi_dialog_content2"));
        action = (TextView) findViewById(ResUtils.getInstance().getIdResByName("qianxi_dialog_action"));
        // Kept local because it is only needed for hiding alongside the cancel button.
        ImageView line = (ImageView) findViewById(ResUtils.getInstance().getIdResByName("qianxi_dialog_action_line"));
        cancel = (TextView) findViewById(ResUtils.getInstance().getIdResByName("qianxi_dialog_cancel"));

        if (!showClose) {
            close.setVisibility(View.GONE);
        }
        if (!showCancel) {
            cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TipsDialog.this.isShowing()) {
                    // cancel, rather than dismiss, also runs any cancel callback registered on the
                    // Dialog itself. The isShowing check avoids cancelling a dialog that is not on
                    // screen.
                    TipsDialog.this.cancel();
                }
                // The listener runs even if the dialog was not showing.
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TipsDialog.this.isShowing()) {
                    TipsDialog.this.cancel();
                }
                if (actionListener != null) {
                    actionListener.onConfirm();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TipsDialog.this.isShowing()) {
                    TipsDialog.this.cancel();
                }

                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });


    }

    public void setCancelText(String cancelText){
        // Null or empty text keeps whatever label the layout defines. The same rule holds for the
        // setters below.
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
    }

    public void setActionText(String actionText){
        if (!TextUtils.isEmpty(actionText)) {
            action.setText(actionText);
        }
    }

    public void setTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            title.setText(text);
        }
    }

    public void setContentText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // toString drops all spans, and trim removes the newlines that block tags leave. For
            // example, "<p>Hi</p>" ends up as "Hi".
            content.setText(Html.fromHtml(text).toString().trim());
        }
    }

    public void setContent1Text(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Made visible only here and never hidden again, so a later empty call leaves earlier
            // text in place.
            content1.setVisibility(View.VISIBLE);
            content1.setText(Html.fromHtml(text).toString().trim());
        }
    }

    public void setContent2Text(String text) {
        if (!TextUtils.isEmpty(text)) {
            content2.setVisibility(View.VISIBLE);
            content2.setText(Html.fromHtml(text).toString().trim());
        }
    }

    public void setOnConfirmListener(TipsActionListener listener){
        this.actionListener = listener;
    }

    /**
     * This overload takes TipsCancelListener, not the Dialog callback type, and fires only from
     * the cancel button.
     */
    public void setOnCancelListener(TipsCancelListener listener){
        this.cancelListener = listener;
    }

    public void setOnCloseListener(TipsCloseListener listener){
        this.closeListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it neither cancels nor dismisses the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface TipsActionListener {

        void onConfirm();
    }

    public interface TipsCancelListener {

        void onCancel();
    }

    public interface TipsCloseListener {

        void onClose();
    }
}
