/*
 * Replaces the libGDX SpriteBatch with one that stores a depth value in every vertex and keeps two
 * client-side buffers. The transparent buffer grows forward from index 0, and the opaque buffer
 * grows backward from its end. begin resets both buffers and starts the lighting shader. Each draw
 * copies vertices in, inserting currentDepth as z. A texture switch, flush or end calls
 * renderMesh, which draws the opaque geometry with depth writes, then the transparent geometry
 * blended without depth writes, then empties both buffers. Calls must go begin, draws, end, and
 * callers can step the depth with incrementDepth between draws.
 */
package com.df.dogsledsaga.display;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;
import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.c.display.LightingScheme.LightingLayers;

public class SpriteBatch extends com.badlogic.gdx.graphics.g2d.SpriteBatch implements Disposable {
    private Mesh mesh;

    /**
     * renderMesh moves to the next mesh in this array after each pass; mesh is the one the next
     * pass uploads into.
     */
    private Mesh[] buffers;
    private int currBufferIdx = 0;

    private ShaderProgram lightingShader;

    private Texture lastTexture = null;
    /**
     * Each stored vertex is 6 floats: x, y, depth, packed color, u, v.
     */
    private final float[] vertices;
    private final short[] triangles;

    private int vertexIndex;
    private int triangleIndex;
    /**
     * Filled from the end downward. The index points at the next free slot, so the used part runs
     * from index + 1 to the last element.
     */
    private final float[] oVertices; //stands for opaqueVertices
    private final short[] oTriangles; //same above comment
    private int oVertexIndex;
    private int oTriangleIndex;
    private final Matrix4 transformMatrix = new Matrix4();
    private final Matrix4 projectionMatrix = new Matrix4();
    private final Matrix4 combinedMatrix = new Matrix4();

    private boolean drawing = false;

    private int blendSrcFunc = GL20.GL_SRC_ALPHA;
    private int blendDstFunc = GL20.GL_ONE_MINUS_SRC_ALPHA;

    public int renderCalls = 0;
    public int totalRenderCalls = 0;
    public int maxVertsInBatch = 0;
    private int maxOVertsInBatch = 0; //O for opaque

    private int vertexSize; // in number of floats
    /**
     * Written as z into every vertex; begin resets it to -99.
     */
    private float currentDepth;

