package ks.sdk.common.api_new.thread;

/*
* 任务优先级
*/
public enum Priority {
    /**
     * lowest priority
     * 最低优先级
     */
    LOW,

    /**
     * normal priority
     * 普通优先级
     */
    MEDIUM,

    /**
     * high priority
     * 高级优先级
     */
    HIGH,

    /**
     * Highest priority
     * 立即处理的任务
     */
    IMMEDIATE
}
