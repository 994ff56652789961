/*
 * Holds the role and game-state data a game reports to the platform, with a dataType code naming
 * the game event that triggered the report. It is a plain mutable bean in which every field has a
 * getter and setter, the task and honor fields are also public, and nothing is validated. Several
 * string fields start with placeholder values so they are not null when the game never sets them.
 * serverName, roleId, roleName, task_name, honor_name and spare start as null. toString renders
 * every field for logging.
 */
package ks.sdk.shell.proxy;

import java.util.HashMap;

/**
 * Instances start empty, and callers fill the fields that matter for the chosen dataType while the
 * rest keep their defaults.
 */
public class NafUserExtraData {
    /**
     * 区服id
     */
    private int serverId;

    /**
     * Stays null unless set, and toString then prints 'null' inside the quotes.
     */
    private String serverName;

    /**
     * 角色id
     */
    private String roleId;

    /**
     * 角色名称
     */
    private String roleName;

    /**
     * 玩家角色级别
     */
    private int roleLevel;

    /**
     * 职业ID
     */
    private int professionId;

    /**
     * 职业名称
     */
    private String profession = "无";

    /**
     * 角色性别
     */
    private String roleGender = "男";

    /**
     * 玩家战斗力
     */
    private int power;

    /**
     * Vip等级
     */
    private int vip;

    /**
     * 充值总额
     */
    private int payTotal;

    /**
     * 虚拟币余额
     */
    private int remainCoinNum;

    /**
     * 角色金币等游戏属性余额，无法获取可忽略
     */
    private String banlance = "0";

    /**
     * 公（工）会ID
     */
    private int partyId;

    /**
     * 公会名称
     */
    private String partyName = "无";

    /**
     * 公会成员Id
     */
    private int partyRoleId;

    /**
     * 公会成员名称
     */
    private String partyRoleName = "无";

    /**
     * 好友关系
     */
    private String friendShip = "无";

    /**
     * 玩家角色创建时间，角色创建调用时传递
     */
    private int roleCreateTime;

    /**
     * 玩家角色升级时间，角色登录和升级时必传
     */
    private int roleLevelUpTime;

    /**
     * 任务,上报地点:游戏已经创建完成该任务的时候上报，（truck类）
     */
    public int task_id;

    /**
     * Public like task_id, so it can be written directly or through setTask_name, and both paths
     * change the same field.
     */
    public String task_name;

    /**
     * Defaults to 1, the start state, so a report of a finished task must set 2 explicitly.
     */
    public int task_status = 1;//1:开始 2:完成

    /**
     * 成就,上报地点:游戏已经创建完成该成就时上报（truck类）
     */
    public int honor_id;

    /**
     * Paired with honor_id, and like it public and unset (null or zero) until the game assigns it.
     */
    public String honor_name;

    /**
     * 标识上报数据的类型
     */
    private int dataType;
    /**
     * The codes run from 1 to 8, so an instance whose setDataType is never called keeps 0 and
     * matches none of them.
     */
    public static final int TYPE_SELECT_SERVER = 0x1;   //选择服务器时上报
    public static final int TYPE_CREATE_ROLE = 0x2;     //创建角色时上报
    /**
     * One code covers both a new account after creating a role and an existing account after
     * choosing one.
     */
    public static final int TYPE_ENTER_GAME = 0x3;      //进入游戏时上报。包括新账号创建角色该动作后上报和老账号登录选择角色后上报
    public static final int TYPE_LEVEL_UP = 0x4;        //升级时上报
    public static final int TYPE_EXIT_GAME = 0x5;       //退出游戏时上报。指在游戏主界面点击退出游戏按钮后触发的上报，或者直接调用退出接口
    public static final int TYPE_TASK = 0x6;            //任务时上报
    public static final int TYPE_HONOR = 0x7;           //成就时上报
    public static final int TYPE_VIP_UP = 0x8;          //vip升级时上报

    //备用字段
    private HashMap<String, String> spare;

    /**
     * Returns the stored map itself, so changes made through it are seen by this object and by any
     * other holder; it is null until setSpare is called.
     */
    public HashMap<String, String> getSpare() {
        return spare;
    }

    /**
     * Stores the caller's reference without copying it; null is accepted, and toString then shows
     * spare=null.
     */
    public void setSpare(HashMap<String, String> spare) {
        this.spare = spare;
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * Accepts any int, and no check ties the value to the TYPE_ constants.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getProfessionId() {
        return professionId;
    }

    public void setProfessionId(int professionId) {
        this.professionId = professionId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getPayTotal() {
        return payTotal;
    }

    public void setPayTotal(int payTotal) {
        this.payTotal = payTotal;
    }

    public int getRemainCoinNum() {
        return remainCoinNum;
    }

    public void setRemainCoinNum(int remainCoinNum) {
        this.remainCoinNum = remainCoinNum;
    }

    public String getBanlance() {
        return banlance;
    }

    /**
     * The balance is kept as a String with default "0", so any numeric value must be converted by
     * the caller.
     */
    public void setBanlance(String banlance) {
        this.banlance = banlance;
    }

    public int getPartyId() {
        return partyId;
    }

    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public int getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(int partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public String getFriendShip() {
        return friendShip;
    }

    public void setFriendShip(String friendShip) {
        this.friendShip = friendShip;
    }

    public int getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * Times are plain ints; this class applies no unit or range and stores whatever it is given.
     */
    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public int getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(int roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public int getTask_status() {
        return task_status;
    }

    /**
     * Takes any int, although only 1 and 2 are given meaning in the field's comment.
     */
    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    public int getHonor_id() {
        return honor_id;
    }

    public void setHonor_id(int honor_id) {
        this.honor_id = honor_id;
    }

    public String getHonor_name() {
        return honor_name;
    }

    public void setHonor_name(String honor_name) {
        this.honor_name = honor_name;
    }

    @Override
    public String toString() {
        // The label reads UserExtraData and fields follow a fixed order starting with dataType.
        // Strings are quoted, with null ones shown as 'null', and the spare map uses HashMap's own
        // toString, so its entry order is not fixed.
        return "UserExtraData{" +
                "dataType=" + dataType +
                ", serverId=" + serverId +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", professionId=" + professionId +
                ", profession='" + profession + '\'' +
                ", roleGender='" + roleGender + '\'' +
                ", power=" + power +
                ", vip=" + vip +
                ", payTotal=" + payTotal +
                ", remainCoinNum=" + remainCoinNum +
                ", banlance='" + banlance + '\'' +
                ", partyId=" + partyId +
                ", partyName='" + partyName + '\'' +
                ", partyRoleId=" + partyRoleId +
                ", partyRoleName='" + partyRoleName + '\'' +
                ", friendShip='" + friendShip + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", roleLevelUpTime=" + roleLevelUpTime +
                ", task_id=" + task_id +
                ", task_name='" + task_name + '\'' +
                ", task_status=" + task_status +
                ", honor_id=" + honor_id +
                ", honor_name='" + honor_name + '\'' +
                ", spare=" + spare +
                '}';
    }
}
