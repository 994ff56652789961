/*
 * Holds the initialization result as BaseResultInfo plus nine string settings, a ban flag and an
 * optional notice of the inner InitNotice type. The fields mirror those of InitResponse, with
 * init_notice added. Values are only stored and returned; none is parsed or checked here.
 */
package ks.sdk.common.bean;

public class InitResult extends BaseResultInfo {
    /**
     * All nine strings share one declaration and start null; is_debug and the update flags are
     * kept as text, so callers convert them.
     */
    private String bugly_app_id, bugly_app_key, is_debug, h5_url, init_game_update, init_game_update_version, init_game_update_content, language, ks_app_id;
    private InitNotice init_notice;
    /**
     * As in InitResponse, the bean accessors expose this as property ban while the field is named
     * isBan.
     */
    private boolean isBan;


    public void setBugly_app_id(String bugly_app_id) {
        this.bugly_app_id = bugly_app_id;
    }

    public String getBugly_app_id() {
        return bugly_app_id;
    }

    public void setBugly_app_key(String bugly_app_key) {
        this.bugly_app_key = bugly_app_key;
    }

    public String getBugly_app_key() {
        return bugly_app_key;
    }

    public void setIs_debug(String is_debug) {
        this.is_debug = is_debug;
    }

    public String getIs_debug() {
        return is_debug;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setInit_game_update(String init_game_update) {
        this.init_game_update = init_game_update;
    }

    public String getInit_game_update() {
        return init_game_update;
    }

    public void setInit_game_update_version(String init_game_update_version) {
        this.init_game_update_version = init_game_update_version;
    }

    public String getInit_game_update_version() {
        return init_game_update_version;
    }

    public void setInit_game_update_content(String init_game_update_content) {
        this.init_game_update_content = init_game_update_content;
    }

    public String getInit_game_update_content() {
        return init_game_update_content;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public String getKs_app_id() {
        return ks_app_id;
    }

    public void setKs_app_id(String ks_app_id) {
        this.ks_app_id = ks_app_id;
    }

    /**
     * Returns null unless setInit_notice was called with an instance.
     */
    public InitNotice getInit_notice() {
        return init_notice;
    }

    public void setInit_notice(InitNotice init_notice) {
        this.init_notice = init_notice;
    }

    public boolean isBan() {
        return isBan;
    }

    public void setBan(boolean ban) {
        isBan = ban;
    }

    @Override
    public String toString() {
        // Leaves out ks_app_id and init_game_update_version, and the last two separators have no
        // trailing space. An empty instance therefore ends with
        // init_game_update:null,init_game_update_content:null,language:null].
        StringBuilder ret = new StringBuilder();
        ret.append("InitResult [");
        ret.append("bugly_app_id:").append(bugly_app_id).append(", ");
        ret.append("bugly_app_key:").append(bugly_app_key).append(", ");
        ret.append("is_debug:").append(is_debug).append(", ");
        ret.append("h5_url:").append(h5_url).append(", ");
        // A notice prints through InitNotice.toString as InitNotice{content='...', title='...'},
        // and an unset notice prints null.
        ret.append("init_notice:").append(init_notice).append(", ");
        ret.append("isBan:").append(isBan).append(", ");
        ret.append("init_game_update:").append(init_game_update).append(",");
        ret.append("init_game_update_content:").append(init_game_update_content).append(",");
        ret.append("language:").append(language);
        ret.append("]");
        return ret.toString();
    }

    /**
     * A non-static inner class, so a notice can only be created against an existing InitResult,
     * e.g. result.new InitNotice(), and it keeps a reference to that result.
     */
    public class InitNotice {
        private String content;
        private String title;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "InitNotice{" +
                    "content='" + content + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
