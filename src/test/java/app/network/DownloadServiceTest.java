/*
 * Runs DownloadService.downloadFile against two local servers: a stub file server that serves
 * guide.mp4, and a plain JDK HttpServer that sends its bytes slowly. The first test stops the
 * download from inside the progress callback. It expects the observable to end with an IOException
 * and no value, no file left on disk, and no log entry starting "downloadEffectSuccess" under the
 * "Answers" tag. The second test expects a response spread over 21 seconds to complete with the
 * file's canonical path and all 21 bytes. Each server is stopped in a finally block, so its port
 * is freed even when an assertion fails.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import io.reactivex.observers.TestObserver;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import magi.stub.StubServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric routes android.util.Log into ShadowLog, which the first test reads back by tag.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void stoppedDownloadFailsAndIsNotLoggedAsSuccess() throws Exception {
        // start(0) binds a free port, and server.url() reports it, so parallel runs don't clash.
        StubServer server = new StubServer(new File("../stubs/server/data")).start(0);
        File file = new File(folder.getRoot(), "guide.mp4");
        try {
            TestObserver<String> result = DownloadService.INSTANCE.downloadFile(server.url() + "files/guide.mp4", file,
                    (read, length, done) -> {
                        // stopDownload runs from the first progress report onward, so the transfer
                        // is stopped before it can finish; the three callback arguments are
                        // ignored.
                        DownloadService.INSTANCE.stopDownload();
                        return Unit.INSTANCE;
                    }).test();
            // awaitTerminalEvent returns false if neither completion nor error arrives within 10
            // s, so a stop that hangs fails here instead of blocking the suite.
            assertTrue(result.awaitTerminalEvent(10, TimeUnit.SECONDS));
            result.assertNoValues().assertError(IOException.class);
            assertFalse(file.exists());
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
                // Passing item.msg as the assertion message shows the offending entry if a success
                // line was logged.
                assertFalse(item.msg, item.msg.startsWith("downloadEffectSuccess"));
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void aSlowDownloadThatKeepsComingIsNotCutOff() throws Exception {
        // A byte a second for 21 s: no wait nears the 20 s timeouts, but the whole download is longer.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            // The declared length of 21 matches the 21 single bytes written below, so the body is
            // complete only after the last write.
            exchange.sendResponseHeaders(200, 21);
            try (OutputStream body = exchange.getResponseBody()) {
                for (int i = 0; i < 21; i++) {
                    // Sleeping before each write keeps every gap at 1 s, well inside the timeouts,
                    // while the whole transfer takes about 21 s.
                    Thread.sleep(1000);
                    body.write('x');
                    body.flush();
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the handler thread still sees it after the loop
                // ends early.
                Thread.currentThread().interrupt();
            }
        });
        slow.start();
        File file = new File(folder.getRoot(), "slow.mp4");
        try {
            // A null progress callback is passed here, so the download runs with no listener at
            // all.
            TestObserver<String> result = DownloadService.INSTANCE.downloadFile(
                    "http://127.0.0.1:" + slow.getAddress().getPort() + "/files/slow.mp4", file, null).test();
            // 40 s leaves headroom over the roughly 21 s the server needs.
            assertTrue(result.awaitTerminalEvent(40, TimeUnit.SECONDS));
            result.assertNoErrors().assertValue(file.getCanonicalPath());
            assertEquals(21, file.length());
        } finally {
            slow.stop(0);
        }
    }
}
