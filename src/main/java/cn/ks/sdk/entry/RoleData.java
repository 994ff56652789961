/*
 * Immutable record of one game character: server id and name, role id and name, and level, all set
 * once in the constructor.
 */
package cn.ks.sdk.entry;

/**
 * 游戏角色数据，客服页面以 JSON 读取
 */
public class RoleData {
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final int roleLevel;

    public RoleData(String serverId, String serverName, String roleId, String roleName, int roleLevel) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    @Override
    public String toString() {
        // The fields are only exposed through this text form, printed in a fixed key=value order;
        // a null field prints as null.
        return "RoleData{serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId
                + ", roleName=" + roleName + ", roleLevel=" + roleLevel + "}";
    }
}
