/*
 * Builds the account-center home screen: it inflates a layout, shows the user's name and uid, and
 * fills a vertical list with nine rows, each followed by a one-pixel divider. Row labels and icons
 * come from parallel arrays built in initItemsData, and ItemClick routes each row's click by its
 * index. A click sets the host AccountActivity's title and pushes a lazily created sub-view onto
 * its stack, launches another activity, or confirms an account switch. The phone row's label
 * toggles between bind and unbind text by whether the user has a mobile number, both at build time
 * and in refreshView, which reaches the row's TextView through mapItemName.
 */
package cn.ks.sdk.ui.accountview;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ks.sdk.AccountActivity;
import cn.ks.sdk.community.CommunityActivity;
import cn.ks.sdk.customer_service.CustomerServiceActivity;
import cn.ks.sdk.ui.BaseAccountView;
import cn.ks.sdk.ui.BaseHintDialog;
import cn.ks.sdk.ui.BindEmailView;
import cn.ks.sdk.ui.BindPhoneView;
import cn.ks.sdk.ui.LoginDeviceView;
import cn.ks.sdk.ui.NoticeView;
import cn.ks.sdk.ui.PasswordAmendView;
import cn.ks.sdk.ui.RealNameView;
import cn.ks.sdk.ui.RechargeLimitView;
import cn.ks.sdk.ui.UserInfoUpdateView;
import cn.ks.sdk.util.ResUtils;
import cn.ks.sdk.util.SpUtils;
import cn.ks.sdk.util.ToastUitl;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能:账号中心首页
 */
public class AccountPageView extends BaseAccountView implements View.OnClickListener {

    /**
     * Container that receives the item rows and dividers in index order, so that row i is child
     * 2*i and its divider is child 2*i+1.
     */
    private LinearLayout itemLayout;

    private TextView userInfoUpdateView;
    private TextView userInfoGiftView;

    /**
     * Sub-views are kept in fields so each is built once and the same instance is pushed again on
     * later visits.
     */
    public BindEmailView bindEmailView;
    public UserInfoUpdateView infoUpdateView;
    public RechargeLimitView rechargeLimitView;
    private BaseHintDialog baseHintDialog;

    public boolean isShowEmailView;
    /**
     * Set to true by any item-row click, including rows that launch an activity or open the switch
     * dialog rather than pushing a view.
     */
    public boolean isSubView;

    /**
     * Field initializers run after the superclass constructor but before the constructor body, so
     * these labels are ready when init calls initItemsData.
     */
    private String BIND_PHONE = getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_BindPhone"));
    private String UnBIND_PHONE = getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_UnbindPhone"));
    /**
     * Row labels indexed 0..8; refreshView rewrites the phone entry in place, so it can differ
     * from the built labels.
     */
    private String[] itemNames = null;
    private String[] itemIcons = null;
    /**
     * Maps a row index to that row's label TextView so refreshView can relabel a row without
     * searching the layout.
     */
    private Map<Integer, TextView> mapItemName = null;
    /**
     * Host activity supplying the user, the title bar, the bottom bar and the view stack; init
     * reads its user, so it must already hold a value when a constructor reaches init.
     */
    private AccountActivity accountActivity;
    private PasswordAmendView passwordView;
    private BindPhoneView bindPhoneView;
    private RealNameView realNameView;
    private NoticeView noticeView;
    private LoginDeviceView deviceView;


    /**
     * Every constructor ends in init, so all ways of building the view produce the same rows.
     */
    public AccountPageView(Context context) {
        super(context);
        init(context);
    }

    public AccountPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AccountPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Looks up layouts, ids, drawables and colors by name through getIdentifier against the
     * context's package, so each named resource must exist there or the lookup yields no resource.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(getResources().getIdentifier("qianxi_account_page", "layout", context.getPackageName()), this);
        itemLayout = (LinearLayout) findViewById(getResources().getIdentifier("qianxi_item_layout", "id", context.getPackageName()));
        userInfoUpdateView = (TextView) findViewById(getResources().getIdentifier("qianxi_user_info_update", "id", context.getPackageName()));
        userInfoGiftView = (TextView) findViewById(getResources().getIdentifier("qianxi_user_info_gift", "id", context.getPackageName()));
        TextView tv_3k_account = (TextView) findViewById(getResources().getIdentifier("qianxi_tv_3k_account", "id", context.getPackageName()));
        TextView tv_3k_id = (TextView) findViewById(getResources().getIdentifier("qianxi_tv_3k_id", "id", context.getPackageName()));
        userInfoUpdateView.setOnClickListener(this);
        userInfoGiftView.setOnClickListener(this);

        String accountLabel = getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_Account2"));
        // The account label string is concatenated directly before the name, so any spacing must
        // come from the string resource itself.
        tv_3k_account.setText(accountLabel + accountActivity.user.getName());
        tv_3k_id.setText("ID:" + accountActivity.user.getUid());

