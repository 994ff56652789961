/*
 * Holds the init configuration the server returns. parseJson reads the outer JSON, derives a key
 * from data.ts and decrypts data.d. It maps the decrypted JSON onto a new InitResult using field
 * names or @SerializedName keys, then copies in the outer code and msg. A reply without data still
 * yields an object with code and msg set and every config field at its default. An empty or
 * malformed reply yields null.
 */
package cn.ks.sdk.entry;

import android.text.TextUtils;

import cn.kkk.sdk.util.EncoderUtil;
import cn.kkk.sdk.util.Encryption;
import cn.kkk.sdk.util.StrUtil;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ks.sdk.common.utils.misc.GsonUtil;

import org.json.JSONObject;

/**
 * 账号SDK初始化（ct=init）的返回：外层 {code, msg, data:{d, ts}}，d 为加密的配置 JSON
 */
public class InitResult {
    /**
     * transient keeps Gson from filling these from the decrypted config; parseJson sets them from
     * the outer reply, so -1 remains only on an instance built some other way.
     */
    private transient int code = -1;
    private transient String message;

    private String login_real_name_cfg;
    private int phone_login_cfg;
    private int reg_auto_passwd_cfg;
    private int reg_ui_cfg;
    private InitNotice init_notice;
    private LoginNotice login_notice;
    private List<FloatMenu> float_menus;
    private FloatAd float_ad;
    private String agreement_url;
    private String help_url;

    @SerializedName("update_info")
    public UpdateInfo updateInfo;
    public String prompt;
    @SerializedName("channel_messages")
    public String channelMessages;
    @SerializedName("user_sft")
    public String userSft;

    /**
     * 解析服务器原始返回（无网络时为空串）；内容为空或格式不对时返回 null
     */
    public static InitResult parseJson(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(raw);
            InitResult result = null;
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                // Same key scheme as ApiClientAccount.request: the md5 of ts is doubled and its
                // even indexes are kept, giving 32 chars.
                String key = EncoderUtil.encodeByMD5(data.getString("ts"));
                result = GsonUtil.GsonToBean(Encryption.decrypt(data.getString("d"), StrUtil.getEvenStr(key + key)), InitResult.class);
            }
            // Covers both a missing data object and a decrypted body that maps to null.
            if (result == null) {
                result = new InitResult();
            }
            // getInt throws when code is missing, which makes the whole result null.
            result.code = json.getInt("code");
            result.message = json.optString("msg");
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getLogin_real_name_cfg() {
        return login_real_name_cfg;
    }

    public int getPhoneLoginCfg() {
        return phone_login_cfg;
    }

    public int getRegAutoPwdCfg() {
        return reg_auto_passwd_cfg;
    }

    public int getRegUiCfg() {
        return reg_ui_cfg;
    }

    public InitNotice getInitNotice() {
        return init_notice;
    }

    public LoginNotice getLoginNotice() {
        return login_notice;
    }

    public List<FloatMenu> getFloatMenus() {
        return float_menus;
    }

    public FloatAd getFloatAd() {
        return float_ad;
    }

    public String getAgreementUrl() {
        return agreement_url;
    }

    public String getHelpUrl() {
        return help_url;
    }

    @Override
    public String toString() {
        // Lists only some fields; the notices, menus, agreement_url and the public fields are left
        // out.
        return "InitResult{code=" + code + ", message='" + message + "', login_real_name_cfg=" + login_real_name_cfg
                + ", phone_login_cfg=" + phone_login_cfg + ", reg_auto_passwd_cfg=" + reg_auto_passwd_cfg
                + ", reg_ui_cfg=" + reg_ui_cfg + ", help_url=" + help_url + "}";
    }

    /**
     * 悬浮球菜单项的两张图标：普通、点击
     */
    public static class FloatMenu {
        private String icon;
        private String icon2;

        public String getIcon() {
            return icon;
        }

        public String getIcon2() {
            return icon2;
        }
    }

    public static class FloatAd {
        private String menu_ad_image_url;

        public String getMenuAdImageUrl() {
            return menu_ad_image_url;
        }
    }

    /**
     * 充值插件的更新信息
     */
    public static class UpdateInfo {
        @SerializedName("need_update")
        public boolean needUpdate;
        public int code;
        @SerializedName("file_name")
        public String fileName;
        @SerializedName("update_version_name")
        public String updateVersionName;
        @SerializedName("update_content")
        public String updateContent;
        @SerializedName("update_url")
        public String updateUrl;
    }
}
