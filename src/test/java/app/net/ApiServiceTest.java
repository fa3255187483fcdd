/*
 * Runs the HTTP layer under Robolectric against a local MockWebServer. Each test queues canned
 * responses, which the server returns in order, and triggers an ApiService or HttpClient call. It
 * then checks the recorded request and the callbacks captured by Recorder. Callbacks are waited
 * for with await, which drains the main looper while it polls, because results land there and not
 * on the test thread.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Looper;

import app.util.SharedPrefs;
import com.ralvenor.huanling.activity.WebViewActivity;
import com.ralvenor.huanling.application.MyApplication;
import com.tzsdk.tzchannellibrary.main.ChannelSdkManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ApiService, RequestBuilder and HttpClient against MockWebServer, the stand-in for the game's SDK server. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    /**
     * JUnit makes a fresh test instance for each method, so each test gets its own server, started
     * in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    /**
     * Target type for parsing into a class; its field names match the keys of the result object
     * served in statusDecidesBetweenSuccessAndError.
     */
    static class Item {
        String name;
        int count;
    }

    /**
     * Logs each callback as a string in arrival order and keeps the last success value. Tests
     * create it as an anonymous subclass, which records the type argument in the class's generic
     * superclass where reflection can read it.
     */
    static class Recorder<T> extends DefaultCallback<T> {
        final List<String> events = new ArrayList<>();
        Object data;

        @Override public void onResponse(boolean isSuccess, String description, JSONObject result) {
            // With an empty description the text holds two spaces in a row, as in "response true
            // {...}".
            events.add("response " + isSuccess + " " + description + " " + result);
        }

        @Override public void onSuccess(T data) {
            this.data = data;
            events.add("success");
        }

        @Override public void onError(String info) {
            super.onError(info);
            events.add("error " + info);
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        String url = server.url("/").toString();
        // server.url("/") ends with a slash; dropping it lets request paths that start with "/"
        // join without a double slash.
        ApiService.BASE_URL = url.substring(0, url.length() - 1);
        // ProgressDialog builds its dialog on this context, so it must be a started activity.
        MyApplication.curContext = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void answer(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Runs up to 500 rounds of 10 ms, about five seconds, and idles the main looper each round
        // so posted callbacks run; the final assert fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static JSONObject body(RecordedRequest request) throws Exception {
        // readUtf8 uses up the recorded body, so call this only once per request.
        return new JSONObject(request.getBody().readUtf8());
    }

    @Test
    public void checkVersionGetsWithChannelAndUuidAndPassesTheBodyUnchecked() throws Exception {
        // The body says IsSuccess false, yet the callback gets true with an empty description and
        // the raw body, so version answers are not checked for success.
        answer("{\"IsSuccess\":false,\"v\":\"1.7.4\"}");
        Recorder<JSONObject> recorder = new Recorder<JSONObject>() {};
        ApiService.checkVersion("dev-1", recorder);
        // takeRequest blocks until the call reaches the server, so the path is checked before any
        // response is handled.
        assertEquals("/v1/api/android/version?channel_id=2001&uuid=dev-1", server.takeRequest().getPath());
        await(() -> recorder.events.size() == 1);
        assertEquals("response true  {\"IsSuccess\":false,\"v\":\"1.7.4\"}", recorder.events.get(0));
    }

    @Test
    public void orderReportsReachTheServerAndMarkTheVivoOrder() throws Exception {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // Three answers for three reports: the first two succeed and the last one fails.
        answer("{\"IsSuccess\":true}");
        answer("{\"IsSuccess\":true}");
        answer("{\"IsSuccess\":false}");
        // The first channel name goes to /v1/sdk/notify/ plus that name, with the order JSON under
        // data and the signature under sign.
        activity.onReportOrder("huawei", "{\"orderId\":\"h1\"}", "sig-1");
        RecordedRequest huawei = server.takeRequest();
        assertEquals("POST /v1/sdk/notify/huawei", huawei.getMethod() + " " + huawei.getPath());
        JSONObject sent = body(huawei);
        assertEquals("h1", sent.getJSONObject("data").getString("orderId"));
        assertEquals("sig-1", sent.getString("sign"));

        // The second channel name goes to the missed-order endpoint. Its query is built from
        // cpOrderNumber, transNo and productPrice, plus the game and channel ids.
        activity.onReportOrder("vivo", "{\"cpOrderNumber\":\"cp1\",\"transNo\":\"tn1\",\"productPrice\":\"6\"}", "sig-2");
        HttpUrl vivo = server.takeRequest().getRequestUrl();
        assertEquals("/v1/api/order/miss", vivo.encodedPath());
        assertEquals("1001|2001|cp1|tn1|6", String.join("|", vivo.queryParameter("game_id"), vivo.queryParameter("channel_id"),
                vivo.queryParameter("order_id"), vivo.queryParameter("third_order_id"), vivo.queryParameter("price")));
        // Marking happens after the response is handled, so the test waits for it instead of
        // asserting at once.
        await(() -> ChannelSdkManager.getInstance().isOrderReported("tn1"));
        activity.onReportOrder("vivo", "{\"transNo\":\"tn0\"}", "sig-0");
        // Waits until something is posted to the main looper and then runs it, so the failed
        // answer has been handled before tn0 is checked.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ChannelSdkManager.getInstance().isOrderReported("tn0"));
    }

    @Test
    public void deviceInfoIsSentOnceTheServerAcceptedIt() throws Exception {
        // After this answer a value is stored under the DATA preference, and the second call sees
        // it.
        answer("{\"data\":\"success\"}");
        ApiService.logDeviceInfo("imei1", "aid1", "oaid1", "mac1", "ext1", "ua1");
        JSONObject sent = body(server.takeRequest());
        // The fifth argument is sent as uuid, and the game and channel ids are added to the body.
        assertEquals("aid1|ext1|1001|2001", String.join("|", sent.getString("android_id"), sent.getString("uuid"),
                sent.getString("game_id"), sent.getString("channel_id")));
        await(() -> !SharedPrefs.getInstance().getString("DATA", "").isEmpty());
        ApiService.logDeviceInfo("imei1", "aid1", "oaid1", "mac1", "ext1", "ua1");
        // The stored DATA value stops the second call from sending, so the server still counts one
        // request.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void logsPostTheirFields() throws Exception {
        // The saved LOAD_ERROR value adds the separate errMsg entries e1 and e2 after the new
        // message, which gives three entries here.
        SharedPrefs.getInstance().putString("LOAD_ERROR", "e1 e2");
        answer("{}");
        answer("{}");
        answer("{}");
        ApiService.logErrors("2.0", "boom", null);
        JSONObject errors = body(server.takeRequest());
        assertEquals(Build.VERSION.RELEASE + "|2.0", errors.getString("phone_ver"));
        JSONArray data = errors.getJSONArray("data");
        assertEquals("boom e1 e2", data.getJSONObject(0).getString("errMsg") + " " + data.getJSONObject(1).getString("errMsg")
                + " " + data.getJSONObject(2).getString("errMsg"));

        ApiService.logButtonExt(null, "ext-data", "u1", null);
        RecordedRequest ext = server.takeRequest();
        // A null imei is sent as an empty string; the whole body is compared, so key order
        // matters.
        assertEquals("/v1/log/button/ext_info {\"game_id\":\"1001\",\"channel_id\":\"2001\",\"ext\":\"ext-data\",\"imei\":\"\",\"client_only\":\"u1\"}",
                ext.getPath() + " " + ext.getBody().readUtf8());
        ApiService.logButtonClick("uuid1", "u1", 7, null);
        JSONObject click = body(server.takeRequest());
        assertEquals("uuid1|u1|7", click.getString("uuid") + "|" + click.getString("ext") + "|" + click.getInt("button_id"));
    }

    @Test
    public void uploadPhotoSendsMultipartAndNeedsContent() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), "photo-bytes".getBytes("UTF-8"));
        // status true with content makes the call succeed with that content as its data and show
        // the success toast.
        answer("{\"status\":true,\"content\":\"https://cdn.game.example/p.png\"}");
        Recorder<String> recorder = new Recorder<String>() {};
        ApiService.uploadPhoto("13800000000", photo, recorder);
        RecordedRequest request = server.takeRequest();
        String sent = request.getBody().readUtf8();
        // The multipart body carries the phone as a form field and the file under its temporary
        // name.
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(sent.contains("name=\"phone\"") && sent.contains("13800000000"));
        assertTrue(sent.contains("filename=\"" + photo.getName() + "\"") && sent.contains("photo-bytes"));
        await(() -> recorder.events.contains("success"));
        assertEquals("https://cdn.game.example/p.png", recorder.data);
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());

        // The next two uploads: status false with a code is reported through onResponse with the
        // code as its description, and status true without content ends in onError.
        answer("{\"status\":false,\"code\":\"E1\"}");
        answer("{\"status\":true}");
        ApiService.uploadPhoto("13800000000", photo, recorder);
        await(() -> recorder.events.contains("response false E1 {\"status\":false,\"code\":\"E1\"}"));
        ApiService.uploadPhoto("13800000000", photo, recorder);
        await(() -> recorder.events.contains("error 上传失败！"));
    }

    @Test
    public void statusDecidesBetweenSuccessAndError() throws Exception {
        String url = server.url("/r").toString();
        // Queued in order: the 500, then a refusal with a Description, then two successes whose
        // result object feeds the untyped and the typed callback.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        answer("{\"IsSuccess\":false,\"Description\":\"bad sign\"}");
        answer("{\"IsSuccess\":true,\"result\":{\"name\":\"gem\",\"count\":3}}");
        answer("{\"IsSuccess\":true,\"result\":{\"name\":\"gem\",\"count\":3}}");
        Recorder<JSONObject> failing = new Recorder<JSONObject>() {};
        HttpClient.get(url, failing);
        // A non-2xx status goes to onError with the status code added at the end.
        await(() -> failing.events.contains("error 访问服务器出错: 500"));
        HttpClient.get(url, failing);
        await(() -> failing.events.contains("error bad sign"));
        server.takeRequest();
        // The second request has sequence number 1, so the 500 did not cause an extra request
        // before the next call.
        assertEquals(1, server.takeRequest().getSequenceNumber());

        Recorder<JSONObject> json = new Recorder<JSONObject>() {};
        HttpClient.get(url, json);
        await(() -> json.data != null);
        assertEquals(3, ((JSONObject) json.data).getInt("count"));
        Recorder<Item> typed = new Recorder<Item>() {};
        HttpClient.get(url, typed);
        await(() -> typed.data != null);
        // For Item, the result object is mapped onto the class's fields.
        assertEquals("gem", ((Item) typed.data).name);
    }

    @Test
    public void unparsedBodyFailedConnectionAndProgressDialog() throws Exception {
        answer("not json");
        Recorder<JSONObject> recorder = new Recorder<JSONObject>() {};
        // With body parsing off, a body that is not JSON still counts as success, with an empty
        // description and an empty JSON object.
        recorder.setParseBody(false);
        HttpClient.get(server.url("/r").toString(), recorder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The request shows a progress dialog at once and dismisses it once the answer arrives.
        assertTrue(dialog instanceof android.app.ProgressDialog && dialog.isShowing());
        await(() -> recorder.events.contains("response true  {}"));
        assertFalse(dialog.isShowing());

        // With the server down, the failed connection reaches onError with the network failure
        // message.
        server.shutdown();
        HttpClient.get(server.url("/r").toString(), recorder);
        await(() -> recorder.events.contains("error 网络连接失败！"));
    }
}
