// Stand-in for NeoForge's ModList (see README): the scan data of the loaded mods, set by the host.
package net.neoforged.fml;

import java.util.List;
import net.neoforged.neoforgespi.language.ModFileScanData;

public class ModList {
    private static ModList instance;
    private final List<ModFileScanData> scanData;

    public ModList(List<ModFileScanData> scanData) {
        this.scanData = scanData;
        instance = this;
    }

    public static ModList get() {
        return instance;
    }

    public List<ModFileScanData> getAllScanData() {
        return scanData;
    }
}
