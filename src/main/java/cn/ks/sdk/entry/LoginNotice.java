/*
 * Notice data with id, title and content; InitNotice extends it with image and link fields.
 */
package cn.ks.sdk.entry;

/**
 * 登录成功后展示的公告
 */
public class LoginNotice {
    private String id;
    private String title;
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
