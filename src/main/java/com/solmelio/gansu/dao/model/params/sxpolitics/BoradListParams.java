/*
 * Parameter map with no members beyond CommonParams.
 */
package com.solmelio.gansu.dao.model.params.sxpolitics;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

public class BoradListParams extends CommonParams {
}
