// Stand-in for Minecraft 1.21.1's Entity (see README): its level, position, vehicle and sounds.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps a vehicle but no passengers, so riding adds nothing to the vehicle.
 */
public class Entity {
    private final Level level;
    private Vec3 position = Vec3.ZERO;
    private Entity vehicle;

    public Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean startRiding(Entity vehicle) {
        return startRiding(vehicle, false);
    }

    /**
     * Ignores force: no ride checks exist to skip.
     */
    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this || vehicle == this.vehicle) {
            return false;
        }
        stopRiding();
        if (this.vehicle != null) {
            return false;
        }
        this.vehicle = vehicle;
        return true;
    }

    public void stopRiding() {
        removeVehicle();
    }

    public void removeVehicle() {
        vehicle = null;
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(this, position.x, position.y, position.z, sound, getSoundSource(), volume, pitch);
    }
}
