package com.vallerix.elearning.testprep.mentric.Others;

import com.vallerix.elearning.testprep.mentric.Data.Chapterdata;

import java.util.Comparator;

/**
 * Orders chapters by name in the natural order of DateComparatorString.
 */
public class DateComparatorExam implements Comparator<Chapterdata> {
    private final DateComparatorString names = new DateComparatorString();

    @Override
    public int compare(Chapterdata a, Chapterdata b) {
        return names.compare(a.name, b.name);
    }
}
