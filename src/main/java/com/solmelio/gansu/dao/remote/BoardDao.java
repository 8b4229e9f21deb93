/*
 * Wraps the message-board calls of the remote government API, one method per endpoint. Each method
 * builds a fresh HttpRequest for a fixed absolute URL with the inherited config, sends the params
 * object's map, and returns the reply parsed into the given response class. Apart from that config
 * the methods share no state, so they can be called in any order. Add and edit take the same
 * BoradEditParams, and detail and delete take the same GovDetailParams. The image upload is the
 * only multipart call.
 */
package com.solmelio.gansu.dao.remote;

import android.content.Context;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.http.HttpRequest;
import com.solmelio.gansu.common.net.http.RequestConfig;
import com.solmelio.gansu.common.net.http.param.HttpMethod;
import com.solmelio.gansu.common.net.http.param.RequestParam;
import com.solmelio.gansu.common.net.repository.BaseRepository;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradSerchParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.GovDetailParams;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardDomainResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardTypeResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradDeptResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradLeaderResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradListResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradSerchResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradStatisticsResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradUpLoadResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.GovDetailResponse;

/**
 * Only the inherited config is carried between calls; every method builds its own HttpRequest, so
 * nothing from one request carries over to the next.
 */
public class BoardDao extends BaseRepository {
    public BoardDao(Context context, RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * The image goes as a separate RequestParam named "file", and the map fields travel with it in
     * the same POSTFILE request.
     */
    public BoradUpLoadResponse uploadBoradImage(BoradUpLoadParams params) {
        HttpRequest httpRequest = new HttpRequest("https://app.example/govapi/api/app/image/upload", config);
        RequestParam file = httpRequest.createParam("file", params.getFile());
        return httpRequest.request(BoradUpLoadResponse.class, HttpMethod.POSTFILE, params.getMap(), file);
    }

    /**
     * Reads one board entry through a GET, with the identifying fields taken from the map of
     * GovDetailParams.
     */
    public GovDetailResponse getBoradDetail(GovDetailParams params) {
        HttpRequest httpRequest = new HttpRequest("https://app.example/govapi/api/getAppMessageBoradContent", config);
        return httpRequest.request(GovDetailResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * Unlike the other lookups that take CommonParams, this one is sent as a POST, so its map goes
     * in the body rather than the query.
     */
    public BoardDomainResponse getBoardDomain(CommonParams commonParams) {
        HttpRequest httpRequest = new HttpRequest("https://app.example/govapi/api/getAppMessageBoradDomain", config);
        return httpRequest.request(BoardDomainResponse.class, HttpMethod.POST, commonParams.getMap());
    }

    public BoradLeaderResponse getBoradLeader(CommonParams commonParams) {
        HttpRequest httpRequest = new HttpRequest("https://app.example/govapi/api/getAppMessageBoradLeaderList", config);
        return httpRequest.request(BoradLeaderResponse.class, HttpMethod.GET, commonParams.getMap());
    }

    public BoradStatisticsResponse getBoradStatistics(CommonParams commonParams) {
        HttpRequest httpRequest = new HttpRequest("https://app.example/govapi/api/appMessageBoradStatistics", config);
        return httpRequest.request(BoradStatisticsResponse.class, HttpMethod.GET, commonParams.getMap());
    }

    public BoradDeptResponse getBoradDept(CommonParams commonParams) {
        HttpRequest httpRequest = new HttpRequest("https://app.example/govapi/api/getAppMessageBoradDeptList", config);
        return httpRequest.request(BoradDeptResponse.class, HttpMethod.GET, commonParams.getMap());
    }

    /**
     * This URL spells "Board" where the sibling lookups spell "Borad", so the path must be kept
     * exactly as written.
     */
    public BoardTypeResponse getBoardType(CommonParams commonParams) {
        HttpRequest httpRequest = new HttpRequest("https://app.example/govapi/api/getAppMessageBoardType", config);
        return httpRequest.request(BoardTypeResponse.class, HttpMethod.GET, commonParams.getMap());
    }

    /**
     * Posts the same BoradEditParams map as addBorad; only the target endpoint decides whether an
     * existing entry is changed or a new one is created.
     */
    public CommonResponse editBorad(BoradEditParams params) {
        HttpRequest httpRequest = new HttpRequest("https://app.example/govapi/api/editAppMessageBorad", config);
        return httpRequest.request(CommonResponse.class, HttpMethod.POST, params.getMap());
    }

    public BoradListResponse getBoradList(BoradListParams params) {
        HttpRequest httpRequest = new HttpRequest("https://app.example/govapi/api/getAppMessageBoradList", config);
        return httpRequest.request(BoradListResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * Search is a POST, while the plain list call above is a GET, so the two take their parameters
     * in different places.
     */
    public BoradSerchResponse searchBorad(BoradSerchParams params) {
        HttpRequest httpRequest = new HttpRequest("https://app.example/govapi/api/getAppMessageBoradSearchList", config);
        return httpRequest.request(BoradSerchResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * Shares its parameter type with editBorad, so a field added to BoradEditParams reaches both
     * endpoints.
     */
    public CommonResponse addBorad(BoradEditParams params) {
        HttpRequest httpRequest = new HttpRequest("https://app.example/govapi/api/addAppMessageBorad", config);
        return httpRequest.request(CommonResponse.class, HttpMethod.POST, params.getMap());
    }

    public CommonResponse deleteBorad(GovDetailParams params) {
        // The id is appended as the last path segment, and the full param map is still posted as
        // the body.
        HttpRequest httpRequest = new HttpRequest("https://app.example/govapi/api/deleteAppMessageBorad/" + params.getId(), config);
        return httpRequest.request(CommonResponse.class, HttpMethod.POST, params.getMap());
    }
}
