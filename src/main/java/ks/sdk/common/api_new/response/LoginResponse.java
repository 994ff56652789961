/*
 * Carries the data returned by account login: the user id and session guid, a signature with its
 * timestamp, channel and CP extension data, the activity guide and system notice objects, and the
 * real-name, remaining-time, age and visitor values. Each value is set and read through its own
 * accessor pair, and toString prints all thirteen fields, with nested objects rendered by their
 * own toString.
 */
package ks.sdk.common.api_new.response;

import java.util.Map;

import ks.sdk.common.bean.GuideInfo;
import ks.sdk.common.bean.InitNoticeInfo;

/**
 * 账号登录接口返回值
 */
public class LoginResponse extends BasePostResponse {

    /**
     * 用户id
     */
    private String user_id;

    /**
     * 登录状态guid
     */
    private String guid;

    /**
     * 渠道返回的外部数据
     */
    private Map<String, String> ext;

    /**
     * CP扩展数据
     */
    private String cp_ext;

    /**
     * 登录的时间戳
     */
    private String timestamp;

    /**
     * 签名串
     */
    private String new_sign;

    /**
     * 活动引导
     */
    private GuideInfo init_act_guide;

    /**
     * 系统公告
     */
    private InitNoticeInfo init_notice;

    /**
     * 是否已实名，默认-1
     */
    private int login_nonage = -1;

    /**
     * 剩余时长，默认-1
     */
    private long login_lave = -1;

    /**
     * 下次允许登录时间
     */
    private String login_next_allow;

    /**
     * 年龄
     */
    private int age;

    /**
     * Has no initializer, so it reads 0 until setVisitor is called; its meaning is left to
     * callers.
     */
    private int visitor;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCp_ext() {
        return cp_ext;
    }

    public void setCp_ext(String cp_ext) {
        this.cp_ext = cp_ext;
    }

    /**
     * Returns the stored map reference itself, so changes the caller makes are visible through
     * this object; it is null if setExt was never called.
     */
    public Map<String, String> getExt() {
        return ext;
    }

    /**
     * Stores the given map without copying, so the caller and this object share it afterwards.
     */
    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getNew_sign() {
        return new_sign;
    }

    public void setNew_sign(String new_sign) {
        this.new_sign = new_sign;
    }

    public GuideInfo getInit_act_guide() {
        return init_act_guide;
    }

    public void setInit_act_guide(GuideInfo init_act_guide) {
        this.init_act_guide = init_act_guide;
    }

    public InitNoticeInfo getInit_notice() {
        return init_notice;
    }

    public void setInit_notice(InitNoticeInfo init_notice) {
        this.init_notice = init_notice;
    }

    /**
     * Starts at -1, so -1 means setLogin_nonage was never called or was given -1, which callers
     * can tell apart from 0.
     */
    public int getLogin_nonage() {
        return login_nonage;
    }

    public void setLogin_nonage(int login_nonage) {
        this.login_nonage = login_nonage;
    }

    /**
     * Like login_nonage, this starts at -1 rather than 0, but it is held as a long, unlike the int
     * fields.
     */
    public long getLogin_lave() {
        return login_lave;
    }

    public void setLogin_lave(long login_lave) {
        this.login_lave = login_lave;
    }

    public String getLogin_next_allow() {
        return login_next_allow;
    }

    public void setLogin_next_allow(String login_next_allow) {
        this.login_next_allow = login_next_allow;
    }

    /**
     * Age has no initializer, so it reads 0 when unset, which cannot be told apart from a real age
     * of 0.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "user_id='" + user_id + '\'' +
                ", guid='" + guid + '\'' +
                ", ext=" + ext +
                ", cp_ext='" + cp_ext + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", new_sign='" + new_sign + '\'' +
                ", init_act_guide=" + init_act_guide +
                ", init_notice=" + init_notice +
                ", login_nonage=" + login_nonage +
                ", login_lave=" + login_lave +
                ", login_next_allow='" + login_next_allow + '\'' +
                ", age=" + age +
                ", visitor=" + visitor +
                '}';
    }

    public int getVisitor() {
        return visitor;
    }

    public void setVisitor(int visitor) {
        this.visitor = visitor;
    }
}
