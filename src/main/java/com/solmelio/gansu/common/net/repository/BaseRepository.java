/*
 * Base for repositories, holding the Android context and request configuration; both are fixed at
 * construction for subclasses to use.
 */
package com.solmelio.gansu.common.net.repository;

import android.content.Context;

import com.solmelio.gansu.common.net.http.RequestConfig;

public class BaseRepository {
    protected final Context context;
    protected final RequestConfig config;

    public BaseRepository(Context context, RequestConfig requestConfig) {
        this.context = context;
        this.config = requestConfig;
    }
}
