/*
 * Holds the playback settings an AnimatedSprite can be built from and converts them to and from
 * JSON. A missing or null sequence or durationRatios stays null, which the sprite treats as all
 * regions in order and every ratio 1.
 */
package com.df.dogsledsaga.display;

import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class AnimationDescriptor implements Json.Serializable {
	public IntArray sequence;
	public FloatArray durationRatios;
	public float fps;
	public boolean loop;
	
	@Override
	public void write(Json json) {
		json.writeValue("sequence", sequence != null ? sequence.toArray() : null);
		json.writeValue("durationRatios", durationRatios != null ? durationRatios.toArray() : null);
		// fps and loop are written as strings; read parses them back and defaults to 12 and true
		// when a key is absent.
		json.writeValue("fps", fps + "");
		json.writeValue("loop", loop + "");
	}
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		if(jsonData.has("sequence") && jsonData.get("sequence").type() != JsonValue.ValueType.nullValue)
			sequence = new IntArray(json.readValue(int[].class, jsonData.get("sequence")));
		if(jsonData.has("durationRatios") && jsonData.get("durationRatios").type() != JsonValue.ValueType.nullValue)
			durationRatios = new FloatArray(json.readValue(float[].class, jsonData.get("durationRatios")));
		fps = jsonData.getFloat("fps", 12);
		loop = jsonData.getBoolean("loop", true);
	}
}
