// Stand-in for Minecraft 1.21.1's MinecraftServer (see README): one overworld in a world folder, its ticks and its tickables.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.server.level.ServerLevel;

/**
 * Holds only an overworld, unlike Minecraft's server, which also has the Nether and the End.
 */
public class MinecraftServer {
    private final Path worldFolder;
    private final List<Runnable> tickables = new ArrayList<>();
    private ServerLevel overworld;
    private int tickCount;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
    }

    public boolean initServer() {
        overworld = new ServerLevel(this, worldFolder);
        return true;
    }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        tickChildren(hasTimeLeft);
    }

    public void tickChildren(BooleanSupplier hasTimeLeft) {
        for (ServerLevel level : getAllLevels()) {
            level.tick(hasTimeLeft);
        }
        tickables.forEach(Runnable::run);
    }

    public void addTickable(Runnable tickable) {
        tickables.add(tickable);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return overworld == null ? List.of() : List.of(overworld);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public int getTickCount() {
        return tickCount;
    }

    /**
     * Only saves levels; Minecraft's also saves players.
     */
    public void stopServer() {
        for (ServerLevel level : getAllLevels()) {
            level.save();
        }
    }
}