        initItemsData();
        // Every row is built and added even when hidden, which keeps a row's index, its tag, its
        // ItemClick position and its mapItemName key all equal to its itemNames index.
        for (int i = 0; i < itemNames.length; i++) {
            if (mapItemName == null) {
                mapItemName = new HashMap<Integer, TextView>();
            }
            // Inflating with a null root gives a detached view whose layout params are assigned
            // later when itemLayout.addView attaches it.
            View itemView = LayoutInflater.from(context).inflate(getResources().getIdentifier("qianxi_account_page_item", "layout", context.getPackageName()), null);
            TextView tv_ItemName = (TextView) itemView.findViewById(getResources().getIdentifier("qianxi_tv_item_name", "id", context.getPackageName()));
            ImageView icon = (ImageView) itemView.findViewById(getResources().getIdentifier("qianxi_icon", "id", context.getPackageName()));
            // The icon name is turned into a drawable id at run time; row 8 reuses the
            // customer-service icon name.
            int iconResID = getResources().getIdentifier(itemIcons[i], "drawable", context.getPackageName());
            icon.setImageResource(iconResID);
            tv_ItemName.setText(itemNames[i]);
            mapItemName.put(i, tv_ItemName);
            itemView.setTag(i);
            itemView.setOnClickListener(new ItemClick(i));
            // Row 0 (customer service) and row 8 (community) are hidden when their saved parameter
            // string in SpUtils is empty; the row stays in the list as GONE, so its index is
            // unchanged.
            if (i == 0) {
                if (TextUtils.isEmpty(SpUtils.getStringValue(getContext(), "userdata_params_for_customer_service"))) {
                    itemView.setVisibility(GONE);
                }
            }
            if (i == 8) {
                if (TextUtils.isEmpty(SpUtils.getStringValue(getContext(), "userdata_params_for_community"))) {
                    itemView.setVisibility(GONE);
                }
            }
            itemLayout.addView(itemView);

            // Each divider is a plain View one pixel tall filling the width, colored from the
            // named color resource.
            int color = getContext().getResources().getColor(getResources().getIdentifier("qianxi_line", "color", getContext().getPackageName()));
            View line = new View(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            line.setLayoutParams(params);
            line.setBackgroundColor(color);
            itemLayout.addView(line);
            // The divider repeats its row's visibility rules, so a hidden row leaves no stray line
            // behind.
            if (i == 0) {
                if (TextUtils.isEmpty(SpUtils.getStringValue(getContext(), "userdata_params_for_customer_service"))) {
                    line.setVisibility(GONE);
                }
            }
            if (i == 8) {
                if (TextUtils.isEmpty(SpUtils.getStringValue(getContext(), "userdata_params_for_community"))) {
                    line.setVisibility(GONE);
                }
            }
            // The recharge-limit row is found by comparing its label text rather than its index,
            // and it and its divider are hidden when the user's charge-limit config is 0.
            if (itemNames[i].equals(getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_RechargeLimit")))) {
                if (accountActivity.user.getChargeLimitViewCfg() == 0) {
                    itemView.setVisibility(GONE);
                    line.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Re-checks the user's mobile number and swaps the phone row's label to match; for example,
     * with an empty mobile and itemNames[2] equal to UnBIND_PHONE, entry 2 becomes BIND_PHONE and
     * mapItemName.get(2) shows it.
     */
    @Override
    public void refreshView() {
        if (TextUtils.isEmpty(accountActivity.user.getMobile())) {
            for (int i = 0; i < itemNames.length; i++) {
                if (itemNames[i].equals(UnBIND_PHONE)) {
                    itemNames[i] = BIND_PHONE;
                    if (mapItemName != null && mapItemName.containsKey(i)) {
                        TextView tv = mapItemName.get(i);
                        tv.setText(itemNames[i]);
                    }
                }
            }
        } else {
            for (int i = 0; i < itemNames.length; i++) {
                if (itemNames[i].equals(BIND_PHONE)) {
                    itemNames[i] = UnBIND_PHONE;
                    if (mapItemName != null && mapItemName.containsKey(i)) {
                        TextView tv = mapItemName.get(i);
                        tv.setText(itemNames[i]);
                    }
                }
            }
        }
    }

    /**
     * Fills the nine labels and icon names in fixed positions that ItemClick's switch cases rely
     * on; reordering one array requires reordering the other and the switch.
     */
    private void initItemsData() {
        if (accountActivity.user != null) {
            itemNames = new String[9];
            itemNames[0] = getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_Customer_Service"));
            itemNames[1] = getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_RevisePassword"));
            itemNames[2] = BIND_PHONE;
            itemNames[3] = getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_Authentication"));
            itemNames[4] = getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_RechargeLimit"));
            itemNames[5] = getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_AccountNotice"));
            itemNames[6] = getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_LoginDevice"));
            itemNames[7] = getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_SwitchAccount"));
            itemNames[8] = getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_Community"));

            itemIcons = new String[9];
            itemIcons[0] = "qianxi_icon_customer_service";
            itemIcons[1] = "qianxi_icon_updatepwd";
            itemIcons[2] = "qianxi_icon_bind_phone";
            itemIcons[3] = "qianxi_icon_real_name";
            itemIcons[4] = "qianxi_icon_quota";
            itemIcons[5] = "qianxi_icon_notice";
            itemIcons[6] = "qianxi_icon_myphone";
            itemIcons[7] = "qianxi_icon_switch";
            // Icon names are plain drawable names, resolved only when init builds each row.
            itemIcons[8] = "qianxi_icon_customer_service";
        } else {
            itemNames = new String[0];
        }
        // Sets the initial phone label before rows are built: a user with a mobile number starts
        // with the unbind text in position 2.
        if (!TextUtils.isEmpty(accountActivity.user.getMobile())) {
            for (int i = 0; i < itemNames.length; i++) {
                if (itemNames[i].equals(BIND_PHONE)) {
                    itemNames[i] = UnBIND_PHONE;
                }
            }
        }
    }

    /**
     * Lets other code open the real-name page directly, passing extend to the view; it goes
     * through the cached instance, so extend only takes effect on the first build.
     */
    public void gotoRealNameView(String extend) {
        accountActivity.hideBottom();
        accountActivity.setTitle(getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_Authentication")));
        accountActivity.pushView2Stack(initRealNameView(extend));
    }

    /**
     * Does nothing when the user's charge-limit config is 0, matching the hidden row in the list.
     */
    public void gotoRechargeLimitView() {
        if (accountActivity.user.getChargeLimitViewCfg() != 0) {
            accountActivity.hideBottom();
            accountActivity.setTitle(getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_RechargeLimit")));
            accountActivity.pushView2Stack(initRechargeLimitView());
        }
    }

    /**
     * Entry point to the password page outside the row list; it shares the cached view used by row
     * 1.
     */
    public void gotoUpdatePWD() {
        accountActivity.hideBottom();
        accountActivity.setTitle(getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_RevisePassword")));
        accountActivity.pushView2Stack(initPasswordCheckPhoneView());
    }

    /**
     * Handles the two header text buttons; item rows use ItemClick instead.
     */
    @Override
    public void onClick(View v) {
        // Here the title is set and the view pushed before the bottom bar is hidden, the reverse
        // of the order used in ItemClick.
        if (v == userInfoUpdateView) {
            accountActivity.setTitle(getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_SupplyInfo")));
            accountActivity.pushView2Stack(initUserInfoUpdateView());
            accountActivity.hideBottom();
        } else if (v == userInfoGiftView) {
            try {
                // The guide dialog is reached only by reflection, so this code builds without
                // those classes and falls back to the notice toast if any lookup or call fails.
                Class<?> guideUtilsCls = Class.forName("ks.sdk.common.utils.misc.GuideDialogUtils");
                Method method = guideUtilsCls.getMethod("toGuideDialog", Activity.class);
                // Calls the static toGuideDialog with this view's context as its Activity
                // argument, and unboxes its result to decide whether the dialog can be shown.
                boolean isSupport = (boolean) method.invoke(null, getContext());
                if (isSupport) {
                    Class<?> guideDialogCls = Class.forName("ks.sdk.common.ui.GuideDialog");
                    // The dialog is created with its public no-argument constructor and given a
                    // Bundle holding dialogType 0 through setArguments before it is shown.
                    Constructor<?> guideDialogInstance = guideDialogCls.getConstructor();
                    Object guideDialogObj = guideDialogInstance.newInstance();
                    Class<?> bundleCls = Class.forName("android.os.Bundle");
                    Constructor<?> bundleInstance = bundleCls.getConstructor();
                    Object bundleObj = bundleInstance.newInstance();
                    Method putIntMethod = bundleCls.getMethod("putInt", String.class, int.class);
                    putIntMethod.invoke(bundleObj, "dialogType", 0);
                    Method setArgumentsMethod = guideDialogCls.getMethod("setArguments", Bundle.class);
                    setArgumentsMethod.invoke(guideDialogObj, bundleObj);
                    // Shown on the context's FragmentManager under the tag "dialog"; the cast
                    // requires the view's context to be an Activity.
                    Method showMethod = guideDialogCls.getMethod("showAllowingStateLoss", FragmentManager.class, String.class);
                    showMethod.invoke(guideDialogObj, ((Activity) getContext()).getFragmentManager(), "dialog");
                } else {
                    ToastUitl.ToastMessage(getContext(), getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_Notice16")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUitl.ToastMessage(getContext(), getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_Notice16")));
            }
        }
    }

    /**
     * Builds the password page on first use and returns the same instance on every later call.
     */
    private View initPasswordCheckPhoneView() {
        if (passwordView == null) {
            passwordView = new PasswordAmendView(getContext());
        }
        return passwordView;
    }

    // 绑定手机
    private View initBindPhoneView() {
        // Passes the host activity into the phone view on first creation only; later calls reuse
        // that view.
        if (bindPhoneView == null) {
            bindPhoneView = new BindPhoneView(getContext(), accountActivity);
        }
        return bindPhoneView;
    }

    // 实名认证
    private View initRealNameView(String realName) {
        // The realName argument is used only when the view is first built; later calls return the
        // cached view and ignore it, so a row click with null after gotoRealNameView keeps the
        // earlier value.
        if (realNameView == null) {
            realNameView = new RealNameView(getContext(), accountActivity, realName);
        }
        return realNameView;
    }

    // 账号公告
    private View initNoticeView() {
        if (noticeView == null) {
            noticeView = new NoticeView(getContext());
        }
        return noticeView;
    }

    // 登录设备
    private View initLoginDeviceView() {
        if (deviceView == null) {
            deviceView = new LoginDeviceView(getContext());
        }
        return deviceView;
    }

    // 补充资料
    private View initUserInfoUpdateView() {
        if (infoUpdateView == null) {
            infoUpdateView = new UserInfoUpdateView(getContext());
        }
        return infoUpdateView;
    }

    // 充值额度
    private View initRechargeLimitView() {
        if (rechargeLimitView == null) {
            rechargeLimitView = new RechargeLimitView(getContext());
        }
        return rechargeLimitView;
    }


    /**
     * Click handler bound to one row; position is the row's index in itemNames and picks the
     * switch case below.
     */
    class ItemClick implements OnClickListener {
        int position;

        public ItemClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Row 7 opens a dialog over this page instead of pushing a sub-view, so the bottom bar
            // stays visible for it.
            if (position != 7) {
                accountActivity.hideBottom();
            }
            isSubView = true;
            switch (position) {
                case 0: // 客服中心
                    CustomerServiceActivity.lauch(getContext());
                    break;
                case 1: // 修改密码
                    accountActivity.setTitle(getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_RevisePassword")));
                    accountActivity.pushView2Stack(initPasswordCheckPhoneView());
                    break;
                case 2: // 绑定手机
                    // The title mirrors the current phone state, reading the user's mobile at
                    // click time rather than the row's label.
                    if (TextUtils.isEmpty(accountActivity.user.getMobile())) {
                        accountActivity.setTitle(BIND_PHONE);
                    } else {
                        accountActivity.setTitle(UnBIND_PHONE);
                    }
                    accountActivity.pushView2Stack(initBindPhoneView());
                    break;
                case 3: // 实名认证
                    accountActivity.setTitle(getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_Authentication")));
                    accountActivity.pushView2Stack(initRealNameView(null));
                    break;
                case 4: // 充值额度
                    accountActivity.setTitle(getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_RechargeLimit")));
                    accountActivity.pushView2Stack(initRechargeLimitView());
                    break;
                case 5: // 账号公告
                    accountActivity.setTitle(getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_AccountNotice")));
                    accountActivity.pushView2Stack(initNoticeView());
                    break;
                case 6: // 登录设备
                    accountActivity.setTitle(getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_LoginDevice")));
                    accountActivity.pushView2Stack(initLoginDeviceView());
                    break;
                case 7: // 切换账号
                    // A new dialog is created on each click and stored in baseHintDialog, which
                    // the button listeners read to dismiss it.
                    baseHintDialog = new BaseHintDialog(getContext());
                    baseHintDialog.setTitle(getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_Notice")));
                    baseHintDialog.setContent(getContext().getResources().getString(ResUtils.getInstance().getStringResByName("ks_ConfirmSwitch")));
                    baseHintDialog.showBottomAction();
                    // The first listener only dismisses; the second confirms the switch.
                    baseHintDialog.setBottomActionClick(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseHintDialog.dismiss();
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Broadcasts the change-user action on the context and then finishes
                            // the account activity, so receivers get the broadcast even as this
                            // screen closes.
                            baseHintDialog.dismiss();
                            Intent intent = new Intent();
                            intent.setAction("cn.qianxi.change.user");
                            getContext().sendBroadcast(intent);
                            accountActivity.finish();
                        }
                    });
                    baseHintDialog.show();
                    break;
                case 8: // 社区
                    CommunityActivity.lauch(getContext());
                    break;
            }
        }
    }

    /**
     * Stores the host activity used by init, the item clicks and the goto methods.
     */
    @Override
    public void setActivity(AccountActivity accountActivity) {
        this.accountActivity = accountActivity;
    }
}
