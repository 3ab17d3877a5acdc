/*
 * Starts and stops the operator-service program over one shared StartupContext in two phases. The
 * static block runs once when the class loads and stores thread factories, the virtual-thread
 * supplier, Kubernetes resource names and Jackson support under string keys. doStart reads entries
 * that earlier steps left, adds the router and operator configuration entries, and runs the
 * runtime synthetic-bean step last. Each key must be written before any line that reads it.
 */
package io.quarkus.runner;

import io.fabric8.kubernetes.api.model.KubernetesResource;
import io.quarkiverse.operatorsdk.runtime.BuildTimeConfigurationService;
import io.quarkiverse.operatorsdk.runtime.BuildTimeOperatorConfiguration;
import io.quarkiverse.operatorsdk.runtime.CRDGenerationInfo;
import io.quarkiverse.operatorsdk.runtime.CRDInfos;
import io.quarkiverse.operatorsdk.runtime.ConfigurationServiceRecorder;
import io.quarkiverse.operatorsdk.runtime.RunTimeOperatorConfiguration;
import io.quarkiverse.operatorsdk.runtime.Version;
import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.deployment.steps.SmallRyeContextPropagationProcessor$build1300494616;
import io.quarkus.deployment.steps.SyntheticBeansProcessor$initRuntime975230615;
import io.quarkus.deployment.steps.SyntheticBeansProcessor$initStatic1190120725;
import io.quarkus.deployment.steps.ThreadPoolSetup$createExecutor2117483448;
import io.quarkus.deployment.steps.VertxCoreProcessor$build1754895780;
import io.quarkus.deployment.steps.VertxCoreProcessor$ioThreadDetector1463825589;
import io.quarkus.jackson.runtime.JacksonSupportRecorder;
import io.quarkus.kubernetes.client.runtime.KubernetesSerializationRecorder;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.BlockingOperationRecorder;
import io.quarkus.runtime.IOThreadDetector;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.virtual.threads.VirtualThreadsRecorder;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.microprofile.context.spi.ContextManagerExtension;
import org.eclipse.microprofile.context.spi.ThreadContextProvider;

/**
 * Runs the steps in the order their Javadocs state, and fills beforehand the context values
 * that the other steps of Quarkus's startup would write.
 */
public class ApplicationImpl extends Application {
    /**
     * Static so the class initializer and doStart share one context; package-private so the test
     * can read its keys directly.
     */
    static final StartupContext STARTUP_CONTEXT = new StartupContext();

    static {
        Timing.staticInitStarted(false);
        StartupContext context = STARTUP_CONTEXT;
        new VertxCoreProcessor$ioThreadDetector1463825589().deploy(context);
        // Expects proxykey7 to hold an IOThreadDetector by now; once it is installed, blocking is
        // refused on event-loop threads and allowed on worker threads, as the test checks.
        new BlockingOperationRecorder().control(List.of((IOThreadDetector) context.getValue("proxykey7")));
        // ServiceLoader instantiates each ThreadContextProvider and ContextManagerExtension on the
        // class path and hands both lists to context propagation.
        new SmallRyeContextPropagationRecorder().configureStaticInit(
            ServiceLoader.load(ThreadContextProvider.class).stream().map(ServiceLoader.Provider::get).toList(),
            ServiceLoader.load(ContextManagerExtension.class).stream().map(ServiceLoader.Provider::get).toList());
        VertxCoreRecorder vertxCore = new VertxCoreRecorder();
        context.putValue("proxykey11", vertxCore.createThreadFactory(LaunchMode.NORMAL));
        context.putValue("proxykey9", vertxCore.executionContextHandler(false));
        VirtualThreadsRecorder virtualThreads = new VirtualThreadsRecorder();
        // First use of Config here, so loading Config and building the program's config happens at
        // this line if it has not happened already.
        virtualThreads.setupVirtualThreads(Config.VirtualThreadsConfig, (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"), LaunchMode.NORMAL);
        context.putValue("proxykey17", virtualThreads.getCurrentSupplier());
        // Provider.type loads each KubernetesResource class without instantiating it; only the
        // class names are passed on, and the test expects Pod among the resulting bean's classes.
        context.putValue("proxykey58", new KubernetesSerializationRecorder().initKubernetesResources(
            ServiceLoader.load(KubernetesResource.class).stream().map(p -> p.type().getName()).toArray(String[]::new)));
        context.putValue("proxykey64", new JacksonSupportRecorder().supplier(Optional.empty()));
        new SyntheticBeansProcessor$initStatic1190120725().deploy(context);
    }

    public ApplicationImpl() {
        super(false);
    }

    @Override
    protected void doStart(String[] args) {
        StartupContext context = STARTUP_CONTEXT;
        // Stored before any step runs; the test passes {"a", "b"} and gets the same array back
        // from a runtime bean.
        context.setCommandLineArguments(args);
        new ThreadPoolSetup$createExecutor2117483448().deploy(context);
        new SmallRyeContextPropagationProcessor$build1300494616().deploy(context);
        new VertxCoreProcessor$build1754895780().deploy(context);
        VertxHttpRecorder http = new VertxHttpRecorder(null, null, null, null);
        // Casts proxykey43 to a Supplier, which the test uses to reach Vert.x, so this must follow
        // the steps above; the router is stored under proxykey54.
        context.putValue("proxykey54", http.initializeRouter((Supplier) context.getValue("proxykey43")));
        // Reads proxykey54 from the line above; the test checks that this Mutiny router's delegate
        // is that same router.
        context.putValue("proxykey55", http.createMutinyRouter((RuntimeValue) context.getValue("proxykey54")));
        BuildTimeOperatorConfiguration operator = Config.config.getConfigMapping(BuildTimeOperatorConfiguration.class, "quarkus.operator-sdk");
        // CRD apply falls back to false when unset; the CRDInfos, Set.of() and Map.of() passed
        // here start empty.
        context.putValue("proxykey72", new ConfigurationServiceRecorder().configurationServiceSupplier(
            new BuildTimeConfigurationService(Version.loadFromProperties(),
                new CRDGenerationInfo(operator.crd().apply().orElse(false), operator.crd().validate(), new CRDInfos(), Set.of()),
                operator.startOperator(), operator.closeClientOnStop(), operator.stopOnInformerErrorDuringStartup(),
                operator.enableSSA(), operator.activateLeaderElectionForProfiles()),
            Map.of(), Config.config.getConfigMapping(RunTimeOperatorConfiguration.class, "quarkus.operator-sdk")));
        // Runs after every putValue above, so its beans can return the arguments, Vert.x, routers
        // and executors already stored.
        new SyntheticBeansProcessor$initRuntime975230615().deploy(context);
        Timing.printStartupTime(getName(), "1.0.0-SNAPSHOT", "3.15.1", "cdi, jackson, kubernetes-client, operator-sdk, smallrye-context-propagation, vertx, vertx-http, virtual-threads",
            Config.config.getProfiles(), false, false);
    }

    @Override
    protected void doStop() {
        // The test checks that afterwards the worker pool is shut down and the Vert.x event loops
        // are shutting down.
        STARTUP_CONTEXT.close();
    }

    @Override
    public String getName() {
        return "operator-service";
    }
}
