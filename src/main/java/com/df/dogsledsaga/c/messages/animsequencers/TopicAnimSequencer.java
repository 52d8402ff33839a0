/*
 * Artemis component holding a ConditionalAdvanceTopic reference supplied at construction; the
 * field stays public and reassignable.
 */
package com.df.dogsledsaga.c.messages.animsequencers;

import com.artemis.Component;
import com.df.dogsledsaga.messages.topics.ConditionalAdvanceTopic;

public class TopicAnimSequencer extends Component {
	public ConditionalAdvanceTopic topic;

	public TopicAnimSequencer(ConditionalAdvanceTopic topic) {
		this.topic = topic;
	}
}
