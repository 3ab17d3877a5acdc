/*
 * Configures context propagation against the shared executor stored under proxykey36, then
 * publishes a managed executor under proxykey50. The executor key must already hold a value, so
 * the thread-pool step that stores it has to run first. The synthetic-bean runtime step later
 * reads proxykey50.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.concurrent.ExecutorService;

public class SmallRyeContextPropagationProcessor$build1300494616 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");
        deploy_0(context, $quarkus$createArray());
    }
    public void deploy_0(StartupContext context, Object[] array$) {
        SmallRyeContextPropagationRecorder recorder = new SmallRyeContextPropagationRecorder(
            );
        recorder.configureRuntime((ExecutorService)context.getValue("proxykey36"), (ShutdownContext)context.getValue("io.quarkus.runtime.ShutdownContext"));
        // This runs after configureRuntime on the same recorder instance, so the managed executor
        // is built only once runtime configuration has been applied to that recorder.
        context.putValue("proxykey50", recorder.initializeManagedExecutor((ExecutorService)context.getValue("proxykey36")));
    }

    // this will always return an array of size 0
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
