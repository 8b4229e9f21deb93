/*
 * Runs MainDao and BoardDao against RemoteServer over HTTPS, using the fixed base URL from
 * AppSettings. Before any test, data.json is copied into a temporary folder that the server
 * serves. serve adds further files there, so a test can fetch them by relative path or by full
 * URL. The server's board and its record of calls are static and outlive a single test: the
 * statistics test measures a baseline first, and the subscribe test expects to be the only one
 * recording calls. Each test gets fresh DAOs and an empty progress list.
 */
package com.solmelio.gansu.dao.remote;

import static org.junit.Assert.*;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.http.RequestConfig;
import com.solmelio.gansu.dao.config.AppSettings;
import com.solmelio.gansu.dao.model.params.main.*;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.*;
import com.solmelio.gansu.dao.model.params.user.*;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.stub.RemoteServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class RemoteDaoTest {
    private static final String BASE = AppSettings.getBaseUrl();
    private static Path folder;
    private final MainDao dao = new MainDao(RuntimeEnvironment.getApplication(), new RequestConfig(BASE));
    private final BoardDao board = new BoardDao(RuntimeEnvironment.getApplication(), new RequestConfig(BASE));
    private final List<String> progress = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Path.of resolves against the working directory. Files written by tests land in the
        // temporary copy's folder, never beside the original data.json.
        folder = Files.copy(Path.of("stubs/data.json"), Files.createTempDirectory("server").resolve("data.json")).getParent();
        RemoteServer.start(folder);
    }

    private static String serve(String path, String text) throws Exception {
        // Creates missing folders, as json/config needs below. Returns the relative path, for use
        // as a jsonPath or after BASE.
        Files.createDirectories(folder.resolve(path).getParent());
        Files.writeString(folder.resolve(path), text);
        return path;
    }

    /**
     * Gson reads an Object field as a map for JSON objects, a list for arrays and a Double for
     * numbers. This is why the tests cast these types and compare with 8.0.
     */
    private static Object data(CommonResponse response, String name) {
        return ((Map<?, ?>) response.data).get(name);
    }

    private static int size(CommonResponse response) {
        return ((List<?>) response.data).size();
    }

    private boolean download(Path target, String url) {
        // Each report is recorded as soFar/total followed by done, for example "1/1false".
        return dao.downloadFile(target.toString(), url, (soFar, total, done) -> progress.add(soFar + "/" + total + done));
    }

    private String add(String title, String content) {
        // The new message's id comes back as the reply's data string.
        return (String) board.addBorad(new BoradEditParams().put("title", title).put("content", content)).data;
    }

    @Test
    public void versionAndSplashAdFromJsonUrls() throws Exception {
        String url = BASE + serve("app.json", "{\"data\":{\"version\":\"2.1\"}}");
        // Both calls fetch the same served file through its full jsonUrl.
        assertEquals("2.1", data(dao.checkVersionUpdate(new VersionUpdateParams().put("jsonUrl", url)), "version"));
        assertEquals("2.1", data(dao.getSplashAd(new RequestSplashADParam().put("jsonUrl", url)), "version"));
    }

    @Test
    public void missingOrIdlessStaticJsonFails() throws Exception {
        assertFalse(dao.checkVersionUpdate(new VersionUpdateParams().put("jsonUrl", BASE + "missing.json"))._success);
        assertFalse(dao.queryChannelList(new ChannelListParams().put("jsonPath", "missing.json"))._success);
        // The file claims _success true, yet the reply is expected to fail because it has no id.
        assertFalse(dao.getChildChannelList(new ChannelListParams().put("jsonPath", serve("noid.json", "{\"_success\":true}")))._success);
    }

    @Test
    public void downloadFileKeepsAnExistingFileAndDropsATrailingSlash() throws Exception {
        Path target = Files.createTempFile("old", "");
        // target already exists, so even a missing URL is expected to succeed, with a single final
        // report of 100/100.
        assertTrue(download(target, BASE + "missing.txt"));
        assertEquals(List.of("100/100true"), progress);
        Files.delete(target);
        // The trailing slash after b.txt is expected to be dropped before fetching.
        assertTrue(download(target, BASE + serve("b.txt", "b") + "/"));
        assertEquals("b", Files.readString(target));
    }

    @Test
    public void downloadFilesReportProgressAndStopAtAFailure() throws Exception {
        String base = Files.createTempDirectory("files").toString();
        assertTrue(dao.downloadFiles(base, List.of(BASE + serve("c.txt", "c"), BASE + serve("d.txt", "dd")), (soFar, total, done) -> progress.add(soFar + "/" + total + done)));
        // c.txt is 1 byte and d.txt is 2, each read in one chunk, so copy reports the chunk and
        // then completion for each file.
        assertEquals(List.of("1/1false", "1/1true", "2/2false", "2/2true"), progress);
        assertFalse(dao.downloadFiles(base, List.of(BASE + "none.txt", BASE + serve("e.txt", "e")), null));
        // The failure at the first URL is expected to stop the batch, so e.txt is never saved and
        // only the two earlier files remain.
        assertEquals(2, Path.of(base).toFile().list().length);
        assertFalse(dao.downloadFiles(base, List.of(), null));
    }

    @Test
    public void channelsAndSiteFromStaticJson() throws Exception {
        ChannelListParams params = new ChannelListParams().put("jsonPath", serve("channels.json", "{\"id\":\"home\",\"list\":[{\"id\":\"7\"}]}"));
        assertEquals("7", dao.queryChannelList(params).getList().get(0).getId());
        assertTrue(dao.queryChannelList(params)._success && dao.getChildChannelList(params)._success);
        // The file sits where getSiteInfo(true) is expected to look, while getSiteInfo(false) asks
        // the configuration API instead.
        serve("json/config/site.sitejson", "{\"id\":\"s2\"}");
        assertEquals("s2", dao.getSiteInfo(true).getId());
        assertTrue(dao.getSiteInfo(true)._success);
    }

    @Test
    public void channelsFromTheConfigApi() {
        // The counts, ids and names here come from the copied data.json.
        assertEquals(2, dao.queryChannelList(new ChannelListParams()).getList().size());
        ChannelListResult children = dao.getChildChannelList(new ChannelListParams().put("code", "news"));
        assertEquals("12", children.getList().get(1).getId());
        assertNull(children.getChildren());
        assertEquals("Local", data(dao.getChannelInfo(new ChannelInfoParams().put("id", "11")), "name"));
    }

    @Test
    public void appConfigAndSiteInfoFromTheConfigApi() {
        assertEquals("red", data(dao.getAppConfig(), "theme"));
        assertEquals("site1", dao.getSiteInfo(false).getId());
    }

    @Test
    public void subscribeAndReportOpenApp() {
        assertTrue(dao.subscribe(new CommonParams().put("channelId", "1"))._success);
        assertTrue(dao.reportOpenApp(new OpenAppParams().put("deviceId", "d1"))._success);
        // calls is static and keeps call order, so this holds only while no other test subscribes
        // or reports an app opening.
        assertEquals(List.of(Map.of("channelId", "1"), Map.of("deviceId", "d1")), RemoteServer.calls);
    }

    @Test
    public void pointsOfOneUserAndTheRules() {
        assertEquals(2, size(dao.getIntegralDetail(new IntegralDetailParams().put("userId", "u1"))));
        assertEquals(8.0, dao.getPersonalIntegral(new PersonalIntegralParams().put("userId", "u1")).data);
        assertEquals(2, size(dao.getIntegralRule(new IntegralRuleParams())));
    }

    @Test
    public void uploadedImageIsServedAgain() throws Exception {
        // CR, LF and a NUL byte check that the multipart body and the upload carry raw bytes
        // unchanged.
        Path image = Files.writeString(Files.createTempFile("image", ".png"), "PNG\r\n\0");
        Path copy = Path.of(image + "2");
        // The upload's data is the URL where the image is served again.
        assertTrue(download(copy, (String) board.uploadBoradImage(new BoradUpLoadParams(image.toFile())).data));
        assertEquals("PNG\r\n\0", Files.readString(copy));
    }

    @Test
    public void addEditAndDeleteShowInTheDetail() {
        String id = add("Road", "Potholes");
        GovDetailParams detail = new GovDetailParams().put("id", id);
        assertEquals("Potholes", data(board.getBoradDetail(detail), "content"));
        assertTrue(board.editBorad(new BoradEditParams().put("id", id).put("content", "Fixed"))._success);
        assertEquals("Fixed", data(board.getBoradDetail(detail), "content"));
        assertTrue(board.deleteBorad(detail)._success);
        // After deletion the detail lookup finds nothing, so the reply fails.
        assertFalse(board.getBoradDetail(detail)._success);
    }

    @Test
    public void listSearchAndStatisticsFollowTheMessages() {
        // Messages from earlier tests stay on the server, so the count is taken as a baseline.
        double before = (Double) board.getBoradStatistics(new CommonParams()).data;
        String id = add("Roof leaks", "Since May");
        add("Parks", "The kiosk roof");
        assertEquals(before + 2, board.getBoradStatistics(new CommonParams()).data);
        // Gson's map toString renders entries as name=value, so the new id shows as id= followed
        // by its value.
        assertTrue(board.getBoradList(new BoradListParams()).data.toString().contains("id=" + id));
        // Expected to match both new messages, one through "Roof" and the other through "roof".
        assertEquals(2, size(board.searchBorad(new BoradSerchParams().put("keyword", "oof"))));
    }

    @Test
    public void choicesForAMessage() {
        CommonParams params = new CommonParams();
        assertEquals(2, size(board.getBoardDomain(params)));
        assertEquals(1, size(board.getBoradLeader(params)));
        assertEquals(1, size(board.getBoradDept(params)));
        assertEquals(2, size(board.getBoardType(params)));
    }
}
