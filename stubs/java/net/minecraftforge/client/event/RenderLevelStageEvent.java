// Stand-in for Forge's RenderLevelStageEvent: a stage of drawing the world.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    public enum Stage { AFTER_SKY, AFTER_LEVEL }
    private final Stage stage;
    public RenderLevelStageEvent(Stage stage) { this.stage = stage; }
    public Stage getStage() { return stage; }
}
