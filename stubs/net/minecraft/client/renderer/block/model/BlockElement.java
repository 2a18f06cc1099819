// Stand-in for Minecraft 1.21.1's BlockElement (see README): a model cube from its two corners, in 0 to 16 units.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;
import org.joml.Vector3f;

public class BlockElement {
    public final Vector3f from;
    public final Vector3f to;

    public BlockElement(Vector3f from, Vector3f to) {
        this.from = from;
        this.to = to;
    }

    /** The face's u0, v0, u1, v1: the bounds seen from outside that face, with v growing downwards. */
    private float[] uvsByFace(Direction face) {
        return switch (face) {
            case DOWN -> new float[] {from.x, 16 - to.z, to.x, 16 - from.z};
            case UP -> new float[] {from.x, from.z, to.x, to.z};
            case NORTH -> new float[] {16 - to.x, 16 - to.y, 16 - from.x, 16 - from.y};
            case SOUTH -> new float[] {from.x, 16 - to.y, to.x, 16 - from.y};
            case WEST -> new float[] {from.z, 16 - to.y, to.z, 16 - from.y};
            case EAST -> new float[] {16 - to.z, 16 - to.y, 16 - from.z, 16 - from.y};
        };
    }
}
