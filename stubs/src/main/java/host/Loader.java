package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** The stand-in loaders (setting host.loader; host.dist): each finds and makes the mod, then sends it events, as that loader does. */
public enum Loader {

    FABRIC("fabric.mod.json"),
    NEOFORGE("META-INF/neoforge.mods.toml"),
    FORGE("META-INF/mods.toml");

    private static Loader running;
    private static final Map<String, ModContainer> CONTAINERS = new HashMap<>();

    private final String metadata;

    Loader(String metadata) {
        this.metadata = metadata;
    }

    public static Loader current() {
        return valueOf(System.getProperty("host.loader", "fabric").toUpperCase(Locale.ROOT));
    }

    public static Loader running() {
        return running;
    }

    /**
     * Knows only the id in fabric.mod.json, whichever loader runs, plus forgeconfigapiport when
     * the host.forgeconfigapiport property is true. Real loaders answer for every loaded mod.
     */
    public static boolean isModLoaded(String id) {
        return id.equals("forgeconfigapiport") ? Boolean.getBoolean("host.forgeconfigapiport")
                : FABRIC.fabricMetadata().get("id").getAsString().equals(id);
    }

    /** The mods list's config button: the screen from the mod's registered factory, or null. */
    public static Screen openConfigScreen(String modId) {
        ModContainer mod = CONTAINERS.get(modId);
        return mod == null ? null : mod.getCustomExtension(IConfigScreenFactory.class)
                .map(factory -> factory.createScreen(mod, new Screen())).orElse(null);
    }

    public void start() throws ReflectiveOperationException, IOException {
        running = this;
        Dist dist = "client".equals(System.getProperty("host.dist")) ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        if (this == FABRIC) {
            // Runs only main entrypoints, whatever host.dist says; Fabric also runs the client or
            // server entrypoints for the running side.
            for (var entry : fabricMetadata().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance()).onInitialize();
            }
        } else if (this == FORGE) {
            for (Class<?> modClass : annotatedClasses(net.minecraftforge.fml.common.Mod.class)) {
                new FMLJavaModLoadingContext(new ForgeBus());
                modClass.getConstructor().newInstance();
            }
        } else {
            for (Class<?> modClass : annotatedClasses(Mod.class)) {
                Mod mod = modClass.getAnnotation(Mod.class);
                if (Arrays.asList(mod.dist()).contains(dist)) {
                    ModContainer container = CONTAINERS.computeIfAbsent(mod.value(),
                            id -> new ModContainer(id, BusBuilder.builder().build()));
                    Constructor<?> constructor = modClass.getConstructors()[0];
                    // Each IEventBus parameter gets the mod bus and every other parameter gets the
                    // container. NeoForge also fills a Dist parameter with the running side.
                    constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                            .map(type -> type == IEventBus.class ? container.getEventBus() : container).toArray());
                }
            }
        }
        Configs.loadAll();
    }

    public void serverTick(MinecraftServer server, boolean end) {
        // At the start of a tick this only reloads changed configs, so Fabric's START_SERVER_TICK
        // and NeoForge's ServerTickEvent.Pre are never fired. Forge gets both phases.
        if (!end) {
            Configs.reloadChanged();
        } else if (this == FABRIC) {
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        } else if (this == NEOFORGE) {
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
        }
        if (this == FORGE) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(end ? TickEvent.Phase.END : TickEvent.Phase.START));
        }
    }

    public void serverStopped(MinecraftServer server) {
        switch (this) {
            case FABRIC -> ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
            case NEOFORGE -> NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
            case FORGE -> MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.server.ServerStoppedEvent());
        }
    }

    List<String> mixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
        if (this == FABRIC) {
            fabricMetadata().getAsJsonArray("mixins").forEach(e -> configs.add(e.getAsString()));
        } else {
            try (Reader in = metadataReader()) {
                new TomlParser().parse(in).<List<Config>>get("mixins").forEach(c -> configs.add(c.get("config")));
            }
        }
        return configs;
    }

    private Reader metadataReader() throws IOException {
        return new InputStreamReader(ClassLoader.getSystemResource(metadata).openStream());
    }

    private JsonObject fabricMetadata() {
        try (Reader in = metadataReader()) {
            return new JsonParser().parse(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The classes beside the metadata file with the annotation; no others are loaded. */
    private List<Class<?>> annotatedClasses(Class<? extends Annotation> annotation) throws IOException, ClassNotFoundException {
        Path root = Path.of(ClassLoader.getSystemResource(metadata).getPath().replace(metadata, ""));
        List<Class<?>> classes = new ArrayList<>();
        // Finds mod classes only in the directory that holds the metadata file, whereas loaders
        // scan each mod file.
        for (Path file : Files.walk(root).filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
            String name = root.relativize(file).toString().replace(".class", "").replace('/', '.');
            if (new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(annotation.getName().replace('.', '/'))
                    && Class.forName(name).isAnnotationPresent(annotation)) {
                classes.add(Class.forName(name));
            }
        }
        return classes;
    }
}
