package com.lorlenix.core;

import android.util.Log;

/**
 * Stand-in for the ShanYan SDK's internal statistics upload. There is no statistics service to
 * send to, so each record is written to the Android log (tag "ShanYanStatistics") instead.
 */
public class StatisticsReporter {

    private static final StatisticsReporter INSTANCE = new StatisticsReporter();

    public static StatisticsReporter getInstance() {
        return INSTANCE;
    }

    public void report(int code, int innerCode, String result, String innerDesc, String typeName, int step, int state,
                       long duration, long totalTime, long endTime) {
        Log.i("ShanYanStatistics", "code=" + code + " innerCode=" + innerCode + " result=" + result + " innerDesc=" + innerDesc
                + " type=" + typeName + " step=" + step + " state=" + state + " duration=" + duration
                + " total=" + totalTime + " end=" + endTime);
    }
}
