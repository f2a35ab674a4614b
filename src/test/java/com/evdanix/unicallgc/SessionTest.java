package com.evdanix.unicallgc;

import static org.junit.Assert.assertEquals;

import app.main.RoomResponse;
import app.main.WebSocketRtcClient;

import backend.BackendServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/** How Menu's session to the backend ends, how a full room is told, and how a reply frame carrying an error is taken. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SessionTest {

    /** Login.loggedIn is static: the next test class starts logged out. */
    @After
    public void logOut() {
        Login.loggedIn = false;
    }

    @Test
    public void serverByeClosesMenusSession() {
        Robolectric.buildActivity(Login.class).setup();
        Menu menu = TestSupport.loggedInMenu("acct-bye", "KAKAO");
        WebSocketRtcClient client = (WebSocketRtcClient) menu.signalingClient;
        try {
            BackendServer.stop();
            TestSupport.waitFor(() -> menu.signalingClient == null && client.state == WebSocketRtcClient.ConnectionState.CLOSED);
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void aReplyKeepsTheClientConnectedAndAnErrorFrameIsReported() throws InterruptedException {
        Robolectric.buildActivity(Login.class).setup();
        Login.loggedIn = false;
        WebSocketRtcClient client = (WebSocketRtcClient) TestSupport.loggedInMenu("acct-err", "KAKAO").signalingClient;
        TestSupport.waitFor(() -> Login.loggedIn);

        onHandler(client, () -> { });
        assertEquals(WebSocketRtcClient.ConnectionState.CONNECTED, client.state);
        onHandler(client, () -> client.onWebSocketMessage("{\"msg\":\"\",\"error\":\"unknown room\"}"));
        assertEquals(WebSocketRtcClient.ConnectionState.ERROR, client.state);
    }

    @Test
    public void aFullRoomIsToldOnTheScreen() {
        Robolectric.buildActivity(Login.class).setup();
        // The join reply comes on the request's own thread, as HttpRequest hands it on.
        new Thread(() -> new RoomResponse("join", null, null).handleResponse("{\"result\":\"FULL\"}")).start();
        TestSupport.waitFor(() -> "NO ROOM LEFT".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the task on the client's thread and waits until it and what it posted there have run. */
    private static void onHandler(WebSocketRtcClient client, Runnable task) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        client.handler.post(() -> {
            task.run();
            client.handler.post(done::countDown);
        });
        assertEquals(true, done.await(10, TimeUnit.SECONDS));
    }
}
