// Stand-in for Minecraft 1.21.1's DimensionDataStorage (see README): a level's saved data, one file per id.
package net.minecraft.world.level.storage;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {
    };
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path folder;

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    /** The data under name: cached, else read from its file with the factory, else new. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, id -> {
            CompoundTag tag = NbtIo.read(folder.resolve(id + ".dat"));
            return tag == null ? factory.constructor().get() : factory.deserializer().apply(tag, REGISTRIES);
        });
    }

    public void save() {
        cache.forEach((id, data) -> {
            if (data.isDirty()) {
                NbtIo.write(data.save(new CompoundTag(), REGISTRIES), folder.resolve(id + ".dat"));
                data.setDirty(false);
            }
        });
    }
}
