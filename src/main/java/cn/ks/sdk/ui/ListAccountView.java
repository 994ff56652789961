/*
 * Base for read-only account-center lists. The constructor inflates the list layout and at once
 * runs the given load call through request; on code 0 it reads the data array and adds one row per
 * item, filling title and detail from the two keys. An empty array shows emptyText instead, and a
 * missing data array throws inside OnSuccess, so request shows the network-error toast.
 */
package cn.ks.sdk.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ks.sdk.util.ResIdManger;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从服务器取一个列表（data 为数组），每项显示两行：titleKey 与 detailKey 的值
 */
abstract class ListAccountView extends BaseAccountView {

    ListAccountView(final Context context, final String titleKey, final String detailKey, final String emptyText,
                    Callable<String> load) {
        super(context);
        inflate("qianxi_account_list");
        final LinearLayout list = (LinearLayout) find("qianxi_account_list");
        request(load, new OnSuccess() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                JSONArray items = result.getJSONArray("data");
                if (items.length() == 0) {
                    ((TextView) find("qianxi_account_list_empty")).setText(str(emptyText));
                }
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    // Each row is inflated without a parent and added below; optString leaves a
                    // line empty when an item lacks that key.
                    android.view.View row = inflate(context, ResIdManger.getResId(context, "layout", "qianxi_account_list_item"), null);
                    ((TextView) row.findViewById(ResIdManger.getResId(context, "id", "qianxi_account_list_item_title"))).setText(item.optString(titleKey));
                    ((TextView) row.findViewById(ResIdManger.getResId(context, "id", "qianxi_account_list_item_detail"))).setText(item.optString(detailKey));
                    list.addView(row);
                }
            }
        });
    }
}
