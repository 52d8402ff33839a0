#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoord;
uniform sampler2D u_texture;

// Lighting is baked into the atlas. The vertex RGB holds half the tint plus half the lighten
// color: 0.5 (packed as 127) leaves the texel unchanged, less darkens it, more adds light.
void main() {
	vec4 texel = texture2D(u_texture, v_texCoord);
	vec3 c = v_color.rgb * (255.0 / 127.0);
	gl_FragColor = vec4(texel.rgb * min(c, 1.0) + max(c - 1.0, 0.0), texel.a * v_color.a);
}
