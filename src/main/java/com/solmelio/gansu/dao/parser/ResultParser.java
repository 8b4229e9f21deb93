/*
 * Parses version-update and splash-ad JSON through HttpRequest.parse, so null or unreadable text
 * gives an empty reply with _success false, never null.
 */
package com.solmelio.gansu.dao.parser;

import com.solmelio.gansu.common.net.http.HttpRequest;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;

public class ResultParser {
    public static VersionUpdateResult parseVersionUpdate(String json) {
        return HttpRequest.parse(json, VersionUpdateResult.class);
    }

    public static SplashADResult parseSplashAd(String json) {
        return HttpRequest.parse(json, SplashADResult.class);
    }
}
