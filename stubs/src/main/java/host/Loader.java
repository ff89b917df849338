package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;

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

/**
 * The stand-in mod loaders. The setting host.loader (fabric, neoforge or forge) chooses the one that
 * runs, host.dist (server or client) its side. Each finds the mod through its own metadata file, makes
 * it as that loader does, has its configs loaded, and sends it the server's events through its own API.
 */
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

    /** The loader that started the mod, or null when none did. */
    public static Loader running() {
        return running;
    }

    public static Dist dist() {
        return "client".equals(System.getProperty("host.dist")) ? Dist.CLIENT : Dist.DEDICATED_SERVER;
    }

    /** Fabric's installed mods: this one, and Forge Config API Port when host.forgeconfigapiport is true. */
    public static boolean isModLoaded(String id) {
        return id.equals("forgeconfigapiport") ? Boolean.getBoolean("host.forgeconfigapiport")
                : FABRIC.fabricMetadata().get("id").getAsString().equals(id);
    }

    /** The mods list's config button: the screen that the mod's registered factory makes, or null. */
    public static Screen openConfigScreen(String modId) {
        ModContainer container = CONTAINERS.get(modId);
        return container == null ? null : container.getCustomExtension(IConfigScreenFactory.class)
                .map(factory -> factory.createScreen(container, new Screen())).orElse(null);
    }

    /** Makes the mod as this loader does, then loads the configs it registered. */
    public void start() throws ReflectiveOperationException, IOException {
        running = this;
        if (this == FABRIC) {
            for (var entry : fabricMetadata().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance()).onInitialize();
            }
        }
        for (Class<?> modClass : this == FABRIC ? List.<Class<?>>of()
                : annotatedClasses(this == FORGE ? net.minecraftforge.fml.common.Mod.class : Mod.class)) {
            if (this == FORGE) {
                new FMLJavaModLoadingContext(new ForgeBus());
                modClass.getConstructor().newInstance();
                continue;
            }
            Mod mod = modClass.getAnnotation(Mod.class);
            if (Arrays.asList(mod.dist()).contains(dist())) {
                ModContainer container = CONTAINERS.computeIfAbsent(mod.value(),
                        id -> new ModContainer(id, BusBuilder.builder().build()));
                Constructor<?> constructor = modClass.getConstructors()[0];
                constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                        .map(type -> type == IEventBus.class ? container.getEventBus() : container).toArray());
            }
        }
        Configs.loadAll();
    }

    /** Called by the server at the start and at the end of each tick. */
    public void serverTick(MinecraftServer server, boolean end) {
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

    /** The Mixin configs that the metadata names. */
    List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        if (this == FABRIC) {
            fabricMetadata().getAsJsonArray("mixins").forEach(e -> configs.add(e.getAsString()));
        } else {
            try (var in = new InputStreamReader(metadataUrl().openStream())) {
                new TomlParser().parse(in).<List<Config>>get("mixins").forEach(c -> configs.add(c.get("config")));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return configs;
    }

    private URL metadataUrl() {
        return ClassLoader.getSystemResource(metadata);
    }

    private JsonObject fabricMetadata() {
        try (var in = new InputStreamReader(metadataUrl().openStream())) {
            return new JsonParser().parse(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The classes beside the metadata file that carry the annotation, read without loading the others. */
    private List<Class<?>> annotatedClasses(Class<?> annotation) throws IOException, ClassNotFoundException {
        Path root = Path.of(metadataUrl().getPath());
        for (String ignored : metadata.split("/")) {
            root = root.getParent();
        }
        String descriptor = "L" + annotation.getName().replace('.', '/') + ";";
        List<Class<?>> classes = new ArrayList<>();
        for (Path file : Files.walk(root).filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
            ClassNode node = new ClassNode();
            new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
            if (node.visibleAnnotations != null && node.visibleAnnotations.stream().anyMatch(a -> a.desc.equals(descriptor))) {
                classes.add(Class.forName(node.name.replace('/', '.')));
            }
        }
        return classes;
    }
}
