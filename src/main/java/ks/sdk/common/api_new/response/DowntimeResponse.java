/*
 * Holds a parsed downtime notice: the start and end times kept as unparsed strings, plus the
 * content text.
 */
package ks.sdk.common.api_new.response;

/**
 * 停服公告：start_time 到 end_time（yyyy-MM-dd HH:mm:ss）之间停服
 */
public class DowntimeResponse implements IBaseGetResponse {
    private String start_time;
    private String end_time;
    private String content;

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getContent() {
        return content;
    }

    /**
     * Content is the only settable field, so a caller can replace the text while the times stay as
     * received.
     */
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "DowntimeResponse{start_time='" + start_time + "', end_time='" + end_time + "', content='" + content + "'}";
    }
}
