/*
 * Reply type with only the inherited success flag and data.
 */
package com.solmelio.gansu.dao.model.response.main;

import com.solmelio.gansu.common.base.CommonResponse;

public class VersionUpdateResult extends CommonResponse {
}
