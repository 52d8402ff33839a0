// x, y and a cover value: 0 is covered, 1 is clear, in between is dithered.
attribute vec3 a_position;
uniform mat4 u_projTrans;
varying float v_value;

void main() {
	v_value = a_position.z;
	// Just in front of every sprite depth (-1 to -99), so covered pixels hide what is drawn later.
	gl_Position = u_projTrans * vec4(a_position.xy, -0.5, 1.0);
}
