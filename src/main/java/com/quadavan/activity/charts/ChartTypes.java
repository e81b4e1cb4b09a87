/*
 * Declares the chart kinds, each carrying an int code that OpinionGraphView compares against its
 * graphType argument.
 */
package com.quadavan.activity.charts;

public interface ChartTypes {

    public enum GraphType {
        /**
         * Bar is code 0 and pie is code 1.
         */
        OPINION_GRAPH_BAR(0), OPINION_GRAPH_PIE(1);

        private final int code;

        private GraphType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
