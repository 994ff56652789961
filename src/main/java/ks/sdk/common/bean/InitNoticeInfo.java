/*
 * Read-only login notice filled by deserialization: a title, content, two image fields, and a link
 * whose opening mode url_type selects.
 */
package ks.sdk.common.bean;

import java.io.Serializable;

/**
 * 登录公告
 */
public class InitNoticeInfo implements Serializable {
    /**
     * It is Serializable and every field is a String or an int, so the whole notice can travel in
     * an Intent or a Bundle.
     */
    private String title;
    private String content;
    private String image;
    private String image_land;
    private String url;
    /**
     * 0：应用内打开 url，其他：外部浏览器打开
     */
    private int url_type;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getImage_land() {
        return image_land;
    }

    public String getUrl() {
        return url;
    }

    public int getUrl_type() {
        return url_type;
    }

    @Override
    public String toString() {
        return "InitNoticeInfo{title='" + title + "', content='" + content + "', image='" + image
                + "', image_land='" + image_land + "', url='" + url + "', url_type=" + url_type + "}";
    }
}
