#ifdef GL_ES
precision mediump float;
#endif
varying float v_value;

// Rank of a cell in the 2x2 Bayer matrix: (0,0) 0, (1,0) 2, (0,1) 3, (1,1) 1.
float bayer2(vec2 p) {
	return mod(2.0 * p.x + 3.0 * p.y, 4.0);
}

void main() {
	vec2 p = mod(floor(gl_FragCoord.xy), 4.0);
	float threshold = (4.0 * bayer2(mod(p, 2.0)) + bayer2(floor(p / 2.0)) + 0.5) / 16.0;
	if (v_value >= threshold) discard;
	gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);
}
