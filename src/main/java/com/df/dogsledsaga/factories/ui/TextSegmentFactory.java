/*
 * Builds the styled text segment that shows a dog's name.
 */
package com.df.dogsledsaga.factories.ui;

import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.utils.ColorUtils;

public class TextSegmentFactory {


    public static Text.TextSegment getDogNameSegment(DogData dogData) {
        // White name, paired with a colour from the harness hue at fixed saturation 0.42 and value
        // 0.5.
        Text.TextSegment segment = new Text.TextSegment(dogData.name, Color.WHITE, true,
                ColorUtils.HSVtoRGB(dogData.harnessHSV[0], 0.42f, 0.5f));

        return segment;
    }


}
