// Stand-in for Fabric Loader's Mixin bootstrap: a java agent that starts the real Mixin library and applies the mod's mixins to loading classes.
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Java agent standing in for Fabric Loader's Mixin part: boots the real Mixin with {@link MixinStandinService},
 * adds the mod's config, enters the DEFAULT phase and passes every loaded class through the Mixin transformer.
 * Usage: -javaagent:target/me-war-1.0.0-agent.jar[=other.mixins.json]
 */
public final class MixinAgent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/asm/", "com/google/", "standin/Mixin"};

    private MixinAgent() {}

    public static void premain(String args, Instrumentation inst) throws ReflectiveOperationException {
        if (System.getProperty("mixin.service") == null) System.setProperty("mixin.service", MixinStandinService.class.getName());
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
        Mixins.addConfiguration(args == null || args.isBlank() ? "me-war.mixins.json" : args.trim());
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        if (MixinStandinService.transformer == null) throw new IllegalStateException("Mixin offered no transformer factory");
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || redefined != null) return null;
                for (String prefix : SKIPPED) if (name.startsWith(prefix)) return null;
                String dotted = name.replace('/', '.');
                try {
                    byte[] out = MixinStandinService.transformer.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) { // the JVM would swallow it silently: show it, load the class untransformed
                    System.err.println("[me-war mixin agent] transforming " + dotted + " failed: " + t);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
