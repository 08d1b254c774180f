// Stand-in host part: Forge's event bus; each listener gets the posted events of its type or a subtype.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

public final class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Object> call) {}
    private final List<Listener> listeners = new ArrayList<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override public <T extends Event> void addListener(Consumer<T> listener) {
        add(TypeResolver.resolveRawArgument(Consumer.class, listener.getClass()), (Consumer) listener);
    }
    public void add(Class<?> type, Consumer<Object> call) {
        if (type == TypeResolver.Unknown.class) throw new IllegalArgumentException("Cannot resolve the event type of " + call);
        listeners.add(new Listener(type, call));
    }
    @Override public boolean post(Event event) {
        for (Listener l : List.copyOf(listeners)) if (l.type.isInstance(event)) l.call.accept(event);
        // Always returns false, unlike Forge, whose post returns true when a cancelable event was
        // canceled.
        return false;
    }
}
