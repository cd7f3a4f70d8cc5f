/*
 * Supplies the order-type choices for an order as two parallel string arrays, chosen by the same
 * keys: entrustBs first, then exchange, with isKcb as a further switch in one branch.
 * getOrderTypes returns the codes and getOrderTypeNames returns the display names. For any
 * arguments both arrays have the same length, so position i in one labels position i in the other.
 * getOrderTypeShortName maps a single letter code to a shorter label. All methods are static and
 * keep no state, and each call builds a fresh array.
 */
package cn.ixrira.data.utils;

import cn.ixrira.data.pkg.trade.TradeInterface;

/**
 * 委托类型查询
 */
public class OrderTypeUtils implements TradeInterface {

    /**
     * Picks the code list by entrustBs, then by exchange. Exchanges 1, 61 and 63 get upper-case
     * letter codes, and 2 and 62 get the same letters in lower case. Every branch assigns an
     * array, so the result is never null. A null or unknown argument falls through to the
     * one-element array holding the empty string. Example: entrustBs "0", exchange "62" and isKcb
     * false give {"", "v", "u"}.
     */
    public static String[] getOrderTypes(String entrustBs, String exchange, boolean isKcb) {
        String[] entrustTypes = null;
        if ("0".equals(entrustBs) || "2".equals(entrustBs)) {
            if ("1".equals(exchange) || "61".equals(exchange) || "63".equals(exchange)) {
                // isKcb only matters for entrustBs 0 or 2 on these exchanges; it inserts X and Y
                // after the leading empty code, giving five entries instead of three.
                if (isKcb) {
                    entrustTypes = new String[] { "", "X", "Y", "V", "U" };
                } else {
                    entrustTypes = new String[] { "", "V", "U" };
                }
            } else if ("2".equals(exchange) || "62".equals(exchange)) {
                if (isKcb) {
                    entrustTypes = new String[] { "", "x", "y", "v", "u" };
                } else {
                    entrustTypes = new String[] { "", "v", "u" };
                }
            } else if ("131".equals(exchange)) {
                // Exchanges 131, 132 and any other value all yield the same single empty code
                // here.
                entrustTypes = new String[] { "" };
            } else if ("132".equals(exchange)) {
                entrustTypes = new String[] { "" };
            } else {
                entrustTypes = new String[] { "" };
            }
        } else if ("1".equals(entrustBs) || "3".equals(entrustBs)) {
            if ("1".equals(exchange) || "61".equals(exchange) || "63".equals(exchange)) {
                // For entrustBs 1 or 3 the letter order differs from the branch above: Y comes
                // before X, and C and W appear.
                entrustTypes = new String[] { "", "Y", "X", "C", "V", "W" };
            } else if ("2".equals(exchange) || "62".equals(exchange)) {
                entrustTypes = new String[] { "", "y", "x", "c", "v", "w" };
            } else {
                entrustTypes = new String[] { "" };
            }
        } else if ("8".equals(entrustBs) || "A".equals(entrustBs)) {
            // For entrustBs 8 or A the codes are digits rather than letters; exchange 79 adds a
            // third code after the two it shares with 78.
            if ("78".equals(exchange)) {
                entrustTypes = new String[] { "2", "1" };
            } else if ("79".equals(exchange)) {
                entrustTypes = new String[] { "2", "1", "3" };
            } else {
                entrustTypes = new String[] { "" };
            }
        } else if ("S".equals(entrustBs)) {
            // The S and Z lists depend on neither exchange nor isKcb.
            entrustTypes = new String[] { "212", "214", "210", "211", "213" };
        } else if ("Z".equals(entrustBs)) {
            entrustTypes = new String[] { "212", "214", "215", "216", "211", "217", "213" };
        } else {
            entrustTypes = new String[] { "" };
        }
        return entrustTypes;
    }

    /**
     * Same as the three-argument form with isKcb false, so entrustBs 0 or 2 gets the three-entry
     * lists.
     */
    public static String[] getOrderTypes(String entrustBs, String exchange) {
        return getOrderTypes(entrustBs, exchange, false);
    }

