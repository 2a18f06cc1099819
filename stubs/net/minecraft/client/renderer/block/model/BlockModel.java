// Stand-in for Minecraft 1.21.1's BlockModel (see README): only its GuiLight.
package net.minecraft.client.renderer.block.model;

public class BlockModel {
    public enum GuiLight {
        FRONT("front"),
        SIDE("side");

        private final String name;

        GuiLight(String name) {
            this.name = name;
        }
    }
}
