package com.alronia.bsmart.Service.Http;

//服务器通信数据处理
public class HttpResponsePolicy {

    public void handleResponse(Response response){
    }
    
}
