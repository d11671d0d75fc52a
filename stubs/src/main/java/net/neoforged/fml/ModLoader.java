// Stand-in for FML's mod loading (not a class of the real API): finds each mod by its
// META-INF/neoforge.mods.toml (on the class path, and each folder in the game directory's mods/,
// whose classes are the stand-in's own), builds its mod bus, constructs its @Mod class, registers its
// @EventBusSubscriber classes and runs the start-up events in the host's order.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.InputStreamReader;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static boolean loaded;
    /** Each mod file's root (a folder or a jar), by the id of its first mod. */
    private static final Map<String, Path> MOD_FILES = new LinkedHashMap<>();

    private ModLoader() {}

    public static synchronized void load(Dist dist) {
        if (loaded) return;
        loaded = true;
        FMLEnvironment.dist = dist;
        Bootstrap.bootStrap();
        NeoForgeRegistries.ATTACHMENT_TYPES.key();
        try {
            Enumeration<URL> tomls = ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
            while (tomls.hasMoreElements()) {
                loadMods(tomls.nextElement(), dist, null);
            }
            Path modsDir = FMLPaths.GAMEDIR.get().resolve("mods");
            if (Files.isDirectory(modsDir)) {
                Path standIn = Path.of(ModLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                try (Stream<Path> folders = Files.list(modsDir)) {
                    for (Path toml : folders.sorted().map(folder -> folder.resolve("META-INF/neoforge.mods.toml")).filter(Files::isRegularFile).toList()) {
                        loadMods(toml.toUri().toURL(), dist, standIn);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Mod loading failed", e);
        }

        for (MappedRegistry<?> registry : BuiltInRegistries.all()) {
            postToMods(new RegisterEvent(registry));
            registry.freeze();
        }
        Path configDir = FMLPaths.CONFIGDIR.get();
        for (ModContainer container : ModList.get().getSortedMods()) {
            // Every config type, SERVER included, is read from the config folder at start-up;
            // NeoForge reads SERVER configs per world, from its serverconfig folder, when a server
            // starts.
            container.getConfigs().forEach(config -> config.load(configDir));
        }
        postToMods(new FMLCommonSetupEvent());
        postToMods(new RegisterPayloadHandlersEvent());
        postToMods(new RegisterCapabilitiesEvent());
        if (dist.isClient()) {
            postToMods(new FMLClientSetupEvent());
            postToMods(new RegisterMenuScreensEvent());
            postToMods(new RegisterKeyMappingsEvent());
            postToMods(new EntityRenderersEvent.RegisterRenderers());
            net.minecraft.client.Minecraft.getInstance().getModelManager().bake();
            net.minecraft.client.Minecraft.getInstance().getLanguageManager().onResourceManagerReload(net.minecraft.client.Minecraft.getInstance().getResourceManager());
        }
    }

    /** Posts a mod-bus event to every mod's bus, in load order. */
    public static <T extends Event & IModBusEvent> T postToMods(T event) {
        for (ModContainer container : ModList.get().getSortedMods()) container.getEventBus().post(event);
        return event;
    }

    /** Loads the mods of one mods.toml, their classes those beside it or, given, those of classRoot. */
    private static void loadMods(URL toml, Dist dist, Path classRoot) throws Exception {
        Config info;
        try (var reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
            info = new TomlParser().parse(reader);
        }
        String url = toml.toString();
        String root = url.substring(0, url.length() - "META-INF/neoforge.mods.toml".length());
        Path location = root.startsWith("jar:") ? Path.of(URI.create(root.substring(4, root.length() - 2))) : Path.of(URI.create(root));
        List<String> classes = classNames(classRoot != null ? classRoot : location);
        List<Config> mods = info.get("mods");
        MOD_FILES.put(mods.get(0).get("modId"), location);
        for (Config mod : mods) {
            String modId = mod.get("modId");
            IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            ModContainer container = new ModContainer(modId, bus);
            container.setDisplayName(mod.getOrElse("displayName", modId));
            ModList.get().add(container);
            List<Class<?>> subscribers = new ArrayList<>();
            Class<?> entry = null;
            for (String name : classes) {
                Class<?> type = Class.forName(name, false, ModLoader.class.getClassLoader());
                Mod modAnnotation = type.getAnnotation(Mod.class);
                if (modAnnotation != null && modAnnotation.value().equals(modId) && Arrays.asList(modAnnotation.dist()).contains(dist)) entry = type;
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId)) && Arrays.asList(subscriber.value()).contains(dist)) subscribers.add(type);
            }
            if (entry != null) construct(entry, container);
            for (Class<?> subscriber : subscribers) registerSubscriber(subscriber, bus);
        }
    }

    private static void construct(Class<?> entry, ModContainer container) throws Exception {
        Constructor<?> constructor = entry.getDeclaredConstructors()[0];
        Object[] args = Arrays.stream(constructor.getParameterTypes()).map(type -> {
            if (type == IEventBus.class) return container.getEventBus();
            if (type == ModContainer.class) return container;
            if (type == Dist.class) return FMLEnvironment.dist;
            throw new IllegalStateException("Unsupported @Mod constructor parameter " + type);
        }).toArray();
        constructor.setAccessible(true);
        constructor.newInstance(args);
    }

    @SuppressWarnings("unchecked")
    private static void registerSubscriber(Class<?> type, IEventBus modBus) throws Exception {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || !Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1) continue;
            Class<? extends Event> eventType = (Class<? extends Event>) method.getParameterTypes()[0];
            method.setAccessible(true);
            MethodHandle handle = MethodHandles.lookup().unreflect(method);
            // The bus follows the event type, and the annotation's bus() is ignored; NeoForge
            // registers the class on the bus that bus() names.
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            Consumer<Event> listener = event -> {
                try {
                    handle.invoke(event);
                } catch (RuntimeException | Error e) {
                    throw e;
                } catch (Throwable e) {
                    throw new IllegalStateException(e);
                }
            };
            bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), (Class<Event>) eventType, listener);
        }
    }

    /** The mod files found, each as its first mod's id and its root folder or jar. */
    public static Map<String, Path> modFiles() { return Collections.unmodifiableMap(MOD_FILES); }

    /** The names of all the mod files' classes, in load order (for the plugin lookups of JEI and Jade). */
    public static List<String> modClassNames() {
        List<String> names = new ArrayList<>();
        try {
            for (Path root : MOD_FILES.values()) names.addAll(classNames(root));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list the mods' classes", e);
        }
        return names;
    }

    /** The classes that lie beside the mods.toml, in a folder or a jar. */
    private static List<String> classNames(Path root) throws Exception {
        List<String> names = new ArrayList<>();
        if (!Files.isDirectory(root)) {
            try (var file = new java.util.jar.JarFile(root.toFile())) {
                file.stream().map(java.util.zip.ZipEntry::getName).filter(n -> n.endsWith(".class") && !n.contains("module-info"))
                        .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
            }
        } else {
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                    String relative = root.relativize(p).toString();
                    names.add(relative.substring(0, relative.length() - 6).replace(java.io.File.separatorChar, '.'));
                });
            }
        }
        Collections.sort(names);
        return names;
    }
}
