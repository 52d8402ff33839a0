/*
 * Component carrying one flag, exempt, which stays false unless set.
 */
package com.df.dogsledsaga.c.display;

import com.artemis.Component;

public class CameraFlashTarget extends Component {
	public boolean exempt;
}
