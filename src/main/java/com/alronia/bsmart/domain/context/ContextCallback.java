/*
 * Callback through which asynchronous lookups report a state code and a result object.
 */
package com.alronia.bsmart.domain.context;

public interface ContextCallback {

    public static final int SUCC = 0;
    public static final int FAIL = -1;

    public void response(int state,Object obj);

}
