/*
 * Exposes BlockElement's uvsByFace method through a generated Mixin invoker, returning the UV
 * floats for a given face.
 */
package compat.net.neoforged.neoforge.mixin;

import net.minecraft.client.renderer.block.model.BlockElement;
import net.minecraft.core.Direction;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(BlockElement.class)
public interface BlockElementAccessor {
    @Invoker(value = "uvsByFace")
    float[] brokencore$uvsByFace(final Direction face);
}
