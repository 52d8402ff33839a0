/*
 * Contract for screens that can pause and resume their game, report pause state, block pausing and
 * toggle whether pause is hidden.
 */
package com.df.dogsledsaga.screens.utils;

public interface IPausableScreen {
	public abstract void pauseGame();
	
	public abstract void unpauseGame();
	
	public abstract void togglePause();
	
	public abstract boolean isPausedGame();
	
	public abstract boolean isPausePrevented();
	
	public abstract void setPreventPause(boolean preventPause);
	
	public abstract void toggleHidePause();
}
