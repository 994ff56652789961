/*
 * Configures and starts the AppLog analytics library. A Builder takes the app name and id either
 * from its arguments or from AssetUtil's parameters, which needs AssetUtil.init to have run first.
 * build hands the Builder to JrrtConfig, and init starts AppLog only when both values are set.
 */
package ks.sdk.common.utils.misc;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

/**
 * 今日头条统计配置文件
 * 
 */

@SuppressWarnings("unused")
public class JrrtConfig {

    private Builder builder;

    private JrrtConfig(Builder builder) {
        this.builder = builder;
    }

    /**
     * 初始化
     * 
     * @param application
     */
    public void init(Context application) {
        // The name is only checked; InitConfig receives the id and the channel.
        if (builder.jrttAppId != null && builder.jrttAppName != null) {
            FLogger.e("头条参数已配置");
            String jrttChannel = "";
            // The channel is the "ks_package_id" parameter, or an empty string when that key is
            // absent.
            if(AssetUtil.getSDKParams().get("ks_package_id")==null) {
                jrttChannel = "";
            }else {
                jrttChannel =  AssetUtil.getSDKParams().get("ks_package_id");
            }
            InitConfig config = new InitConfig(builder.getJrttAppId(), jrttChannel);
            config.setUriConfig(0);
            // AppLog logging and setEnablePlay are both turned on whenever init goes ahead.
            AppLog.setEnableLog(true);
            config.setEnablePlay(true);
            AppLog.init(application, config);
        } else {
            FLogger.e("未配置头条参数");
        }
       
    }

    public static class Builder {
        private String jrttAppName;
        private String jrttAppId;

        /**
         * Reads both values from AssetUtil's map. A key missing there leaves the field null, and
         * init then skips AppLog.
         */
        public Builder() {
            this.jrttAppName = AssetUtil.getSDKParams().get("Jrtt_AppName");
            this.jrttAppId = AssetUtil.getSDKParams().get("Jrtt_AppId");
            
        }

        public Builder(String jrttAppName, String jrttAppId) {
            this.jrttAppName = jrttAppName;
            this.jrttAppId = jrttAppId;
        }

        public String getJrttAppName() {
            return jrttAppName;
        }

        public void setJrttAppName(String jrttAppName) {
            this.jrttAppName = jrttAppName;
        }

        public String getJrttAppId() {
            return jrttAppId;
        }

        public void setJrttAppId(String jrttAppId) {
            this.jrttAppId = jrttAppId;
        }

        public JrrtConfig build() {
            return new JrrtConfig(this);
        }

    }
}
