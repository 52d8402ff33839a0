#ifdef GL_ES
precision mediump float;
#endif
varying vec2 v_texCoord;
uniform sampler2D u_texture;
uniform vec2 sourceRes;
uniform float scale;

// Sharp bilinear for a non-integer scale: each source pixel stays a solid block and only the
// seam of about one window pixel between blocks is blended, so pixels neither blur nor vary in
// width. The buffer filters Nearest, so the bilinear mix of the four texels is done here.
void main() {
	vec2 texel = v_texCoord * sourceRes;
	vec2 fromCenter = fract(texel) - 0.5;
	float plateau = 0.5 - 0.5 / scale;
	vec2 p = floor(texel) + (fromCenter - clamp(fromCenter, -plateau, plateau)) * scale;
	vec2 f = fract(p), base = floor(p) + 0.5;
	vec4 a = texture2D(u_texture, base / sourceRes);
	vec4 b = texture2D(u_texture, (base + vec2(1.0, 0.0)) / sourceRes);
	vec4 c = texture2D(u_texture, (base + vec2(0.0, 1.0)) / sourceRes);
	vec4 d = texture2D(u_texture, (base + vec2(1.0, 1.0)) / sourceRes);
	gl_FragColor = mix(mix(a, b, f.x), mix(c, d, f.x), f.y);
}
