/*
 * Lists the game's music tracks, each with a display name and a set of tags naming where it fits:
 * standard, night and snowy races and the menu. A song's tags come from createTagsList, which
 * getTags calls lazily and caches in the tags field. Tag.getTagFromRaceTrack reduces a race track
 * to a single tag, which can then be looked for in a song's getTags.
 */
package com.df.dogsledsaga.enums;

import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.track.RaceTrack;

public enum Song {

	/**
	 * Constants that override toString show that text. Those that don't, such as accordingly, fall
	 * back to Enum's default and show the constant name.
	 */
	Forest {
		@Override
		public String toString() {
			return "3-4 Forest";
		}

		@Override
		protected Tag[] createTagsList() {
			return new Tag[] { Tag.NIGHT_RACE };
		}

	},
	SixFour {
		@Override
		public String toString() {
			return "6-4";
		}

		@Override
		protected Tag[] createTagsList() {
			return new Tag[] { Tag.STANDARD_RACE };
		}

	},
	accordingly {
		@Override
		protected Tag[] createTagsList() {
			return new Tag[] { Tag.STANDARD_RACE, Tag.SNOWY_RACE };
		}

	},
	darkwaltz {
		@Override
		protected Tag[] createTagsList() {
			return new Tag[] { Tag.STANDARD_RACE, Tag.SNOWY_RACE };
		}

	},
	easypeasy {
		@Override
		public String toString() {
			return "easy-peasy";
		}

		@Override
		protected Tag[] createTagsList() {
			return new Tag[] { Tag.MENU };
		}

	},
	flintandsteel {
		@Override
		public String toString() {
			return "flint-and-steel";
		}

		@Override
		protected Tag[] createTagsList() {
			return new Tag[] { Tag.NIGHT_RACE };
		}

	},
	flutes {
		@Override
		protected Tag[] createTagsList() {
			return new Tag[] { Tag.STANDARD_RACE, Tag.MENU };
		}

	},
	hometurf {
		@Override
		public String toString() {
			return "home-turf";
		}

		@Override
		protected Tag[] createTagsList() {
			return new Tag[] { Tag.STANDARD_RACE };
		}

	},
	/**
	 * Returns no tags, so getTags yields an empty Array and this song contains none of the four
	 * tags.
	 */
	kindaspooky {
		@Override
		public String toString() {
			return "kinda-spooky";
		}

		@Override
		protected Tag[] createTagsList() {
			return new Tag[] { };
		}

	},
	lost {
		@Override
		protected Tag[] createTagsList() {
			return new Tag[] { Tag.MENU, Tag.NIGHT_RACE };
		}

	},
	mints {
		@Override
		protected Tag[] createTagsList() {
			return new Tag[] { Tag.STANDARD_RACE, Tag.SNOWY_RACE };
		}

	},
	movingup {
		@Override
		public String toString() {
			return "moving up";
		}

		@Override
		protected Tag[] createTagsList() {
			return new Tag[] { Tag.STANDARD_RACE };
		}
	},
	outset {
		@Override
		protected Tag[] createTagsList() {
			return new Tag[] { Tag.MENU, Tag.STANDARD_RACE };
		}

	},
	preshpine {
		@Override
		public String toString() {
			return "presh-pine";
		}

		@Override
		protected Tag[] createTagsList() {
			return new Tag[] { Tag.MENU, Tag.SNOWY_RACE };
		}

	},
	refreeze {
		@Override
		protected Tag[] createTagsList() {
			return new Tag[] { Tag.MENU, Tag.SNOWY_RACE };
		}

	},
	roundup {
		@Override
		public String toString() {
			return "round-up";
		}

		@Override
		protected Tag[] createTagsList() {
			return new Tag[] { Tag.STANDARD_RACE, Tag.SNOWY_RACE };
		}

	},
	rrroving {
		@Override
		public String toString() {
			return "R-r-roving";
		}

		@Override
		protected Tag[] createTagsList() {
			return new Tag[] { Tag.STANDARD_RACE };
		}

	},
	sagasofar {
		@Override
		public String toString() {
			return "saga-so-far";
		}

		@Override
		protected Tag[] createTagsList() {
			return new Tag[] { Tag.SNOWY_RACE, Tag.NIGHT_RACE };
		}

	},
	sidewalk {
		@Override
		protected Tag[] createTagsList() {
			return new Tag[] { Tag.MENU };
		}

	},
	upbeat {
		@Override
		public String toString() {
			return "Upbeat 4-4";
		}

		@Override
		protected Tag[] createTagsList() {
			return new Tag[] { Tag.STANDARD_RACE, Tag.SNOWY_RACE, Tag.MENU };
		}

	};

	public enum Tag {
		STANDARD_RACE, NIGHT_RACE, SNOWY_RACE, MENU;

		/**
		 * Night is tested first, so a track with both night and snowFall set maps to NIGHT_RACE;
		 * SNOWY_RACE is chosen only for a snowy track that is not night. A null track throws
		 * NullPointerException on the field read.
		 */
		public static Tag getTagFromRaceTrack(RaceTrack raceTrack) {
			if (raceTrack.night)
				return NIGHT_RACE;
			else if (raceTrack.snowFall)
				return SNOWY_RACE;
			else
				return STANDARD_RACE;
		}

	}

	/**
	 * Null until the first getTags call for this constant, then holds the cached list.
	 */
	private Array<Tag> tags;

	public Array<Tag> getTags() {
		// The first call builds the Array from createTagsList. Later calls return that same Array,
		// so any change a caller makes to it is seen by every later caller.
		if (tags == null)
			tags = new Array<>(createTagsList());
		return tags;
	}

	/**
	 * Each constant must supply its tags. While the cache is filled, getTags calls this at most
	 * once per constant.
	 */
	protected abstract Tag[] createTagsList();

}
