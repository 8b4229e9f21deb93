/*
 * Parameter map whose jsonUrl entry must be text; an absent entry gives null.
 */
package com.solmelio.gansu.dao.model.params.main;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

public class RequestSplashADParam extends CommonParams {
    public String getJsonUrl() {
        return (String) getMap().get("jsonUrl");
    }
}
