package com.welvivo.testing;

import static org.junit.Assert.fail;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Runs the server stand-in for one test and points the app at it through anhuiapp.server. */
public class ServerRule extends ExternalResource {

    public static final String SETTING = "anhuiapp.server";

    private File dataDir;
    private StubServer server;

    @Override
    protected void before() throws IOException {
        dataDir = Files.createTempDirectory("stub-server").toFile();
        server = new StubServer(0, dataDir);
        server.start();
        System.setProperty(SETTING, "http://127.0.0.1:" + server.port());
    }

    @Override
    protected void after() {
        // Lets the answers still on their way reach the screens of this test, not the next one.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            pause(20);
        }
        System.clearProperty(SETTING);
        server.stop();
    }

    /** The answer for a path such as "api/login". */
    public void serve(String path, String json) {
        File file = new File(dataDir, path.replaceAll("^/+", "") + ".json");
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public List<String> requests() {
        return server.requests();
    }

    /** The last logged request whose path contains the text, or null. */
    public String lastRequest(String pathPart) {
        List<String> all = server.requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            String line = all.get(i);
            String path = line.split(" ", 3)[1];
            if (path.contains(pathPart)) {
                return line;
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the condition holds with every request answered and its answer
     * handed to the main thread (so that a screen showing what it showed before the last request
     * doesn't pass for its answer); fails after 30 s.
     */
    public void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (server.unanswered() == 0 && condition.getAsBoolean()) {
                pause(50);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (server.unanswered() == 0 && condition.getAsBoolean()) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 30 s; requests: " + server.requests());
            }
            pause(20);
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
