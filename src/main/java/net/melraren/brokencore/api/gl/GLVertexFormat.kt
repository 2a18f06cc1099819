/*
 * Describes an interleaved vertex layout and applies it attribute by attribute, passing each
 * attribute the running byte offset and the shared stride.
 */
package net.melraren.brokencore.api.gl

class GLVertexFormat(val attributes : Array<GLVertexAttribute>) {

    val vertexSize = attributes.sumOf { it.elements }
    /**
     * Stride is in bytes, while vertexSize counts elements: three FLOATs plus two FLOATs give
     * vertexSize 5 and stride 20.
     */
    val stride = attributes.sumOf { it.elements * it.type.size }

    fun apply() {
        var currentOffset : Long = 0
        for (i in attributes.indices) {
            val attribute = attributes[i]
            // Each attribute's location is its array index, and each call returns the offset where
            // the next attribute begins.
            currentOffset = attribute.apply(i,currentOffset,stride)
        }

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GLVertexFormat

        if (vertexSize != other.vertexSize) return false
        if (stride != other.stride) return false
        if (!attributes.contentEquals(other.attributes)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = vertexSize
        result = 31 * result + stride
        result = 31 * result + attributes.contentHashCode()
        return result
    }
}
