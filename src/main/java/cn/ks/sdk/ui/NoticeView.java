/*
 * Account notice list: each row shows an item's title over its content, with ks_NoNotice as the
 * text when the server returns none.
 */
package cn.ks.sdk.ui;

import android.content.Context;

import cn.ks.sdk.api.ApiClientAccount;

import java.util.concurrent.Callable;

/**
 * 账号公告列表
 */
public class NoticeView extends ListAccountView {

    public NoticeView(Context context) {
        super(context, "title", "content", "ks_NoNotice", new Callable<String>() {
            @Override
            public String call() {
                return ApiClientAccount.getInstance(context).getNotices();
            }
        });
    }
}
