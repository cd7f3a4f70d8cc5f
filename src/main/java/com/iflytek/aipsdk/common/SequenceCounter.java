package com.iflytek.aipsdk.common;

/**
 *
 * @ClassName: SequenceCounter
 * @Description: 提供计数器
 */
public final class SequenceCounter {

    /**
     * Public and mutable, starting at 1; getSequence only reads it and never increments.
     */
    public static int sequence = 1;

    /**
     *
     * @Title: getSequence
     * @Description: 获取序号值
     * @return
     */
    public static int getSequence() {
        return sequence;
    }
}
