/*
 * Component pairing a Text with a per-step interval, 0.0125 by default, and a countdown; building
 * it sets the text's truncate index to 0.
 */
package com.df.dogsledsaga.c.display;

import com.artemis.Component;
import com.df.dogsledsaga.display.Text;

public class CrawlText extends Component {
	public Text text;
	public float timeTillNext, interval;
	
	public CrawlText(Text text) {
		this(text, .0125f);
	}
	
	public CrawlText(Text text, float interval) {
		this.text = text;
		this.interval = interval;
		
		text.setTruncateIndex(0);
	}

}
