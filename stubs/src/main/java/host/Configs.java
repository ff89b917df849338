package host;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The host's config tracker, shared by the three loaders. A registered spec is read from
 * config/&lt;file name&gt; under the game folder (setting host.gameDir, default the working folder) with
 * night-config; a missing file is written with the defaults and comments, and corrected values are
 * written back. Then the loader's Loading event goes out; when the file changes while the server runs
 * it is read again and Reloading goes out.
 */
public final class Configs {

    private record Tracked(ModConfigSpec spec, Path file, Consumer<Boolean> sendEvent, long[] lastModified) {
    }

    private static final List<Tracked> TRACKED = new ArrayList<>();

    private Configs() {
    }

    /** Called by a loader's config registration; sendEvent takes whether it is a reload. */
    public static void track(ModConfigSpec spec, String fileName, Consumer<Boolean> sendEvent) {
        Path file = Path.of(System.getProperty("host.gameDir", "."), "config", fileName);
        TRACKED.add(new Tracked(spec, file, sendEvent, new long[1]));
    }

    static void loadAll() {
        for (Tracked tracked : TRACKED) {
            read(tracked);
            tracked.sendEvent.accept(false);
        }
    }

    static void reloadChanged() {
        for (Tracked tracked : TRACKED) {
            if (tracked.file.toFile().lastModified() != tracked.lastModified[0]) {
                read(tracked);
                tracked.sendEvent.accept(true);
            }
        }
    }

    private static void read(Tracked tracked) {
        try {
            Files.createDirectories(tracked.file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // kept open: the spec reads its values from it until the next load
        CommentedFileConfig config = CommentedFileConfig.builder(tracked.file, TomlFormat.instance())
                .preserveInsertionOrder().sync().build();
        config.load();
        if (tracked.spec.correct(config)) {
            config.save();
        }
        tracked.lastModified[0] = tracked.file.toFile().lastModified();
    }
}
