/*
 * Stand-in host (not part of the mod): what NeoForge does for the mod, and a dedicated server's
 * start. It scans the mod's classes for annotations (the scan data behind ModList), constructs
 * the @Mod class, starts a stand-in MinecraftServer with its overworld and ticks it.
 * Usage: standin.StandInHost <world folder> <ticks>
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforgespi.language.ModFileScanData;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StandInHost {
    private static final Logger LOGGER = LoggerFactory.getLogger("StandInHost");
    private static Object mod;

    /** Loads the mod once: the scan data, then the @Mod class's construction. */
    public static synchronized Object loadMod() throws Exception {
        if (mod != null) {
            return mod;
        }
        Path root = Path.of(StandInHost.class.getClassLoader().getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        ModFileScanData scan = new ModFileScanData();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                try (InputStream in = Files.newInputStream(file)) {
                    ClassReader reader = new ClassReader(in);
                    Type clazz = Type.getObjectType(reader.getClassName());
                    reader.accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            scan.getAnnotations().add(new ModFileScanData.AnnotationData(Type.getType(descriptor), clazz));
                            return null;
                        }
                    }, ClassReader.SKIP_CODE);
                }
            }
        }
        new ModList(List.of(scan));
        Type modType = Type.getType(Mod.class);
        for (ModFileScanData.AnnotationData data : scan.getAnnotations()) {
            if (data.annotationType().equals(modType)) {
                LOGGER.info("Constructing mod class {}", data.clazz().getClassName());
                mod = Class.forName(data.clazz().getClassName()).getConstructor().newInstance();
            }
        }
        return mod;
    }

    /** Loads the mod if needed and starts a server on the world folder. */
    public static MinecraftServer startServer(Path world) throws Exception {
        loadMod();
        MinecraftServer server = new MinecraftServer(world);
        server.initServer();
        LOGGER.info("Server started on {}", world);
        return server;
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = startServer(Path.of(args[0]));
        int ticks = Integer.parseInt(args[1]);
        for (int i = 0; i < ticks; i++) {
            server.tickServer(() -> true);
        }
        LOGGER.info("Ran {} ticks, game time {}", server.getTickCount(), server.overworld().getGameTime());
        server.stopServer();
        LOGGER.info("Server stopped, world saved");
    }
}
