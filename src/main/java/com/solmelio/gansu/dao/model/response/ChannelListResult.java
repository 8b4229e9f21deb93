/*
 * Channel tree node read from JSON: an id and two nested lists, list and children, each null when
 * absent. Gson fills the private fields, so the setters serve only code that builds nodes itself.
 */
package com.solmelio.gansu.dao.model.response;

import com.solmelio.gansu.common.base.CommonResponse;

import java.util.List;

public class ChannelListResult extends CommonResponse {
    private String id;
    private List<ChannelListResult> list;
    private List<ChannelListResult> children;

    public String getId() {
        return id;
    }

    public List<ChannelListResult> getList() {
        return list;
    }

    public void setList(List<ChannelListResult> list) {
        this.list = list;
    }

    public List<ChannelListResult> getChildren() {
        return children;
    }

    public void setChildren(List<ChannelListResult> children) {
        this.children = children;
    }
}
