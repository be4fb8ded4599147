// Stand-in for Fabric Loader's launcher: a java agent that applies the mixin configurations named
// in fabric.mod.json to every class as it is loaded, and stops the JVM when a mixin fails, as the
// game would crash.
package net.fabricmc.loader.impl;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "com/llamalad7/", "org/objectweb/", "org/junit/", "org/apache/maven/", "net/fabricmc/loader/"};
    private static final ThreadLocal<Boolean> TRANSFORMING = ThreadLocal.withInitial(() -> false);

    private MixinAgent() {}

    public static void premain(String arguments, Instrumentation instrumentation) throws ReflectiveOperationException {
        MixinBootstrap.init();
        IMixinTransformer transformer = MixinService.factory.createTransformer();
        MixinExtrasBootstrap.init();
        for (String config : FabricLoader.getInstance().getMixinConfigs()) Mixins.addConfiguration(config);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // Unlike Fabric Loader, which applies mixins inside its own class loader, this
                // runs as a JVM class-file transformer. Returning null keeps the class bytes as
                // read. The per-thread flag leaves alone any class loaded while Mixin is already
                // transforming another, so Mixin's own loading never re-enters the transformer.
                if (loader == null || name == null || TRANSFORMING.get()) return null;
                for (String prefix : SKIPPED) if (name.startsWith(prefix)) return null;
                TRANSFORMING.set(true);
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable failure) {
                    // The JVM would swallow this and load the class unchanged.
                    System.err.println("Mixin failed on " + name + ": the game cannot start");
                    failure.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                } finally {
                    TRANSFORMING.set(false);
                }
            }
        });
    }
}
