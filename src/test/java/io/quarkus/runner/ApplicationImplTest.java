package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.channel.EventLoopGroup;
import io.quarkus.runtime.BlockingOperationControl;
import io.smallrye.context.SmallRyeContextManagerProvider;
import io.vertx.core.Vertx;
import io.vertx.core.impl.VertxInternal;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the program once, the way Quarkus.run does, with settings given as system properties.
 */
class ApplicationImplTest {
    static ApplicationImpl application;

    @BeforeAll
    static void start() {
        System.setProperty("quarkus.thread-pool.core-threads", "3");
        System.setProperty("quarkus.thread-pool.prefill", "true");
        System.setProperty("quarkus.thread-pool.max-threads", "7");
        System.setProperty("quarkus.vertx.event-loops-pool-size", "2");
        application = new ApplicationImpl();
        application.start(new String[] { "a", "b" });
    }

    @AfterAll
    static void stopShutsDownWorkerPoolAndVertx() {
        ExecutorService pool = workerPool();
        EventLoopGroup eventLoops = ((VertxInternal) vertx()).getEventLoopGroup();
        application.stop();
        assertTrue(pool.isShutdown());
        assertTrue(eventLoops.isShuttingDown());
    }

    static Object value(String key) {
        return ApplicationImpl.STARTUP_CONTEXT.getValue(key);
    }

    static ExecutorService workerPool() {
        return (ExecutorService) value("proxykey36");
    }

    static Vertx vertx() {
        return ((Supplier<Vertx>) value("proxykey43")).get();
    }

    @Test
    void contextManagerRunsOnWorkerPool() {
        assertSame(workerPool(), SmallRyeContextManagerProvider.instance().getContextManager().getDefaultExecutorService());
    }

    @Test
    void vertxFollowsEventLoopSettingAndGivesItsGroups() {
        VertxInternal vertx = (VertxInternal) vertx();
        assertEquals(2, StreamSupport.stream(vertx.getEventLoopGroup().spliterator(), false).count());
        assertSame(vertx.getEventLoopGroup(), ((Supplier<?>) value("proxykey44")).get());
        assertSame(vertx.getAcceptorEventLoopGroup(), ((Supplier<?>) value("proxykey45")).get());
    }

    @Test
    void blockingIsRefusedOnEventLoopAndAllowedOnWorker() throws Exception {
        CompletableFuture<Boolean> onEventLoop = new CompletableFuture<>();
        vertx().runOnContext(v -> onEventLoop.complete(BlockingOperationControl.isBlockingAllowed()));
        assertFalse(onEventLoop.get(10, TimeUnit.SECONDS));
        assertTrue(workerPool().submit(BlockingOperationControl::isBlockingAllowed).get(10, TimeUnit.SECONDS));
    }

    @Test
    void badSettingFailsTheStartNamingIt() throws Exception {
        Process process = new ProcessBuilder(ProcessHandle.current().info().command().orElseThrow(),
            "-Dquarkus.thread-pool.core-threads=abc", "-cp", System.getProperty("java.class.path"),
            GeneratedMain.class.getName()).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        assertNotEquals(0, process.exitValue());
        assertTrue(output.contains("quarkus.thread-pool.core-threads"), output);
    }
}
