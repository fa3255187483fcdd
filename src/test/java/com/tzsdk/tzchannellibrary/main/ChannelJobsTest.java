/*
 * Drives the channel SDK manager's jobs through the game WebView's postMessage bridge. It checks
 * what reaches WySDK's static fields and what goes back to the page as ChannelSDK javascript:
 * URLs. Each test starts with an agreed, logged-in activity. tearDown resets the paying flag and
 * the recorded pay info, since they are static and would carry into the next test. postMessage
 * wraps a type and raw JSON param into a bridge message and drains the looper.
 */
package com.tzsdk.tzchannellibrary.main;

import static com.ralvenor.huanling.activity.GameTestSupport.callBridge;
import static com.ralvenor.huanling.activity.GameTestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.hlxxz.nmdld.R;
import com.ralvenor.huanling.activity.GameTestSupport;
import com.ralvenor.huanling.activity.WebViewActivity;
import com.wanyugame.sdk.api.WySDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The channel jobs, as the game page and WebViewActivity drive them through the WySDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    /**
     * Eleven pay fields, all strings, in the order asserted against lastPayInfo below.
     */
    private static final String PAY_PARAM = "{\"ServerId\":\"s1\",\"ServerName\":\"Server 1\",\"Subject\":\"60 gems\",\"SubjectId\":\"g60\","
            + "\"RoleId\":\"r9\",\"RoleLevel\":\"12\",\"RoleName\":\"Hero\",\"CpBillNo\":\"cp-1001\",\"OrderAmount\":\"6.00\",\"Uid\":\"u7\",\"ExtraInfo\":\"x\"}";

    private WebViewActivity activity;
    private WebView webView;

    @Before
    public void setUp() {
        activity = GameTestSupport.startAndAgree();
        webView = activity.findViewById(R.id.webview);
    }

    @After
    public void tearDown() {
        WySDK.setPaying(false);
        WySDK.lastPayInfo = null;
    }

    private String lastUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private void postMessage(String type, String param) throws Exception {
        callBridge(webView, "postMessage", "{\"type\":\"" + type + "\",\"param\":" + param + "}");
        idle();
    }

    private void pay(String payParam) throws Exception {
        // JSONObject.quote turns the pay JSON into an escaped string, so pay_param arrives as text
        // nested under url in a type 1 actionPayFun message, and the channel side must parse it
        // again.
        postMessage("actionPayFun", "{\"type\":1,\"url\":{\"pay_param\":" + org.json.JSONObject.quote(payParam) + "}}");
    }

    @Test
    public void loginFailureBeforeInitShowsTheSdkMessage() {
        // Clearing the application makes login fail as if the SDK were never initialised; the
        // failure text is expected as a toast.
        WySDK.application = null;
        ChannelSdkManager.getInstance().login(activity);
        idle();
        assertEquals("WySDK is not initialised", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payIsAnsweredUnpaidThenPaidWhenTheStandInPays() throws Exception {
        // With paying off, the request still reaches WySDK (lastPayInfo is filled) but is answered
        // 1003 "unpaid"; with paying on, the answer is 200.
        pay(PAY_PARAM);
        assertEquals("javascript:ChannelSDK.payResponse('{\"code\":1003,\"mgs\":\"unpaid\"}')", lastUrl());
        // Subject maps to item and SubjectId to itemId; the other fields keep their names.
        assertEquals("s1|Server 1|60 gems|g60|r9|12|Hero|cp-1001|6.00|u7|x", String.join("|", WySDK.lastPayInfo.serverId,
                WySDK.lastPayInfo.serverName, WySDK.lastPayInfo.item, WySDK.lastPayInfo.itemId, WySDK.lastPayInfo.roleId,
                WySDK.lastPayInfo.roleLevel, WySDK.lastPayInfo.roleName, WySDK.lastPayInfo.cpBillNo,
                WySDK.lastPayInfo.orderAmount, WySDK.lastPayInfo.uid, WySDK.lastPayInfo.extraInfo));

        WySDK.setPaying(true);
        pay(PAY_PARAM);
        assertEquals("javascript:ChannelSDK.payResponse('{\"code\":200,\"mgs\":\"\"}')", lastUrl());
    }

    @Test
    public void payParamThatIsNotJsonStartsNoPaymentAndFails() throws Exception {
        // A pay_param that does not parse must not reach WySDK, and the page still gets a 1003
        // answer.
        pay("not json");
        assertNull(WySDK.lastPayInfo);
        assertTrue(lastUrl().startsWith("javascript:ChannelSDK.payResponse('{\"code\":1003,"));
    }

    @Test
    public void switchAccountLogsOutTellsThePageAndLogsInAgain() throws Exception {
        String firstToken = WySDK.user.getToken();
        callBridge(webView, "postMessage", "{\"type\":\"switchAccount\"}");
        // runOneTask runs only the first posted task, so the switchAccount notice is visible
        // before the relogin replaces the last URL; idle() then runs the rest.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("javascript:ChannelSDK.switchAccount()", lastUrl());
        idle();
        String token = Uri.parse(lastUrl()).getQueryParameter("accountName");
        // After the relogin the game page is loaded again with the new user's token, which must
        // differ from the first one.
        assertEquals(WySDK.user.getToken(), token);
        assertNotEquals(firstToken, token);
    }

    @Test
    public void roleReportsReachTheSdkAndSdkInfoIsKept() throws Exception {
        postMessage("reportRoleInfo", "{\"ServerId\":\"s1\",\"ServerName\":\"Server 1\",\"RoleId\":\"r9\",\"RoleName\":\"Hero\",\"RoleLevel\":12}");
        // RoleLevel sent as a number (12) and as a string ("13") both end up as an int in slot 4
        // of lastRole.
        assertArrayEquals(new Object[]{"s1", "Server 1", "r9", "Hero", 12}, WySDK.lastRole);
        postMessage("roleUpgrade", "{\"ServerId\":\"s1\",\"ServerName\":\"Server 1\",\"RoleId\":\"r9\",\"RoleName\":\"Hero\",\"RoleLevel\":\"13\"}");
        assertEquals(13, WySDK.lastRole[4]);
        postMessage("sdkInfo", "{\"ver\":\"2\"}");
        // sdkInfo keeps its param as the raw JSON text.
        assertEquals("{\"ver\":\"2\"}", ChannelSdkManager.getInstance().getSdkInfo());
    }

    @Test
    public void backKeyExitsThroughTheChannel() {
        // Back is expected to finish the activity with no further step driven by the test.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
