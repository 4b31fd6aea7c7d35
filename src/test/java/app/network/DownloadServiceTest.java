package app.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.reactivex.observers.TestObserver;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import magi.stub.StubServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void stoppedDownloadFailsAndIsNotLoggedAsSuccess() throws Exception {
        StubServer server = new StubServer(new File("../stubs/server/data")).start(0);
        File file = new File(folder.getRoot(), "guide.mp4");
        try {
            TestObserver<String> result = DownloadService.INSTANCE.downloadFile(server.url() + "files/guide.mp4", file,
                    (read, length, done) -> {
                        DownloadService.INSTANCE.stopDownload();
                        return Unit.INSTANCE;
                    }).test();
            assertTrue(result.awaitTerminalEvent(10, TimeUnit.SECONDS));
            result.assertNoValues().assertError(IOException.class);
            assertFalse(file.exists());
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
                assertFalse(item.msg, item.msg.startsWith("downloadEffectSuccess"));
            }
        } finally {
            server.stop();
        }
    }
}
