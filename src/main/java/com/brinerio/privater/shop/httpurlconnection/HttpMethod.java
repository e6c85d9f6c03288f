/*
 * Integer codes for the kind of request, passed to HttpRequest as its method.
 */
package com.brinerio.privater.shop.httpurlconnection;

public interface HttpMethod {

    //get请求
    int GET = 1;
    //post请求
    int POST = 2;
    //上传文件请求
    int FILE = 3;
}
