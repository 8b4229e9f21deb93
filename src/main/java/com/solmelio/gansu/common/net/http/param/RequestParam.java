/*
 * Named request value. When used as a file part, its value must be a File.
 */
package com.solmelio.gansu.common.net.http.param;

public class RequestParam {
    public final String name;
    public final Object value;

    public RequestParam(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
