/*
 * Reveals text one glyph at a time. While hidden glyphs remain, each frame subtracts the delta
 * from a countdown and raises the truncate index once for every interval that has elapsed.
 */
package com.df.dogsledsaga.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.display.CrawlText;
import com.df.dogsledsaga.screens.utils.IPausableScreen;

public class CrawlTextSystem extends GamePausableProcessingSystem {
    @Mapper ComponentMapper<CrawlText> ctMapper;

    public CrawlTextSystem(IPausableScreen screen) {
        super(Aspect.getAspectForAll(CrawlText.class), screen);
    }

    @Override
    protected void process(Entity e) {
        CrawlText crawlText = ctMapper.get(e);
        if (crawlText.text.getTruncateIndex() < crawlText.text.getGlyphCount()) {
            crawlText.timeTillNext -= world.getDelta();
            // Catches up on long frames. With interval 0.05, timeTillNext 0.01 and a 0.1 delta,
            // the countdown goes to -0.09, reveals two glyphs, and ends at 0.01.
            while (crawlText.timeTillNext <= 0) {
                crawlText.timeTillNext += crawlText.interval;
                crawlText.text.setTruncateIndex(crawlText.text.getTruncateIndex()+1);
            }
        }
    }
}
