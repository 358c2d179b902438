/*
 * Used as the action when a request cannot be routed, carrying the failure kind and message; its
 * start() does nothing and ViewRouter skips it.
 */
package com.galvovo.mcc.common.router.action;

import com.galvovo.mcc.common.router.VRRequest;

public class ErrorVRAction extends VRAction {
    private final EType eType;
    private final String message;

    public enum EType {
        /**
         * 跳转数据非法，无法转换；
         * 如：数据为null或者空字符串等
         */
        CanNotConvertToVRData,
        /**
         * 跳转数据type值非法，转换为int类型时抛出NumberFormatException类异常
         */
        VRTypeIsNotNumber,
        /**
         * 无法找到目标跳转处理
         */
        NotFindTargetVRType,
        /**
         * 跳转时抛出异常
         */
        VRActionException
    }

    public ErrorVRAction(VRRequest vrRequest, EType type, String message) {
        // Uses -1 as the type, the same value ViewRouter keeps when the type cannot be parsed.
        this(vrRequest, -1, type, message);
    }

    public ErrorVRAction(VRRequest vrRequest, int type, EType eType, String message) {
        super(vrRequest, type);
        this.eType = eType;
        this.message = message;
    }

    /**
     * Empty, so an error result never navigates anywhere.
     */
    @Override
    public void start() {
    }

    public EType geteType() {
        return eType;
    }

    public String getMessage() {
        return message;
    }
}
