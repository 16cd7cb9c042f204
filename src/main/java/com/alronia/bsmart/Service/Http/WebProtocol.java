/*
 * Package-visible holder for a reply's state, data and message fields.
 */
package com.alronia.bsmart.Service.Http;

//http返回协议
public class WebProtocol {
    int state;
    String data;
    String message;
}
