package com.df.dogsledsaga.messages.tutorialsteps;

/** The wind lesson's second box, with the gust still blowing. */
public class ContinueWindStep extends WindStep {

	/**
	 * Adds no behavior; the type alone marks the second box.
	 */
	public ContinueWindStep(String message) {
		super(message);
	}
}
