/*
 * Creates the Vert.x instance from the quarkus.vertx configuration mapping and the shared
 * executor, then publishes it along with two event-loop group suppliers. These go under
 * proxykey43, proxykey44 and proxykey45, which the synthetic-bean runtime step turns into the
 * Vertx and EventLoopGroup beans. This step must therefore run after the executor is stored under
 * proxykey36 and before that runtime step.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.smallrye.config.SmallRyeConfig;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxCoreProcessor$build1754895780 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.build");
        deploy_0(context, $quarkus$createArray());
    }
    public void deploy_0(StartupContext context, Object[] array$) {
        VertxCoreRecorder recorder = new VertxCoreRecorder(
            );
        // The mapping is read from the global config, which must be a SmallRyeConfig for this cast
        // to succeed.
        VertxConfiguration vertxConfiguration = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(VertxConfiguration.class, "quarkus.vertx");
        // This list is passed empty, so no customizers are applied when Vert.x is configured.
        ArrayList customizers = new ArrayList();
        context.putValue("proxykey43", recorder.configureVertx(vertxConfiguration, Config.ThreadPoolConfig, LaunchMode.NORMAL, (ShutdownContext)context.getValue("io.quarkus.runtime.ShutdownContext"), customizers, (ExecutorService)context.getValue("proxykey36")));
        context.putValue("proxykey44", recorder.mainSupplier());
        context.putValue("proxykey45", recorder.bossSupplier());
    }

    // this will always return an array of size 0
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
