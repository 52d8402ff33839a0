// x, y and the star's alpha.
attribute vec3 a_position;
uniform mat4 u_projTrans;
varying float v_alpha;

void main() {
	v_alpha = a_position.z;
	gl_PointSize = 1.0;
	// Behind every sprite depth (-1 to -99).
	gl_Position = u_projTrans * vec4(a_position.xy, -99.5, 1.0);
}
