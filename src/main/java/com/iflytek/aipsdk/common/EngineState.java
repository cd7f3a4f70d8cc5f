package com.iflytek.aipsdk.common;

/**
 *
 * @ClassName: EngineState
 * @Description: 引擎状态
 */
public enum EngineState {
    /**
     * Declaration order fixes ordinal(), so inserting or reordering constants changes their
     * ordinals.
     */
    init,
    start,
    recording,
    waitresult,
    exiting,
    exited

}
