/*
 * Shows a dialog of contact rows built from a GuideInfo that is stored as JSON in the SDK
 * preferences under "guideInfo", and opens the matching app when a row is tapped. Every layout,
 * id, string and style is looked up by name through ResUtils, so ResUtils.init must have run
 * before the dialog is created. Each row is filled and made visible only when its value is
 * non-empty. The close button is wired whether or not any info was found.
 */
package ks.sdk.common.ui;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ks.sdk.common.bean.GuideInfo;
import ks.sdk.common.utils.misc.GsonUtil;
import ks.sdk.common.utils.misc.GuideHelper;
import ks.sdk.common.utils.misc.ResUtils;
import ks.sdk.common.utils.misc.SharePreferencesUtil;

/**
 * 引流弹窗：展示登录时保存的 GuideInfo（微信公众号、QQ群、QQ客服），点击跳转对应应用。
 * cn 层通过反射创建，所以保留无参构造。
 */
public class GuideDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, because a DialogFragment reads
        // its style when it builds the dialog.
        setStyle(STYLE_NO_TITLE, ResUtils.getInstance().getStyleResIDByName("qianxi_guide_dialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ResUtils res = ResUtils.getInstance();
        View view = inflater.inflate(res.getLayoutResByName("naf_commonsdk_guide_dialog"), container, false);
        // A missing key comes back as "", and Gson turns "" into null, so an absent or unparsable
        // value skips every row and leaves only the close button working.
        final GuideInfo info = GsonUtil.GsonToBean(
                SharePreferencesUtil.getString(getActivity(), "guideInfo"), GuideInfo.class);
        if (info != null) {
            bind(view, "guide_wechat", "ks_base_guide_wechat", info.getWechat_official_account(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuideHelper.guide2Wechat(getActivity());
                }
            });
            bind(view, "guide_qq_group", "ks_base_guide_qq_group", info.getQq_group_account(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group row passes both the group account and its key, so both fields come
                    // from the same stored GuideInfo.
                    GuideHelper.guide2QqSearchGroup(getActivity(), info.getQq_group_account(), info.getQq_group_key());
                }
            });
            bind(view, "guide_qq", "ks_base_guide_qq", info.getQq_customer_account(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuideHelper.guide2Qq(getActivity(), info.getQq_customer_account());
                }
            });
        }
        // This is wired outside the null check so the dialog can always be dismissed.
        view.findViewById(res.getIdResByName("guide_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * 有值才显示该行
     */
    private void bind(View root, String idName, String formatName, String value, View.OnClickListener listener) {
        // A null or empty value returns before any lookup, so that row keeps whatever visibility
        // the layout gives it and gets no click listener.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        TextView textView = (TextView) root.findViewById(ResUtils.getInstance().getIdResByName(idName));
        // The named string resource is used as a format string with the value as its single
        // argument.
        textView.setText(getString(ResUtils.getInstance().getStringResByName(formatName), value));
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(listener);
    }

    /**
     * 允许在 Activity 保存状态后显示
     */
    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // Committing with state loss avoids the exception thrown after onSaveInstanceState, but
        // the added fragment can be lost if the activity is later recreated.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
