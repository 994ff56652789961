/*
 * Holds one visited page URL linked to the previous node (parentUrl) and the next one (sonUrl).
 * The setters never update the other node, so callers must set both links to keep the chain
 * consistent.
 */
package com.zentevan.h5gameframework;

/**
 * 页面访问记录：双向链表的一个节点
 */
public class WFUrlLogBean {
    private String selfUrl;
    private WFUrlLogBean parentUrl;
    private WFUrlLogBean sonUrl;

    public String getSelfUrl() {
        return selfUrl;
    }

    public void setSelfUrl(String selfUrl) {
        this.selfUrl = selfUrl;
    }

    public WFUrlLogBean getParentUrl() {
        return parentUrl;
    }

    public void setParentUrl(WFUrlLogBean parentUrl) {
        this.parentUrl = parentUrl;
    }

    public WFUrlLogBean getSonUrl() {
        return sonUrl;
    }

    public void setSonUrl(WFUrlLogBean sonUrl) {
        this.sonUrl = sonUrl;
    }
}
