package host;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.neoforged.neoforge.common.ModConfigSpec;

/** The host's config files in config/ (under host.gameDir): read, corrected and written, then Loading; changed, Reloading. */
public final class Configs {

    private record Tracked(ModConfigSpec spec, File file, Consumer<Boolean> sendEvent, long[] lastModified) {
    }

    private static final List<Tracked> TRACKED = new ArrayList<>();

    private Configs() {
    }

    public static void track(ModConfigSpec spec, String fileName, Consumer<Boolean> sendEvent) {
        File file = new File(System.getProperty("host.gameDir", "."), "config/" + fileName);
        TRACKED.add(new Tracked(spec, file, sendEvent, new long[] {-1}));
    }

    static void loadAll() {
        TRACKED.forEach(tracked -> read(tracked, false));
    }

    static void reloadChanged() {
        TRACKED.stream().filter(t -> t.file.lastModified() != t.lastModified[0]).forEach(t -> read(t, true));
    }

    private static void read(Tracked tracked, boolean reload) {
        tracked.file.getParentFile().mkdirs();
        // kept open: the spec reads its values from it
        CommentedFileConfig config = CommentedFileConfig.builder(tracked.file, TomlFormat.instance()).preserveInsertionOrder().sync().build();
        config.load();
        if (tracked.spec.correct(config)) {
            config.save();
        }
        tracked.lastModified[0] = tracked.file.lastModified();
        tracked.sendEvent.accept(reload);
    }
}
