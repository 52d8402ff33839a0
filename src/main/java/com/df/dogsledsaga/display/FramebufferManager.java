/*
 * Renders the game into an offscreen framebuffer of fixed resolution, then draws that buffer's
 * texture onto the window as one enlarged quad. resize must run first, because it creates the
 * buffer, sizes the quad, loads the scaling shader and reapplies the zoom. Each frame, begin
 * redirects drawing into the buffer and end copies the buffer to the screen. setZoom sets the
 * quad's projection so the view can be magnified around the window centre.
 */
package com.df.dogsledsaga.display;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

public class FramebufferManager {
	private FrameBuffer fbo;
	private Mesh fullScreenMesh;
	private Matrix4 fullScreenMatrix;
	private ShaderProgram fboScaleShader;
	private float zoom;
	private float fboScale;

	public FramebufferManager() {
		this.zoom = 1;
		Gdx.gl.glDisable(GL20.GL_STENCIL_TEST);
		fullScreenMatrix = new Matrix4();
		ShaderProgram.pedantic = false;
		createMesh();
		// setZoom and end both use this shader, so it is loaded before any resize.
		fboScaleShader = RendererManager.loadShader("fboScaleShader");
	}
	
	private void createMesh() {
		fullScreenMesh = new Mesh(true, 4, 0,  // static mesh with 4 vertices and no indices
				new VertexAttribute(Usage.Position, 2, "a_position"),
	             new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"));
	}
	
	public void begin(int[] viewport, Color bgColor) {
		// Drawing goes straight to the screen until resize has created the buffer.
		if(fbo == null) return;
		fbo.begin();

		Gdx.gl.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
		
		Gdx.gl.glClearColor(bgColor.r, bgColor.g, bgColor.b, 1);
		// end turns depth writes off, and glClear leaves the depth buffer alone while the mask is
		// off, so the mask is turned back on before clearing.
		Gdx.gl.glDepthMask(true);
		Gdx.gl.glClearDepthf(100f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_STENCIL_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
	}

	public void end() {
		fbo.end();
		// draw the fbo
		Gdx.gl.glClearColor(0, 0, 0, 1); Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_STENCIL_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		// Blending and depth tests are off so the quad overwrites the cleared screen unchanged.
		Gdx.gl.glDisable(GL20.GL_BLEND);
		Gdx.gl.glDisable(GL20.GL_DEPTH_TEST); Gdx.gl.glDepthMask(false);
		fbo.getColorBufferTexture().bind();
		fboScaleShader.begin();
		fullScreenMesh.render(fboScaleShader, GL20.GL_TRIANGLE_STRIP, 0, 4);
		fboScaleShader.end();
	}

	public void resize(int width, int height, float scaleResX, float scaleResY, float scale, boolean stretchFramebuffer) {
		if(fullScreenMesh == null) createMesh();
		int fboW = (int) scaleResX;
		int fboH = (int) scaleResY;
		// Stretching fills the window width: a 1280-pixel window over a 320-pixel-wide buffer
		// gives fboScale 4. Otherwise the caller's scale is used.
		fboScale = stretchFramebuffer ? width / scaleResX : scale;
		boolean newFbo = false;

		// The buffer is only rebuilt when its pixel size changes; the Nearest filter keeps
		// enlarged pixels sharp.
		if(fbo != null && (fbo.getWidth() != fboW ||fbo.getHeight() != fboH)) { 
			fbo.dispose();
			newFbo = true;
		}
		if(newFbo || fbo == null) {
			fbo = new FrameBuffer(Pixmap.Format.RGB888, fboW, fboH, true);
			fbo.getColorBufferTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		}
		// Each vertex is x, y, u, v, forming a quad from the corner to the scaled buffer size that
		// covers the whole texture.
		float[] bufferVertices = {
				0f, 0f, 0f, 0f,    
				0f, (fboH * fboScale), 0f, 1f,
				(fboW * fboScale), 0f, 1f, 0f,
				(fboW * fboScale), (fboH * fboScale), 1f, 1f
		};

		fullScreenMesh.setVertices(bufferVertices);
		// The shader is reloaded on every resize, so its uniforms and the projection from setZoom
		// are set again on the new program.
		if(fboScaleShader != null) fboScaleShader.dispose();
		if(stretchFramebuffer) {
			fboScaleShader = RendererManager.loadShader("fboStretchScaleShader");
			fboScaleShader.begin();
			fboScaleShader.setUniformf("sourceRes", fboW, fboH);
			fboScaleShader.setUniformf("scale", fboScale);
			fboScaleShader.end();
		}
		else fboScaleShader = RendererManager.loadShader("fboScaleShader");
		setZoom(zoom);
	}

	public void dispose() {
		fullScreenMesh.dispose(); fullScreenMesh = null;
		fboScaleShader.dispose(); fboScaleShader = null;
		if(fbo != null) { fbo.dispose(); fbo = null; }
	}

	public void setZoom(float zoom) {
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		// Zoom 2 on a 1280x720 window gives a 640x360 view starting at (320, 180), so the centre
		// half fills the screen. Zoom must not be zero.
		float zoomW = width / zoom;
		float zoomH = height / zoom;
		fullScreenMatrix.setToOrtho2D((width - zoomW) / 2, (height - zoomH) / 2, zoomW, zoomH);
		fboScaleShader.begin();
		fboScaleShader.setUniformMatrix("u_projTrans", fullScreenMatrix);  
		fboScaleShader.end();
		this.zoom = zoom;
	}

	public float getZoom() {
		return zoom;
	}
}
