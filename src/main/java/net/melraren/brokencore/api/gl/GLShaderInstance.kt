/*
 * Subclass of the game's ShaderInstance that passes the resource provider, name and vertex format
 * straight through and adds nothing.
 */
package net.melraren.brokencore.api.gl

import com.mojang.blaze3d.vertex.VertexFormat
import net.minecraft.client.renderer.ShaderInstance
import net.minecraft.server.packs.resources.ResourceProvider

class GLShaderInstance(
    resourceProvider: ResourceProvider,
    name: String,
    vertexFormat: VertexFormat
) : ShaderInstance(resourceProvider, name, vertexFormat) {

}
