// Stand-in for RevenueCat's Period: a billing or trial period (value and unit) read from an ISO 8601 text ("P1M").
package com.revenuecat.purchases.models;

public final class Period {
    public enum Unit {
        DAY,
        WEEK,
        MONTH,
        YEAR,
        UNKNOWN
    }

    private final int value;
    private final Unit unit;
    private final String iso8601;

    private Period(int value, Unit unit, String iso8601) {
        this.value = value;
        this.unit = unit;
        this.iso8601 = iso8601;
    }

    public static Period parse(String iso8601) {
        if (!iso8601.matches("P\\d+[DWMY]")) {
            throw new IllegalArgumentException("not an ISO 8601 period: " + iso8601);
        }
        int value = Integer.parseInt(iso8601.substring(1, iso8601.length() - 1));
        Unit unit;
        switch (iso8601.charAt(iso8601.length() - 1)) {
            case 'D':
                unit = Unit.DAY;
                break;
            case 'W':
                unit = Unit.WEEK;
                break;
            case 'M':
                unit = Unit.MONTH;
                break;
            default:
                unit = Unit.YEAR;
                break;
        }
        return new Period(value, unit, iso8601);
    }

    public int getValue() {
        return value;
    }

    public Unit getUnit() {
        return unit;
    }

    public String getIso8601() {
        return iso8601;
    }

    double periodsPerYear() {
        switch (unit) {
            case DAY:
                return 365.0 / value;
            case WEEK:
                return 52.0 / value;
            case MONTH:
                return 12.0 / value;
            default:
                return 1.0 / value;
        }
    }
}
