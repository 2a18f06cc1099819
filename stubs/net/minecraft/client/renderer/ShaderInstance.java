// Stand-in for Minecraft 1.21.1's ShaderInstance (see README): a GL program, with the samplers set on it recorded.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.packs.resources.ResourceProvider;
import org.lwjgl.opengl.GL20;

public class ShaderInstance {
    public final Map<String, Object> samplerMap = new HashMap<>();
    private final int programId;

    public ShaderInstance(ResourceProvider resourceProvider, String name, VertexFormat vertexFormat) {
        programId = GL20.glCreateProgram();
    }

    public int getId() {
        return programId;
    }

    public void setSampler(String name, Object textureId) {
        samplerMap.put(name, textureId);
    }
}
