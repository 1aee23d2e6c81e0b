package com.welvivo.angelassistant.plugins.skillscore.bean;

import java.util.List;

/**
 * A skill score table with its items.
 */
public class SkillScoreEntity {

    private List<DetilList> detailsList;//评分项

    public List<DetilList> getDetailsList() {
        return detailsList;
    }
}
