/*
 * Keeps one lazily created, process-wide set of order ids that have already been passed to
 * FusionUtil.fusionPayAction, so CheckPayStatusFragment reports each paid order at most once per
 * process; ids are only ever added, never removed.
 */
package com.lorlenix.sdk.user.order.spl;

import com.lorlenix.core.FileLogger;

import java.util.HashSet;
import java.util.Set;

public class FusedOrderIds {
    private static FusedOrderIds instance;
    private Set<String> orderIds;

    private FusedOrderIds() {
        this.orderIds = new HashSet<>();
    }

    public static FusedOrderIds getInstance() {
        if (instance == null) {
            instance = new FusedOrderIds();
        }
        return instance;
    }

    /**
     * Logs each stored id in HashSet iteration order, which is unspecified.
     */
    public void printOrderIds() {
        for (String orderId : orderIds) {
            FileLogger.error("集合中订单号：" + orderId );
        }
    }

    public void addOrderId(String orderId) {
        if (!orderIds.contains(orderId)) {
            orderIds.add(orderId);
        }
    }

    public boolean containsOrderId(String orderId) {
        return orderIds.contains(orderId);
    }
}
