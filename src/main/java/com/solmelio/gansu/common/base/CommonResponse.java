/*
 * Base for every parsed reply: a public success flag plus untyped data.
 */
package com.solmelio.gansu.common.base;

public class CommonResponse {
    public boolean _success;
    public Object data;

    public void set_success(boolean success) {
        _success = success;
    }
}
