package com.talrevel.stock.data.entity;

/**
 * The reward a topic holds for its reader (TopicActivity.topicPrize; cleared when the screen goes).
 */
public class TopicPrize {
}
