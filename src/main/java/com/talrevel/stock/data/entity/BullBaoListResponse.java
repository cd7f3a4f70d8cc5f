package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * Reward-points task list (request 787, list type 0): the task groups.
 */
public class BullBaoListResponse {
    private List<BullBaoItemData> data;

    public List<BullBaoItemData> getData() { return data; }
}
