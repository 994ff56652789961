package ks.sdk.common.abs.innercallbacks;

import java.util.Map;

public interface IinitListener {
    /**
     * 初始化成功
     *
     * @param info 初始化返回的信息
     */
    void initSuc(Map<String, String> info);

    /**
     * 初始化失败
     */
    void initFailed(String msg);
}
