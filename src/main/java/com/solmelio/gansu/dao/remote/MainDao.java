/*
 * Gathers the app's start-up and general remote calls: version check, channel lists, app config,
 * site info, splash ad, file download, subscription, points and open-app statistics. Each method
 * builds its own HttpRequest with the inherited config and returns a typed result, so the calls
 * share no state. Fixed endpoints are given as relative paths, while version, splash and
 * static-channel requests use a URL carried in the params. Both channel-list calls and getSiteInfo
 * choose between an API call and a GET of a static JSON document; for the static document they set
 * the success flag from whether the id is non-empty. downloadFiles runs downloadFile once per URL.
 */
package com.solmelio.gansu.dao.remote;

import android.content.Context;
import android.text.TextUtils;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.http.HttpRequest;
import com.solmelio.gansu.common.net.http.RequestConfig;
import com.solmelio.gansu.common.net.http.param.HttpMethod;
import com.solmelio.gansu.common.net.http.param.RequestParam;
import com.solmelio.gansu.common.net.repository.BaseRepository;
import com.solmelio.gansu.common.net.transfer.progress.listener.ProgressListener;
import com.solmelio.gansu.common.util.Logger;
import com.solmelio.gansu.dao.parser.ResultParser;
import com.solmelio.gansu.dao.model.params.main.ChannelInfoParams;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.main.OpenAppParams;
import com.solmelio.gansu.dao.model.params.main.RequestSplashADParam;
import com.solmelio.gansu.dao.model.params.main.VersionUpdateParams;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.user.IntegralDetailParams;
import com.solmelio.gansu.dao.model.params.user.IntegralRuleParams;
import com.solmelio.gansu.dao.model.params.user.PersonalIntegralParams;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.config.AppConfigBean;
import com.solmelio.gansu.dao.model.response.main.ChannelInfoResponse;
import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;
import com.solmelio.gansu.dao.model.response.user.IntegralDetailBaseResponse;
import com.solmelio.gansu.dao.model.response.user.IntegralRuleResponse;
import com.solmelio.gansu.dao.model.response.user.PersonalIntegralResponse;

import java.io.File;
import java.util.List;

public class MainDao extends BaseRepository {

