package com.lorlanex.android.tiku.model;

/**
 * A knowledge point that one question tests.
 */
public class KnowledgePoint {
    public long knowledge_id;
    public int question_id;
    public String name;

    /**
     * Id of the point in the report tree, negative so it never meets a chapter id.
     */
    public long getUniKnowledgeId() {
        // A knowledge id of 5 becomes -5; an id of 0 stays 0.
        return -knowledge_id;
    }
}
