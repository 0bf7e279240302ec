/*
 * Assigns each request code at class initialization from the shared counter Actions.BASE_ACTION,
 * taking its current value and then incrementing it, so codes follow declaration order.
 */
package com.renlevio.transport.base.constants;

public class RequestCodes {

    /**
     * Not compile-time constants, so these cannot serve as switch case labels, and their numbers
     * depend on how far the counter had advanced before this class initialized.
     */
    public static final short REQUEST_CHOOSE_LOCATION = Actions.BASE_ACTION++;
    public static final short REQUEST_PAY_MONEY = Actions.BASE_ACTION++;
    public static final short REQUEST_CHOOSE_CITY = Actions.BASE_ACTION++;
    public static final short REQUEST_SELECT_USER = Actions.BASE_ACTION++;
    public static final short REQUEST_COMMON_EDIT= Actions.BASE_ACTION++;
    public static final short REQUEST_CHOOSE_PHOTO= Actions.BASE_ACTION++;
    public static final short REQUEST_CHOOSE_PHOTO_TORT1= Actions.BASE_ACTION++;
    public static final short REQUEST_CHOOSE_PHOTO_TORT2= Actions.BASE_ACTION++;
    public static final short REQUEST_CHOOSE_GOODS= Actions.BASE_ACTION++;


}
