// Stand-in for Forge's RegisterShadersEvent: shaders are loaded from its resource provider and handed back at once.
package net.minecraftforge.client.event;

import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.eventbus.api.Event;

public class RegisterShadersEvent extends Event {
    private final ResourceProvider provider;
    public RegisterShadersEvent(ResourceProvider provider) { this.provider = provider; }
    public ResourceProvider getResourceProvider() { return provider; }
    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) { onLoaded.accept(shader); }
}
