/*
 * getId gives the id entry as text, and an absent id gives "null".
 */
package com.solmelio.gansu.dao.model.params.sxpolitics;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

public class GovDetailParams extends CommonParams {
    public String getId() {
        return String.valueOf(getMap().get("id"));
    }
}
