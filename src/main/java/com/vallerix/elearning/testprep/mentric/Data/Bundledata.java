package com.vallerix.elearning.testprep.mentric.Data;

/**
 * A purchasable bundle of a course.
 */
public class Bundledata {
    /**
     * All fields, prices included, are strings. There is no constructor, so each stays null until
     * assigned.
     */
    public String courseid, type, bundleId, price, discounted, discountedPrice;
}
