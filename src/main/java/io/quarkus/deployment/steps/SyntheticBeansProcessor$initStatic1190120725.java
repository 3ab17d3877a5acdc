/*
 * Wraps two values from the startup context into bean-creating functions and registers them, keyed
 * by bean identifier, as static-init synthetic beans. The values are a RuntimeValue from
 * proxykey58 and a Supplier from proxykey64 for the JacksonSupport entry. Each function is stored
 * in the context under its own key and read back into the map, so the putValue calls must come
 * first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.function.Supplier;

public class SyntheticBeansProcessor$initStatic1190120725 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initStatic");
        deploy_0(context, $quarkus$createArray());
    }
    public void deploy_0(StartupContext context, Object[] array$) {
        ArcRecorder recorder = new ArcRecorder(
            );
        context.putValue("proxykey76", recorder.createFunction((RuntimeValue)context.getValue("proxykey58")));
        context.putValue("proxykey77", recorder.createFunction((Supplier)context.getValue("proxykey64")));
        HashMap beans = new HashMap();
        beans.put("java_lang_Object_25204435b0ee64bbb251581924d36f7be6de1024", context.getValue("proxykey76"));
        beans.put("io_quarkus_jackson_runtime_JacksonSupport_56c398dc3fd5ab91aef6017dac718758e82b45da", context.getValue("proxykey77"));
        recorder.initStaticSupplierBeans(beans);
    }

    // this will always return an array of size 0
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
