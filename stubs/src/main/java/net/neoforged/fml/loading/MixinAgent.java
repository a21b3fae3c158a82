// Stand-in for the mod loader's Mixin bootstrap: a Java agent that boots Mixin and MixinExtras, adds the mixin
// configs named by every META-INF/neoforge.mods.toml on the class path (client side) and hands each loaded
// application class to Mixin's transformer. Writes only to stderr (stdout may be a test runner's channel).
package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class MixinAgent {

    /** Each transformed class's name and the mixins that Mixin merged into it, read from its @MixinMerged marks. */
    public static final Map<String, Set<String>> APPLIED = new ConcurrentHashMap<>();

    private static final Pattern CONFIG = Pattern.compile("^\\s*config\\s*=\\s*\"([^\"]+)\"");
    private static final String[] SKIPPED = {"org/spongepowered/", "org/objectweb/", "com/llamalad7/",
            "net/neoforged/fml/loading/MixinAgent", "net/neoforged/fml/loading/MixinService"};

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        // The side is fixed to client here, whereas the mod loader sets it from the distribution
        // it launches, so on this path a config's server-only mixin list is never applied.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Enumeration<URL> tomls = ClassLoader.getSystemResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(tomls.nextElement().openStream(), StandardCharsets.UTF_8))) {
                boolean inMixins = false;
                for (String line; (line = reader.readLine()) != null; ) {
                    if (line.trim().startsWith("[")) inMixins = line.trim().equals("[[mixins]]");
                    Matcher m = CONFIG.matcher(line);
                    if (inMixins && m.find()) Mixins.addConfiguration(m.group(1));
                }
            }
        }
        MixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.transformerFactory.createTransformer();
        com.llamalad7.mixinextras.MixinExtrasBootstrap.init();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || loader == null || loader == ClassLoader.getPlatformClassLoader()) return null;
                for (String prefix : SKIPPED) if (name.startsWith(prefix)) return null;
                try {
                    byte[] result = transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                    if (result == bytes) return null;
                    recordApplied(name.replace('/', '.'), result);
                    return result;
                } catch (Throwable t) {
                    System.err.println("Mixin failed to transform " + name);
                    t.printStackTrace();
                    return new byte[1];
                }
            }
        });
    }

    private static void recordApplied(String name, byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
        for (MethodNode method : node.methods) {
            for (var list : java.util.Arrays.asList(method.visibleAnnotations, method.invisibleAnnotations)) {
                if (list == null) continue;
                for (AnnotationNode a : list) {
                    if (a.desc.equals("Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;")) {
                        APPLIED.computeIfAbsent(name, n -> new TreeSet<>()).add((String) a.values.get(a.values.indexOf("mixin") + 1));
                    }
                }
            }
        }
    }
}
