/*
 * Collects self-contained demo routines with no fields, so any of them can be called alone and in
 * any order. The static methods print a greeting to standard output. The instance methods either
 * return a fresh Date, throw a wrapped failure, report how two later clock readings compare with
 * an earlier one, or spin an empty loop ten times.
 */
package com.drariro.voca.demo;

import java.util.Date;

public class GreetingSampler {

    /**
     * Ignores args entirely; each call prints one line.
     */
    public static void printHello1(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello2(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Example: time = 1000; if the second read gives 1000 the first test fails, then a third read
     * of 1001 fails the equality test too, so the last message prints even though the clock had
     * not moved at the second read.
     */
    void checkClock1() {
        long time = System.currentTimeMillis();
        if (System.currentTimeMillis() < time) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == time) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Never returns normally; the RuntimeException carries the Exception with message "Failed" as
     * its cause, so a stack trace shows both.
     */
    void throwWrapped1() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkClock2() {
        long time = System.currentTimeMillis();
        if (System.currentTimeMillis() < time) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == time) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Returns a new object per call, so callers may change it without affecting later results.
     */
    Date getDate1() {
        return new Date();
    }

    void checkClock3() {
        long time = System.currentTimeMillis();
        if (System.currentTimeMillis() < time) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == time) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClock4() {
        long time = System.currentTimeMillis();
        if (System.currentTimeMillis() < time) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == time) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date getDate3() {
        return new Date();
    }

    void throwWrapped2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date getDate2() {
        return new Date();
    }

    void throwWrapped3() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrapped4() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkClock5() {
        long time = System.currentTimeMillis();
        if (System.currentTimeMillis() < time) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == time) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date getDate4() {
        return new Date();
    }

    Date getDate5() {
        return new Date();
    }

    /**
     * Ten iterations of an empty body; the method has no result or side effect.
     */
    void busyWait1() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void busyWait2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void busyWait3() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void busyWait4() {
        for (int i = 0; i < 10; i++) {
        }
    }

}
