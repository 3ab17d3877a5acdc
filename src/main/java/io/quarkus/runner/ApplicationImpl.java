package io.quarkus.runner;

import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.deployment.steps.SmallRyeContextPropagationProcessor$build1300494616;
import io.quarkus.deployment.steps.SyntheticBeansProcessor$initRuntime975230615;
import io.quarkus.deployment.steps.SyntheticBeansProcessor$initStatic1190120725;
import io.quarkus.deployment.steps.ThreadPoolSetup$createExecutor2117483448;
import io.quarkus.deployment.steps.VertxCoreProcessor$build1754895780;
import io.quarkus.deployment.steps.VertxCoreProcessor$ioThreadDetector1463825589;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.BlockingOperationRecorder;
import io.quarkus.runtime.IOThreadDetector;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.List;
import java.util.ServiceLoader;

import org.eclipse.microprofile.context.spi.ContextManagerExtension;
import org.eclipse.microprofile.context.spi.ThreadContextProvider;

/**
 * Runs the steps in the order their Javadocs state.
 */
public class ApplicationImpl extends Application {
    static final StartupContext STARTUP_CONTEXT = new StartupContext();

    static {
        Timing.staticInitStarted(false);
        StartupContext context = STARTUP_CONTEXT;
        new VertxCoreProcessor$ioThreadDetector1463825589().deploy(context);
        new BlockingOperationRecorder().control(List.of((IOThreadDetector) context.getValue("proxykey7")));
        new SmallRyeContextPropagationRecorder().configureStaticInit(
            ServiceLoader.load(ThreadContextProvider.class).stream().map(ServiceLoader.Provider::get).toList(),
            ServiceLoader.load(ContextManagerExtension.class).stream().map(ServiceLoader.Provider::get).toList());
        new SyntheticBeansProcessor$initStatic1190120725().deploy(context);
    }

    public ApplicationImpl() {
        super(false);
    }

    @Override
    protected void doStart(String[] args) {
        StartupContext context = STARTUP_CONTEXT;
        context.setCommandLineArguments(args);
        new ThreadPoolSetup$createExecutor2117483448().deploy(context);
        new SmallRyeContextPropagationProcessor$build1300494616().deploy(context);
        new VertxCoreProcessor$build1754895780().deploy(context);
        new SyntheticBeansProcessor$initRuntime975230615().deploy(context);
        Timing.printStartupTime(getName(), "1.0.0-SNAPSHOT", "3.15.1", "cdi, jackson, kubernetes-client, operator-sdk, smallrye-context-propagation, vertx, vertx-http, virtual-threads",
            Config.config.getProfiles(), false, false);
    }

    @Override
    protected void doStop() {
        STARTUP_CONTEXT.close();
    }

    @Override
    public String getName() {
        return "operator-service";
    }
}
