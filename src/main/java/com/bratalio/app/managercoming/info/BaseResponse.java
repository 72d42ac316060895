/*
 * Exposes one public int, code, with no accessors; callers read and write code directly.
 */
package com.bratalio.app.managercoming.info;

public class BaseResponse {
    public int code;	//返回的值成功或失败标识
}
