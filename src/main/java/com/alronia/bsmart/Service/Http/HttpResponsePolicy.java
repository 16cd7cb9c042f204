/*
 * Routes a parsed Response to exactly one of its listener's three methods by state: STATE_SUCC to
 * success, STATE_NETWORKERROR to network error, anything else, including STATE_FAIL, to failure.
 */
package com.alronia.bsmart.Service.Http;

//服务器通信数据处理
public class HttpResponsePolicy {

    public void handleResponse(Response response){
        if (response.state == Response.STATE_SUCC) {
            response.httpListener.succToRequire(response.message, response.data);
        } else if (response.state == Response.STATE_NETWORKERROR) {
            response.httpListener.netWorkError(response.message, response.data);
        } else {
            response.httpListener.failToRequire(response.message, response.data);
        }
    }
    
}
