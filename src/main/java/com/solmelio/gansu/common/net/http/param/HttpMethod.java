/*
 * Request kinds: GET and DOWNLOAD carry parameters in the URL, and POSTFILE sends them as
 * multipart.
 */
package com.solmelio.gansu.common.net.http.param;

public enum HttpMethod {
    GET, POST, POSTFILE, DOWNLOAD
}
