/*
 * Starts the program once before all tests, with thread-pool and Vert.x settings given as system
 * properties. Each test then reads startup-context entries and synthetic beans from that one
 * running instance, and stop runs in @AfterAll after all of them. The last test starts a separate
 * JVM, because Config is built once per class load and a bad setting can't be tried in this one.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.fabric8.kubernetes.api.model.Pod;
import io.netty.channel.EventLoopGroup;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.jackson.runtime.JacksonSupport;
import io.quarkus.runtime.BlockingOperationControl;
import io.smallrye.context.SmallRyeContextManagerProvider;
import io.vertx.core.Vertx;
import io.vertx.core.impl.VertxInternal;
import io.vertx.core.impl.VertxThread;
import io.vertx.ext.web.Router;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.stream.StreamSupport;

import org.jboss.threads.EnhancedQueueExecutor;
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
        // Set before ApplicationImpl is first used below, because loading it builds Config, which
        // reads these properties only then.
        System.setProperty("quarkus.thread-pool.core-threads", "3");
        System.setProperty("quarkus.thread-pool.prefill", "true");
        System.setProperty("quarkus.thread-pool.max-threads", "7");
        System.setProperty("quarkus.vertx.event-loops-pool-size", "2");
        application = new ApplicationImpl();
        // runTimeEntriesGiveWhatTheStepsMade expects these two arguments back from a bean.
        application.start(new String[] { "a", "b" });
    }

    @AfterAll
    static void stopShutsDownWorkerPoolAndVertx() {
        // Both handles are taken before stop, so their state can be checked after it.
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

    static Object bean(String id) {
        // Looks up the provider by bean id and calls it with a null argument.
        return ArcRecorder.syntheticBeanProviders.get(id).apply(null);
    }

    @Test
    void workerPoolFollowsThreadPoolSettings() {
        EnhancedQueueExecutor pool = (EnhancedQueueExecutor) workerPool();
        // core-threads 3 and max-threads 7 give these sizes; prefill true makes all 3 core threads
        // exist right after start, and they are counted below by the executor-thread- prefix.
        assertEquals(3, pool.getPoolSize());
        assertEquals(7, pool.getMaximumPoolSize());
        assertEquals(3, Thread.getAllStackTraces().keySet().stream()
            .filter(t -> t instanceof VertxThread && t.getName().startsWith("executor-thread-")).count());
    }

    @Test
    void contextManagerRunsOnWorkerPool() {
        // The default executor must be the worker pool instance itself.
        assertSame(workerPool(), SmallRyeContextManagerProvider.instance().getContextManager().getDefaultExecutorService());
    }

    @Test
    void vertxFollowsEventLoopSettingAndGivesItsGroups() {
        VertxInternal vertx = (VertxInternal) vertx();
        // event-loops-pool-size 2 yields exactly 2 loops, and both supplier entries must return
        // Vert.x's own groups.
        assertEquals(2, StreamSupport.stream(vertx.getEventLoopGroup().spliterator(), false).count());
        assertSame(vertx.getEventLoopGroup(), ((Supplier<?>) value("proxykey44")).get());
        assertSame(vertx.getAcceptorEventLoopGroup(), ((Supplier<?>) value("proxykey45")).get());
    }

    @Test
    void blockingIsRefusedOnEventLoopAndAllowedOnWorker() throws Exception {
        CompletableFuture<Boolean> onEventLoop = new CompletableFuture<>();
        // runOnContext runs the check on an event-loop thread, where blocking must be refused; the
        // worker-pool check below must find it allowed.
        vertx().runOnContext(v -> onEventLoop.complete(BlockingOperationControl.isBlockingAllowed()));
        assertFalse(onEventLoop.get(10, TimeUnit.SECONDS));
        assertTrue(workerPool().submit(BlockingOperationControl::isBlockingAllowed).get(10, TimeUnit.SECONDS));
    }

    @Test
    void staticEntriesHoldKubernetesResourcesAndJackson() {
        // Holds the Kubernetes resource classes whose names the static block collected through
        // ServiceLoader.
        List<Class<?>> resources = Arrays.asList((Class<?>[]) bean("java_lang_Object_25204435b0ee64bbb251581924d36f7be6de1024"));
        assertTrue(resources.contains(Pod.class));
        assertInstanceOf(JacksonSupport.class, bean("io_quarkus_jackson_runtime_JacksonSupport_56c398dc3fd5ab91aef6017dac718758e82b45da"));
    }

    @Test
    void runTimeEntriesGiveWhatTheStepsMade() throws Exception {
        assertArrayEquals(new String[] { "a", "b" }, (String[]) bean("java_lang_Object_b49eef409da9bd88621c260e1a58c4aaaa2f771a"));
        assertSame(vertx(), bean("io_vertx_core_Vertx_74affa450965de1cd6a7217ce7ce0dbad2c16185"));
        assertSame(workerPool(), bean("java_util_concurrent_ScheduledExecutorService_1b99e1c346b34659814e428c17b35c11784b2a51"));
        assertSame(((VertxInternal) vertx()).getEventLoopGroup(), bean("io_netty_channel_EventLoopGroup_67c518110073b27accf75cf9340a9d4b218043d8"));
        assertSame(((VertxInternal) vertx()).getAcceptorEventLoopGroup(), bean("io_netty_channel_EventLoopGroup_06abb04b8d3bf6733527a55687d18606021e7fd3"));
        Router router = (Router) bean("io_vertx_ext_web_Router_c4b5b978284772a5145c279f1fc79bbfdf406675");
        // The Mutiny router must wrap the very router returned by the bean above.
        assertSame(router, ((io.vertx.mutiny.ext.web.Router) bean("io_vertx_mutiny_ext_web_Router_699a59409fb0af34fca1a238b17f88f025b00790")).getDelegate());
        ExecutorService virtualThreads = (ExecutorService) bean("java_util_concurrent_ExecutorService_5c890da2586422cd5c2dcc05d69bab75eda938b4");
        CompletableFuture<String> thread = new CompletableFuture<>();
        // The task reaches the virtual-thread executor from an event-loop context and must run on
        // a thread named like the worker pool's.
        vertx().runOnContext(v -> virtualThreads.execute(() -> thread.complete(Thread.currentThread().getName())));
        assertTrue(thread.get(10, TimeUnit.SECONDS).startsWith("executor-thread-"));
    }

    @Test
    void badSettingFailsTheStartNamingIt() throws Exception {
        // Runs GeneratedMain with the current java command and class path; stderr is merged into
        // stdout, so the error text ends up in output.
        Process process = new ProcessBuilder(ProcessHandle.current().info().command().orElseThrow(),
            "-Dquarkus.thread-pool.core-threads=abc", "-cp", System.getProperty("java.class.path"),
            GeneratedMain.class.getName()).redirectErrorStream(true).start();
        // Reading to end of stream lasts until the child closes its output, so the wait below
        // normally returns at once.
        String output = new String(process.getInputStream().readAllBytes());
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        // A non-numeric core-threads value must end startup with a non-zero exit and output that
        // names the property.
        assertNotEquals(0, process.exitValue());
        assertTrue(output.contains("quarkus.thread-pool.core-threads"), output);
    }
}
