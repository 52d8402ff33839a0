/*
 * Component holding a delay, a fade duration and elapsed time that starts at zero; delete defaults
 * to true when not given.
 */
package com.df.dogsledsaga.c.display;

import com.artemis.Component;

public class FadeOut extends Component {
	public float currentTime, delayTime, fadeTime;
	public boolean delete;
		
	public FadeOut(float delayTime, float fadeTime) { 
		this(delayTime, fadeTime, true); 
	}
	
	public FadeOut(float delayTime, float fadeTime, boolean delete) {
		this.delayTime = delayTime;
		this.fadeTime = fadeTime;
		this.delete = delete;
		this.currentTime = 0f;
	}
}
