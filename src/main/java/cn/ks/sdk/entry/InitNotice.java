/*
 * Notice data that extends LoginNotice's id, title and content with image, land_image, url and
 * url_type, filled from the init response's init_notice object.
 */
package cn.ks.sdk.entry;

/**
 * 初始化公告：有图片时展示图片，否则展示文字；url_type 为 "1" 时用外部浏览器打开 url
 */
public class InitNotice extends LoginNotice {
    private String image;
    private String land_image;
    private String url;
    private String url_type;

    public String getImage() {
        return image;
    }

    public String getLandImage() {
        return land_image;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlType() {
        return url_type;
    }
}
