// x, y and the flake's terrain layer index, 0 to 3.
attribute vec3 a_position;
uniform mat4 u_projTrans;
uniform float u_values[4];
uniform float u_size[4];
uniform float u_depth[4];
varying float v_value;

void main() {
	int i = int(a_position.z);
	v_value = u_values[i];
	gl_PointSize = u_size[i];
	gl_Position = u_projTrans * vec4(a_position.xy, u_depth[i], 1.0);
}
