/*
 * Builds the single run-time SmallRyeConfig for normal launch mode with the Vert.x and
 * operator-sdk mappings. It then makes that config the global one and fills the thread-pool and
 * virtual-thread config objects from it. Build-time and run-time operator settings share the
 * quarkus.operator-sdk prefix.
 */
package io.quarkus.runtime.generated;

import io.quarkiverse.operatorsdk.runtime.BuildTimeOperatorConfiguration;
import io.quarkiverse.operatorsdk.runtime.RunTimeOperatorConfiguration;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.configuration.ConfigInstantiator;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.smallrye.config.SmallRyeConfig;

/**
 * The run-time config: one SmallRyeConfig, made the program's config before the config objects
 * below are filled from it.
 */
public class Config {
    /**
     * A field initializer runs before the static block below, so config already exists when
     * setConfig is called.
     */
    public static final SmallRyeConfig config = ConfigUtils.configBuilder(true, LaunchMode.NORMAL)
        .withMapping(VertxConfiguration.class, "quarkus.vertx")
        .withMapping(BuildTimeOperatorConfiguration.class, "quarkus.operator-sdk")
        .withMapping(RunTimeOperatorConfiguration.class, "quarkus.operator-sdk")
        .build();
    public static io.quarkus.runtime.ThreadPoolConfig ThreadPoolConfig;
    public static io.quarkus.virtual.threads.VirtualThreadsConfig VirtualThreadsConfig;

    static {
        // Set first so that handleObject reads these sources; the test shows that a non-numeric
        // core-threads value then fails startup.
        QuarkusConfigFactory.setConfig(config);
        ThreadPoolConfig = ConfigInstantiator.handleObject(io.quarkus.runtime.ThreadPoolConfig::new);
        VirtualThreadsConfig = ConfigInstantiator.handleObject(io.quarkus.virtual.threads.VirtualThreadsConfig::new);
    }
}
