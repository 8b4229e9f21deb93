/*
 * Parameter map whose jsonPath entry must be text; an absent entry gives null.
 */
package com.solmelio.gansu.dao.model.params.main;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

public class ChannelListParams extends CommonParams {
    public String getJsonPath() {
        return (String) getMap().get("jsonPath");
    }
}