    /**
     * Mirrors getOrderTypes branch for branch, and each case yields a name array as long as the
     * matching code array. Edit the two lists together at the same index, or a caller that pairs
     * them by position will show the wrong name. Unknown or null input gives one name, matching
     * the single empty code.
     */
    public static String[] getOrderTypeNames(String entrustBs, String exchange, boolean isKcb) {
        String[] entrustTypes = null;
        if ("0".equals(entrustBs) || "2".equals(entrustBs)) {
            if ("1".equals(exchange) || "61".equals(exchange) || "63".equals(exchange)) {
                if (isKcb) {
                    // With isKcb the two extra names sit at positions 1 and 2, lining up with X
                    // and Y in the code list.
                    entrustTypes = new String[] { "\u9650\u4ef7\u59d4\u6258", "\u672c\u65b9\u6700\u4f18\u4ef7\u683c\u59d4\u6258",
                            "\u5bf9\u624b\u6700\u4f18\u4ef7\u683c\u59d4\u6258",
                            "\u4e94\u6863\u5373\u65f6\u6210\u4ea4\u5269\u4f59\u64a4\u9500",
                            "\u4e94\u6863\u5373\u65f6\u6210\u4ea4\u5269\u4f59\u8f6c\u9650\u4ef7" };
                } else {
                    entrustTypes = new String[] { "\u9650\u4ef7\u59d4\u6258",
                            "\u4e94\u6863\u5373\u65f6\u6210\u4ea4\u5269\u4f59\u64a4\u9500",
                            "\u4e94\u6863\u5373\u65f6\u6210\u4ea4\u5269\u4f59\u8f6c\u9650\u4ef7" };
                }
            } else if ("2".equals(exchange) || "62".equals(exchange)) {
                if (isKcb) {
                    entrustTypes = new String[] { "\u9650\u4ef7\u59d4\u6258", "\u672c\u65b9\u6700\u4f18\u4ef7\u683c\u59d4\u6258",
                            "\u5bf9\u624b\u6700\u4f18\u4ef7\u683c\u59d4\u6258",
                            "\u4e94\u6863\u5373\u65f6\u6210\u4ea4\u5269\u4f59\u64a4\u9500",
                            "\u4e94\u6863\u5373\u65f6\u6210\u4ea4\u5269\u4f59\u8f6c\u9650\u4ef7" };
                } else {
                    entrustTypes = new String[] { "\u9650\u4ef7\u59d4\u6258",
                            "\u4e94\u6863\u5373\u65f6\u6210\u4ea4\u5269\u4f59\u64a4\u9500",
                            "\u4e94\u6863\u5373\u65f6\u6210\u4ea4\u5269\u4f59\u8f6c\u9650\u4ef7" };
                }
            } else if ("131".equals(exchange)) {
                entrustTypes = new String[] { "\u9650\u4ef7\u59d4\u6258" };
            } else if ("132".equals(exchange)) {
                entrustTypes = new String[] { "\u9650\u4ef7\u59d4\u6258" };
            } else {
                entrustTypes = new String[] { "\u9650\u4ef7\u59d4\u6258" };
            }
        } else if ("1".equals(entrustBs) || "3".equals(entrustBs)) {
            if ("1".equals(exchange) || "61".equals(exchange) || "63".equals(exchange)) {
                // These six names line up with the codes {"", "Y", "X", "C", "V", "W"} of the same
                // branch in getOrderTypes.
                entrustTypes = new String[] { "\u9650\u4ef7\u59d4\u6258", "\u5bf9\u65b9\u6700\u4f18\u4ef7\u683c\u59d4\u6258",
                        "\u672c\u65b9\u6700\u4f18\u4ef7\u683c\u59d4\u6258",
                        "\u5373\u65f6\u6210\u4ea4\u5269\u4f59\u64a4\u9500\u59d4\u6258",
                        "\u4e94\u6863\u5373\u65f6\u6210\u4ea4\u5269\u4f59\u64a4\u9500",
                        "\u5168\u989d\u6210\u4ea4\u6216\u64a4\u9500\u59d4\u6258" };
            } else if ("2".equals(exchange) || "62".equals(exchange)) {
                entrustTypes = new String[] { "\u9650\u4ef7\u59d4\u6258", "\u5bf9\u65b9\u6700\u4f18\u4ef7\u683c\u59d4\u6258",
                        "\u672c\u65b9\u6700\u4f18\u4ef7\u683c\u59d4\u6258",
                        "\u5373\u65f6\u6210\u4ea4\u5269\u4f59\u64a4\u9500\u59d4\u6258",
                        "\u4e94\u6863\u5373\u65f6\u6210\u4ea4\u5269\u4f59\u64a4\u9500",
                        "\u5168\u989d\u6210\u4ea4\u6216\u64a4\u9500\u59d4\u6258" };
            } else {
                entrustTypes = new String[] { "\u9650\u4ef7\u59d4\u6258" };
            }
        } else if ("8".equals(entrustBs) || "A".equals(entrustBs)) {
            if ("78".equals(exchange)) {
                // Two names for exchange 78 and three for 79 match the digit codes {"2", "1"} and
                // {"2", "1", "3"}.
                entrustTypes = new String[] { "\u589e\u5f3a\u9650\u4ef7", "\u7ade\u4ef7\u9650\u4ef7" };
            } else if ("79".equals(exchange)) {
                entrustTypes = new String[] { "\u589e\u5f3a\u9650\u4ef7", "\u7ade\u4ef7\u9650\u4ef7",
                        "\u96f6\u80a1\u4ea4\u6613" };
            } else {
                entrustTypes = new String[] { "\u9650\u4ef7\u59d4\u6258" };
            }
        } else if ("S".equals(entrustBs)) {
            entrustTypes = new String[] { "\u9650\u4ef7\u59d4\u6258", "\u9650\u4ef7FOK",
                    "\u5e02\u4ef7\u5269\u4f59\u8f6c\u9650\u4ef7", "\u5e02\u4ef7\u5269\u4f59\u64a4\u9500",
                    "\u5e02\u4ef7FOK" };
        } else if ("Z".equals(entrustBs)) {
            // Seven names, matching the seven numeric codes returned for Z.
            entrustTypes = new String[] { "\u9650\u4ef7\u59d4\u6258", "\u9650\u4ef7FOK",
                    "\u5bf9\u624b\u65b9\u6700\u4f18", "\u672c\u65b9\u6700\u4f18",
                    "\u5373\u65f6\u6210\u4ea4\u5269\u4f59\u64a4\u9500",
                    "\u6700\u4f18\u4e94\u6863\u5373\u65f6\u6210\u4ea4", "\u5e02\u4ef7FOK" };
        } else {
            entrustTypes = new String[] { "\u9650\u4ef7\u59d4\u6258" };
        }
        return entrustTypes;
    }

    /**
     * Same as the three-argument form with isKcb false.
     */
    public static String[] getOrderTypeNames(String entrustBs, String exchange) {
        return getOrderTypeNames(entrustBs, exchange, false);
    }

    /**
     * Maps a letter code to a short label, treating upper and lower case alike, so "V" and "v"
     * give the same text. Every letter code that getOrderTypes can return has a case here. The
     * empty code and the digit codes of the 8, A, S and Z branches fall to the default and give an
     * empty string. A null argument makes the string switch throw NullPointerException.
     */
    public static String getOrderTypeShortName(String entrustType) {
        switch (entrustType) {
            case "Y":
            case "y":
                return "\u5bf9\u624b\u6700\u4f18";
            case "X":
            case "x":
                return "\u672c\u65b9\u6700\u4f18";
            case "V":
            case "v":
                return "\u4e94\u6863\u4f59\u64a4";
            case "U":
            case "u":
                return "\u4e94\u6863\u8f6c\u9650";
            case "W":
            case "w":
                return "\u5168\u6210\u6216\u64a4";
            case "C":
            case "c":
                return "\u5373\u6210\u4f59\u64a4";
            default:
                return "";
        }
    }
}
