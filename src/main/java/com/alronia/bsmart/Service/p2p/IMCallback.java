package com.alronia.bsmart.Service.p2p;

/**
 * Description:
 * IM 操作结果回调接口
 */
public interface IMCallback {
    /**
     * Results start at 1, so 0 matches neither SUCC nor FAIL.
     */
    public static final int SUCC = 0x01;
    public static final int FAIL = 0x02;

    /**
     * 操作结果回调
     *
     * @param result 操作结果，参考 SUCC,FAIL
     */
    void opResult(int result, String retCode);
}
