/*
 * Empty marker component; having it on an entity is its only data.
 */
package com.df.dogsledsaga.c.worldpos;

import com.artemis.Component;

public class FollowsTeam extends Component {}
