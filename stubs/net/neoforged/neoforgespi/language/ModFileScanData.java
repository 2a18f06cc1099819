// Stand-in for NeoForge's ModFileScanData (see README): the class annotations of one mod file.
package net.neoforged.neoforgespi.language;

import java.util.HashSet;
import java.util.Set;
import org.objectweb.asm.Type;

public class ModFileScanData {
    private final Set<AnnotationData> annotations = new HashSet<>();

    public Set<AnnotationData> getAnnotations() {
        return annotations;
    }

    public record AnnotationData(Type annotationType, Type clazz) {
    }
}
