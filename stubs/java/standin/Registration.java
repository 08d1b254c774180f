// Stand-in host part: the mod-bus event on which DeferredRegisters create their objects.
package standin;

import net.minecraftforge.eventbus.api.Event;

public final class Registration extends Event {}
