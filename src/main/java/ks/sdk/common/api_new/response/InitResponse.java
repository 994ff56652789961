/*
 * Holds the fields returned by the system initialization request as plain strings plus one
 * boolean, each read and written through its own getter and setter. Nothing here parses or checks
 * the values, so callers convert strings such as is_debug or init_game_update themselves. The
 * nested InitNotice class carries a title and content pair, but no field of this class refers to
 * it.
 */
package ks.sdk.common.api_new.response;

/**
 * 系统初始化接口返回数据
 */
public class InitResponse extends BasePostResponse {

    /**
     * Every string field stays null until its setter is called, and toString then prints the word
     * null for it.
     */
    private String bugly_app_id;
    private String bugly_app_key;
    private String is_debug;
    private String h5_url;
    private String init_game_update;
    private String init_game_update_version;
    private String init_game_update_content;
    private String language;
    private String ks_app_id;
    /**
     * The bean-style accessors isBan() and setBan() expose this as a property named ban, while the
     * field itself is named isBan, so anything that maps by field name sees isBan instead.
     */
    private boolean isBan;

    public String getBugly_app_id() {
        return bugly_app_id;
    }

    public void setBugly_app_id(String bugly_app_id) {
        this.bugly_app_id = bugly_app_id;
    }

    public String getBugly_app_key() {
        return bugly_app_key;
    }

    public void setBugly_app_key(String bugly_app_key) {
        this.bugly_app_key = bugly_app_key;
    }

    public String getIs_debug() {
        return is_debug;
    }

    public void setIs_debug(String is_debug) {
        this.is_debug = is_debug;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public String getInit_game_update() {
        return init_game_update;
    }

    public void setInit_game_update(String init_game_update) {
        this.init_game_update = init_game_update;
    }

    public String getInit_game_update_version() {
        return init_game_update_version;
    }

    public void setInit_game_update_version(String init_game_update_version) {
        this.init_game_update_version = init_game_update_version;
    }

    public String getInit_game_update_content() {
        return init_game_update_content;
    }

    public void setInit_game_update_content(String init_game_update_content) {
        this.init_game_update_content = init_game_update_content;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getKs_app_id() {
        return ks_app_id;
    }

    public void setKs_app_id(String ks_app_id) {
        this.ks_app_id = ks_app_id;
    }

    public boolean isBan() {
        return isBan;
    }

    public void setBan(boolean ban) {
        isBan = ban;
    }

    @Override
    public String toString() {
        // Covers every field declared in this class and nothing inherited from BasePostResponse,
        // quoting the strings but not the boolean. For example, an instance with only language set
        // to en prints language='en' and null for each other string.
        return "InitResponse{" +
                "bugly_app_id='" + bugly_app_id + '\'' +
                ", bugly_app_key='" + bugly_app_key + '\'' +
                ", is_debug='" + is_debug + '\'' +
                ", h5_url='" + h5_url + '\'' +
                ", init_game_update='" + init_game_update + '\'' +
                ", init_game_update_version='" + init_game_update_version + '\'' +
                ", init_game_update_content='" + init_game_update_content + '\'' +
                ", language='" + language + '\'' +
                ", ks_app_id='" + ks_app_id + '\'' +
                ", isBan=" + isBan +
                '}';
    }

    /**
     * Declared as a non-static inner class, so an instance can only be created against an
     * enclosing InitResponse, e.g. response.new InitNotice().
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
