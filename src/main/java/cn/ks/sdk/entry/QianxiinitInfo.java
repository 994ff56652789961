/*
 * Immutable holder for the account SDK's start-up parameters: two string identifiers and a
 * landscape flag, all fixed in the constructor and only read back through getters.
 */
package cn.ks.sdk.entry;

/**
 * 账号SDK初始化参数
 */
public class QianxiinitInfo {
    private final String fromId;
    private final String gameId;
    private final boolean landS;

    public QianxiinitInfo(String fromId, String gameId, boolean landS) {
        this.fromId = fromId;
        this.gameId = gameId;
        this.landS = landS;
    }

    public String getFromId() {
        return fromId;
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * 是否横屏
     */
    public boolean isLandS() {
        return landS;
    }
}
