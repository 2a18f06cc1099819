// Stand-in for Minecraft 1.21.1's ServerLevel (see README): game time kept in level.dat and saved data under data/.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Reads its game time from level.dat itself, where Minecraft's level gets it from the server's
 * level data.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Path folder;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, Path folder) {
        super(false);
        this.server = server;
        this.folder = folder;
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"));
        CompoundTag levelData = NbtIo.read(folder.resolve("level.dat"));
        if (levelData != null) {
            gameTime = levelData.getLong("Time");
        }
    }

    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    /**
     * Only advances game time.
     */
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
    }

    public void save() {
        dataStorage.save();
        CompoundTag levelData = new CompoundTag();
        levelData.putLong("Time", gameTime);
        NbtIo.write(levelData, folder.resolve("level.dat"));
    }
}
