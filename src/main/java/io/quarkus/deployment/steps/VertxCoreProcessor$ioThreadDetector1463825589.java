/*
 * Stores the recorder's detector under proxykey7 in the startup context, where later steps can
 * read it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$ioThreadDetector1463825589 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.ioThreadDetector");
        deploy_0(context, $quarkus$createArray());
    }
    public void deploy_0(StartupContext context, Object[] array$) {
        // The recorder takes no arguments and this step reads no earlier context values, so it
        // does not depend on any of the other steps shown here.
        VertxCoreRecorder recorder = new VertxCoreRecorder(
            );
        context.putValue("proxykey7", recorder.detector());
    }

    // this will always return an array of size 0
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
