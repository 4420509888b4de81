// Stand-in for NeoForge's mod loader: once per JVM it reads the mod's META-INF/neoforge.mods.toml, applies the
// @Inject(at = @At("RETURN")) handlers of the mixins its mixin config lists, and constructs the mod's @Mod class.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class ModLoader {
    private static final ClassLoader LOADER = ModLoader.class.getClassLoader();
    /** "target class#method" to the handlers woven in at its return. */
    private static final Map<String, List<Handler>> AT_RETURN = new HashMap<>();
    private static boolean loaded;

    private record Handler(Object mixin, Method method) {}

    private ModLoader() {}

    /** Points FMLPaths at the game folder; the first call also loads the mod. */
    public static synchronized void load(Path gameDir) {
        FMLPaths.setGameDir(gameDir);
        if (loaded) return;
        loaded = true;
        // Only the first mods.toml on the class path is read; NeoForge scans the mods folder and
        // class path for every mod file.
        URL modsToml = LOADER.getResource("META-INF/neoforge.mods.toml");
        try (InputStream toml = modsToml.openStream()) {
            Config metadata = new TomlParser().parse(toml);
            for (Config mixins : metadata.<List<Config>>getOrElse("mixins", List.of())) applyMixins(mixins.get("config"));
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            for (Config mod : metadata.<List<Config>>get("mods")) construct(root, mod.get("modId"));
        } catch (Exception e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
    }

    private static void applyMixins(String configName) throws Exception {
        JsonObject config = JsonParser.parseReader(new InputStreamReader(LOADER.getResourceAsStream(configName))).getAsJsonObject();
        for (JsonElement name : config.getAsJsonArray("mixins")) {
            Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString(), true, LOADER);
            Object instance = instantiate(mixin);
            List<String> targets = targets(mixin);
            for (Method method : mixin.getDeclaredMethods()) {
                Inject inject = method.getAnnotation(Inject.class);
                // Only RETURN injections are kept; Mixin also supports HEAD, TAIL, INVOKE and
                // more, and other mixin features such as @Shadow or @Overwrite are not applied
                // here.
                if (inject == null || Arrays.stream(inject.at()).map(At::value).noneMatch("RETURN"::equals)) continue;
                method.setAccessible(true);
                for (String target : targets) {
                    for (String targetMethod : inject.method()) {
                        String key = target + "#" + targetMethod.split("\\(")[0];
                        AT_RETURN.computeIfAbsent(key, k -> new ArrayList<>()).add(new Handler(instance, method));
                    }
                }
            }
        }
    }

    /** The classes named by @Mixin, which is kept in the class file only, so it is read with ASM. */
    private static List<String> targets(Class<?> mixin) throws Exception {
        List<String> targets = new ArrayList<>();
        try (InputStream bytes = LOADER.getResourceAsStream(Type.getInternalName(mixin) + ".class")) {
            new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (!descriptor.equals("Lorg/spongepowered/asm/mixin/Mixin;")) return null;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitArray(String name) { return name.equals("value") ? this : null; }

                        @Override
                        public void visit(String name, Object value) {
                            if (value instanceof Type type) targets.add(type.getClassName());
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        return targets;
    }

    /** A mixin is abstract: its handlers run on an instance of a bare subclass defined here. */
    private static Object instantiate(Class<?> mixin) throws Exception {
        String superName = Type.getInternalName(mixin);
        ClassWriter writer = new ClassWriter(0);
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, superName + "$Woven", null, superName, null);
        MethodVisitor init = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        init.visitVarInsn(Opcodes.ALOAD, 0);
        init.visitMethodInsn(Opcodes.INVOKESPECIAL, superName, "<init>", "()V", false);
        init.visitInsn(Opcodes.RETURN);
        init.visitMaxs(1, 1);
        init.visitEnd();
        writer.visitEnd();
        Class<?> woven = MethodHandles.privateLookupIn(mixin, MethodHandles.lookup()).defineClass(writer.toByteArray());
        return woven.getDeclaredConstructor().newInstance();
    }

    private static void construct(Path root, String modId) throws Exception {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                // Only a no-argument constructor is used; NeoForge can also pass the mod event
                // bus, container and dist.
                Mod mod = Class.forName(name, false, LOADER).getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    Class.forName(name, true, LOADER).getDeclaredConstructor().newInstance();
                    return;
                }
            }
        }
        throw new IllegalStateException("No @Mod class for " + modId);
    }

    /** What woven code does at a method's return: each handler gets the arguments and the result. */
    public static <R> R atReturn(Object target, String method, R result, Object... args) {
        // The callback is made non-cancellable whatever the @Inject's cancellable setting, which
        // Mixin would honour.
        CallbackInfoReturnable<R> callback = new CallbackInfoReturnable<>(method, false, result);
        Object[] withCallback = Arrays.copyOf(args, args.length + 1);
        withCallback[args.length] = callback;
        // Handlers are found by the runtime class name, so an instance of a subclass of the target
        // gets none; Mixin weaves into the target class itself, whose code subclasses inherit
        // unless they override it.
        for (Handler handler : AT_RETURN.getOrDefault(target.getClass().getName() + "#" + method, List.of())) {
            try {
                handler.method().invoke(handler.mixin(), withCallback);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return callback.getReturnValue();
    }
}
