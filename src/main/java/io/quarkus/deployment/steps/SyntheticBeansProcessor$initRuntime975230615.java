/*
 * Wraps ten values already in the startup context into bean-creating functions and hands them,
 * keyed by bean identifier, to the recorder as runtime synthetic beans. The values come from
 * earlier steps: the executor (proxykey36), the Vert.x instance and event-loop suppliers
 * (proxykey43, 44, 45), the managed executor (proxykey50) and others, plus the raw command-line
 * arguments. Each wrapped function is stored back in the context under a new key, and the map then
 * reads it from there, so all the putValue calls must stay ahead of the map.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.function.Supplier;

public class SyntheticBeansProcessor$initRuntime975230615 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initRuntime");
        deploy_0(context, $quarkus$createArray());
    }
    public void deploy_0(StartupContext context, Object[] array$) {
        ArcRecorder recorder = new ArcRecorder(
            );
        // Each value arrives as a Supplier or a RuntimeValue, depending on how its producing step
        // stored it. The cast must match that type, or a ClassCastException is thrown at startup.
        context.putValue("proxykey75", recorder.createFunction((Supplier)context.getValue("proxykey17")));
        context.putValue("proxykey78", recorder.createFunction((Supplier)context.getValue("io.quarkus.runtime.StartupContext.raw-command-line-args")));
        // Unlike its neighbours, this value is not cast. The executor from proxykey36 is passed as
        // a plain Object and becomes the value for the ScheduledExecutorService entry below.
        context.putValue("proxykey79", recorder.createFunction(context.getValue("proxykey36")));
        context.putValue("proxykey80", recorder.createFunction((Supplier)context.getValue("proxykey43")));
        context.putValue("proxykey81", recorder.createFunction((Supplier)context.getValue("proxykey45")));
        context.putValue("proxykey82", recorder.createFunction((Supplier)context.getValue("proxykey44")));
        context.putValue("proxykey83", recorder.createFunction((Supplier)context.getValue("proxykey50")));
        context.putValue("proxykey84", recorder.createFunction((RuntimeValue)context.getValue("proxykey54")));
        context.putValue("proxykey85", recorder.createFunction((RuntimeValue)context.getValue("proxykey55")));
        context.putValue("proxykey86", recorder.createFunction((Supplier)context.getValue("proxykey72")));
        // Each entry fetches again, by key, the function stored just above. For example, the
        // ExecutorService entry reads proxykey75, which wraps the Supplier from proxykey17.
        HashMap beans = new HashMap();
        beans.put("io_netty_channel_EventLoopGroup_06abb04b8d3bf6733527a55687d18606021e7fd3", context.getValue("proxykey81"));
        beans.put("io_smallrye_context_SmallRyeManagedExecutor_c8a6ee336643116a9fee059a268fd28fbb8024a8", context.getValue("proxykey83"));
        beans.put("io_netty_channel_EventLoopGroup_67c518110073b27accf75cf9340a9d4b218043d8", context.getValue("proxykey82"));
        beans.put("java_lang_Object_b49eef409da9bd88621c260e1a58c4aaaa2f771a", context.getValue("proxykey78"));
        beans.put("java_util_concurrent_ScheduledExecutorService_1b99e1c346b34659814e428c17b35c11784b2a51", context.getValue("proxykey79"));
        beans.put("io_vertx_ext_web_Router_c4b5b978284772a5145c279f1fc79bbfdf406675", context.getValue("proxykey84"));
        beans.put("java_util_concurrent_ExecutorService_5c890da2586422cd5c2dcc05d69bab75eda938b4", context.getValue("proxykey75"));
        beans.put("io_quarkiverse_operatorsdk_runtime_QuarkusConfigurationService_77538e441026d3a1c0cc6f90dad684ecd10721f4", context.getValue("proxykey86"));
        beans.put("io_vertx_mutiny_ext_web_Router_699a59409fb0af34fca1a238b17f88f025b00790", context.getValue("proxykey85"));
        beans.put("io_vertx_core_Vertx_74affa450965de1cd6a7217ce7ce0dbad2c16185", context.getValue("proxykey80"));
        recorder.initRuntimeSupplierBeans(beans);
    }

    // this will always return an array of size 0
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
