/*
 * Monthly recharge limit page. On construction it loads the current limit through request and
 * shows it; save parses the entered amount, sends it, and shows the limit returned in the reply's
 * data. show is only ever fed server data, so the displayed value comes from a reply, never
 * straight from the input field.
 */
package cn.ks.sdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ks.sdk.api.ApiClientAccount;
import cn.ks.sdk.util.ToastUitl;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * 充值额度：显示当前每月充值额度（type 0 未设置），可重新设置
 */
public class RechargeLimitView extends BaseAccountView {
    private final TextView current;
    private final EditText amount;

    public RechargeLimitView(Context context) {
        super(context);
        inflate("qianxi_account_recharge_limit");
        current = (TextView) find("qianxi_account_limit_current");
        amount = (EditText) find("qianxi_account_limit_amount");
        find("qianxi_account_limit_commit").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        request(new Callable<String>() {
            @Override
            public String call() {
                return ApiClientAccount.getInstance(getContext()).getChargeLimit();
            }
        }, new OnSuccess() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                show(result.getJSONObject("data"));
            }
        });
    }

    private void show(JSONObject data) {
        // Type 0 shows the no-limit text; any other type shows the number, so type 1 with limit
        // 500 puts "500" into ks_CurrentLimit.
        String limit = data.optInt("type") == 0 ? str("ks_NoLimit") : data.optInt("limit") + "";
        current.setText(str("ks_CurrentLimit", limit));
    }

    private void save() {
        final int limit;
        try {
            // Only a whole number within int range parses; empty text or decimals show the
            // amount-error toast and send nothing.
            limit = Integer.parseInt(amount.getText().toString());
        } catch (NumberFormatException e) {
            ToastUitl.ToastMessage(getContext(), str("ks_LimitAmountWrong"));
            return;
        }
        request(new Callable<String>() {
            @Override
            public String call() {
                return ApiClientAccount.getInstance(getContext()).setChargeLimit(limit);
            }
        }, new OnSuccess() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                // A reply without a data object makes getJSONObject throw, so request shows the
                // network-error toast and no success toast even though code was 0.
                show(result.getJSONObject("data"));
                ToastUitl.ToastMessage(getContext(), str("ks_OperationSuccess"));
            }
        });
    }
}
