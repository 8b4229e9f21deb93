/*
 * Reply that also reads a top-level id from the JSON.
 */
package com.solmelio.gansu.dao.model.response.main;

import com.solmelio.gansu.common.base.CommonResponse;

public class RequestSiteInfoResult extends CommonResponse {
    private String id;

    public String getId() {
        return id;
    }
}
