package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * A page of a post feed (requests 471 / 509): the posts and the boundary ids of the page; the next
 * page is asked for from minBoundaryId, and paging ends when both ids are equal.
 */
public class FindDynamicResponse {
    private List<TopicData> data;
    private String maxBoundaryId;
    private String minBoundaryId;

    public List<TopicData> getData() { return data; }
    public String getMaxBoundaryId() { return maxBoundaryId; }
    public String getMinBoundaryId() { return minBoundaryId; }
}
