#ifdef GL_ES
precision mediump float;
#endif
varying float v_value;

void main() {
	gl_FragColor = vec4(v_value, v_value, v_value, 1.0);
}
