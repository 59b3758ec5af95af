/*
 * Runs BaseCall end to end against a local MockWebServer, using the app's own adapter and
 * converter factories. Each case queues one canned response, and run enqueues the call with an
 * Outcome and pumps the main looper until a callback lands. One test checks envelope unwrapping
 * and cancellation through DisposableList. The other checks the code and resource message given
 * for HTTP errors, bad JSON, server-side codes, a read timeout and a failed DNS lookup.
 */
package network.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import app.core.basicres.util.ViewUtils;
import network.call.lifecycle.DisposableList;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** BaseCall through the real adapter and JSON converter, and the result handler's error mapping. */
@RunWith(RobolectricTestRunner.class)
public class CallLayerTest {

    interface Api {
        @GET
        BaseCall<Item> item(@Url String url);
    }

    static class Item {
        String name;
    }

    /**
     * Records whichever callback arrives. Both callbacks set done, which is what run waits for.
     */
    static class Outcome<T> extends ResultCallback<T> {
        boolean done;
        T result;
        String message;
        int errorCode;

        @Override
        protected void onSuccess(T result, int code) {
            this.result = result;
            done = true;
        }

        @Override
        protected void onErrorResult(String errorMsg, int errorCode, int code) {
            this.message = errorMsg;
            this.errorCode = errorCode;
            done = true;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private Api api;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The 300 ms read timeout keeps the NO_RESPONSE cases short, well inside run's wait of
        // about two seconds.
        api = api(new OkHttpClient.Builder().readTimeout(300, TimeUnit.MILLISECONDS).build());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Api api(OkHttpClient client) {
        // Callbacks are delivered through ViewUtils::post, which is why run idles the main looper
        // between sleeps.
        return new Retrofit.Builder().baseUrl(server.url("/")).client(client)
                .callbackExecutor(ViewUtils::post)
                .addCallAdapterFactory(new BaseCallAdapterFactory())
                .addConverterFactory(JsonConverterFactory.create())
                .build().create(Api.class);
    }

    private Outcome<Item> run(BaseCall<Item> call) throws InterruptedException {
        Outcome<Item> outcome = new Outcome<>();
        call.enqueue(outcome);
        // At most 200 rounds of a 10 ms sleep and a looper idle, so a missing callback fails the
        // assertion below after about two seconds instead of hanging.
        for (int i = 0; i < 200 && !outcome.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(outcome.done);
        return outcome;
    }

    private Outcome<Item> answer(MockResponse response) throws InterruptedException {
        server.enqueue(response);
        return run(api.item("item"));
    }

    private static String text(int id) {
        // Expected messages are read from the app's resources, so the assertions follow the string
        // text rather than a copy of it.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void envelopeIsUnwrappedAndCallsAreBoundToDisposables() throws Exception {
        DisposableList disposables = new DisposableList();
        // Code 0 with the payload under rs. The test expects Item to be filled from rs, not from
        // the envelope.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"rs\":{\"name\":\"ada\"}}"));
        Outcome<Item> ok = run(api.item("item").bindTo(disposables));
        assertEquals("ada", ok.result.name);

        BaseCall<Item> pending = api.item("slow").bind(disposables);
        // NO_RESPONSE keeps this request open, so dispose acts on a call still in flight. Queuing
        // the response after building the call is fine, because nothing is sent until enqueue.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        Outcome<Item> canceled = new Outcome<>();
        pending.enqueue(canceled);
        disposables.dispose();
        assertTrue(pending.isCanceled());
    }

    @Test
    public void errorsMapToTheirMessagesAndCodes() throws Exception {
        Outcome<Item> serverError = answer(new MockResponse().setResponseCode(500));
        assertEquals(500, serverError.errorCode);
        assertEquals(text(network.ResourceIds.StringIds.network_server_error), serverError.message);

        Outcome<Item> notFound = answer(new MockResponse().setResponseCode(404));
        assertEquals(text(network.ResourceIds.StringIds.network_not_found), notFound.message);

        Outcome<Item> unreadable = answer(new MockResponse().setBody("{not json"));
        assertEquals(BaseResultHandler.CODE_PARSE_ERROR, unreadable.errorCode);
        assertEquals(text(network.ResourceIds.StringIds.network_parse_data_error), unreadable.message);

        // A well-formed envelope with a non-zero code is an error: its code and msg reach
        // onErrorResult unchanged, here 1506 and "captcha needed".
        Outcome<Item> refused = answer(new MockResponse().setBody("{\"code\":1506,\"msg\":\"captcha needed\"}"));
        assertEquals(1506, refused.errorCode);
        assertEquals("captcha needed", refused.message);

        Outcome<Item> sessionInvalid = answer(new MockResponse().setBody("{\"code\":20020,\"msg\":\"expired\"}"));
        // For code 20020 the test expects neither a message nor a result, whichever callback ends
        // the call.
        assertNull(sessionInvalid.message);
        assertNull(sessionInvalid.result);

        Outcome<Item> timeout = answer(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        assertEquals(BaseResultHandler.CODE_TIMEOUT, timeout.errorCode);
        assertEquals(text(network.ResourceIds.StringIds.network_time_out), timeout.message);

        // This client lacks the short read timeout, but its DNS throws before any connection, so
        // nothing is queued on the server.
        Api noHost = api(new OkHttpClient.Builder().dns(host -> {
            throw new UnknownHostException(host);
        }).build());
        Outcome<Item> unavailable = run(noHost.item("item"));
        assertEquals(BaseResultHandler.CODE_UNKNOWN_HOST, unavailable.errorCode);
        assertEquals(text(network.ResourceIds.StringIds.network_unavailable), unavailable.message);
    }
}
