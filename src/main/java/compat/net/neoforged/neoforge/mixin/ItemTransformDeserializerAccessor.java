/*
 * Exposes the three static default vectors of ItemTransform.Deserializer (rotation, translation
 * and scale) through generated Mixin accessors.
 */
package compat.net.neoforged.neoforge.mixin;

import net.minecraft.client.renderer.block.model.ItemTransform;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ItemTransform.Deserializer.class)
public interface ItemTransformDeserializerAccessor {
    @Accessor(value = "DEFAULT_ROTATION")
    public static Vector3f brokencore$getDefaultRotation() {
        // Mixin replaces this body with a read of the static field, so the throw only runs if the
        // mixin was not applied.
        throw new AssertionError();
    }

    @Accessor(value = "DEFAULT_TRANSLATION")
    public static Vector3f brokencore$getDefaultTranslation() {
        throw new AssertionError();
    }

    @Accessor(value = "DEFAULT_SCALE")
    public static Vector3f brokencore$getDefaultScale() {
        throw new AssertionError();
    }
}