    public SpriteBatch() {
        lightingShader = RendererManager.loadShader("lightingShader");
        // These are vertex counts: they set the float arrays to count * vertexSize and the index
        // arrays to count * 3.
        int size = 5000;
        int oSize = 7000;
        if (size > 10920)
            throw new IllegalArgumentException("Can't have more than 10920 triangles per batch: " + size);
        if (oSize > 10920)
            throw new IllegalArgumentException("Can't have more than 10920 triangles per batch: " + oSize);
        buffers = new Mesh[1];
        int largerSize = Math.max(size, oSize);
        for (int i = 0; i < buffers.length; i++) {
            // Each mesh is sized for the larger of the two buffers, so either one can be uploaded
            // into any mesh.
            buffers[i] = new Mesh(false, largerSize, largerSize * 3,
                    new VertexAttribute(Usage.Position, 3, "a_position"),
                    new VertexAttribute(Usage.ColorPacked, 4, "a_color"),
                    new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"));
        }
        mesh = buffers[0];
        // Callers pass 5 floats per vertex with no depth, which is why the draw methods divide by
        // vertexSize - 1.
        vertexSize = (3 + 1 + 2); //vertex position (3 floats, x, y, depth), color (1 float), uv coords (2 floats)
        vertices = new float[size * vertexSize];
        triangles = new short[size * 3];
        oVertices = new float[oSize * vertexSize];
        oTriangles = new short[oSize * 3];
    }

    @Override
    public void begin() {
        if (drawing) {
            throw new IllegalStateException("you have to call SpriteBatch.end() first");
        }
        renderCalls = 0;
        lightingShader.begin();
        setupMatrices();

        vertexIndex = 0;
        triangleIndex = 0;
        // The opaque indices start at the last slot because that buffer fills backward.
        oVertexIndex = oVertices.length - 1;
        oTriangleIndex = oTriangles.length - 1;

        drawing = true;

        currentDepth = -99;

    }

    @Override
    public void end() {
        if (!drawing) {
            throw new IllegalStateException("SpriteBatch.begin must be called before end.");
        }
        // renderMesh skips whichever half is empty and does nothing at all when no texture has
        // been set.
        if (vertexIndex > 0 || oTriangleIndex > 0)
            renderMesh();

        drawing = false;
        // More than one render call means the frame was split by texture switches, matrix changes
        // or full buffers.
        if (renderCalls > 1)
            Gdx.app.log("renderCalls", renderCalls + "");

        lightingShader.end();
    }

    @Override
    public void draw(Texture texture, float[] spriteVertices, int offset, int count) {
        draw(texture, spriteVertices, offset, count, LightingLayers.NONE.ordinal());
    }

    public void draw(Texture texture, float[] polygonVertices, int verticesOffset, int countWithoutLight, int lightIdx) {
        if (!drawing)
            throw new IllegalStateException("SpriteBatch.begin must be called before draw.");

        if (texture != lastTexture)
            switchTexture(texture);

        //input vertices have 5 floats each (x, y, color, u, v), 4 vertices per quad
        int quadCount = countWithoutLight / (vertexSize - 1) / 4;

        int triCount = quadCount * 6;
        // The check reserves two extra floats per input vertex, which covers the one depth float
        // each vertex gains. When there is no room, the batch flushes before anything is written.
        if (triangleIndex + triCount > triangles.length || vertexIndex + countWithoutLight + (countWithoutLight / (vertexSize - 1)) * 2 > vertices.length)
            flush();
        for (int i = 0, n = quadCount; i < n; i++)
            for (int j = 0; j < 6; j++)
                triangles[triangleIndex++] = (short) ((vertexIndex + i * vertexSize * 4) / vertexSize + Sprite.RECT_TRIANGLES[j % 6]);

        int inputIdx = verticesOffset;
        // Copies x and y, inserts the depth, then copies color, u and v, turning 5 input floats
        // into 6 stored ones.
        while (countWithoutLight > 0) {
            vertices[vertexIndex++] = polygonVertices[inputIdx++];
            vertices[vertexIndex++] = polygonVertices[inputIdx++];
            vertices[vertexIndex++] = currentDepth;
            vertices[vertexIndex++] = polygonVertices[inputIdx++];
            vertices[vertexIndex++] = polygonVertices[inputIdx++];
            vertices[vertexIndex++] = polygonVertices[inputIdx++];
            countWithoutLight -= vertexSize - 1; //input vertices carry no depth
        }
    }

    public void draw(Texture texture, float[] polygonVertices, int verticesOffset, int countWithoutLight,
                     short[] polygonTriangles, int trianglesOffset, int trianglesCount, int lightIdx) {
        if (!drawing)
            throw new IllegalStateException("SpriteBatch.begin must be called before draw.");

        if (texture != lastTexture)
            switchTexture(texture);
        if (triangleIndex + trianglesCount > triangles.length || vertexIndex + countWithoutLight + (countWithoutLight / (vertexSize - 1)) * 2 > vertices.length)
            flush();

        for (int i = trianglesOffset, n = trianglesOffset + trianglesCount; i < n; i++)
            triangles[triangleIndex++] = (short) (vertexIndex / vertexSize + polygonTriangles[i]);
        int inputIdx = verticesOffset;
        while (countWithoutLight > 0) {
            vertices[vertexIndex++] = polygonVertices[inputIdx++];
            vertices[vertexIndex++] = polygonVertices[inputIdx++];
            vertices[vertexIndex++] = currentDepth;
            vertices[vertexIndex++] = polygonVertices[inputIdx++];
            vertices[vertexIndex++] = polygonVertices[inputIdx++];
            vertices[vertexIndex++] = polygonVertices[inputIdx++];
            countWithoutLight -= vertexSize - 1; //input vertices carry no depth
        }
    }

    public void drawOpaque(Texture texture, float[] polygonVertices, int verticesOffset, int countWithoutLight,
                           short[] polygonTriangles, int trianglesOffset, int trianglesCount, int lightIdx) {
        if (!drawing)
            throw new IllegalStateException("SpriteBatch.begin must be called before draw.");

        if (texture != lastTexture)
            switchTexture(texture);
        // The opaque buffer fills downward, so the space check tests whether the indices would go
        // below zero.
        if (oTriangleIndex - trianglesCount < 0 || oVertexIndex - (countWithoutLight + (countWithoutLight / (vertexSize - 1)) * 2) < 0)
            flush();

        //countWithoutLight / (vertexSize - 1) tells how many vertices are added
        int vertsAdded = countWithoutLight / (vertexSize - 1);
        //increase the index of all verticies to compensate for the new ones
        for (int i = oTriangleIndex + 1; i < oTriangles.length; i++) {
            oTriangles[i] += vertsAdded;
        }
        //for opaque we need to add the triangles and verts in the opposite direction
        for (int i = trianglesOffset + trianglesCount - 1, n = trianglesOffset; i >= n; i--)
            oTriangles[oTriangleIndex--] = polygonTriangles[i];
        // Reads the input from its last float backward and writes v, u, color, depth, y, x in
        // descending order. Read forward, the stored layout is the same x, y, depth, color, u, v
        // as the transparent buffer.
        int inputIdx = verticesOffset + countWithoutLight - 1;
        while (countWithoutLight > 0) {
            oVertices[oVertexIndex--] = polygonVertices[inputIdx--];
            oVertices[oVertexIndex--] = polygonVertices[inputIdx--];
            oVertices[oVertexIndex--] = polygonVertices[inputIdx--];
            oVertices[oVertexIndex--] = currentDepth;
            oVertices[oVertexIndex--] = polygonVertices[inputIdx--];
            oVertices[oVertexIndex--] = polygonVertices[inputIdx--];
            countWithoutLight -= vertexSize - 1; //input vertices carry no depth
        }
    }

    @Override
    public void flush() {
        renderMesh();
    }

    private void renderMesh() {
        // This early return also skips the reset at the end, so buffered data stays in place.
        if (lastTexture == null) //don't render if no texture has been set
            return;
        renderCalls++;
        totalRenderCalls++;

        int vertsInBatch = vertexIndex / vertexSize;
        if (vertsInBatch > maxVertsInBatch)
            maxVertsInBatch = vertsInBatch;

        lastTexture.bind();

        if (oVertexIndex < oVertices.length - 1) {
            //draw the opaque verts and tris
            int oVertsInBatch = oVertices.length - (oVertexIndex + 1);
            if (oVertsInBatch > maxOVertsInBatch)
                maxOVertsInBatch = oVertsInBatch;

            // Opaque geometry goes first and writes depth. The transparent pass tests that depth
            // without writing it, so transparent fragments behind an opaque pixel with a lower
            // stored depth are discarded.
            Gdx.gl.glDisable(GL20.GL_BLEND); //don't blend opaque pixels
            Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
            Gdx.gl.glDepthFunc(GL20.GL_LESS);
            Gdx.gl.glDepthMask(true);

            // Uploads only the used tail of the opaque arrays; the render count is the number of
            // indices used.
            mesh.setVertices(oVertices, oVertexIndex + 1, oVertices.length - (oVertexIndex + 1));
            mesh.setIndices(oTriangles, oTriangleIndex + 1, oTriangles.length - (oTriangleIndex + 1));
            mesh.render(lightingShader, GL20.GL_TRIANGLES, 0, oTriangles.length - (oTriangleIndex + 1));

            // With a single mesh in the array, the cycle always returns to the same mesh.
            currBufferIdx++;
            if (currBufferIdx == buffers.length)
                currBufferIdx = 0;
            mesh = buffers[currBufferIdx]; //cycle to the next buffer
        }

        if (vertexIndex > 0) {
            //draw the transparent verts and tris
            Gdx.gl.glEnable(GL20.GL_BLEND); //blend transparent pixels
            // A source factor of -1 leaves the current GL blend function unchanged.
            if (blendSrcFunc != -1)
                Gdx.gl.glBlendFunc(blendSrcFunc, blendDstFunc);

            Gdx.gl.glDepthFunc(GL20.GL_LESS); //test depth, so that we don't render behind opaque
            Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
            Gdx.gl.glDepthMask(false);

            mesh.setVertices(vertices, 0, vertexIndex);
            mesh.setIndices(triangles, 0, triangleIndex);
            mesh.render(lightingShader, GL20.GL_TRIANGLES, 0, triangleIndex);

            currBufferIdx++;
            if (currBufferIdx == buffers.length)
                currBufferIdx = 0;
            mesh = buffers[currBufferIdx];
        }

        // Both buffers are emptied only after a render, so data is never dropped without being
        // drawn.
        vertexIndex = 0;
        triangleIndex = 0;
        oVertexIndex = oVertices.length - 1;
        oTriangleIndex = oTriangles.length - 1;
    }


    @Override
    public Matrix4 getProjectionMatrix() {
        return projectionMatrix;
    }

    @Override
    public Matrix4 getTransformMatrix() {
        return transformMatrix;
    }

    @Override
    public void setProjectionMatrix(Matrix4 projection) {
        // Pending geometry is flushed under the old matrix first. Uniforms are only pushed while
        // drawing, because begin is what binds the shader.
        if (drawing) flush();
        projectionMatrix.set(projection);
        if (drawing) setupMatrices();
    }

    @Override
    public void setTransformMatrix(Matrix4 transform) {
        if (drawing) flush();
        transformMatrix.set(transform);
        if (drawing) setupMatrices();
    }

    protected void setupMatrices() {
        // The combined matrix is projection times transform, uploaded as u_projTrans; the sampler
        // is bound to texture unit 0.
        combinedMatrix.set(projectionMatrix).mul(transformMatrix);

        lightingShader.setUniformMatrix("u_projTrans", combinedMatrix);
        lightingShader.setUniformi("u_texture", 0);
    }

    protected void switchTexture(Texture texture) {
        // Pending geometry is drawn with the old texture before the new one takes effect.
        renderMesh();
        lastTexture = texture;
    }

    private static LightingLayers[] lightingLayersValues = LightingLayers.values();

    public void updateLightingScheme(LightingScheme scheme) {
        if (lightingShader != null) {
        }
    }

    @Override
    public void dispose() {
        // Releases every mesh and the lighting shader; the batch cannot be used afterwards.
        for (Mesh buffer : buffers)
            buffer.dispose();
        lightingShader.dispose();
    }

    public float getCurrentDepth() {
        return currentDepth;
    }

    public void setCurrentDepth(float currentDepth) {
        this.currentDepth = currentDepth;
    }

    public void incrementDepth() {
        // Each call raises the depth by 0.0018, so 100 calls move it from -99 to -98.82.
        currentDepth += 0.0018f;
    }
}
