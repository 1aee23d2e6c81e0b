/*
 * Runs HttpClient2 requests against the ServerRule and checks what reaches the server, in which
 * order the callback hears start, success or failure and finish, and which text a failure carries.
 * Other tests call the static helpers directly: serverAddress, which rewrites a URL's origin from
 * a system property, and ApiSigner, which adds a time stamp and an MD5 sign when the user's
 * setting turns signing on. AppUtils.current holds the token and signing settings that requests
 * read.
 */
package com.welvivo.angelassistant.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.welvivo.angelassistant.bean.UserEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.utils.ApiSigner;
import com.welvivo.testing.ServerRule;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpClient2Test {

    @Rule
    public ServerRule server = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * AppUtils.current is static, and the tests change its token, sign flag and time difference. A
     * fresh UserEntity keeps one test's settings out of the next.
     */
    @After
    public void resetUser() {
        AppUtils.current = new UserEntity();
    }

    /** Collects what a callback hears, on the main thread. */
    private static class Recorder extends HttpCallback2 {
        /**
         * Each callback method appends its name, so the list shows both which callbacks ran and
         * their order, as in [start, success, finish].
         */
        final List<String> events = new ArrayList<String>();
        JSONObject json;
        Throwable error;

        Recorder(Context context, String url) {
            super(context, url, false);
        }

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onSuccess(JSONObject json) {
            events.add("success");
            this.json = json;
        }

        @Override
        public void onFailure(Throwable error) {
            events.add("failure");
            this.error = error;
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    }

    @Test
    public void aRequestToTheCodesAddressReachesTheStandInAndDeliversTheParsedAnswer() {
        server.serve("api/app/notice/queryUnredNotice",
                "{\"status\":{\"code\":\"0\",\"msg\":\"ok\"},\"data\":\"3\"}");
        String url = "http://203.0.113.10:8090/api/app/notice/queryUnredNotice?type=1";
        RequestParams params = new RequestParams();
        params.put("userId", 7L);
        params.put("name", "张三");
        AppUtils.current.setToken("tok");

        Recorder callback = new Recorder(context, url);
        new HttpClient2().request(context, url, params, callback);
        // Waits until finish is recorded, because the assertions need every callback to have run.
        server.idleUntil(() -> callback.events.contains("finish"));

        assertEquals("[start, success, finish]", callback.events.toString());
        assertEquals("3", callback.json.optString("data"));
        // The query type=1 stays in the URL, while the parameters go in the POST body in the order
        // they were put: the long 7 as "7" and the name UTF-8 percent-encoded.
        assertEquals("POST /api/app/notice/queryUnredNotice?type=1 userId=7&name=%E5%BC%A0%E4%B8%89",
                server.lastRequest("queryUnredNotice"));
    }

    @Test
    public void theServerSettingReplacesOnlySchemeHostAndPort() {
        // Only scheme, host and port are swapped for the property's value, so the doubled slash
        // and the query survive, and an empty path becomes "/" before the query. Once the property
        // is cleared, the URL comes back unchanged.
        String origin = System.getProperty(HttpClient2.SERVER_PROPERTY);
        assertEquals(origin + "//interfaces/patients/checkPa55w0rd.action?a=1&b=2",
                HttpClient2.serverAddress(
                        "http://203.0.113.1:8090//interfaces/patients/checkPa55w0rd.action?a=1&b=2"));
        assertEquals(origin + "/?q=1", HttpClient2.serverAddress("http://203.0.113.1:8090?q=1"));
        System.clearProperty(HttpClient2.SERVER_PROPERTY);
        assertEquals("http://203.0.113.1:8090/api/envs",
                HttpClient2.serverAddress("http://203.0.113.1:8090/api/envs"));
    }

    @Test
    public void getSendsTheParametersInTheQueryAndSignsThemWhenTheServerAsks() {
        server.serve("api/app/toDoList/listPage", "{\"status\":{\"code\":\"0\"}}");
        // With signing turned on, a GET carries the page parameter plus timeStamp and sign in its
        // query string.
        AppUtils.current.setApiUrlSignOpen("true");
        AppUtils.current.setToken("tok");
        RequestParams params = new RequestParams();
        params.put("page", 2);
        String url = "http://203.0.113.10:8090/api/app/toDoList/listPage";

        Recorder callback = new Recorder(context, url);
        new HttpClient2().get(context, url, params, callback);
        server.idleUntil(() -> callback.events.contains("finish"));

        String line = server.lastRequest("toDoList/listPage");
        assertTrue(line, line.startsWith("GET /api/app/toDoList/listPage?"));
        assertTrue(line, line.contains("page=2"));
        assertTrue(line, line.contains("timeStamp="));
        assertTrue(line, line.contains("sign="));
    }

    @Test
    public void theSignedTimeIsTheServersTime() {
        AppUtils.current.setApiUrlSignOpen("true");
        // A time difference of 3,600,000 ms is one hour. The stamp is taken before the check reads
        // the clock, so the 100,000 ms of slack lets it pass when the stamp is device time plus
        // the difference and the two clock reads are under 100 seconds apart.
        AppUtils.current.setTimeDiffer(3_600_000L);
        long stamp = Long.parseLong(ApiSigner.signParams("http://203.0.113.10:8090/api/envs",
                new HashMap<String, String>(), null).get(ApiSigner.TIMESTAMP_PARAM));
        assertTrue(stamp >= System.currentTimeMillis() + 3_500_000L);
    }

    @Test
    public void aValueWithAnEqualsSignIsSignedWhole() {
        // The pairs string is signed as given, so the second "=" in keyword's value is not split
        // off, and changing only b to c must fail verification.
        String sign = ApiSigner.buildSign("tok", "/api/app/search", "keyword=a=b");
        assertTrue(ApiSigner.verifySign(sign, "tok", "/api/app/search", "keyword=a=b", System.currentTimeMillis()));
        assertFalse(ApiSigner.verifySign(sign, "tok", "/api/app/search", "keyword=a=c", System.currentTimeMillis()));
    }

    @Test
    public void theSignIsTheWholeMd5OfThePathThePairsAndTheKey() {
        // MD5 of "/api/app/searchkeyword=9&token=tok&appKey=YOUR_APP_KEY", which starts with a zero
        assertEquals("07d5353e953e2dd75fb021f64d232690", ApiSigner.buildSign("tok", "/api/app/search", "keyword=9"));
    }

    @Test
    public void failuresCarryTheStatusAndTheTextForTheUser() {
        String url = "http://203.0.113.10:8090/api/nothing/here";

        // Nothing is served for this path, so all three posts fail with status 404. plain gets
        // HttpClient2's own text, custom's handler replaces it, and a handler returning null falls
        // back to the default text.
        Recorder plain = new Recorder(context, url);
        new HttpClient2().post(context, url, new RequestParams(), plain);
        Recorder custom = new Recorder(context, url);
        new ErrorHandler() {
            @Override
            public String handleError(Throwable error, String content) {
                return "自定义" + ((HttpClient2.StatusException) error).getStatusCode();
            }
        }.post(context, url, new RequestParams(), custom);
        Recorder defaults = new Recorder(context, url);
        new ErrorHandler() {
            @Override
            public String handleError(Throwable error, String content) {
                return null;
            }
        }.post(context, url, new RequestParams(), defaults);
        server.idleUntil(() -> plain.events.contains("finish")
                && custom.events.contains("finish") && defaults.events.contains("finish"));

        assertEquals("[start, failure, finish]", plain.events.toString());
        assertNull(plain.json);
        assertEquals(404, ((HttpClient2.StatusException) plain.error).getStatusCode());
        assertEquals("请求的地址不存在", plain.error.getMessage());
        assertEquals("自定义404", custom.error.getMessage());
        assertEquals("请求的地址不存在", defaults.error.getMessage());

        // errorMessage maps a failure to the user text: 401 to the login-expired text, 502 to the
        // server-error text, an unmapped status such as 400 to the generic text with the code in
        // brackets, and timeout and connection errors to their network texts.
        HttpClient2 client = new HttpClient2();
        assertEquals("登录已失效，请重新登录",
                client.errorMessage(new HttpClient2.StatusException(401, null), null));
        assertEquals("服务器异常，请稍后重试",
                client.errorMessage(new HttpClient2.StatusException(502, null), null));
        assertEquals("请求失败(400)",
                client.errorMessage(new HttpClient2.StatusException(400, null), null));
        assertEquals("网络连接超时，请稍后重试",
                client.errorMessage(new java.net.SocketTimeoutException(), null));
        assertEquals("请检查您的信息或网络连接!",
                client.errorMessage(new java.net.ConnectException(), null));
    }

    @Test
    public void anAnswerThatIsNoJsonObjectIsAFailure() {
        // A body that parses as a JSON array rather than an object goes to onFailure with the
        // data-processing text, not to onSuccess.
        server.serve("api/envs", "[1,2]");
        String url = "http://203.0.113.10:8090/api/envs";
        Recorder callback = new Recorder(context, url);
        new HttpClient2().post(url, callback);
        server.idleUntil(() -> callback.events.contains("finish"));

        assertEquals("[start, failure, finish]", callback.events.toString());
        assertEquals("处理数据发生异常, 请重试!", callback.error.getMessage());
    }

    @Test
    public void requestParamsKeepOrderDropNullsAndReplaceRepeatedNames() {
        RequestParams params = new RequestParams();
        // The null for a is dropped, and putting b again replaces its value while b stays first.
        // The & and = in c's value are percent-encoded, giving b=%E4%BA%8C&c=%26%3D.
        params.put("b", "x y");
        params.put("a", null);
        params.put("c", "&=");
        params.put("b", "二");
        assertEquals("b=%E4%BA%8C&c=%26%3D", params.toString());
    }
}
