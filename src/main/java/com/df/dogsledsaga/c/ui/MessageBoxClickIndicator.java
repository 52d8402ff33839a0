package com.df.dogsledsaga.c.ui;

import com.artemis.Component;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.messages.MessageStep;

/**
 * ns child 2 is the "click..." hint, shown once text is fully revealed.
 */
public class MessageBoxClickIndicator extends Component {
	public MessageStep tutorialStep;
	public NestedSprite ns;
	public Text text;

	public MessageBoxClickIndicator(MessageStep step, NestedSprite ns, Text text) {
		// The step is kept as tutorialStep. ns needs at least three children for child 2 to exist.
		this.tutorialStep = step;
		this.ns = ns;
		this.text = text;
	}
}
