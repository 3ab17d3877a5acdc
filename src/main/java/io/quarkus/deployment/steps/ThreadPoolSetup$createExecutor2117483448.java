/*
 * Builds the main executor from the thread-pool configuration and stores it under proxykey36. The
 * Vert.x, context-propagation and synthetic-bean runtime steps read that key, so this step has to
 * run before them.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

import java.util.concurrent.ThreadFactory;

import org.jboss.threads.ContextHandler;

public class ThreadPoolSetup$createExecutor2117483448 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ThreadPoolSetup.createExecutor");
        deploy_0(context, $quarkus$createArray());
    }
    public void deploy_0(StartupContext context, Object[] array$) {
        ExecutorRecorder recorder = new ExecutorRecorder(
            Config.ThreadPoolConfig);
        // The thread factory (proxykey11) and the context handler (proxykey9) must already be in
        // the context. The launch mode is fixed to NORMAL.
        context.putValue("proxykey36", recorder.setupRunTime((ShutdownContext)context.getValue("io.quarkus.runtime.ShutdownContext"), LaunchMode.NORMAL, (ThreadFactory)context.getValue("proxykey11"), (ContextHandler)context.getValue("proxykey9")));
    }

    // this will always return an array of size 0
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
