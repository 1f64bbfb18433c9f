/*
 * Holds shared default constants: integer type codes 1 through 9, identifiers of the form coins_N,
 * and amounts written as numeric strings.
 */
package com.ixleno.talk.config;

public class DefaultValues {


    /**
     * These fields are public static but not final, so any class can reassign them at runtime, and
     * each value here is only the starting value.
     */
    public static int typeSix = 6;
    public static int typeTwo = 2;
    public static int typeFour = 4;
    public static int typeEight = 8;
    public static int typeNine = 9;
    public static int typeFive = 5;
    public static int typeSeven = 7;
    public static int typeThree = 3;

    public static String coins13 = "coins_13";
    public static String coins17 = "coins_17";
    public static String coins4 = "coins_4";
    public static String coins3 = "coins_3";
    public static String coins19 = "coins_19";
    public static String coins15 = "coins_15";
    public static String amountFiveFirst = "5";
    public static String coins20 = "coins_20";
    public static String coins7 = "coins_7";
    public static String coins8 = "coins_8";
    public static String coins18 = "coins_18";
    public static int typeOne = 1;
    /**
     * Amounts are kept as text. Since 3.5 is fractional, only a decimal parse accepts every
     * amount. Several fields share a value; for example, four of them equal 5.
     */
    public static String amountThreePointFive = "3.5";
    public static String amountTwoFirst = "2";
    public static String amountTwoSecond = "2";
    public static String amountFiveSecond = "5";
    public static String amountSeven = "7";
    public static String amountFiveThird = "5";
    public static String amountFiveFourth = "5";
    public static String amountTwoThird = "2";
    public static String amountOne = "1";
}
