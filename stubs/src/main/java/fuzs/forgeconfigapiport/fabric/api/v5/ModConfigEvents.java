package fuzs.forgeconfigapiport.fabric.api.v5;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.neoforged.fml.config.ModConfig;

/** Stand-in for Forge Config API Port's per-mod config events on Fabric. */
public final class ModConfigEvents {

    private static final Map<String, Event<Loading>> LOADING = new HashMap<>();
    private static final Map<String, Event<Reloading>> RELOADING = new HashMap<>();

    private ModConfigEvents() {
    }

    public static Event<Loading> loading(String modId) {
        return LOADING.computeIfAbsent(modId, id -> new Event<>(handlers -> c -> handlers.forEach(h -> h.onModConfigLoading(c))));
    }

    public static Event<Reloading> reloading(String modId) {
        return RELOADING.computeIfAbsent(modId, id -> new Event<>(handlers -> c -> handlers.forEach(h -> h.onModConfigReloading(c))));
    }

    public interface Loading {

        void onModConfigLoading(ModConfig config);
    }

    public interface Reloading {

        void onModConfigReloading(ModConfig config);
    }
}
