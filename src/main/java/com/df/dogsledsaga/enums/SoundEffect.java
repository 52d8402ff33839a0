/*
 * Names sound files by a base name plus an optional variant count. getName returns the bare name
 * for single files, and for multi-file sounds appends a variant index taken from a ShuffleBag.
 * getAllNames lists every file name, so all variants can be known up front.
 */
package com.df.dogsledsaga.enums;

import com.df.dogsledsaga.utils.ShuffleBag;

public enum SoundEffect {

	/**
	 * The second argument is the number of variant files; constants built with one argument get 1.
	 */
	BARK("bark", 3), BUTTON_DOWN("button-down"), BUTTON_UP("button-up"), CAMERA("cam", 3), CRUMBLE(
			"crumble"), CHOMP("dogChomp"), FOODBAGADD("foodBagAdd"), JUMPYELL1("jumpYell1"), JUMPYELL2(
					"jumpYell2"), JUMPYELL3("jumpYell3"), PANT("pant", 7), RESTOCK("restock"), BASH(
							"rockCollide"), RUN("run", 6), TAP("tap"), TREECOLLIDE("treeHit"), UNTANGLE(
									"untangle"), WIND0("wind0"), WIND1("wind1"), WIND2("wind2"), WIND3(
											"wind3"), WIND4("wind4"),SPEED_UPSTART("speed-upstart"), SPEED_DOWNSTART("speed-downstart"), 
											SPEED_ACTIVELOOP("speed-activeloop"),SPEED_END("speed-end"), 
											SPINNING_FOOD("spinning-food"), THROW("throw"), YELP("yelp", 2);
	public String getName() {
		if (varietyCount == 1)
			return baseFileName;
		else {
			return baseFileName + bag.grab();
		}
	}

	/**
	 * For PANT with 7 variants this returns pant0 through pant6. A single-file sound returns a
	 * one-element array holding the bare name.
	 */
	public String[] getAllNames() {
		String[] ret = new String[varietyCount];
		if (varietyCount > 1)
			for (int i = 0; i < varietyCount; i++) {
				ret[i] = baseFileName + i;
			}
		else
			ret[0] = baseFileName;
		return ret;
	}

	private String baseFileName;
	private int varietyCount;
	private ShuffleBag bag;

	private SoundEffect(String name) {
		this(name, 1);
	}

	private SoundEffect(String name, int varietyCount) {
		baseFileName = name;
		this.varietyCount = varietyCount;
		// The bag exists only for multi-variant sounds, and getName touches it only in that case.
		if (varietyCount > 1)
			bag = new ShuffleBag(varietyCount);
	}

}
