package com.talrevel.stock.data.entity;

/**
 * A task report's answer (834): the reward's text (empty when no reward) and the points it earned.
 */
public class TaskInfoData {
    private TaskInfo data;

    public TaskInfo getData() {
        return data;
    }

    public static class TaskInfo {
        private String text;
        private int score;

        public String getText() {
            return text;
        }

        public int getScore() {
            return score;
        }
    }
}