    public MainDao(Context context, RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * 检测版本更新
     */
    public VersionUpdateResult checkVersionUpdate(VersionUpdateParams params){
        // The URL comes from the params, and the reply is read as a raw string that ResultParser
        // turns into the result rather than being mapped straight to a class.
        HttpRequest httpRequest = new HttpRequest(params.getJsonUrl(), config);
        return ResultParser.parseVersionUpdate(httpRequest.requestString("", HttpMethod.GET));
    }

    public ChannelListResult queryChannelList(ChannelListParams params) {
        // With no JSON path the list comes from the API by POST with the params map; otherwise the
        // static document at that path is fetched by GET with no parameters.
        if (TextUtils.isEmpty(params.getJsonPath())) {
            HttpRequest httpRequest = new HttpRequest("configapi/api/config/channel/getChannelList", config);
            return httpRequest.request(ChannelListResult.class, HttpMethod.POST, params.getMap());
        }
        HttpRequest httpRequest = new HttpRequest(params.getJsonPath(), config);
        ChannelListResult channelListResult = httpRequest.request(ChannelListResult.class, HttpMethod.GET, null);
        // The flag from parsing is replaced by a check on the id, so a document without an id is
        // reported as failed.
        channelListResult.set_success(!TextUtils.isEmpty(channelListResult.getId()));
        return channelListResult;
    }

    public AppConfigBean getAppConfig() {
        HttpRequest httpRequest = new HttpRequest("configapi/api/config/appTpl/getClienttplData", config);
        // Takes no arguments, so a fresh CommonParams supplies the only request fields.
        return httpRequest.request(AppConfigBean.class, HttpMethod.POST, new CommonParams().getMap());
    }

    public SplashADResult getSplashAd(RequestSplashADParam params) {
        HttpRequest httpRequest = new HttpRequest(params.getJsonUrl(), config);
        // Parsed like the version check: raw text in, and ResultParser builds the SplashADResult.
        return ResultParser.parseSplashAd(httpRequest.requestString("", HttpMethod.GET));
    }

    public boolean downloadFile(String filePath, String fileUrl, ProgressListener progressListener) {
        // A null path or URL returns false before any file or request is created.
        if (filePath == null || fileUrl == null) {
            return false;
        }
        try {
            File file = new File(filePath);
            // An existing file counts as already downloaded: the listener gets 100 of 100 with
            // done set, and no request is made.
            if (file.exists()) {
                if (progressListener != null) {
                    progressListener.onProgress(100L, 100L, true);
                }
                return true;
            }
            // Only one trailing slash is removed, so "…/a.apk/" becomes "…/a.apk".
            if (fileUrl.endsWith("/")) {
                fileUrl = fileUrl.substring(0, fileUrl.length() - 1);
            }
            HttpRequest httpRequest = new HttpRequest(fileUrl, config);
            RequestParam paramFile = httpRequest.createParam("file", file);
            RequestParam paramListener = httpRequest.createParam("callback", progressListener);
            // The target file and the progress listener are passed as named params, and only a
            // return code of 0 is treated as success.
            return httpRequest.execute("", HttpMethod.DOWNLOAD, paramFile, paramListener) == 0;
        } catch (Exception e) {
            Logger.error("MainDao " + e.getMessage());
            return false;
        }
    }

    public boolean downloadFiles(String baseFilePath, List<String> fileUrls, ProgressListener progressListener) {
        // An empty or null list skips the loop and returns false, not true.
        boolean success = false;
        if (fileUrls != null && !fileUrls.isEmpty()) {
            for (String fileUrl : fileUrls) {
                // The name keeps its leading slash: "…/img/a.png" gives "/a.png", which is joined
                // as baseFilePath + "/a.png".
                String fileName = fileUrl.substring(fileUrl.lastIndexOf("/"));
                success = downloadFile(baseFilePath + fileName, fileUrl, progressListener);
                // The loop stops at the first failed file, so later URLs are not tried and earlier
                // files stay on disk.
                if (!success) {
                    return success;
                }
            }
        }
        return success;
    }

    public ChannelInfoResponse getChannelInfo(ChannelInfoParams params){
        HttpRequest httpRequest = new HttpRequest("configapi/api/config/channel/getChannelById", config);
        return httpRequest.request(ChannelInfoResponse.class, HttpMethod.POST, params.getMap());
    }

    public ChannelListResult getChildChannelList(ChannelListParams params){
        // In the API branch the server returns the entries as children; they are moved into list
        // and children cleared, so callers read list from either branch.
        if (TextUtils.isEmpty(params.getJsonPath())) {
            HttpRequest httpRequest = new HttpRequest("configapi/api/config/channel/getChildChannelListByCode", config);
            ChannelListResult channelListResult = httpRequest.request(ChannelListResult.class, HttpMethod.POST, params.getMap());
            if (channelListResult.getChildren() != null){
                channelListResult.setList(channelListResult.getChildren());
                channelListResult.setChildren(null);
            }
            return channelListResult;
        }
        HttpRequest httpRequest = new HttpRequest(params.getJsonPath(), config);
        ChannelListResult channelListResult = httpRequest.request(ChannelListResult.class, HttpMethod.GET, null);
        // As in queryChannelList, success for the static document means only that it carries a
        // non-empty id.
        channelListResult.set_success(!TextUtils.isEmpty(channelListResult.getId()));
        return channelListResult;
    }

    public RequestSiteInfoResult getSiteInfo(boolean isFromRemote){
        HttpRequest httpRequest = null;
        // The remote flag picks a static site document by GET over an absolute URL instead of the
        // config API, and success again depends on a non-empty id.
        if (isFromRemote){
            httpRequest = new HttpRequest("https://app.example/json/config/site.sitejson", config);
            RequestSiteInfoResult requestSiteInfoResult = httpRequest.request(RequestSiteInfoResult.class, HttpMethod.GET, null);
            requestSiteInfoResult._success = !TextUtils.isEmpty(requestSiteInfoResult.getId());
            return requestSiteInfoResult;
        }
        httpRequest = new HttpRequest("configapi/api/config/site/getSiteInfo", config);
        // The API branch sends a fresh CommonParams map as the query of a GET.
        return httpRequest.request(RequestSiteInfoResult.class, HttpMethod.GET, new CommonParams().getMap());
    }

    public CommonResponse subscribe(CommonParams params) {
        HttpRequest httpRequest = new HttpRequest("memberapi/api/member/subscribe", config);
        return httpRequest.request(CommonResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 积分模块
     */
    public IntegralDetailBaseResponse getIntegralDetail(IntegralDetailParams params){
        // All three points calls POST their params map to an integral endpoint and return the
        // typed reply.
        HttpRequest httpRequest = new HttpRequest("integralapi/api/integral/detail/list", config);
        return httpRequest.request(IntegralDetailBaseResponse.class, HttpMethod.POST, params.getMap());
    }

    public PersonalIntegralResponse getPersonalIntegral(PersonalIntegralParams params){
        HttpRequest httpRequest = new HttpRequest("integralapi/api/integral/user/query", config);
        return httpRequest.request(PersonalIntegralResponse.class, HttpMethod.POST, params.getMap());
    }

    public IntegralRuleResponse getIntegralRule(IntegralRuleParams params){
        HttpRequest httpRequest = new HttpRequest("integralapi/api/integral/rule/display", config);
        return httpRequest.request(IntegralRuleResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 统计
     */
    public CommonResponse reportOpenApp(OpenAppParams params) {
        // The open-app report is sent as a GET, so the params map goes in the query rather than
        // the body.
        HttpRequest request = new HttpRequest("operationapi/api/operation/statistics/openApp", config);
        return request.request(CommonResponse.class, HttpMethod.GET, params.getMap());
    }
}
