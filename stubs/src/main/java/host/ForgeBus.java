package host;

import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.neoforged.bus.api.BusBuilder;

/** The host's Forge event bus: Forge's listener-by-parameter-type bus, handed on to NeoForge's bus library. */
public final class ForgeBus implements IEventBus {

    private final net.neoforged.bus.api.IEventBus bus = BusBuilder.builder().build();

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        bus.addListener(listener);
    }

    @Override
    public void post(Event event) {
        bus.post(event);
    }
}
