/*
 * Feeds saved UserInfo entries to a drop-down list, one row per entry showing its user name. The
 * list is kept by reference, so changes to it show once notifyDataSetChanged is called.
 */
package cn.ks.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ks.sdk.entry.UserInfo;
import cn.ks.sdk.util.ResIdManger;

import java.util.ArrayList;

/**
 * 登录页下拉列表：本机保存过的账号，每行一个用户名
 */
public class SelectItemAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<UserInfo> users;

    public SelectItemAdapter(Context context, ArrayList<UserInfo> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when none is recycled; a recycled row just gets its text replaced.
        if (convertView == null) {
            convertView = View.inflate(context, ResIdManger.getResId(context, "layout", "qianxi_login_select_item"), null);
        }
        ((TextView) convertView.findViewById(ResIdManger.getResId(context, "id", "qianxi_login_select_item_name")))
                .setText(users.get(position).getUserName());
        return convertView;
    }
}
